/*
 * Shows a pull-to-refresh list of messages in categories 3_5, fetched from the server in pages of
 * twenty. initView wires the refresh layout and adapter and starts a first forced load. onRefresh
 * and onLoadMore both go through getMessages, which sends the page request and records whether the
 * reply should replace or extend the list. onJson is the shared reply callback: it clears the list
 * when a forced load is pending, appends the page, advances offset and attaches the reply's blog
 * and comment maps to each new message. The adapter's read callback sends one mark-all-read
 * request per activity instance.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.MessageLikeAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息反馈，谁赞了我的功能。
 */

public class MessageLikeActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, MessageLikeAdapter.OnFlagReadHandler {
    Toolbar toolbar;

    ImageView im_back;

    TextView toolbar_title;

    SimpleRefreshLayout swipe_like;
    RecyclerView recycle_like;
    LinearLayout linear_no;

    private Context mContext;
    private MessageLikeAdapter mGiveLikeAdapter;
    
    /**
     * Index of the next message to request; it is set to the list size after each page and back to
     * 0 on a forced load.
     */
    private int offset = 0;
    /**
     * Page size, also used as the end test: a page shorter than this means the server has no more.
     */
    private int count = 20;
    /**
     * Once false, getMessages sends nothing until a forced load resets it.
     */
    private boolean hasMore = true;
    /**
     * The same list object is handed to the adapter, so onJson changes it in place and notifies
     * the adapter rather than replacing it.
     */
    private List<Message> messages = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_like;
    }
    /**
     * When true, the next messages reply clears the list before appending, so a refresh keeps the
     * old rows visible until the new data arrives.
     */
    boolean isClear = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("赞");
        recycle_like.setLayoutManager(new LinearLayoutManager(this));
        swipe_like.setScrollEnable(true);
        swipe_like.setPullUpEnable(true);
        swipe_like.setPullDownEnable(true);
        swipe_like.setOnSimpleRefreshListener(this);
        swipe_like.setHeaderView(new SimpleRefreshView(this));
        swipe_like.setFooterView(new SimpleLoadView(this));
        swipe_like.setBottomView(new SimpleBottomView(this));

        mGiveLikeAdapter = new MessageLikeAdapter(mContext,messages,1,this);
        mGiveLikeAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_like.setAdapter(mGiveLikeAdapter);
        // The first load is forced, so paging starts at offset 0.
        getMessages(true);
    }

    /**
     * force resets paging to the start; without it a request is skipped once hasMore is false.
     * Example: after a first page of 20, offset is 20 and the path becomes
     * /home/msg/list/p2p/0/20/20?categories=3_5.
     */
    private void getMessages(boolean force){
        if(force){
            offset = 0;
            hasMore = true;
        }
        if(!hasMore){
            return;
        }
        isClear = force;
        Constants.get("/home/msg/list/p2p/0/"+offset+"/"+count + "?categories=3_5", "messages", this, this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                // Hands the starting intent back with RESULT_OK before closing.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getMessages(true);
    }

    @Override
    public void onLoadMore() {
        getMessages(false);
    }
    /**
     * Once set it is never cleared here, so at most one mark-all-read request goes out per
     * activity instance, whatever position is reported.
     */
    private boolean isFlagHandled = false;

    @Override
    public void onFlagRead(int position) {
        if(isFlagHandled)
            return;
        isFlagHandled = true;
        // The reply reaches onJson with tag flag_read, which onJson does not act on.
        Constants.get("/home/msg/flag/read/all/0?categories=3_5", "flag_read", this, this);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        if("messages".equals(tag)){
            if(isClear){
                isClear = false;
                messages.clear();
                mGiveLikeAdapter.notifyDataSetChanged();
            }
            // Both spinners are stopped for any messages reply, whichever gesture started it and
            // even when the status is not ok.
            swipe_like.onLoadMoreComplete();
            swipe_like.onRefreshComplete();
            if("ok".equals(json.getString("status")) && json.containsKey("message")){
                List<Message> lst = json.getJSONArray("message").toJavaList(Message.class);
                // Example: a page of 20 keeps hasMore true, while a page of 7 sets it false and
                // the footer shows no more.
                hasMore = lst.size() >= count;
                messages.addAll(lst);
                // Offset follows the total held, so 20 then 7 messages give 27.
                offset = messages.size();
                swipe_like.showNoMore(!hasMore);
                if(lst.size() > 0){
                    // The map keys are the numeric keys of the comments object in the same reply.
                    Map<Long, Comment> commentMap = new HashMap<>();
                    if(json.containsKey("comments")){
                        JSONObject jcomments = json.getJSONObject("comments");
                        for(String key : jcomments.keySet()) {
                            Comment comment = jcomments.getJSONObject(key).toJavaObject(Comment.class);
                            commentMap.put(Long.valueOf(key), comment);
                        }
                    }
                    Map<Long, Blog> blogMap = new HashMap<>();
                    if(json.containsKey("blogs")) {
                        JSONObject jblogs = json.getJSONObject("blogs");
                        for(String key : jblogs.keySet()){
                            Blog blog = jblogs.getJSONObject(key).toJavaObject(Blog.class);
                            blogMap.put(Long.valueOf(key), blog);
                        }
                    }
                    // Every message of this page shares the maps built from its own reply;
                    // messages from earlier pages keep the maps from theirs.
                    for(Message m : lst){
                        m.setBlogs(blogMap);
                        m.setComments(commentMap);
                    }
                }
                // Runs only for an ok reply; after a failed refresh the list stays cleared by the
                // step above.
                mGiveLikeAdapter.notifyDataSetChanged();
            }

        }
    }
}
