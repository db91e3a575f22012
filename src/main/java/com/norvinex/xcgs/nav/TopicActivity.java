/*
 * Lets the user pick or type a topic and returns it to the calling activity in the topic extra
 * with RESULT_OK. On start it fetches hot topics and lists them; tapping one returns its word at
 * once, while typed text is returned through the save button. A text watcher switches between two
 * done labels and shows a clear icon depending on whether the field is empty, and it keeps topic
 * in step with the field. Every exit goes through the overridden finish, which plays the slide-out
 * animation.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.HotTopicAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HotRefer;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.views.MyListView;

import java.util.List;

public class TopicActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView tv_cancel;
    TextView toolbar_title;
    TextView tv_hui_save;
    TextView tv_save;
    MyListView recycle_hua;
    EditText et_search;
    LinearLayout linear_hua;
    ImageView im_delete;
    /**
     * Filled by the hots reply; the list's click handler indexes it by position.
     */
    List<HotRefer> topics = null;
    /**
     * Latest text of the search field, updated after every edit; it stays null until the first
     * edit.
     */
    private String topic;

    @Override
    public int setLayoutId() {
        return R.layout.activity_topic;
    }

    @Override
    public void initView(Bundle state) {
        // The views must be bound before initData uses them.
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        toolbar.setVisibility(View.VISIBLE);
        // The toolbar shows cancel instead of back, plus a done label that has no click listener
        // here until text is typed.
        im_back.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
        tv_hui_save.setVisibility(View.VISIBLE);
        tv_cancel.setOnClickListener(this);
        toolbar_title.setText("关联话题");
        tv_hui_save.setText("完成");
        tv_save.setText("完成");
        tv_save.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the tappable done label and the clear icon, and empty text
                // switches back. So an empty topic cannot be returned through tv_save.
                if (s.length() > 0) {
                    tv_hui_save.setVisibility(View.GONE);
                    tv_save.setVisibility(View.VISIBLE);
                    im_delete.setVisibility(View.VISIBLE);
                } else {
                    tv_hui_save.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so topic always matches what tv_save would return.
                topic = s.toString();
            }
        });

        // The launching intent is reused as the result, so the caller gets its own extras back
        // along with topic.
        recycle_hua.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = getIntent();
            data.putExtra("topic", topics.get(position).getWord());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        getHotTopic();
    }

    private void getHotTopic() {
        // The reply arrives in onJson under the hots tag.
        Constants.get("/p/blog/hot/topic/10", "hots", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_save:
                Log.d("net-city", "finish:" + topic);
                Intent data = getIntent();
                data.putExtra("topic", topic);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            case R.id.im_delete:
                // Setting empty text triggers the watcher, which hides the clear icon, restores
                // the done label and resets topic to an empty string.
                et_search.setText("");
                et_search.setSelection(0);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including after a result is set, so all exits slide out the same
        // way.
        overridePendingTransition(R.anim.slide_out_to_b, R.anim.slide_out_to_b);
    }

    @Override
    public void onJson(JSONObject json, String method) {
        boolean statusOk = "ok".equals(json.getString("status"));
        switch (method) {
            case "hots":
                // Hidden first so that a failed or empty reply leaves the section hidden. Here
                // message is read directly as an array, not as an object holding results.
                linear_hua.setVisibility(View.GONE);
                if (statusOk && json.containsKey("message") && (topics = json.getJSONArray("message").toJavaList(HotRefer.class)) != null && topics.size() > 0) {
                    linear_hua.setVisibility(View.VISIBLE);
                    recycle_hua.setAdapter(new HotTopicAdapter(this, topics));
                }
                break;
        }
    }
}
