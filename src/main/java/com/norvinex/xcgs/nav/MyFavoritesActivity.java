/*
 * Shows favorited blogs from /home/blog/access/list/2 ten per page in a pull-to-refresh list, and
 * lets a row be removed from favorites. initView binds the views, builds the adapter over the
 * shared blogs list and loads the first page. Refresh and load-more go through getBlogs, and
 * replies arrive in onJson. offset, hasMore and isClear hold paging state between each request and
 * its reply.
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
import com.norvinex.xcgs.adapter.BlogOfMemberAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesActivity extends BaseActivity implements HttpJsonListener, SimpleRefreshLayout.OnSimpleRefreshListener, BlogOfMemberAdapter.OnDelHandler {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout swipe_dy_like;
    RecyclerView recycle_d_like;
    LinearLayout linear_no;
    private BlogOfMemberAdapter dynamicAdapter;
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    private List<Blog> blogs = new ArrayList<>();
    /**
     * True while the awaited page should replace the list instead of being appended; cleared after
     * the first clear.
     */
    boolean isClear = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        initDataView();
    }

    private void initDataView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(v -> finish());
        toolbar_title.setText("我的收藏");
        recycle_d_like.setLayoutManager(new LinearLayoutManager(this));
        swipe_dy_like.setScrollEnable(true);
        swipe_dy_like.setPullUpEnable(true);
        swipe_dy_like.setPullDownEnable(true);
        swipe_dy_like.setOnSimpleRefreshListener(this);
        swipe_dy_like.setHeaderView(new SimpleRefreshView(this));
        swipe_dy_like.setFooterView(new SimpleLoadView(this));
        swipe_dy_like.setBottomView(new SimpleBottomView(this));
        // The adapter renders the blogs list itself and reports deletes back to this activity
        // through onDelete.
        dynamicAdapter = new BlogOfMemberAdapter(this, blogs, true, this, null,null);
        dynamicAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycle_d_like.setAdapter(dynamicAdapter);
        getBlogs(true);
    }

    /**
     * A refresh restarts at offset 0 with paging on; a load-more once hasMore is false sends
     * nothing.
     */
    private void getBlogs(boolean isClear) {
        if (isClear) {
            this.offset = 0;
            hasMore = true;
        }
        if (!hasMore) return;
        this.isClear = isClear;
        // For example, page two with offset 10 requests /home/blog/access/list/2/10/10.
        Constants.get("/home/blog/access/list/2/" + offset + "/" + count, "blogs", this, this);
    }

    @Override
    public void onRefresh() {
        getBlogs(true);
    }

    @Override
    public void onLoadMore() {
        getBlogs(false);
    }

    /**
     * The row is removed at once, before the server answers; the reply comes back tagged del,
     * which the switch in onJson passes over.
     */
    @Override
    public void onDelete(int position, Blog blog) {
        dynamicAdapter.remove(position);
        // The server's list is one shorter too: the next page starts after the rows left.
        offset--;
        Constants.get("/home/blog/access/cancel/2/"+blog.getId(),"del",this,this);
    }

    @Override
    public void onJson(JSONObject message, String tag) {
        if (!"ok".equals(message.getString("status"))) {
            // A refused reply ends the refresh views and leaves the list as it is.
            swipe_dy_like.onRefreshComplete();
            swipe_dy_like.onLoadMoreComplete();
            return;
        }
        switch (tag) {
            case "blogs":
                if (isClear) {
                    isClear = false;
                    blogs.clear();
                }
                // Both indicators are ended because the reply may answer either a pull-down or a
                // pull-up.
                swipe_dy_like.onRefreshComplete();
                swipe_dy_like.onLoadMoreComplete();
                if (message.containsKey("message")) {
                    List<Blog> newBlogs = message.getJSONArray("message").toJavaList(Blog.class);
                    // Worked example: 10 rows keep hasMore true and set offset to 10; a next page
                    // of 3 sets offset to 13 and shows the no-more footer.
                    hasMore = newBlogs.size() >= count;
                    blogs.addAll(newBlogs);
                    offset = blogs.size();
                    swipe_dy_like.showNoMore(!hasMore);
                    dynamicAdapter.notifyDataSetChanged();
                }
                // With no favorites left, the linear_no placeholder replaces the list.
                if (blogs.size() == 0) {
                    swipe_dy_like.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                } else {
                    swipe_dy_like.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_collect;
    }
}
