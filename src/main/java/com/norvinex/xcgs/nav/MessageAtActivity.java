/*
 * Shows a paged list of the user's "@" messages, with pull-to-refresh and load-more. getMessages
 * requests one page of count items starting at offset. onJson receives the page, empties the
 * shared list first when the request was a refresh, then appends the page and updates offset and
 * hasMore. The comments and blogs sent with a page are attached to each of its messages, and the
 * adapter reads them from the same list. The adapter's first read report triggers a single
 * mark-all-read request for the life of the activity.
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

public class MessageAtActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, MessageCommentAdapter.OnFlagReadHandler {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout swipe_like;
    RecyclerView recycle_like;
    LinearLayout linear_no;
    private Context mContext;
    private MessageCommentAdapter mMessageCommentAdapter;
    /**
     * offset is the number of messages already loaded, and count is the page size sent with each
     * request.
     */
    private int offset = 0, count = 10;
    private boolean hasMore = true;
    private List<Message> messages = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_like;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("@我的");
        recycle_like.setLayoutManager(new LinearLayoutManager(this));
        swipe_like.setScrollEnable(true);
        swipe_like.setPullUpEnable(true);
        swipe_like.setPullDownEnable(true);
        swipe_like.setOnSimpleRefreshListener(this);
        swipe_like.setHeaderView(new SimpleRefreshView(this));
        swipe_like.setFooterView(new SimpleLoadView(this));
        swipe_like.setBottomView(new SimpleBottomView(this));
        mMessageCommentAdapter = new MessageCommentAdapter(messages, 2, this);
        recycle_like.setAdapter(mMessageCommentAdapter);
        getMessages(true);
    }

    /**
     * A refresh resets offset and hasMore; load-more stops here once a short page has set hasMore
     * to false.
     */
    private void getMessages(boolean refresh) {
        if (refresh) {
            offset = 0;
            hasMore = true;
        }
        if (!hasMore)
            return;
        // Only a refresh replaces the list; a further page is added to it.
        isClear = refresh;
        // The two numbers after the fixed path are offset and page size; the reply arrives under
        // the tag "messages".
        Constants.get("/home/msg/list/p2p/0/" + offset + "/" + count + "?categories=384_640", "messages", this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                setResult(RESULT_OK, getIntent());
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
     * Each request sets this flag and the next "messages" reply reads it; a refresh and a
     * load-more in flight together share it.
     */
    boolean isClear = true;

    /**
     * Once set it stays set, so only the first onFlagRead sends a request, whatever id it carries.
     */
    private boolean isFlagHandled = false;

    @Override
    public void onFlagRead(int id) {
        if (isFlagHandled)
            return;
        isFlagHandled = true;
        Constants.get("/home/msg/flag/read/all/0?categories=384_640", "flag_read", this, this);
    }

    @Override
    public void onJson(JSONObject json, String act) {
        if ("messages".equals(act)) {
            // The list is cleared when the reply arrives, not at request time, so old items stay
            // visible until then. A refresh whose reply fails still ends with an empty list.
            if (isClear) {
                isClear = false;
                messages.clear();
                mMessageCommentAdapter.notifyDataSetChanged();
            }
            // Both indicators are stopped, whichever gesture started the load.
            swipe_like.onLoadMoreComplete();
            swipe_like.onRefreshComplete();
            if ("ok".equals(json.getString("status"))) {
                if (json.containsKey("message")) {
                    List<Message> ms = json.getJSONArray("message").toJavaList(Message.class);
                    // With count 10, a page of 10 keeps hasMore true, and the next full page moves
                    // offset from 10 to 20. A page of 7 ends paging and shows the no-more footer.
                    hasMore = ms.size() >= count;
                    messages.addAll(ms);
                    offset = messages.size();
                    swipe_like.showNoMore(!hasMore);
                    if (ms.size() > 0) {
                        Map<Long, Comment> comments = new HashMap<>();
                        if (json.containsKey("comments")) {
                            JSONObject cs = json.getJSONObject("comments");
                            for (String key : cs.keySet()) {
                                // Map keys are the JSON keys parsed as Long; a non-numeric key
                                // throws NumberFormatException.
                                comments.put(new Long(key), cs.getJSONObject(key).toJavaObject(Comment.class));
                            }
                        }
                        Map<Long, Blog> blogs = new HashMap<>();
                        if (json.containsKey("blogs")) {
                            JSONObject cs = json.getJSONObject("blogs");
                            for (String key : cs.keySet()) {
                                blogs.put(new Long(key), cs.getJSONObject(key).toJavaObject(Blog.class));
                            }
                        }
                        // Only this page's messages get these maps, and all of them share the same
                        // two instances.
                        for (Message msg : ms) {
                            msg.setBlogs(blogs);
                            msg.setComments(comments);
                        }
                    }
                    mMessageCommentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
