/*
 * Shows a paged list of recommended blogs in a pull-to-refresh recycler view. onCreateView injects
 * the views, and initView then initAdapter configure the list and start the first load. getBlogs
 * and onJson share offset, hasMore, seenIds, vBlogNum and isClear. getBlogs requests a page from
 * offset, and onJson appends the blogs with new ids, numbers the type 2 blogs and sets hasMore and
 * offset for the next call. A pull-down restarts from offset 0, and a pull-up fetches the next
 * page.
 */
package com.norvinex.xcgs.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.norvinex.xcgs.views.ScrollToTopListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendFragment extends BaseFragment implements ScrollToTopListener
        , HttpJsonListener ,SimpleRefreshLayout.OnSimpleRefreshListener{
    SimpleRefreshLayout swipe_recommend;
    RecyclerView recycle_recommend;
    private BlogDefaultAdapter mRecommendPageAdapter;
    private View footerView;
    /**
     * Running number given to type 2 blogs; it is reset only on a refresh, so numbering continues
     * across pages.
     */
    private int vBlogNum = 0;
    private List<Blog> blogs = new ArrayList<>();
    private int offset = 0;
    /**
     * Page size sent in each request, and also the threshold that decides hasMore.
     */
    private static int count =10;
    private boolean hasMore = true;
    /**
     * Ids added since the last refresh; a blog whose id is already here is skipped.
     */
    private Set<Long> seenIds = new HashSet<>();
    /**
     * Whether the pending reply replaces the list instead of appending to it; getBlogs sets it,
     * and the first ok reply clears it.
     */
    boolean isClear = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null result from super means the view was already built, so rootView is returned
        // without inflating or loading again.
        if(super.onCreateView(inflater,container,savedInstanceState)==null){
            rootView = inflater.inflate(R.layout.fragment_recommend,null);
            ButterKnife.inject(this,rootView);
            initView();
            return rootView;
        }
        return rootView;

    }
    private void initView(){
        // Inflated against the recycler's parent for its layout params but not attached;
        // initAdapter adds it as the adapter's footer.
        footerView = getLayoutInflater().inflate(R.layout.item_refresh, (ViewGroup)recycle_recommend.getParent(), false);
        recycle_recommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_recommend.setItemViewCacheSize(10);
        recycle_recommend.setDrawingCacheEnabled(true);
        recycle_recommend.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        swipe_recommend.setScrollEnable(true);
        swipe_recommend.setPullUpEnable(true);
        swipe_recommend.setPullDownEnable(true);
        swipe_recommend.setOnSimpleRefreshListener(this);
        swipe_recommend.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_recommend.setFooterView(new SimpleLoadView(getActivity()));
        swipe_recommend.setBottomView(new SimpleBottomView(getActivity()));
        // initAdapter uses footerView and starts the first load, so it runs after the setup above.
        initAdapter();
    }
    private void initAdapter(){
        mRecommendPageAdapter = new BlogDefaultAdapter(getContext(),blogs,"/p/blog/list/by/recom",null);
        mRecommendPageAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        mRecommendPageAdapter.addFooterView(footerView);
        recycle_recommend.setAdapter(mRecommendPageAdapter);
        getBlogs(true);
    }
    private void  getBlogs(boolean isClear){
        if(isClear){
            seenIds.clear();
            offset = 0;
            hasMore = true;
            vBlogNum = 0;
        }
        // Only a load-more that follows a short page gets here, because a refresh sets hasMore
        // first.
        if(!hasMore){
            return;
        }
        this.isClear = isClear;
        // With offset 20 this requests /p/blog/list/by/recom/20/10; the tag "blogs" is the case
        // onJson handles.
        Constants.get("/p/blog/list/by/recom/"+offset+"/"+count,"blogs",this,getContext());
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
    public void onJson(JSONObject json,String tag) {
        // Replies without status "ok" only complete the refresh and load indicators.
        if (!"ok".equals(json.getString("status"))) {
            swipe_recommend.onRefreshComplete();
            swipe_recommend.onLoadMoreComplete();
            return;
        }
        switch (tag){
            case "blogs":
                // A failed reply has already returned above, so after a failed refresh the old
                // list stays and isClear stays true until an ok reply clears it.
                if (isClear) {
                    isClear = false;
                    blogs.clear();
                    mRecommendPageAdapter.notifyDataSetChanged();
                }
                int dataCount = 0;
                List<Blog> tmpBlogs = json.getJSONArray("message").toJavaList(Blog.class);
                swipe_recommend.onRefreshComplete();
                swipe_recommend.onLoadMoreComplete();
                if (tmpBlogs.size() > 0) {
                    for (Blog blog : tmpBlogs) {
                        if (!seenIds.contains(blog.getId())) {
                            dataCount++;
                            seenIds.add(blog.getId());
                            mRecommendPageAdapter.addData(blog);
                            // The first type 2 blog after a refresh gets index 0, the next gets 1,
                            // and so on.
                            if (blog.getType() == 2) {
                                blog.setIndex(vBlogNum++);
                            }
                        }
                    }
                }
                // Only new ids count: a page of 10 with 2 already seen gives dataCount 8, so
                // hasMore becomes false and loading stops.
                hasMore = dataCount >= count;
                // The next request starts after the items now held in blogs.
                offset = blogs.size();
                swipe_recommend.showNoMore(!hasMore);
                break;
            default:break;
        }
    }

    @Override
    public void toTop() {
        Log.d("net-city","scroll to top");
        // The view is null until it has been injected.
        if(recycle_recommend!=null){
            recycle_recommend.smoothScrollToPosition(0);
        }
    }
}
