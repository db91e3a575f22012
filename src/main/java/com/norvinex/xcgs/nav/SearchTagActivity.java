/*
 * Search screen that takes its filter context (type, category, region, tag, topic, nick) from the
 * launching intent and offers hot tags, hot topics and free-text search. When type is 0 or 1 and
 * the intent gave no tag or topic, getHotBlogTag requests that hot list, tagging the request with
 * a flag that onJson switches on to fill the labels view or the topic list. Tapping a label,
 * tapping a topic or pressing the keyboard search key all go through doSearch, which merges the
 * choice into the stored filters and starts SearchDetailActivity, and then this screen finishes.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.HotTopicAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HotRefer;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.views.MyListView;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTagActivity extends BaseActivity implements HttpJsonListener, View.OnClickListener {
    EditText et_search;//搜索框
    ImageView im_delete;//删除按钮

    TextView tv_clear;
    MyListView list_search_result;

    TextView tv_tab;
    LabelsView tv_tag;//热门标签
    MyListView recycle_tag;
    LinearLayout linear_hot_tag;
    View view_line;
    ViewGroup emptyView;

    LinearLayout linear_hua;
    MyListView recycle_hua;
    View view_line2;
    LinearLayout linear_search;

    private Context mContext;
    /**
     * Label texts from the latest non-empty blog_tag response; null until one arrives.
     */
    private List<String> tags;
    /**
     * Must stay the same list handed to the topic adapter, because the recycle_hua click listener
     * indexes it by row position.
     */
    private List<HotRefer> topics;

    private String category;
    private String region;
    private String tag;
    private String topic;
    private String nick;
    private int type = 0;


    @Override
    public void initView(Bundle bundle) {
        mContext = this;
        tv_clear.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras leave type at 0 and the string filters null, which the
            // TextUtils.isEmpty checks below treat as unset.
            type = intent.getIntExtra("type", 0);
            category = intent.getStringExtra("cate");
            region = intent.getStringExtra("region");
            tag = intent.getStringExtra("tag");
            topic = intent.getStringExtra("topic");
            nick = intent.getStringExtra("nick");
        }

        initView();

        //回车事件
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; any other action returns false so the default
            // editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The focused view supplies the window token, so the keyboard is only hidden when
                // something has focus.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String search = et_search.getText().toString();
                // Free text goes in as the text extra while the stored tag and topic are kept;
                // e.g. intent tag "a" and typed "b" send tag "a" and text "b".
                doSearch(null, null, search);
                // Finishing after starting the detail screen keeps this search screen out of the
                // back stack.
                finish();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        // Hot lists are requested only for type 0 or 1, and each one only when the intent did not
        // already fix that filter.
        if (type == 0 || type == 1) {
            if (TextUtils.isEmpty(tag)) {
                getHotBlogTag("tag");
            }
            if (TextUtils.isEmpty(topic)) {
                getHotBlogTag("topic");
            }
        }

        tv_tag.setOnLabelClickListener((view, data, position) -> {
                    // The tapped label's text becomes the new tag while the topic stays as stored.
                    doSearch(null, view.getText().toString(), null);
                    finish();
                }
        );
        recycle_hua.setOnItemClickListener((parent, view, position, id) -> {
            // The row position maps into topics, the same list given to the adapter in onJson.
            doSearch(topics.get(position).getWord(), null, null);
            finish();
        });
    }


    /**
     * 获取几个最热的tag topic
     */
    private void getHotBlogTag(String kind) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        // Each non-empty filter is appended with a trailing underscore; e.g. category "c" and
        // topic "t" give "c_t_", and with none set an empty string is still sent.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(category)) {
            builder.append(category).append("_");
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.append(tag).append("_");
        }
        if (!TextUtils.isEmpty(topic)) {
            builder.append(topic).append("_");
        }
        params.put("tags", builder.toString());

        // kind builds both path and flag; e.g. "topic" requests "/p/blog/hot/topic/10" with flag
        // "blog_topic", which onJson matches.
        Constants.get("/p/blog/hot/" + kind + "/10", params, "blog_" + kind, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                finish();
                break;
            // Resets the search box and result list and shows the hot tag area again.
            case R.id.im_delete://清空搜索框
                et_search.setText("");
                im_delete.setVisibility(View.GONE);
                list_search_result.setVisibility(View.GONE);
                // tags is null until a hot tag response with items has arrived.
                if (null != tags) {
                    tags.clear();
                }
                linear_hot_tag.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Non-empty newTopic or newTag overwrite the stored fields, so later searches from this
     * instance keep the choice.
     */
    private void doSearch(String newTopic, String newTag, String search) {
        if (!TextUtils.isEmpty(newTopic)) {
            topic = newTopic;
        }

        if (!TextUtils.isEmpty(newTag)) {
            tag = newTag;
        }

        Intent intent = new Intent(mContext, SearchDetailActivity.class);
        // type is always passed; every other extra is added only when non-empty, so the detail
        // screen sees absent keys rather than empty strings.
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(region)) {
            intent.putExtra("region", region);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.putExtra("cate", category);
        }
        if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("tag", tag);
        }
        if (!TextUtils.isEmpty(topic)) {
            intent.putExtra("topic", topic);
        }
        if (!TextUtils.isEmpty(nick)) {
            intent.putExtra("nick", nick);
        }
        if (!TextUtils.isEmpty(search)) {
            intent.putExtra("text", search);
        }
        mContext.startActivity(intent);
    }


    @Override
    public void onJson(JSONObject json, String flag) {
        // Responses without status "ok" or without a message are ignored, leaving the sections as
        // they were.
        if (!"ok".equals(json.getString("status"))) {
            return;
        }
        if (!json.containsKey("message")) {
            return;
        }
        switch (flag) {


            case "blog_tag"://热门标签 热
                List<HotRefer> tList = json.getJSONArray("message").toJavaList(HotRefer.class);
                // An empty or missing list hides the hot tag section instead of showing an empty
                // labels view.
                if (null != tList && tList.size() > 0) {
                    // A fresh list per response replaces the previous labels rather than adding to
                    // them.
                    tags = new ArrayList<>();
                    for (HotRefer hotTag : tList) {
                        tags.add(hotTag.getWord());
                    }

                    tv_tag.setLabels(tags);
                    linear_hot_tag.setVisibility(View.VISIBLE);
                } else {
                    linear_hot_tag.setVisibility(View.GONE);
                }
                break;

            case "blog_topic"://热门话题
                // topics is replaced even when the response is empty, matching what the list then
                // shows.
                topics = json.getJSONArray("message").toJavaList(HotRefer.class);
                if (null != topics && topics.size() > 0) {
                    linear_hua.setVisibility(View.VISIBLE);
                    view_line2.setVisibility(View.VISIBLE);

                    // A new adapter is built for each response, bound to the just-parsed list.
                    HotTopicAdapter hotTopicAdapter = new HotTopicAdapter(mContext, topics);
                    recycle_hua.setAdapter(hotTopicAdapter);
                } else {
                    linear_hua.setVisibility(View.GONE);
                    view_line2.setVisibility(View.GONE);
                }
                break;


        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_tag;
    }
}
