/*
 * Shows the blogs of followed accounts in a paged list with pull-to-refresh and load-more. When
 * the user is logged out, or the list comes back empty, it shows a scroll view with share rows
 * and, when logged in, recommended accounts instead. getBlogs and getRecommends send requests
 * through Constants.get with a key, and the replies come back to onJson, which branches on that
 * key. The offset, hasMore and isClear fields carry paging state from a request to its reply.
 * ButterKnife.inject must fill the view fields before initView uses them.
 */
package com.norvinex.xcgs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.AccountRecommendAdapter;
import com.norvinex.xcgs.adapter.Blog4UserAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.ShareUtils;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.nav.BookFriendsActivity;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.FastClickUtil;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.FullLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BlogOfFollowedFragment extends BaseFragment implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, AccountRecommendAdapter.FollowHandler {


    /**
     * These fields are package-private so the view injector in the same package can assign them;
     * they are null until inject runs.
     */
    SimpleRefreshLayout swipe_refresh;
    RecyclerView recycle_attention;
    RelativeLayout relative_qq;
    RelativeLayout relative_wei;
    RelativeLayout relative_tx;
    NestedScrollView scrollview;
    RecyclerView recycle_tui;
    LinearLayout v_recommends;
    RelativeLayout b_refresh;
    RelativeLayout rl_top;

    private Blog4UserAdapter mBlogAdapter;
    private AccountRecommendAdapter mRecommendAdapter;

    /**
     * Filled from the "recommends" reply and handed to the recommendation adapter.
     */
    private List<Account> recommends;

    /**
     * Passed to mBlogAdapter when the adapter is created; onJson changes this list in place and
     * then notifies the adapter.
     */
    final private List<Blog> blogs = new ArrayList<>();
    /**
     * Start index of the next page: reset to 0 on a clearing load and set to blogs.size() after
     * each reply, so after pages of 10 and 7 it is 17.
     */
    private int offset = 0;
    /**
     * Page size; a reply with fewer than count items marks the end of paging.
     */
    private int count = 10;
    private boolean hasMore = true;
    /**
     * True from a clearing getBlogs call until its "blogs" reply arrives; onResume reads it so
     * that it does not start a second load while one is pending.
     */
    boolean isClear = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class reports an existing view, rootView is returned without inflating or
        // binding again.
        if(super.onCreateView(inflater,container,savedInstanceState) != null)
            return rootView;
        rootView = inflater.inflate(R.layout.fragment_followed,null);

        // Injection must come before initView, which dereferences every bound field.
        ButterKnife.inject(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        relative_qq.setOnClickListener(this);
        relative_wei.setOnClickListener(this);
        relative_tx.setOnClickListener(this);

        recycle_attention.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipe_refresh.setScrollEnable(false);
        swipe_refresh.setPullUpEnable(true);
        swipe_refresh.setPullDownEnable(true);
        swipe_refresh.setOnSimpleRefreshListener(this);
        swipe_refresh.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_refresh.setFooterView(new SimpleLoadView(getActivity()));
        swipe_refresh.setBottomView(new SimpleBottomView(getActivity()));

        // The refresh button starts a clearing load; getBlogs sends a logged-out user to login
        // instead.
        b_refresh.setOnClickListener(v -> getBlogs(true));

        FragmentActivity activity = getActivity();
        if(activity != null) {
            // The blog adapter and the recommendation list's layout manager are set up only while
            // an activity is attached.
            mBlogAdapter = new Blog4UserAdapter(activity,blogs,null,null);
            mBlogAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
            recycle_attention.setAdapter(mBlogAdapter);
            FullLinearLayout layoutManager = new FullLinearLayout(getActivity(), 0);
            layoutManager.setScrollEnabled(false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycle_tui.setLayoutManager(layoutManager);

            // When logged out at creation, no blogs are requested.
            if (Constants.acc(activity) == null) {
                // Logged out, the scroll view with the share rows shows, while both the
                // recommendations and the blog list stay hidden.
                scrollview.setVisibility(View.VISIBLE);
                v_recommends.setVisibility(View.GONE);
                swipe_refresh.setVisibility(View.GONE);
                // 在获取数据盒子中间显示刷新按钮
            } else {
                getBlogs(true);
            }
        }

        // Tapping the top bar scrolls the blog list back to its first item, but only when
        // FastClickUtil.isFastClick returns true.
        rl_top.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                if (recycle_attention != null) recycle_attention.smoothScrollToPosition(0);
            }
        });
    }
    /**
     * Order matters: the context and login checks come first, then a clearing call resets paging,
     * which is why a refresh always passes the hasMore check. A request is sent only while hasMore
     * holds. With offset 20 the path is "/home/blog/follow/list/20/10".
     */
    private void getBlogs(boolean isClear){

        Context context = getContext();
        if(context == null)
            return;

        if (Constants.acc(context) == null) {
            startActivity(new Intent(context, LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }

        if(isClear){
            this.offset = 0;
            this.hasMore = true;
        }

        if(! this.hasMore)
            return;

        // Stored on the instance so that the reply can tell whether it must replace the list or
        // append to it.
        this.isClear = isClear;
        Constants.get("/home/blog/follow/list/"+offset+"/"+count,"blogs",this,context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The login state is checked again on every resume. Blogs load only while the list is
        // empty and no refresh awaits its reply, so coming back to a filled list does not reload
        // it, and the first resume does not repeat the load the view has just started.
        if (Constants.acc(getContext()) == null) {
            scrollview.setVisibility(View.VISIBLE);
            v_recommends.setVisibility(View.GONE);
            swipe_refresh.setVisibility(View.GONE);
            // 在获取数据盒子中间显示刷新按钮
        } else {
            if(blogs.size() == 0 && !isClear){
                getBlogs(true);
            }
        }
    }

    /**
     * Asks for 10 recommended accounts; the reply is handled under the "recommends" key.
     */
    private void getRecommends(){
        Constants.get("/home/follow/recommend/"+10,"recommends",this,getContext());
    }

    @Override
    public void onClick(View v) {
        // All three share rows need a logged-in account; a logged-out tap opens the login screen
        // and goes no further.
        if (Constants.acc(getContext()) == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        switch (v.getId()){
            case R.id.relative_qq:
                share(1);
                break;
            case R.id.relative_wei:
                share(2);
                break;
            case R.id.relative_tx:
                // The contacts row goes through a permission check instead of sharing.
                getCheckPermission();
                break;
        }
    }

    private void share( int type){
        FragmentActivity activity = getActivity();
        if(activity == null)
            return;
        Account acc = Constants.acc(activity);

        if (acc == null) {
            startActivity(new Intent(activity, LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        // Type 1 passes 12 to ShareUtils.share; every other type passes 10.
        ShareUtils.share(acc, type == 1 ? 12:10,getActivity());
    }

    /**
     * If READ_CONTACTS is already granted, the contacts screen opens at once. Otherwise the
     * permission is requested with code 101, and onRequestPermissionsResult opens the screen when
     * the permission is granted.
     */
    private void getCheckPermission() {
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity == null)
            return;
        if (PermissionUtils.checkPermission(fragmentActivity,"android.permission.READ_CONTACTS")) {
            startActivity(new Intent(fragmentActivity, BookFriendsActivity.class));
        } else {
            //在运行权限的回调中加入点操作
            ActivityCompat.requestPermissions(fragmentActivity, new String[]{"android.permission" +
                    ".READ_CONTACTS"}, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled; an empty grantResults array, as from a cancelled
        // request, opens nothing.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FragmentActivity activity = getActivity();
                if(activity != null)
                    startActivity(new Intent(activity, BookFriendsActivity.class));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRefresh() {
        // A pull-down reloads from offset 0 and replaces the list when the reply arrives.
        getBlogs(true);
    }

    @Override
    public void onLoadMore() {
        // A pull-up asks for the page at the current offset; getBlogs sends nothing once hasMore
        // is false.
        getBlogs(false);
    }

    @Override
    public void onJson(JSONObject json, String key) {
        // Replies whose status is not "ok" only complete the refresh and load-more indicators.
        String status = json.getString("status");
        if(!"ok".equals(status)) {
            swipe_refresh.onLoadMoreComplete();
            swipe_refresh.onRefreshComplete();
            return;
        }
        switch (key){
            case "blogs":
                // The old items are cleared only here, when the reply of a clearing request
                // arrives, so the list keeps its rows while the request is pending.
                if(isClear){
                    isClear = false;
                    blogs.clear();
                }
                // A reply without "message" counts as an empty page.
                List<Blog> arr = (json.containsKey("message") ? json.getJSONArray("message").toJavaList(Blog.class) : new ArrayList<>());

                // With count 10, a page of 10 keeps hasMore true, while a page of 7 sets it false
                // and makes the footer show that there is no more.
                hasMore = arr.size() >= count;

                swipe_refresh.onLoadMoreComplete();
                swipe_refresh.onRefreshComplete();
                swipe_refresh.showNoMore(!hasMore);

                if(arr.size() > 0){
                    blogs.addAll(arr);
                    mBlogAdapter.notifyDataSetChanged();
                }
                // The next page starts after every row held, so pages of 10 and 7 give offset 17.
                offset = blogs.size();

                // An empty list switches to the scroll view; recommendations are fetched only
                // while an account is logged in.
                if (blogs.size() == 0) {
                    scrollview.setVisibility(View.VISIBLE);
                    swipe_refresh.setVisibility(View.GONE);
                    if (Constants.acc(getContext()) != null) {
                        v_recommends.setVisibility(View.VISIBLE);
                        getRecommends();
                    } else {
                        v_recommends.setVisibility(View.GONE);
                    }

                } else {
                    scrollview.setVisibility(View.GONE);
                    swipe_refresh.setVisibility(View.VISIBLE);
                }

                break;
            case "recommends":
                // A missing or empty array hides the recommendation list instead of showing an
                // empty adapter.
                JSONArray recommends = (json.containsKey("message") ? json.getJSONArray("message") : null);
                if (recommends != null && recommends.size() != 0) {
                    this.recommends = recommends.toJavaList(Account.class);
                    // Each "recommends" reply builds a new adapter over the new list, with this
                    // fragment as its follow handler.
                    mRecommendAdapter = new AccountRecommendAdapter(getContext(), this.recommends, this);
                    recycle_tui.setAdapter(mRecommendAdapter);
                } else {
                    recycle_tui.setVisibility(View.GONE);
                }
                break;
            case "follow":
                ToastUtils.show("关注成功！");
                break;
        }
    }

    @Override
    public void onFollow(Account recommend, int position) {
        if (recommend != null) {
            mRecommendAdapter.remove(position);
            Constants.get("/home/follow/add/" + recommend.getId(), "follow", this, getContext());
        }
    }
}
