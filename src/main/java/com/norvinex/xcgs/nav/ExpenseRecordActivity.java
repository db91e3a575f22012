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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.WalletAdapter;
import com.norvinex.xcgs.http.Coupon;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet-style list screen with pull-to-refresh and load-more. Both paths go through
 * getWalletData, and the paging state lives in offset, count and isClear.
 */
public class ExpenseRecordActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener
{
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SwipeRefreshLayout swipe_wallet;
    RecyclerView recycle_wallet;
    LinearLayout linear_no;
    private CustomProgressDialog dialog;

    private Context mContext;
    private List<Coupon> couponBeanList = new ArrayList<>();
    /**
     * Starts at 0 and onRefresh sets it back to 0. Each load-more request adds one, so it counts
     * requests rather than rows.
     */
    private Integer offset = 0;
    private Integer count = 15;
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
        // View setup is done in the no-argument overload, which does not use the Bundle.
        initView();
    }

    private void initView()
    {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("消费记录");
        swipe_wallet.setOnRefreshListener(this);
        // ARGB value with a full-opacity alpha byte.
        swipe_wallet.setColorSchemeColors(0xff2fdfbd);
        recycle_wallet.setLayoutManager(new LinearLayoutManager(this));
        getWalletData();
    }

    private void getWalletData()
    {
        dialog.show();
    }

    @Override
    public void onRefresh()
    {
        // Reset before fetching so the reload starts from the first page again.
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
        offset++;
        getWalletData();
    }
}
