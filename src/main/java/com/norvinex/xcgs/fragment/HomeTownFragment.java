/*
 * Shows a two-column staggered grid of blogs for the signed-in user's location or hometown, with
 * pull-down refresh and pull-up load-more. onResume chooses the visible panel from the account.
 * With no account it shows the login prompt. With neither location nor hometown it also asks the
 * user to pick a hometown. Otherwise it reloads from offset 0 whenever the account id differs from
 * accId. getHomeTownData builds the paged URL and sends it through Constants.get with tag "blogs";
 * onJson then appends the page, updates offset and hasMore and toggles the empty panel. isClear
 * carries whether the pending response replaces the list.
 */
package com.norvinex.xcgs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogGridAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.nav.CitySelectorActivity;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.views.ScrollToTopListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 家乡页面
 */
public class HomeTownFragment extends BaseFragment implements ScrollToTopListener, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener {

    SimpleRefreshLayout swipe_town;//下拉刷新控件
    RecyclerView recycle_town;//网格列表recyclerView
    LinearLayout linear_no;
    LinearLayout linear_no_login;//还没有登录出错信息展示ll
    RelativeLayout relative_login_btn;//点亮登录的按钮

    private BlogGridAdapter mHomeTownAdapter;//列表适配器
    /**
     * Handed to the adapter. offset and the empty check read this list after addData, so they rely
     * on the adapter adding into this same list.
     */
    private List<Blog> blogs = new ArrayList<>();
    /**
     * Running index given to type-2 blogs across pages; reset to 0 by a clearing load.
     */
    int vBlogNum = 0;

    /**
     * Paging state: offset is the number of blogs already shown, count the page size, and hasMore
     * turns false once a page returns fewer than count.
     */
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    /**
     * Id of the account whose data was last loaded; 0 means nothing loaded yet.
     */
    long accId = 0;//用户id
    /**
     * True while the pending response should replace the list rather than extend it.
     */
    boolean isClear = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already returned by the base is reused without binding again.
        if (super.onCreateView(inflater, container, savedInstanceState) != null)
            return rootView;
        rootView = inflater.inflate(R.layout.fragment_town, null);
        ButterKnife.inject(this, rootView);
        initView();

        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 瀑布一样式的LayoutManager
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two columns laid out vertically.
        recycle_town.setLayoutManager(manager);

        //下拉刷新的设置
        swipe_town.setScrollEnable(false);
        swipe_town.setPullUpEnable(true);
        swipe_town.setPullDownEnable(true);
        swipe_town.setOnSimpleRefreshListener(this);
        swipe_town.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_town.setFooterView(new SimpleLoadView(getActivity()));
        swipe_town.setBottomView(new SimpleBottomView(getActivity()));

        Account acc = Constants.acc(getActivity());
        if (acc != null && !TextUtils.isEmpty(acc.getHometown())) {
            mHomeTownAdapter = new BlogGridAdapter(blogs, null, null);
        } else {
            mHomeTownAdapter = new BlogGridAdapter(blogs, null, null);
        }
        recycle_town.setAdapter(mHomeTownAdapter);

