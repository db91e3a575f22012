/*
 * Runs a blog search with up to six filters and shows the results in a two-column grid that loads
 * more pages on pull-up. The filters are saved into the arguments by newInstance and read back in
 * initView. initView sets up the refresh layout with both pull directions and asks for the first
 * page. getBlogs sends the filter map to the search path with offset and count, and onJson
 * receives the reply. onJson clears the list on a reset, appends the results, updates offset and
 * the no-more footer, and switches between the grid and the empty view.
 */
package com.norvinex.xcgs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogGridAdapter;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlogSearchFragment extends BaseFragment implements SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener {
    private View view;
    SimpleRefreshLayout swipe_dy_like;
    RecyclerView recycle_d_like;
    LinearLayout linear_no;
    TextView tv_blog;
    private BlogGridAdapter blogAdapter;
    private int offset = 0, count = 10;
    private boolean hasMore = true;
    /**
     * Filled by newInstance. initView replaces it with the map held in the arguments, and every
     * request sends that map.
     */
    private Map<String, String> params = new HashMap<>();
    private List<Blog> blogs = new ArrayList<>();

    /**
     * Each argument is stored under the key the search request sends, and null arguments are
     * stored as they are. The map is kept in the fragment's arguments, so a recreated fragment
     * searches with the same filters.
     */
    public static Fragment newInstance(String text, String region, String category, String topic, String hashTags, String nickname) {
        BlogSearchFragment fragment = new BlogSearchFragment();
        fragment.params.put("text", text);
        fragment.params.put("region", region);
        fragment.params.put("cate", category);
        fragment.params.put("tags", hashTags);
        fragment.params.put("topic", topic);
        fragment.params.put("nick", nickname);
        Bundle args = new Bundle();
        // A HashMap copy is stored because putSerializable needs a Serializable value.
        args.putSerializable("params", new HashMap<>(fragment.params));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class returns a view, the kept view is returned, so the layout is not
        // inflated again and the search is not repeated.
        if (super.onCreateView(inflater, container, savedInstanceState) != null)
            return view;
        view = inflater.inflate(R.layout.fragment_liked, null);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        params = (Map<String, String>) getArguments().getSerializable("params");
        // Replaces the text of the shared layout with a search-specific message.
        tv_blog.setText("没有找到相关的动态");
        recycle_d_like.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipe_dy_like.setScrollEnable(true);
        swipe_dy_like.setPullUpEnable(true);
        swipe_dy_like.setPullDownEnable(true);
        swipe_dy_like.setOnSimpleRefreshListener(this);
        swipe_dy_like.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_dy_like.setFooterView(new SimpleLoadView(getActivity()));
        swipe_dy_like.setBottomView(new SimpleBottomView(getActivity()));

        // Two vertical columns. Items of different heights are packed into whichever column is
        // shorter.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycle_d_like.setLayoutManager(staggeredGridLayoutManager);
        blogAdapter = new BlogGridAdapter(blogs, null, null);
        recycle_d_like.setAdapter(blogAdapter);
        getBlogs(true);
    }

    boolean isClear = true;

    /**
     * There is no hasMore check here, so load-more sends a request even after a short page. A
     * reset sends /p/blog/search/0/10 with the filter map.
     */
    private void getBlogs(boolean isClear) {
        if (isClear) {
            this.offset = 0;
            hasMore = true;
        }
        this.isClear = isClear;
        Constants.get("/p/blog/search/" + offset + "/" + count, params, "blogs", this, getContext());
    }

    @Override
    public void onRefresh() {
        getBlogs(true);
    }

    @Override
    public void onLoadMore() {
        getBlogs(false);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // The list is cleared before the tag and status are checked. A reset followed by a failed
        // reply therefore leaves the list empty and shows the empty state.
        if (isClear) {
            isClear = false;
            blogs.clear();
            // The grid is notified at once so it drops the removed items before any new ones are
            // added.
            blogAdapter.notifyDataSetChanged();
        }
        swipe_dy_like.onLoadMoreComplete();
        swipe_dy_like.onRefreshComplete();

        // Here "message" is an object whose "results" field holds the array, unlike the liked
        // list, where "message" is the array itself.
        if ("blogs".equals(tag) && "ok".equals(json.getString("status"))) {
            if (json.containsKey("message")) {
                JSONObject message = json.getJSONObject("message");
                if (message.containsKey("results")) {
                    List<Blog> list = message.getJSONArray("results").toJavaList(Blog.class);
                    // A page of 10 keeps hasMore true, and fewer ends it. When "message" or
                    // "results" is missing, hasMore and offset keep their earlier values.
                    hasMore = list.size() >= count;
                    blogs.addAll(list);
                    offset = blogs.size();
                    swipe_dy_like.showNoMore(!hasMore);
                    blogAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs for every reply, whatever its tag or status, so the view always follows the current
        // list size.
        if (blogs.size() == 0) {
            linear_no.setVisibility(View.VISIBLE);
            swipe_dy_like.setVisibility(View.GONE);
        } else {
            linear_no.setVisibility(View.GONE);
            swipe_dy_like.setVisibility(View.VISIBLE);
        }
    }
}
