/*
 * Shows a paged, pull-to-refresh list of broadcast messages. The first load and a pull-down call
 * getMessages(true); a pull-up calls getMessages(false). Each request sends the current offset and
 * page size and returns through onJson, which appends the page to messages and redraws the shared
 * adapter. offset, hasMore and isClear carry state from a request to its reply, and isClear is a
 * single field, so each reply is treated as belonging to the most recent request.
 */
package com.norvinex.xcgs.nav;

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
import com.norvinex.xcgs.adapter.MessageBroadcastAdapter;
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

public class MessageBroadcastActivity extends BaseActivity implements
        HttpJsonListener, SimpleRefreshLayout.OnSimpleRefreshListener,
        View.OnClickListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;

    SimpleRefreshLayout swipe_refresh;
    RecyclerView recycle_system;

    LinearLayout linear_no;

    /**
     * Backing list handed to the adapter. It is changed in place so that the adapter's reference
     * stays valid.
     */
    private List<Message> messages = new ArrayList<>();
    private MessageBroadcastAdapter mSystemAdapter;
    /**
     * Number of messages already loaded, sent as the start index. The initial 1 is replaced by 0
     * when initView calls getMessages(true).
     */
    private int offset = 1;
    private int count = 10;
    /**
     * Becomes false once a page comes back shorter than count. It then blocks load-more requests
     * until a refresh resets it.
     */
    private boolean hasMore = true;

    /**
     * Records whether the pending request was a refresh, so onJson knows to drop the old rows
     * before adding the page.
     */
    boolean isClear = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_broadcast;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("通知消息");
        recycle_system.setLayoutManager(new LinearLayoutManager(this));
        swipe_refresh.setScrollEnable(true);
        swipe_refresh.setPullUpEnable(true);
        swipe_refresh.setPullDownEnable(true);
        swipe_refresh.setOnSimpleRefreshListener(this);
        swipe_refresh.setHeaderView(new SimpleRefreshView(this));
        swipe_refresh.setFooterView(new SimpleLoadView(this));
        swipe_refresh.setBottomView(new SimpleBottomView(this));
        mSystemAdapter = new MessageBroadcastAdapter(MessageBroadcastActivity.this, messages);
        mSystemAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_system.setAdapter(mSystemAdapter);
        getMessages(true);
    }

    /**
     * A refresh restarts at offset 0 and turns paging back on. A load-more is dropped without a
     * request once the last page was short.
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
        // After two full pages offset is 20, so the path ends in /20/10. The reply arrives in
        // onJson tagged messages.
        Constants.get("/home/msg/list/broadcast/0/" + offset + "/" + count, "messages", this, this);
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
        if (v.getId() == R.id.im_back) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onJson(JSONObject object, String tag) {
        // Both spinners stop on every reply, whatever its status, so a failed request does not
        // leave the header or footer spinning.
        swipe_refresh.onRefreshComplete();
        swipe_refresh.onLoadMoreComplete();
        if ("ok".equals(object.getString("status"))) {
            if (object.containsKey("message")) {
                // The old rows are cleared only when a valid list arrives, so a failed refresh
                // keeps them. isClear is reset here so that a later load-more reply appends
                // instead of clearing.
                if(this.isClear){
                    this.isClear = false;
                    messages.clear();
                }
                List<Message> messageList = object.getJSONArray("message").toJavaList(Message.class);
                // A full page means more may follow. With count 10, a page of 10 keeps hasMore
                // true, while a page of 4 sets it false and shows the no-more footer.
                this.hasMore = messageList.size() >= count;
                messages.addAll(messageList);
                // offset becomes the total loaded, for example 10 + 4 = 14, so the next request
                // starts right after the last row held.
                offset = messages.size();
                swipe_refresh.showNoMore(!this.hasMore);
                mSystemAdapter.notifyDataSetChanged();
            }
        }
    }

}
