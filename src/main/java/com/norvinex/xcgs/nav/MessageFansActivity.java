/*
 * Shows a paged, pull-to-refresh list of person-to-person messages in category 64, drawn by a
 * MessageLikeAdapter. getMessages sends offset and count, and onJson appends the reply to messages
 * and redraws. Refresh and load-more differ only in isClear, which decides whether the old rows
 * are dropped first. onFlagRead, called back by the adapter, sends one mark-all-read request for
 * the same category.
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
import com.norvinex.xcgs.adapter.MessageLikeAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Message;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MessageFansActivity extends BaseActivity implements
        SimpleRefreshLayout.OnSimpleRefreshListener,
        View.OnClickListener,
        HttpJsonListener, MessageLikeAdapter.OnFlagReadHandler{
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;

    SimpleRefreshLayout swipe_like;
    RecyclerView recycle_like;

    LinearLayout linear_no;

    private MessageLikeAdapter mFansAdapter;
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged sees each update.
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
        toolbar_title.setText("粉丝");
        swipe_like.setScrollEnable(true);
        swipe_like.setPullUpEnable(true);
        swipe_like.setPullDownEnable(true);
        swipe_like.setOnSimpleRefreshListener(this);
        swipe_like.setHeaderView(new SimpleRefreshView(this));
        swipe_like.setFooterView(new SimpleLoadView(this));
        swipe_like.setBottomView(new SimpleBottomView(this));
        recycle_like.setLayoutManager(new LinearLayoutManager(this));
        mFansAdapter = new MessageLikeAdapter(mContext, messages,2, this);
        recycle_like.setAdapter(mFansAdapter);
        getMessages(true);
    }

    /**
     * A refresh goes back to offset 0 and turns paging on again. A load-more is skipped once a
     * short page has set hasMore false.
     */
    private void getMessages(boolean isClear) {
        if(isClear){
            offset = 0;
            hasMore = true;
        }
        if(!hasMore){
            return;
        }
        this.isClear = isClear;
        // Same offset/count paging as the other message lists, with category 64 in the query
        // string. The reply is tagged messages.
        Constants.get("/home/msg/list/p2p/0/" + offset + "/" + count + "?categories=64",
                "messages", this, this);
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
    public void onClick(View v) {
        if(v.getId() == R.id.im_back){
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onJson(JSONObject obj, String tag) {
        // Replies with other tags, such as flag_read, are ignored.
        if("messages".equals(tag)){
            // Emptied before the status check, so a failed refresh shows an empty list rather than
            // the previous rows.
            if(this.isClear){
                this.isClear = false;
                messages.clear();
                mFansAdapter.notifyDataSetChanged();
            }
            swipe_like.onLoadMoreComplete();
            swipe_like.onRefreshComplete();
            if ("ok".equals(obj.getString("status"))){
                if(obj.containsKey("message")){
                    List<Message> messageList = obj.getJSONArray("message").toJavaList(Message.class);
                    // With count 10, a page of 10 leaves hasMore true, while a page of 3 sets it
                    // false and shows the no-more footer.
                    this.hasMore = messageList.size() >= count;
                    messages.addAll(messageList);
                    // offset is the running total, for example 10 + 3 = 13, so the next load
                    // starts after the last row held.
                    offset = messages.size();
                    swipe_like.showNoMore(!this.hasMore);
                    mFansAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Limits the mark-all-read request to one per activity instance, since nothing sets it back to
     * false.
     */
    private boolean isFlagHandled = false;

    @Override
    public void onFlagRead(int id) {
        if (isFlagHandled) return;
        isFlagHandled = true;
        Constants.get("/home/msg/flag/read/all/0?categories=64", "flag_read", this, this);
    }
}