        // The null check skips navigation when the fragment has no context.
        relative_login_btn.setOnClickListener(v -> {
            Context ctx = HomeTownFragment.this.getContext();
            if (ctx != null) {
                Intent go = new Intent(ctx, LoginActivity.class);
                startActivity(go);
                getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
            }
        });
    }

    /**
     * request for get homeTown data
     */
    private void getHomeTownData(boolean isClear) {
        // A clearing load restarts paging: offset 0, hasMore true and vBlogNum 0.
        if (isClear) {
            offset = 0;
            hasMore = true;
            vBlogNum = 0;
        }
        this.isClear = isClear;
        Account acc = Constants.acc(getActivity());

        // With no account, no pages left, or neither location nor hometown, no request is made
        // and only the running spinner is stopped.
        if (acc != null && hasMore) {
            String url = null;
            // Location wins over hometown. Location "L" on the first page requests
            // "/p/blog/list/by/city/L/0/10".
            if (acc.getLocation() != null) {
                url = "/p/blog/list/by/city/" + acc.getLocation();
            } else if (acc.getHometown() != null) {
                url = "/p/blog/list/by/ds/" + acc.getHometown();
            }
            if (url != null) {
                // The adapter gets the base URL without the offset and count suffix.
                mHomeTownAdapter.setmUrl(url);
                // The result comes back through onJson with the "blogs" tag.
                Constants.get(url + "/" + offset + "/" + count, "blogs", this, getContext());
                return;
            }
        }
        if (isClear) {
            swipe_town.onRefreshComplete();
        } else {
            swipe_town.onLoadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Account acc = Constants.acc(getActivity());
        // Signed out: only the login prompt and its button are shown.
        if (acc == null) {//处于未登录状态
            linear_no_login.setVisibility(View.VISIBLE);
            relative_login_btn.setVisibility(View.VISIBLE);
            linear_no.setVisibility(View.GONE);
            swipe_town.setVisibility(View.GONE);
        } else {//处于登录状态
            relative_login_btn.setVisibility(View.GONE);
            linear_no.setVisibility(View.GONE);
            swipe_town.setVisibility(View.VISIBLE);
            if (acc.getLocation() == null && acc.getHometown() == null) {//没有家乡
                linear_no_login.setVisibility(View.VISIBLE);
                getSetHomeTownDialog();
            } else {//有家乡
                linear_no_login.setVisibility(View.GONE);
                // Only a new account id triggers a fresh load, so an ordinary resume keeps the
                // loaded list and scroll position.
                if (accId != acc.getId()) {//重新获取家乡数据
                    accId = acc.getId();
                    getHomeTownData(true);
                }
            }
        }
    }

    /**
     * 弹窗设置家乡
     */
    private void getSetHomeTownDialog() {
        // The custom layout is set on the window after show(), so it replaces the content the
        // dialog creates when shown.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        if (alertDialog.getWindow() == null)
            return;
        alertDialog.getWindow().setContentView(R.layout.home_town_pop);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = alertDialog.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(v -> alertDialog.dismiss());
        tv_sure.setOnClickListener(v -> {
            alertDialog.dismiss();
            // The selector saves the pick as the hometown; request code 1 is matched in
            // onActivityResult to reload once it has been saved.
            startActivityForResult(new Intent(getContext(), CitySelectorActivity.class).putExtra("hometown", true), 1);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads from offset 0 only when the city selector returns RESULT_OK. The
        // account is recorded so that the resume which follows does not load it a second time.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            // Expects a signed-in account, as the dialog opens only from the signed-in branch of
            // onResume.
            accId = Constants.acc(getActivity()).getId();
            getHomeTownData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {//刷新
        getHomeTownData(true);
    }

    @Override
    public void onLoadMore() {//加载更多
        getHomeTownData(false);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        if ("blogs".equals(tag)) {
            // Old items are cleared only when the first response arrives, so they stay visible
            // during the request.
            if (isClear) {
                isClear = false;
                blogs.clear();
                mHomeTownAdapter.notifyDataSetChanged();
            }
            // Both indicators are stopped because the response may answer either a refresh or a
            // load-more.
            swipe_town.onRefreshComplete();
            swipe_town.onLoadMoreComplete();
            // A status other than "ok" stops the spinners but leaves the list, offset, hasMore and
            // panels as they were.
            if ("ok".equals(json.getString("status")) && json.containsKey("message")) {
                List<Blog> ret = json.getJSONArray("message").toJavaList(Blog.class);
                // With count 10, a full page of 10 keeps hasMore true; a page of 7 sets it false
                // and shows the no-more footer.
                hasMore = ret.size() >= count;
                swipe_town.showNoMore(!hasMore);

                if (ret.size() > 0) {
                    for (Blog item : ret) {
                        // For example, with vBlogNum at 3, a page holding two type-2 blogs gives
                        // them indices 3 and 4 and leaves vBlogNum at 5.
                        if (item.getType() == 2) {
                            item.setIndex(vBlogNum++);
                        }
                    }
                    mHomeTownAdapter.addData(ret);
                }
                // An empty list after the response shows the empty panel in place of the refresh
                // layout.
                if (blogs.size() == 0) {
                    linear_no.setVisibility(View.VISIBLE);
                    swipe_town.setVisibility(View.GONE);
                } else {
                    linear_no.setVisibility(View.GONE);
                    swipe_town.setVisibility(View.VISIBLE);
                }
                // After a first page of 10, offset becomes 10, so the next load-more requests
                // ".../10/10".
                offset = blogs.size();
            }
        }
    }

    @Override
    public void toTop() {
        // recycle_town is null until binding has run.
        if (recycle_town != null) {
            recycle_town.smoothScrollToPosition(0);
        }
    }

}
