/*
 * Shows a paged, pull-to-refresh list of person-to-person messages filtered by categories=24_40.
 * Each page is given the comments and blogs that arrive in the same reply. getMessages builds the
 * request from offset and count, and onJson merges the reply into messages for the adapter to
 * redraw. Refresh and load-more share this path and differ only in isClear. The adapter calls back
 * onFlagRead, which sends one mark-all-read request for the same categories.
 */
package com.norvinex.xcgs.nav;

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
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.MessageCommentAdapter;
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

public class MessageCommentActivity extends BaseActivity implements
        View.OnClickListener,
        SimpleRefreshLayout.OnSimpleRefreshListener,
        HttpJsonListener,
        MessageCommentAdapter.OnFlagReadHandler{
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;

    SimpleRefreshLayout swipe_like;
    RecyclerView recycle_like;

    LinearLayout linear_no;

    private MessageCommentAdapter mMessageCommentAdapter;
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    /**
     * Shared with the adapter and appended in place by onJson.
     */
    private List<Message> messages = new ArrayList<>();
    private Context mContext;
    /**
     * Set by getMessages to say whether the next reply replaces the list. It is cleared once
     * onJson has used it.
     */
    boolean isClear = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_like;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("评论");
        swipe_like.setScrollEnable(true);
        swipe_like.setPullUpEnable(true);
        swipe_like.setPullDownEnable(true);
        swipe_like.setOnSimpleRefreshListener(this);
        swipe_like.setHeaderView(new SimpleRefreshView(this));
        swipe_like.setFooterView(new SimpleLoadView(this));
        swipe_like.setBottomView(new SimpleBottomView(this));
        recycle_like.setLayoutManager(new LinearLayoutManager(this));
        mMessageCommentAdapter = new MessageCommentAdapter(messages,1,this);
        recycle_like.setAdapter(mMessageCommentAdapter);
        getMessages(true);
    }

    /**
     * A refresh resets paging to the start. A load-more returns without a request once hasMore is
     * false, for example after a page of fewer than 10.
     */
    private void getMessages(boolean isClear) {
        if (isClear) {
            offset = 0;
            hasMore = true;
        }
        if (!hasMore) {
            return;
        }
        this.isClear = isClear;
        // The reply is tagged messages, which is the only tag onJson acts on.
        Constants.get("/home/msg/list/p2p/0/" + offset + "/" + count + "?categories=24_40",
                "messages", this, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_back) {
            setResult(RESULT_OK, getIntent());
            finish();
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

    @Override
    public void onJson(JSONObject obj, String tag) {
        // Only replies tagged messages are handled, so the flag_read reply that onFlagRead
        // triggers is ignored.
        if("messages".equals(tag)){
            // The list is emptied before the status is checked, so a refresh that fails leaves an
            // empty list rather than the old rows.
            if(this.isClear){
                this.isClear = false;
                messages.clear();
                mMessageCommentAdapter.notifyDataSetChanged();
            }
            swipe_like.onLoadMoreComplete();
            swipe_like.onRefreshComplete();
            if ("ok".equals(obj.getString("status"))){
                if(obj.containsKey("message")){
                    List<Message> messageList = obj.getJSONArray("message").toJavaList(Message.class);
                    // A page of exactly count (10) keeps paging on. A page of 7 sets hasMore false
                    // and makes offset the total, for example 17.
                    this.hasMore = messageList.size() >= count;
                    messages.addAll(messageList);
                    offset = messages.size();
                    swipe_like.showNoMore(!this.hasMore);
                    // Pages with no messages skip building the lookup maps.
                    if(messageList.size() > 0){
                        // Keys of the comments object become Long ids. Long.valueOf throws
                        // NumberFormatException on any key that is not numeric, which stops the
                        // rest of this handler after the spinners have already stopped.
                        Map<Long, Comment> comments = new HashMap<>();
                        if(obj.containsKey("comments")){
                            JSONObject commentsObj = obj.getJSONObject("comments");
                            for(String key: commentsObj.keySet()){
                                comments.put(Long.valueOf(key), commentsObj.getJSONObject(key).toJavaObject(Comment.class));
                            }
                        }
                        Map<Long, Blog> blogs = new HashMap<>();
                        if(obj.containsKey("blogs")){
                            JSONObject blogsObj = obj.getJSONObject("blogs");
                            for(String key: blogsObj.keySet()){
                                blogs.put(Long.valueOf(key), blogsObj.getJSONObject(key).toJavaObject(Blog.class));
                            }
                        }
                        // Every message in this page gets the same two map instances and can look
                        // up its comment or blog by id. Messages from earlier pages keep the maps
                        // from their own reply.
                        for(Message msg : messageList){
                            msg.setBlogs(blogs);
                            msg.setComments(comments);
                        }
                    }
                    mMessageCommentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Makes onFlagRead send its request at most once per activity instance, since nothing sets it
     * back to false.
     */
    private boolean isFlagHandled = false;

    @Override
    public void onFlagRead(int id) {
        if (isFlagHandled) return;
        isFlagHandled = true;
        Constants.get("/home/msg/flag/read/all/0?categories=24_40", "flag_read", this, this);
    }

}
