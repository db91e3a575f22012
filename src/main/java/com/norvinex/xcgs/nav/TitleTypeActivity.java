/*
 * Shows a feed of blogs filtered by the region and category from the launching intent, in a
 * two-column staggered grid with pull-to-refresh and load-more. Depending on the category, a
 * header inflated from recommend_type shows a short list of people, a short list of organizations,
 * or is left out. initView builds the views, then getCurrentRecommend sends the header request and
 * the first blog page request. Every reply comes back through onJson, which picks its branch by
 * the tag string given to Constants.get. Paging state lives in offset, count, hasMore and isClear,
 * which getDetailRecommend and the blogs branch of onJson share.
 */
package com.norvinex.xcgs.nav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.BlogGridAdapter;
import com.norvinex.xcgs.adapter.OrganizationAdapter;
import com.norvinex.xcgs.adapter.UserAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Organization;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.views.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleTypeActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener, UserAdapter.OnFollowHandler {

    RelativeLayout relative_bar;
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    ImageView im_search;
    SimpleRefreshLayout swipe_type;
    RecyclerView recycle_type;
    LinearLayout linear_no;
    LinearLayout linear_no_center;
    ImageView imBack;
    TextView tv_search;
    ImageView im_shop;
    ImageView im_point;
    /**
     * Holds the cate extra. It is shown as the title, sent as the blog tags and used to pick the
     * header branch; initView calls equals on it, so the extra must be present.
     */
    private String category;
    private String region;
    /**
     * Only set in the default-category branch; the orgs reply gives it its adapter.
     */
    private RecyclerView recycle_titleType;
    /**
     * Only set in the 人物 branch; the users reply gives it its adapter.
     */
    private RecyclerView recycle_person;
    /**
     * Header view inflated from recommend_type. The orgs and users replies show or hide it as a
     * whole.
     */
    private View view;
    /**
     * Filled by the orgs reply. The header's item click indexes it by position, so it must be the
     * same list the organization adapter shows.
     */
    private List<Organization> orgs;
    /**
     * Start index of the next blog page. After each successful reply it equals the number of blogs
     * held.
     */
    private int offset = 0;
    /**
     * Page size; a reply with fewer items than this ends paging.
     */
    private int count = 10;
    /**
     * Turns false once a page comes back short. getDetailRecommend then sends no request until a
     * refresh resets it.
     */
    private boolean hasMore = true;

    private List<Blog> blogs = new ArrayList<>();
    private BlogGridAdapter blogAdapter;
    /**
     * Created only when the users reply has entries, and onFollow calls into it.
     */
    UserAdapter mAblePersonAdapter;

    @Override
    public void initView(Bundle state) {
        category = getIntent().getStringExtra("cate");
        region = getIntent().getStringExtra("region");
        initView();
    }

    private void initView() {
        im_back.setOnClickListener(this);
        toolbar_title.setText(category);
        im_search.setOnClickListener(this);
        imBack.setOnClickListener(this);
        im_shop.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        recycle_type.setLayoutManager(new LinearLayoutManager(this));
        swipe_type.setScrollEnable(true);
        swipe_type.setPullUpEnable(true);
        swipe_type.setPullDownEnable(true);
        swipe_type.setOnSimpleRefreshListener(this);
        swipe_type.setHeaderView(new SimpleRefreshView(this));
        swipe_type.setFooterView(new SimpleLoadView(this));
        swipe_type.setBottomView(new SimpleBottomView(this));
        // Inflated with the swipe layout's parent for layout params but not attached, so it only
        // appears once added as a header of blogAdapter.
        view = getLayoutInflater().inflate(R.layout.recommend_type, ((ViewGroup) swipe_type.getParent()), false);
        RelativeLayout linear_bz = (RelativeLayout) view.findViewById(R.id.linear_bz);
        LinearLayout linear_new = (LinearLayout) view.findViewById(R.id.linear_new);
        RelativeLayout linear_able = (RelativeLayout) view.findViewById(R.id.linear_able);
        blogAdapter = new BlogGridAdapter(blogs, null, null);
        // For 特产 every header section is hidden and the header is never added to blogAdapter, so
        // only the blog grid shows.
        if (category.equals("特产")) {
            toolbar.setVisibility(View.VISIBLE);
            relative_bar.setVisibility(View.GONE);
            linear_new.setVisibility(View.GONE);
            linear_bz.setVisibility(View.GONE);
            linear_able.setVisibility(View.GONE);
            im_search.setVisibility(View.GONE);
            TextView tv_new_more = (TextView) view.findViewById(R.id.tv_new_more);
            RecyclerView recycle_teType = (RecyclerView) view.findViewById(R.id.recycle_teType);
            tv_new_more.setOnClickListener(this);
            recycle_teType.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (category.equals("人物")) {
            toolbar.setVisibility(View.VISIBLE);
            relative_bar.setVisibility(View.GONE);
            linear_new.setVisibility(View.GONE);
            linear_bz.setVisibility(View.GONE);
            linear_able.setVisibility(View.VISIBLE);
            im_search.setVisibility(View.VISIBLE);
            TextView tv_able_more = (TextView) view.findViewById(R.id.tv_able_more);
            recycle_person = (RecyclerView) view.findViewById(R.id.recycle_person);
            tv_able_more.setOnClickListener(this);
            recycle_person.setLayoutManager(new LinearLayoutManager(this));
            blogAdapter.addHeaderView(view);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            im_search.setVisibility(View.VISIBLE);
            relative_bar.setVisibility(View.GONE);
            linear_new.setVisibility(View.GONE);
            linear_bz.setVisibility(View.VISIBLE);
            linear_able.setVisibility(View.GONE);
            recycle_titleType = (RecyclerView) view.findViewById(R.id.recycle_titleType);
            TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
            tv_more.setOnClickListener(this);
            recycle_titleType.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // Clicking an organization opens MemberIndexActivity with its id as memberId. The
            // position comes from the organization adapter, so it indexes orgs directly.
            recycle_titleType.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    Long id = orgs.get(position).getId();
                    Intent intent = new Intent(TitleTypeActivity.this, MemberIndexActivity.class);
                    intent.putExtra("memberId", id);
                    startActivity(intent);
                }
            });
            blogAdapter.addHeaderView(view);
        }
        // Blogs are laid out in two staggered vertical columns, with any header placed above them.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycle_type.setLayoutManager(staggeredGridLayoutManager);
        blogAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recycle_type.setAdapter(blogAdapter);
        // Runs last so that every adapter and layout manager exists before a reply can arrive.
        getCurrentRecommend();
    }

    /**
     * Sends the header request first, with a fixed path of offset 0 and 5 items. It is tagged
     * users for 人物 and orgs for any other category except 特产, which gets no header request. Then
     * it asks for the first blog page with clear set to true.
     */
    private void getCurrentRecommend() {
        Map<String, String> params = new HashMap<>();
        if ("人物".equals(category)) {
            params.put("code", region);
            params.put("tag", category);
            Constants.get("/p/a/search/0/5", params, "users", this, this);
        } else if (!"特产".equals(category)) {
            params.put("code", region);
            params.put("cate", category);
            Constants.get("/p/org/search/0/5", params, "orgs", this, this);
        }
        getDetailRecommend(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_search:
                Intent in = new Intent(this, SearchTagActivity.class);
                in.putExtra("cate", category);
                in.putExtra("region", region);
                startActivity(in);
                break;
            case R.id.tv_more:
            case R.id.tv_able_more:
                Intent moreIntent = new Intent(this, MoreRecommendActivity.class);
                moreIntent.putExtra("region", region);
                moreIntent.putExtra("cate", category);
                startActivity(moreIntent);
                break;
        }
    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_type;
    }

    @Override
    public void onRefresh() {
        getDetailRecommend(true);
    }

    @Override
    public void onLoadMore() {
        getDetailRecommend(false);
    }

    /**
     * With clear set to true, offset and hasMore are reset and the next reply replaces the list.
     * For example, the first call asks for /p/blog/search/0/10; 10 results set offset to 10 and
     * keep hasMore true. The next load asks for /10/10; 4 results set offset to 14 and hasMore to
     * false, so later load-more calls only close the spinners.
     */
    private void getDetailRecommend(boolean clear) {
        if (clear) {
            offset = 0;
            hasMore = true;
        }
        // Both spinners must be closed here because no reply will arrive to close them.
        if (!hasMore) {
            swipe_type.onLoadMoreComplete();
            swipe_type.onRefreshComplete();
            return;
        }
        // Recorded for each request; the blogs reply reads it to decide whether to drop the
        // current list.
        isClear = clear;
        Map<String, String> params = new HashMap<>();
        params.put("region", region);
        params.put("tags", category);
        Constants.get("/p/blog/search/" + offset + "/" + count, params, "blogs", this, this);
    }

    @Override
    public void onFollow(Account account, int position) {
        if (Constants.acc(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        // Flips the flag locally before sending the request and adjusts the follower count to
        // match. The follow_add and follow_cancel replies have no case in onJson, so their results
        // are not checked.
        account.setFollowed(!account.isFollowed());
        if (account.isFollowed()) {
            account.setBeFollowedNum(account.getBeFollowedNum() + 1);
            Constants.get("/home/follow/add/" + account.getId(), "follow_add", this, this);
        } else if (account.getBeFollowedNum() > 0) {
            account.setBeFollowedNum(account.getBeFollowedNum() - 1);
            Constants.get("/home/follow/cancel/" + account.getId(), "follow_cancel", this, this);
        }
        // Pushes the changed account back to its row so the button and count redraw.
        mAblePersonAdapter.setData(position, account);
    }

    // Set when a fresh (non-paged) blog request is sent, so the next result replaces the list
    boolean isClear = true;

    @Override
    public void onJson(JSONObject json, String method) {
        // Computed once for every reply. Each branch also checks that message.results exists
        // before reading it.
        boolean statusOk = "ok".equals(json.getString("status"));
        switch (method) {
            case "orgs":
                // The assignment inside the condition keeps orgs for the item click listener. A
                // failed or empty reply hides the whole header view.
                if (statusOk && json.containsKey("message") && json.getJSONObject("message").containsKey("results") && (orgs = json.getJSONObject("message").getJSONArray("results").toJavaList(Organization.class)) != null && orgs.size() > 0) {
                    view.setVisibility(View.VISIBLE);
                    OrganizationAdapter orgAdapter = new OrganizationAdapter(orgs);
                    orgAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                    recycle_titleType.setAdapter(orgAdapter);
                } else view.setVisibility(View.GONE);
                break;
            case "users":
                if (statusOk && json.containsKey("message") && json.getJSONObject("message").containsKey("results")) {
                    List<Account> mAblePersonList = json.getJSONObject("message").getJSONArray("results").toJavaList(Account.class);
                    if (mAblePersonList != null && mAblePersonList.size() > 0) {
                        view.setVisibility(View.VISIBLE);
                        mAblePersonAdapter = new UserAdapter(this,
                                mAblePersonList, this);
                        mAblePersonAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
                        recycle_person.setAdapter(mAblePersonAdapter);
                    } else view.setVisibility(View.GONE);
                } else view.setVisibility(View.GONE);
                break;
            case "blogs":
                // The list is cleared only on the first reply after a clear request, so later
                // pages append to it.
                if (isClear) {
                    isClear = false;
                    blogs.clear();
                }
                // Both indicators close on every blogs reply, whether it succeeded or not.
                swipe_type.onLoadMoreComplete();
                swipe_type.onRefreshComplete();
                if (statusOk && json.containsKey("message") && json.getJSONObject("message").containsKey("results")) {
                    List<Blog> results = json.getJSONObject("message").getJSONArray("results").toJavaList(Blog.class);
                    // For example, with count 10, a page of 7 results sets hasMore to false and
                    // shows the no-more footer.
                    hasMore = results.size() >= count;
                    swipe_type.showNoMore(!hasMore);
                    blogs.addAll(results);
                    // offset follows the list size, so a short page still leaves it pointing just
                    // past the last blog held.
                    offset = blogs.size();
                    blogAdapter.notifyDataSetChanged();
                } else swipe_type.showNoMore(true);
                break;
        }
    }
}
