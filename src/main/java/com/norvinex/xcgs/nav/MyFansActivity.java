/*
 * Lists followers from /home/follow/be ten at a time in a pull-to-refresh list, shows an
 * empty-state panel when there are none, and lets each row follow back or unfollow. initView sets
 * up the views and makes the first request. onRefresh and onLoadMore go through getBeFollows, and
 * onJson receives each reply keyed by the tag given to Constants.get. offset, hasMore and isClear
 * carry paging state from a request to its reply, and confirmed follow changes stamp the account's
 * update time.
 */
package com.norvinex.xcgs.nav;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.FollowAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Follow;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity
        implements View.OnClickListener, HttpJsonListener, SimpleRefreshLayout.OnSimpleRefreshListener,
        FollowAdapter.OnFollowHandler {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout swipe_vermicelli;
    RecyclerView recycle_vermicelli;
    LinearLayout linear_nodata;
    TextView tv_no_title;
    TextView tv_yaoqing;

    /**
     * The same list object the adapter renders, so onJson edits it in place and then notifies the
     * adapter.
     */
    private List<Follow> beFollows = new ArrayList<>();
    private FollowAdapter mAttentionMemberAdapter;
    private int offset = 0;
    private int count = 10;
    private boolean hasMore = true;
    /**
     * True while the awaited page should replace the list instead of being appended; reset after
     * the first clear.
     */
    boolean isClear = true;

    /**
     * The empty-state texts are set in code here: that there are no fans yet, and a prompt to
     * invite friends to follow.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("粉丝");
        tv_no_title.setText("你还没有粉丝");
        tv_yaoqing.setText("快去邀请好友来关注你吧");
        recycle_vermicelli.setLayoutManager(new LinearLayoutManager(this));
        swipe_vermicelli.setScrollEnable(true);
        swipe_vermicelli.setPullUpEnable(true);
        swipe_vermicelli.setPullDownEnable(true);
        swipe_vermicelli.setOnSimpleRefreshListener(this);
        swipe_vermicelli.setHeaderView(new SimpleRefreshView(this));
        swipe_vermicelli.setFooterView(new SimpleLoadView(this));
        swipe_vermicelli.setBottomView(new SimpleBottomView(this));
        mAttentionMemberAdapter = new FollowAdapter(this, beFollows,2,this);
        mAttentionMemberAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_vermicelli.setAdapter(mAttentionMemberAdapter);

        getBeFollows(true);
    }

    /**
     * A refresh restarts at offset 0 and re-enables paging; a load-more after the last page
     * returns without sending a request.
     */
    private void getBeFollows(boolean isClear) {
        if (isClear) {
            this.offset = 0;
            hasMore = true;
        }
        if (!hasMore) return;
        this.isClear = isClear;
        // For example, after a first page of 10 rows, load-more requests /home/follow/be/10/10.
        Constants.get("/home/follow/be/" + offset + "/" + count, "be_follows", this, this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so its id is the only one handled.
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        getBeFollows(true);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        getBeFollows(false);
    }

    /**
     * Type 1 removes the row at once and cancels by the follow id. Any other type flips eachother
     * and redraws the row, then cancels or adds by owner id, so the row shows its new state before
     * the server answers.
     */
    @Override
    public void onFollow(Follow f, int type, int position) {
        if(type==1){
            mAttentionMemberAdapter.remove(position);
            Constants.get("/home/follow/cancel/" + f.getFollowId(), "follow_cancel", this, this);
        }else{
            if (f.isEachother()){
                f.setEachother(false);
                mAttentionMemberAdapter.setData(position,f);
                Constants.get("/home/follow/cancel/" + f.getOwnerId(), "follow_cancel", this, this);
            }else {
                f.setEachother(true);
                mAttentionMemberAdapter.setData(position,f);
                // 关注
                Constants.get("/home/follow/add/" + f.getOwnerId(), "follow_add", this, this);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onJson(JSONObject message, String tag) {
        // A refused reply returns before any branch, leaving the list and the refresh views as
        // they were.
        if (!"ok".equals(message.getString("status"))) {
            return;
        }
        switch (tag) {
            case "be_follows":
                if (isClear) {
                    isClear = false;
                    beFollows.clear();
                }
                swipe_vermicelli.onLoadMoreComplete();
                swipe_vermicelli.onRefreshComplete();
                if (message.containsKey("message")) {
                    List<Follow> newFollows =
                            message.getJSONArray("message").toJavaList(Follow.class);
                    // A page shorter than count, e.g. 7 of 10, turns paging off and shows the
                    // no-more footer; offset then equals the rows held.
                    hasMore = newFollows.size() >= count;
                    beFollows.addAll(newFollows);
                    offset = beFollows.size();
                    swipe_vermicelli.showNoMore(!hasMore);
                    mAttentionMemberAdapter.notifyDataSetChanged();
                }
                // With no rows, the no-data panel replaces the list; this runs even when the reply
                // had no message key.
                if (beFollows.size() == 0) {
                    linear_nodata.setVisibility(View.VISIBLE);
                    swipe_vermicelli.setVisibility(View.GONE);
                } else {
                    linear_nodata.setVisibility(View.GONE);
                    swipe_vermicelli.setVisibility(View.VISIBLE);
                }
                break;
            case "follow_cancel":
            case "follow_add":
                // A confirmed follow or unfollow sets the stored account's update time to the
                // current milliseconds; a null account is skipped.
                Account account = Constants.acc(this);
                if (account != null) account.setUpdateTs(System.currentTimeMillis());
                break;
        }
    }
}
