/*
 * Runs a paged search in which the request and its reply share fragment state. getOrgs resets or
 * keeps offset and hasMore, records in isClear whether the rows are to be replaced, and sends a
 * request tagged "orgs". onJson, the HttpJsonListener callback, then empties or extends orgs,
 * moves offset to the number of rows held, and switches between the list and the empty view. The
 * adapter and the click listener both read orgs, so rows are changed in place and then announced
 * with notifyDataSetChanged.
 */
package com.norvinex.xcgs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.OrganizationAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.Organization;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.nav.MemberIndexActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged organization search; a row opens the organization's page. The search parameters are
 * fixed when the fragment is created.
 */
public class OrganizeSearchFragment extends BaseFragment implements SimpleRefreshLayout.OnSimpleRefreshListener, HttpJsonListener {
    SimpleRefreshLayout swipe_org;
    RecyclerView recycle_org;
    LinearLayout linear_no;
    private OrganizationAdapter mOrgAdapter;
    private View view;
    /**
     * The adapter is built on this list, so it must be changed in place and never replaced.
     */
    private List<Organization> orgs = new ArrayList<>();
    /**
     * offset is the start index of the next request and count is the page size sent in the path.
     */
    private Integer offset = 0, count = 10;
    /**
     * Once a short page arrives this is false, and load-more only stops its spinner until a
     * refresh resets it.
     */
    private boolean hasMore = true;
    /**
     * Filled in newInstance, then replaced in initAdapter by the map read back from the arguments.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Carries the kind of the pending request to onJson, which clears the rows only for a refresh
     * and then resets this.
     */
    boolean isClear = true;

    /**
     * The category falls back to the tag when it is null or empty. These params go with every page
     * request; they are kept in the fragment's arguments, so a recreated fragment sends them too.
     */
    public static Fragment newInstance(String text, String region, String category, String tag) {
        OrganizeSearchFragment fragment = new OrganizeSearchFragment();
        fragment.params.put("text", text);
        fragment.params.put("code", region);
        fragment.params.put("cate", TextUtils.isEmpty(category) ? tag : category);
        Bundle args = new Bundle();
        // A copy goes into the arguments, so later changes to fragment.params do not reach the
        // stored map.
        args.putSerializable("params", new HashMap<>(fragment.params));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and bound only on the first call. Later calls return the stored view.
        if (super.onCreateView(inflater, container, savedInstanceState) == null) {
            view = inflater.inflate(R.layout.fragment_search_org, null);
            swipe_org = view.findViewById(R.id.swipe_org);
            recycle_org = view.findViewById(R.id.recycle_org);
            linear_no = view.findViewById(R.id.linear_no);
            initAdapter();
        }
        return view;
    }

    private void initAdapter() {
        // getArguments() is null unless the fragment came from newInstance, and this line would
        // then throw.
        params = (Map<String, String>) getArguments().getSerializable("params");
        recycle_org.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipe_org.setScrollEnable(true);
        swipe_org.setPullUpEnable(true);
        swipe_org.setPullDownEnable(true);
        swipe_org.setOnSimpleRefreshListener(this);
        swipe_org.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_org.setFooterView(new SimpleLoadView(getActivity()));
        swipe_org.setBottomView(new SimpleBottomView(getActivity()));
        mOrgAdapter = new OrganizationAdapter(orgs);
        mOrgAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_org.setAdapter(mOrgAdapter);
        recycle_org.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View v, int position) {
                // An organization's page is its account's page.
                Intent intent = new Intent(getContext(), MemberIndexActivity.class);
                // position indexes the same orgs list the adapter shows.
                intent.putExtra("memberId", orgs.get(position).getId());
                startActivity(intent);
            }
        });
        // The first page loads as soon as the list is built, as a refresh.
        getOrgs(true);
    }

    private void getOrgs(boolean isClear) {
        // A refresh always sends a request, even after paging has ended.
        if (isClear) {
            offset = 0;
            hasMore = true;
        }
        if (!hasMore) {
            swipe_org.onLoadMoreComplete();
            return;
        }
        this.isClear = isClear;
        // With offset 20 and count 10 the path is "/p/org/search/20/10"; the reply comes back to
        // onJson with the tag "orgs".
        Constants.get("/p/org/search/" + offset + "/" + count, params, "orgs", this, getContext());
    }

    @Override
    public void onRefresh() {
        getOrgs(true);
    }

    @Override
    public void onLoadMore() {
        getOrgs(false);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // status is read before the tag check, so json must not be null even for other tags.
        boolean ok = "ok".equals(json.getString("status"));
        if (!"orgs".equals(tag)) return;
        // The rows are cleared when a reply arrives, not when the request is sent, so old rows
        // stay visible during a refresh. A failed refresh reply still empties the list.
        if (isClear) {
            isClear = false;
            orgs.clear();
        }
        swipe_org.onRefreshComplete();
        swipe_org.onLoadMoreComplete();
        if (ok && json.containsKey("message")) {
            JSONObject message = json.getJSONObject("message");
            if (message.containsKey("results")) {
                List<Organization> results = message.getJSONArray("results").toJavaList(Organization.class);
                // A page shorter than count ends paging.
                hasMore = results.size() >= count;
                orgs.addAll(results);
                // After two full pages of 10, offset is 20.
                offset = orgs.size();
                swipe_org.showNoMore(!hasMore);
                mOrgAdapter.notifyDataSetChanged();
            }
        }
        // The empty view also appears when the first load fails, since orgs is then empty.
        if (orgs.size() == 0) {
            linear_no.setVisibility(View.VISIBLE);
            swipe_org.setVisibility(View.GONE);
        } else {
            linear_no.setVisibility(View.GONE);
            swipe_org.setVisibility(View.VISIBLE);
        }
    }
}
