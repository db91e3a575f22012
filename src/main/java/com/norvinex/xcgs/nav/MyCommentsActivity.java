/*
 * Shows comments fetched from /home/comment/list in a pull-to-refresh list that pages ten rows at
 * a time, and lets a row be deleted or opened. initView binds the views and makes the first
 * request. onRefresh and onLoadMore both go through getComments, and each reply reaches onJson
 * with the tag that was given to Constants.get, which picks the branch. offset, hasMore and
 * isClear carry paging state from a request to its reply, and delPosition carries the row of a
 * pending delete.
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CommentAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Comment;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.views.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends BaseActivity implements  HttpJsonListener, SimpleRefreshLayout.OnSimpleRefreshListener, CommentAdapter.OnCommentListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout swip_comments;
    RecyclerView comments_vew;
    LinearLayout linear_no;
    private CommentAdapter commentAdapter;
    /**
     * Start index sent for the next page; after each page it equals the number of rows held.
     */
    private int offset = 0;
    /**
     * Page size; a page shorter than this means the last page was reached.
     */
    private int count = 10;
    private boolean hasMore = true;
    private List<Comment> comments = new ArrayList<>();
    /**
     * True while the awaited page should replace the list instead of being appended; onJson turns
     * it off after clearing once.
     */
    boolean isClear = true;
    /**
     * Adapter position of the last delete request, -1 until a row is deleted; read when the
     * del_comment reply arrives.
     */
    int delPosition = -1;

    /**
     * ButterKnife.inject must come first because initDataView reads the bound view fields.
     */
    @Override public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        initDataView();
    }

    private void initDataView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(v -> finish());
        toolbar_title.setText("我的评论");
        comments_vew.setLayoutManager(new LinearLayoutManager(this));
        swip_comments.setScrollEnable(true);
        swip_comments.setPullUpEnable(true);
        swip_comments.setPullDownEnable(true);
        swip_comments.setOnSimpleRefreshListener(this);
        swip_comments.setHeaderView(new SimpleRefreshView(this));
        swip_comments.setFooterView(new SimpleLoadView(this));
        swip_comments.setBottomView(new SimpleBottomView(this));
        commentAdapter = new CommentAdapter(comments, this);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        comments_vew.setAdapter(commentAdapter);
        comments_vew.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        comments_vew.setLayoutManager(new LinearLayoutManager(this));
        getComments(true);
    }

    /**
     * A clearing call resets paging, so a refresh always restarts at the first page; a
     * non-clearing call is dropped once hasMore is false, so no request goes out after the last
     * page.
     */
    private void getComments(boolean isClear) {
        if (isClear) {
            this.offset = 0;
            hasMore = true;
        }
        if (!hasMore) return;
        this.isClear = isClear;
        // For example, the second page with offset 10 requests /home/comment/list/10/10.
        Constants.get("/home/comment/list/" + offset + "/" + count, "comments", this,
            this);
    }

    @Override public void onRefresh() {
        //刷新数据
        getComments(true);
    }

    @Override public void onLoadMore() {
        //加载更多
        getComments(false);
    }

    @Override public void onJson(JSONObject message, String tag) {
        // Any status other than "ok" ends the refresh views and leaves the list as it is.
        if (!"ok".equals(message.getString("status"))) {
            swip_comments.onRefreshComplete();
            swip_comments.onLoadMoreComplete();
            return;
        }
        switch (tag) {
            case "comments":
                // The list is emptied only when the reply arrives, so old rows stay visible while
                // a refresh is in flight.
                if (isClear) {
                    isClear = false;
                    comments.clear();
                }
                swip_comments.onRefreshComplete();
                swip_comments.onLoadMoreComplete();
                if (message.containsKey("message")) {
                    List<Comment> newCmts =
                        message.getJSONArray("message").toJavaList(Comment.class);
                    // Worked example: a full page of 10 keeps hasMore true and sets offset to 10;
                    // a next page of 4 sets hasMore false, offset to 14, and shows the no-more
                    // footer.
                    hasMore = newCmts.size() >= count;
                    comments.addAll(newCmts);
                    offset = comments.size();
                    swip_comments.showNoMore(!hasMore);
                    commentAdapter.notifyDataSetChanged();
                }
                // An empty list swaps the refresh layout for the linear_no placeholder; this check
                // runs even when the reply had no message key.
                if (comments.size() == 0) {
                    swip_comments.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                } else {
                    swip_comments.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
            case "del_comment":
                // The bounds check skips the removal when the list has since shrunk, for example
                // after a refresh replaced it.
                if (delPosition >= 0 && delPosition < comments.size()) {
                    commentAdapter.remove(delPosition);
                    // The server's list is one shorter too: the next page starts after the rows left.
                    offset--;
                }
                break;
        }
    }

    /**
     * The row is recorded before the request is sent; it is removed only when an ok del_comment
     * reply comes back.
     */
    @Override public void onDel(Comment comment, int position) {
        delPosition = position;
        Constants.get("/home/comment/del/" + comment.getId(), "del_comment", this,
            this);
    }

    @Override public void onLike(Comment comment, int position) {

    }

    /**
     * Only comments with target type 1 and a target id respond to a tap; all others ignore it.
     */
    @Override public void onClick(Comment comment, int position) {
        if (comment.getTargetType() == 1 && comment.getTargetId() != null) {
            // A separate listener takes this reply, so it never passes through onJson. An ok reply
            // with a message opens the blog; any other reply shows a toast saying the post was
            // deleted.
            HttpJsonListener httpJsonListener = (message, tag) -> {
                boolean success = "ok".equals(message.getString("status")) && message.containsKey("message");
                if (success) {
                    Blog blog =
                        message.getJSONObject("message").toJavaObject(Blog.class);
                    BlogEventParser.toBlog(blog,this,null,null,null);
                } else {
                    ToastUtils.show("该动态已经删除～");
                }
            };
            Constants.get("/p/blog/get/" + comment.getTargetId(), "blog", httpJsonListener, this);
        }
    }

    @Override public int setLayoutId() {
        return R.layout.activity_my_comment;
    }
}
