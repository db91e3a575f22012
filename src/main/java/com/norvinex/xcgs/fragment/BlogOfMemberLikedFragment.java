/*
 * Shows the blogs a member has liked as a list that loads more pages as the user pulls up.
 * newInstance puts the member id into the arguments, and initView reads it back, sets up the
 * refresh layout and adapter, and asks for the first page. Each request passes this fragment as
 * the listener, so onJson receives the reply. The isClear field carries whether the pending
 * request is a reset from getLikeData to onJson. onJson then replaces or appends the page,
 * advances offset and switches between the list and the empty view.
 */
package com.norvinex.xcgs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogDefaultAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BlogOfMemberLikedFragment extends BaseFragment implements SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener {
    private View view;
    SimpleRefreshLayout swipe_dy_like;
    RecyclerView recycle_d_like;
    LinearLayout linear_no;

    private BlogDefaultAdapter likeAdapter;
    public final List<Blog> blogs = new ArrayList<>();
    /**
     * offset is the number of blogs already loaded and is sent as the start index. count is the
     * page size; a page shorter than count ends paging.
     */
    private int offset = 0, count = 10;
    private boolean hasMore = true;
    private long memberId = 0l;

    public static Fragment newInstance(long mid) {
        BlogOfMemberLikedFragment fragment = new BlogOfMemberLikedFragment();
        Bundle args = new Bundle();
        args.putLong("memberId", mid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns a view, the view kept from an earlier call is returned, so
        // the layout is not inflated again and no new request is sent.
        if (super.onCreateView(inflater, container, savedInstanceState) != null)
            return view;
        view = inflater.inflate(R.layout.fragment_liked, null);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        memberId = getArguments().getLong("memberId");
        swipe_dy_like.setScrollEnable(true);
        swipe_dy_like.setPullUpEnable(true);
        // Only pull-up loading is enabled here; onRefresh still resets the list when it is called.
        swipe_dy_like.setPullDownEnable(false);
        swipe_dy_like.setOnSimpleRefreshListener(this);
        swipe_dy_like.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_dy_like.setFooterView(new SimpleLoadView(getActivity()));
        swipe_dy_like.setBottomView(new SimpleBottomView(getActivity()));

        recycle_d_like.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over blogs, the same list that onJson clears and that offset is
        // read from.
        likeAdapter = new BlogDefaultAdapter(getContext(), blogs, null, null);
        likeAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycle_d_like.setAdapter(likeAdapter);
        getLikeData(true);
    }

    /**
     * Set by getLikeData for the request in flight and read in onJson to decide whether the page
     * replaces the list or is appended to it.
     */
    boolean isClear = true;

    /**
     * With member 42: a reset sends /p/blog/list/by/like/42/0/10. After 10 blogs are loaded, a
     * load-more sends /p/blog/list/by/like/42/10/10.
     */
    private void getLikeData(boolean isClear) {
        if (isClear) {
            this.offset = 0;
            hasMore = true;
        }
        // After a short page, load-more returns without a request. A reset sets hasMore to true
        // first, so it always sends one.
        if (!hasMore) return;
        this.isClear = isClear;
        Constants.get("/p/blog/list/by/like/" + memberId + "/" + offset + "/" + count, "blogs", this, getContext());
    }

    @Override
    public void onRefresh() {
        getLikeData(true);
    }

    @Override
    public void onLoadMore() {
        getLikeData(false);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // Both indicators are stopped before the tag and status check, so they also stop on a
        // failed reply.
        swipe_dy_like.onRefreshComplete();
        swipe_dy_like.onLoadMoreComplete();
        // A reply with another tag, or with a status other than "ok", leaves the list and the
        // views unchanged.
        if ("blogs".equals(tag) && "ok".equals(json.getString("status"))) {
            List<Blog> list;
            // The list is cleared only when the new page arrives, so the old items stay visible
            // while the request is pending.
            if (isClear) {
                isClear = false;
                blogs.clear();
            }
            if (json.containsKey("message")) {
                list = json.getJSONArray("message").toJavaList(Blog.class);
            } else list = new ArrayList<>();

            // A page of 10 keeps paging on. A page of 7 ends it and shows the no-more footer. A
            // reply without "message" counts as an empty page and also ends paging.
            hasMore = list.size() >= count;
            swipe_dy_like.showNoMore(!hasMore);
            if (list.size() > 0) likeAdapter.addData(list);
            offset = blogs.size();
            // When nothing is loaded, the empty-state layout replaces the refresh layout.
            if (blogs.size() == 0) {
                linear_no.setVisibility(View.VISIBLE);
                swipe_dy_like.setVisibility(View.GONE);
            } else {
                linear_no.setVisibility(View.GONE);
                swipe_dy_like.setVisibility(View.VISIBLE);
            }
        }
    }
}
