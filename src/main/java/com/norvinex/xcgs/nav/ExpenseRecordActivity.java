/*
 * Shows a paged list of the user's used coupons. initView wires the toolbar, refresh layout and
 * adapter, then requests the first page. onRefresh resets to page zero and onLoadMoreRequested
 * advances a page; both call getWalletData, whose reply arrives in onJson. onJson fills the shared
 * couponBeanList, which the adapter also reads, tells the adapter whether more pages follow, and
 * switches between the list and the empty view.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.WalletAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Coupon;
import com.norvinex.xcgs.http.CouponConsume;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's spending records (used coupons), a wallet-style list screen with pull-to-refresh and
 * load-more. Both paths go through getWalletData, and the paging state lives in offset, count and
 * isClear.
 */
public class ExpenseRecordActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, HttpJsonListener
{
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SwipeRefreshLayout swipe_wallet;
    RecyclerView recycle_wallet;
    LinearLayout linear_no;
    private CustomProgressDialog dialog;

    private Context mContext;
    private List<CouponConsume> couponBeanList = new ArrayList<>();
    /**
     * Page index, not a row offset; getWalletData multiplies it by count to get the first row.
     */
    private Integer offset = 0;
    private Integer count = 15;
    /**
     * Starts true so the first reply replaces the list; onRefresh sets it again, and onJson resets
     * it after emptying the list once.
     */
    boolean isClear = true;
    private WalletAdapter mWalletAdapter;

    @Override
    public int setLayoutId()
    {
        return R.layout.activity_expense;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        mContext = this;
        dialog = new CustomProgressDialog(mContext, R.drawable.ani_loading);
        initView();
    }

    private void initView()
    {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("消费记录");
        swipe_wallet.setOnRefreshListener(this);
        swipe_wallet.setColorSchemeColors(0xff2fdfbd);
        recycle_wallet.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given couponBeanList itself, so onJson edits that list in place and then
        // notifies the adapter instead of passing in a new one.
        mWalletAdapter = new WalletAdapter(mContext, couponBeanList);
        mWalletAdapter.setOnLoadMoreListener(this, recycle_wallet);
        recycle_wallet.setAdapter(mWalletAdapter);
        getWalletData();
    }

    /**
     * The user's used coupons, page offset of count rows; the reply is handled in onJson under
     * "consumes".
     */
    private void getWalletData()
    {
        dialog.show();
        // With offset 2 and count 15 the path is "/home/coupon/list/used/30/15", which asks for
        // rows 30 to 44.
        Constants.get("/home/coupon/list/used/" + offset * count + "/" + count, "consumes", this, this);
    }

    @Override
    public void onJson(JSONObject json, String tag)
    {
        // Replies for any other tag return here, before the dialog or the refresh spinner is
        // touched.
        if (!"consumes".equals(tag))
        {
            return;
        }
        dialog.dismiss();
        swipe_wallet.setRefreshing(false);
        // Clearing here rather than in onRefresh keeps the old rows on screen until the new first
        // page has arrived.
        if (isClear)
        {
            isClear = false;
            couponBeanList.clear();
        }
        if ("ok".equals(json.getString("status")) && json.containsKey("message"))
        {
            JSONArray array = json.getJSONArray("message");
            for (int i = 0; i < array.size(); i++)
            {
                // Each item holds a "consume" and a "coupon" object, and the coupon becomes the
                // consume's target, as in the wallet.
                JSONObject obj = array.getJSONObject(i);
                CouponConsume consume = obj.getJSONObject("consume").toJavaObject(CouponConsume.class);
                consume.setTarget(obj.getJSONObject("coupon").toJavaObject(Coupon.class));
                couponBeanList.add(consume);
            }
            // A page shorter than count is the last one.
            if (array.size() < count)
            {
                // With count 15, a reply of 7 items ends paging, while exactly 15 leaves load-more
                // active, so the next scroll asks for page offset+1.
                mWalletAdapter.loadMoreEnd();
            }
            else
            {
                mWalletAdapter.loadMoreComplete();
            }
            mWalletAdapter.notifyDataSetChanged();
        }
        else
        {
            // A failed or message-less reply adds no rows but still ends the adapter's loading
            // state.
            mWalletAdapter.loadMoreComplete();
        }
        // The empty view depends on the whole list, so it shows only when no page has produced any
        // row.
        if (couponBeanList.size() == 0)
        {
            swipe_wallet.setVisibility(View.GONE);
            linear_no.setVisibility(View.VISIBLE);
        }
        else
        {
            swipe_wallet.setVisibility(View.VISIBLE);
            linear_no.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh()
    {
        offset = 0;
        isClear = true;
        getWalletData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested()
    {
        // offset is advanced before the request, so getWalletData builds its path from the new
        // page index.
        offset++;
        getWalletData();
    }
}
