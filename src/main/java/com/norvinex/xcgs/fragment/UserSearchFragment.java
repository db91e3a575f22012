/*
 * Searches accounts and lists them in a pull-to-refresh recycler view with follow buttons.
 * newInstance stores the search params in the arguments, and initAdapter reads them back, sets up
 * the views and requests the first page. getUsers and onJson share offset, hasMore and isClear.
 * Each page reply appends its results, moves offset to the list size and switches between the list
 * and the empty-state view. onFollow changes a user's follow state locally and sends the matching
 * request.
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

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.UserAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseFragment;
import com.norvinex.xcgs.nav.LoginActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSearchFragment extends BaseFragment implements SimpleRefreshLayout.OnSimpleRefreshListener , HttpJsonListener ,UserAdapter.OnFollowHandler {
    SimpleRefreshLayout swipe_user;
    RecyclerView recycle_user;
    LinearLayout linear_no;
    private UserAdapter mUserAdapter;
    private View view;
    private List<Account> users = new ArrayList<>();
    /**
     * Page offset and page size for the search path; count is also the threshold for hasMore.
     */
    private Integer offset = 0,count = 10;
    private boolean hasMore = true;
    /**
     * Replaced in initAdapter by the map read back from the arguments.
     */
    Map<String,String> params = new HashMap<>();
    boolean isClear = true;
    /**
     * The tag falls back to pageTag when tag is null or empty. These params go with every page
     * request; they are kept in the fragment's arguments, so a recreated fragment sends them too.
     */
    public static Fragment newInstance(String text,String region,String tag,String pageTag){
        UserSearchFragment userSearchFragment  = new UserSearchFragment();
        userSearchFragment.params.put("text",text);
        userSearchFragment.params.put("code",region);
        userSearchFragment.params.put("tag", TextUtils.isEmpty(tag)?pageTag:tag);
        Bundle args = new Bundle();
        args.putSerializable("params", new HashMap<>(userSearchFragment.params));
        userSearchFragment.setArguments(args);
        return userSearchFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(super.onCreateView(inflater,container,savedInstanceState)==null){
            view = inflater.inflate(R.layout.fragment_search_user,null);
            ButterKnife.inject(this,view);
            initAdapter();
            return view;
        }else
        return  view;
    }

    private void initAdapter() {
        // The unchecked cast needs the arguments to hold the "params" map put there by
        // newInstance, so the fragment must be created through it.
        params = (Map<String, String>) getArguments().getSerializable("params");
        recycle_user.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipe_user.setScrollEnable(true);
        swipe_user.setPullUpEnable(true);
        swipe_user.setPullDownEnable(true);
        swipe_user.setOnSimpleRefreshListener(this);
        swipe_user.setHeaderView(new SimpleRefreshView(getActivity()));
        swipe_user.setFooterView(new SimpleLoadView(getActivity()));
        swipe_user.setBottomView(new SimpleBottomView(getActivity()));
        mUserAdapter = new UserAdapter(getContext(),users,this);
        mUserAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_user.setAdapter(mUserAdapter);
        getUsers(true);
    }

    private void getUsers(boolean isClear) {
        if (isClear) {
            offset = 0;
            hasMore = true;
        }
        // The load-more indicator is completed here even though no request is sent.
        if (!hasMore) {
            swipe_user.onLoadMoreComplete();
            return;
        }
        this.isClear = isClear;
        // With offset 10 this requests /p/a/search/10/10 with params; the tag "users" is the case
        // onJson handles.
        Constants.get("/p/a/search/"+offset+"/"+count,params,"users",this,getContext());
    }

    @Override
    public void onRefresh() {
        getUsers(true);
    }

    @Override
    public void onLoadMore() {
        getUsers(false);
    }

    @Override
    public void onFollow(Account account, int position) {
        // When no account is signed in, this opens the login screen with a slide-in and leaves the
        // account unchanged.
        if(Constants.acc(getContext())==null){
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        // The account and its follower count change before any reply arrives; follow_add and
        // follow_cancel replies fall to the default branch of onJson.
        account.setFollowed(!account.isFollowed());
        if(account.isFollowed()){
            account.setBeFollowedNum(account.getBeFollowedNum()+1);
            Constants.get("/home/follow/add/"+account.getId(),"follow_add",this,getContext());
        }
        else if(account.getBeFollowedNum()>0){
            account.setBeFollowedNum(account.getBeFollowedNum()-1);
            Constants.get("/home/follow/cancel/"+account.getId(),"follow_cancel",this,getContext());
        }
        // Writes the changed account back into the row at position.
        mUserAdapter.setData(position,account);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        boolean ok = "ok".equals(json.getString("status"));
        switch (tag){
            case "users":
                // The list is cleared here even when the reply is not ok, so a failed refresh
                // empties it.
                if (isClear) {
                    isClear = false;
                    users.clear();
                }
                swipe_user.onRefreshComplete();
                swipe_user.onLoadMoreComplete();
                if(ok&&json.containsKey("message")){
                    JSONObject message = json.getJSONObject("message");
                    if(message.containsKey("results")){
                        List<Account> results = message.getJSONArray("results").toJavaList(Account.class);
                        // Uses the raw result size, with no removal of duplicates: 10 results keep
                        // hasMore true, and 7 set it to false.
                        hasMore = results.size() >= count;
                        users.addAll(results);
                        offset = users.size();
                        mUserAdapter.notifyDataSetChanged();
                    }
                }
                // An empty list, including one left by a failed first load, hides the refresh
                // layout and shows linear_no.
                if(users.size()==0){
                    linear_no.setVisibility(View.VISIBLE);
                    swipe_user.setVisibility(View.GONE);
                }else{
                    linear_no.setVisibility(View.GONE);
                    swipe_user.setVisibility(View.VISIBLE);
                }
                break;
            default:break;
        }

    }
}
