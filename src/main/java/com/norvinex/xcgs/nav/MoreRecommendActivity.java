/*
 * Lists either organizations or people for a region and category taken from the launching intent,
 * with pull-down refresh and pull-up paging. initView picks the adapter from the category.
 * getRmdData then sends a paged request, and its tag ("orgs" or "users") routes the reply to
 * onJson. The fields offset, hasMore and isClear carry state from request to reply: onJson
 * advances offset and hasMore from the page size and uses isClear to drop the old list once. In
 * the people list, onFollow toggles a follow locally and sends the matching request.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.OrganizationAdapter;
import com.norvinex.xcgs.adapter.UserAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Organization;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreRecommendActivity extends BaseActivity implements View.OnClickListener,
        UserAdapter.OnFollowHandler, SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener {


    @InjectView(R.id.im_com_back)
    ImageView im_com_back;
    @InjectView(R.id.swipe_refresh)
    SimpleRefreshLayout swipe_refresh;
    @InjectView(R.id.recycle_more)
    RecyclerView recycle_more;
    @InjectView(R.id.linear_no)
    RelativeLayout linear_no;
    @InjectView(R.id.linear_search)
    LinearLayout linear_search;
    @InjectView(R.id.tv_explain)
    TextView tv_explain;
    private Context mContext;
    private String region, category;
    /**
     * Index of the next row to fetch: 0 after a refresh, then the list size after each page, so it
     * equals the number of rows already shown.
     */
    private int offset = 0;
    /**
     * Page size sent in each URL, and the threshold onJson uses to decide whether another page may
     * exist.
     */
    private int count = 10;
    /**
     * Turns false once a page returns fewer than count rows; getRmdData then skips load-more
     * requests until a refresh sets it back to true.
     */
    private boolean hasMore = true;

    private List<Organization> orgs = new ArrayList<>();//机构列表
    private OrganizationAdapter mOrgAdapter;

    private List<Account> accounts = new ArrayList<>();//人列表
    private UserAdapter mAblePersonAdapter;
    /**
     * Set by getRmdData to the request's clear flag and read by onJson, which empties the list
     * once for a refresh and then sets this false so later pages append.
     */
    boolean isClear = true;


    @Override
    public int setLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ButterKnife.inject(this);
        mContext = this;
        region = getIntent().getStringExtra("region");
        category = getIntent().getStringExtra("cate");
        initView();
    }

    private void initView() {
        im_com_back.setOnClickListener(this);
        linear_search.setOnClickListener(this);
        recycle_more.setLayoutManager(new LinearLayoutManager(this));
        swipe_refresh.setScrollEnable(true);
        swipe_refresh.setPullUpEnable(true);
        swipe_refresh.setPullDownEnable(true);
        swipe_refresh.setOnSimpleRefreshListener(this);
        swipe_refresh.setHeaderView(new SimpleRefreshView(this));
        swipe_refresh.setFooterView(new SimpleLoadView(this));
        swipe_refresh.setBottomView(new SimpleBottomView(this));
        tv_explain.setText(category);

        // Only the exact category "人物" selects the people list with UserAdapter; any other value,
        // null included, shows organizations.
        if ("人物".equals(category)) {
            mAblePersonAdapter = new UserAdapter(mContext, accounts, this);
            recycle_more.setAdapter(mAblePersonAdapter);
        } else {
            mOrgAdapter = new OrganizationAdapter(orgs);
            mOrgAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
            recycle_more.setAdapter(mOrgAdapter);
            recycle_more.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes orgs directly, which works because the adapter was built on
                    // this same list and is notified after each change.
                    long id = orgs.get(position).getId();
                    Intent intent = new Intent(mContext, MemberIndexActivity.class);
                    intent.putExtra("memberId", id);
                    mContext.startActivity(intent);
                }
            });
        }
        // The first load passes true, so offset starts at 0 and the reply replaces the list.
        getRmdData(true);
    }

    /**
     * 加载推荐列表数据
     */
    private void getRmdData(boolean clear) {
        // Derived from category on every call, matching the branch initView chose for the adapter.
        boolean isOrg = !"人物".equals(category);
        if (clear) {
            offset = 0;
            hasMore = true;
        }
        // A load-more after the last short page ends here with no request. A refresh always gets
        // past this check because clear has just set hasMore to true.
        if (!hasMore) return;
        isClear = clear;
        Map<String, String> params = new HashMap<>();
        if (isOrg) {
            params.put("code", region);
            params.put("cate", category);
            // Example: with offset 20 and count 10 the path is /p/org/search/20/10, and the reply
            // reaches onJson under the tag "orgs".
            Constants.get("/p/org/search/" + offset + "/" + count, params, "orgs", this, this);
        } else {
            params.put("code", region);
            params.put("tag", category);
            // Same paging for people, but the category is sent as "tag" and replies are tagged
            // "users".
            Constants.get("/p/a/search/" + offset + "/" + count, params, "users", this, this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_com_back:
                finish();
                break;
            case R.id.linear_search:
                Intent intent = new Intent(mContext, SearchTagActivity.class);
                intent.putExtra("region", region);
                intent.putExtra("cate", category);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {//下拉刷新
        getRmdData(true);
    }

    @Override
    public void onLoadMore() {//上拉加载更多
        getRmdData(false);
    }


    @Override
    public void onFollow(Account user, int position) {
        // With no signed-in account (Constants.acc returns null), the tap opens LoginActivity
        // sliding in from the bottom and leaves the user unchanged.
        if (Constants.acc(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        // The flag and follower count change locally before the request is sent. The tags
        // follow_add and follow_cancel have no case in onJson, so their replies do not alter the
        // list.
        user.setFollowed(!user.isFollowed());
        if (user.isFollowed()) {//关注
            user.setBeFollowedNum(user.getBeFollowedNum() + 1);
            Constants.get("/home/follow/add/" + user.getId(), "follow_add", this, this);
        } else {//取消关注
            // The count is lowered only while it is above zero, so the displayed follower number
            // never drops below zero.
            if (user.getBeFollowedNum() > 0) {
                user.setBeFollowedNum(user.getBeFollowedNum() - 1);
                Constants.get("/home/follow/cancel/" + user.getId(), "follow_cancel", this, this);
            }
        }
        // Replaces the row at position with the changed user so its follow state and count redraw.
        mAblePersonAdapter.setData(position, user);
    }

    @Override
    public void onJson(com.alibaba.fastjson.JSONObject json, String tag) {
        boolean ok = "ok".equals(json.getString("status"));
        switch (tag) {
            case "orgs":
                // Clearing happens before ok is checked, so a failed refresh leaves an empty list
                // and shows linear_no.
                if (isClear) {
                    isClear = false;
                    orgs.clear();
                }
                // Both indicators are stopped because the same reply serves a refresh and a
                // load-more.
                swipe_refresh.onRefreshComplete();
                swipe_refresh.onLoadMoreComplete();
                if (ok && json.containsKey("message")) {
                    json = json.getJSONObject("message");
                    if (json.containsKey("results")) {
                        List<Organization> results = json.
                                getJSONArray("results").toJavaList(Organization.class);
                        // Example: count 10 and a second page of 7 results gives hasMore false and
                        // showNoMore(true), and offset becomes 17.
                        hasMore = results.size() >= count;
                        orgs.addAll(results);
                        offset = orgs.size();
                        mOrgAdapter.notifyDataSetChanged();
                        swipe_refresh.showNoMore(!hasMore);
                    }
                }
                // Chooses between the list and the linear_no placeholder after every reply, failed
                // ones included.
                if (orgs.size() == 0) {
                    swipe_refresh.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                } else {
                    swipe_refresh.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
            case "users":
                // Mirrors the "orgs" case for the people list, using accounts and
                // mAblePersonAdapter.
                if (isClear) {
                    isClear = false;
                    accounts.clear();
                }
                swipe_refresh.onRefreshComplete();
                swipe_refresh.onLoadMoreComplete();
                if (ok && json.containsKey("message")) {
                    json = json.getJSONObject("message");
                    if (json.containsKey("results")) {
                        List<Account> users = json.getJSONArray("results").toJavaList(Account.class);
                        hasMore = users.size() >= count;
                        accounts.addAll(users);
                        offset = accounts.size();
                        mAblePersonAdapter.notifyDataSetChanged();
                        swipe_refresh.showNoMore(!hasMore);
                    }
                }
                if (accounts.size() == 0) {
                    swipe_refresh.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                } else {
                    swipe_refresh.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
        }
    }
}
