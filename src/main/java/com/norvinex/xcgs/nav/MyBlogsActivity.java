/*
 * Shows the user's own blog posts from the self list endpoint in a paged, refreshable list, and
 * deletes a post after a confirmation dialog. getBlogs sends a request tagged "blogs"; onJson
 * appends its reply, or replaces the list after a refresh. offset, hasMore and isClear carry the
 * paging state from request to reply. onDelete stores the row in delPosition and, on confirm,
 * sends a request tagged "del_blog"; that reply removes the row and moves offset back by one.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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

public class MyBlogsActivity extends BaseActivity implements HttpJsonListener,
        SimpleRefreshLayout.OnSimpleRefreshListener, BlogOfMemberAdapter.OnDelHandler {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.im_back)
    ImageView im_back;
    @InjectView(R.id.toolbar_title)
    TextView toolbar_title;
    @InjectView(R.id.swipe_blogs)
    SimpleRefreshLayout swip_blogs;
    @InjectView(R.id.blogs_view)
    RecyclerView blogs_vew;
    @InjectView(R.id.linear_no)
    LinearLayout linear_no;
    private BlogOfMemberAdapter blogsAdapter;
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    private List<Blog> blogs = new ArrayList<>();//互动集合
    boolean isClear = true;//true为刷新,false为加载更多

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_blog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        initDataView();
    }


    private void initDataView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(view -> finish());
        toolbar_title.setText("我的发布");
        blogs_vew.setLayoutManager(new LinearLayoutManager(this));
        swip_blogs.setScrollEnable(true);
        swip_blogs.setPullUpEnable(true);
        swip_blogs.setPullDownEnable(true);
        swip_blogs.setOnSimpleRefreshListener(this);
        swip_blogs.setHeaderView(new SimpleRefreshView(this));
        swip_blogs.setFooterView(new SimpleLoadView(this));
        swip_blogs.setBottomView(new SimpleBottomView(this));
        blogsAdapter = new BlogOfMemberAdapter(this, blogs, true, MyBlogsActivity.this, null, null);
        blogsAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);//底部滑入动画
        blogs_vew.setAdapter(blogsAdapter);
        getBlogs(true);
    }

    private void getBlogs(boolean clear) {
        if (clear) {
            offset = 0;
            hasMore = true;
        }
        // A load-more after a short page stops here with no request. A refresh always gets past
        // this check because clear has just reset hasMore.
        if (!hasMore) return;
        isClear = clear;
        // Example: offset 10 and count 10 request /home/blog/self/list/10/10.
        com.norvinex.xcgs.http.Constants.get("/home/blog/self/list/" + offset + "/" + count, "blogs", this, this);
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
     * Row chosen in the most recent onDelete, -1 before any. It is read only when a del_blog reply
     * arrives.
     */
    int delPosition = -1;

    @Override
    public void onDelete(int position, Blog data) {
        delPosition = position;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // setContentView comes after show() so the custom layout replaces the content the dialog
        // builds when it is first shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
        if (dialog.getWindow() == null) return;
        dialog.getWindow().setContentView(R.layout.dialog_sure_cancel);
        // Fully transparent, so only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        tv_title.setText("确认要删除吗？");
        // Cancel only closes the dialog; nothing is sent, so no del_blog reply will read
        // delPosition.
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            // data.getId() selects the post on the server, while delPosition selects the row to
            // remove locally.
            Constants.get("/home/blog/del/" + data.getId(), "del_blog", MyBlogsActivity.this, MyBlogsActivity.this);
        });
    }

    @Override
    public void onJson(com.alibaba.fastjson.JSONObject json, String tag) {
        boolean ok = "ok".equals(json.getString("status"));
        switch (tag) {
            case "blogs":
                // Both indicators are stopped before the status check so a failed reply does not
                // leave a spinner running.
                swip_blogs.onRefreshComplete();
                swip_blogs.onLoadMoreComplete();
                // A failed reply keeps the current list even on a refresh, because clearing
                // happens only after this check.
                if (!ok) break;
                if (isClear) {
                    isClear = false;
                    blogs.clear();
                }
                if (json.containsKey("message")) {
                    // Here message is itself the array of posts. Example: count 10 and 4 posts
                    // give hasMore false and the no-more footer.
                    List<Blog> group = json.getJSONArray("message").toJavaList(Blog.class);
                    hasMore = group.size() >= count;
                    blogs.addAll(group);
                    offset = blogs.size();
                    swip_blogs.showNoMore(!hasMore);
                    blogsAdapter.notifyDataSetChanged();
                }
                if (blogs.size() == 0) {
                    swip_blogs.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                } else {
                    swip_blogs.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
            case "del_blog":
                if (!ok) break;
                // The bounds check skips removal if the list has shrunk, for example through a
                // refresh, since the row was chosen.
                if (delPosition >= 0 && delPosition < blogs.size()) {
                    blogsAdapter.remove(delPosition);
                    // The server's list is one shorter too: the next page starts after the rows left.
                    offset--;
                }
                break;
        }
    }
}
