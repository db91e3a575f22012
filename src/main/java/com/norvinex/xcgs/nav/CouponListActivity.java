package com.norvinex.xcgs.nav;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CouponListAdapter;
import com.norvinex.xcgs.http.Coupon;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.views.CustomProgressDialog;

/*
* 优惠信息的列表页面
* */
public class CouponListActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, CouponListAdapter.UpCoupon {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    private Context mContext;
    SimpleRefreshLayout swipe_coupon;
    RecyclerView recycle_coupon_list;
    RelativeLayout linear_no;
    private CustomProgressDialog dialog;
    private CouponListAdapter mCouponListAdapter;
    /**
     * offset is where the next page starts, and count is the page size of 16. Pull-to-refresh
     * resets offset to 0.
     */
    private int offset = 0;
    private int count = 16;
    /**
     * This is 0 when the intent carries no "id" extra.
     */
    private Integer tid;

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        dialog = new CustomProgressDialog(mContext, R.drawable.ani_loading);
        toolbar.setVisibility(View.VISIBLE);
        im_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("优惠信息");
        recycle_coupon_list.setLayoutManager(new LinearLayoutManager(this));
        swipe_coupon.setScrollEnable(true);
        swipe_coupon.setPullUpEnable(true);
        swipe_coupon.setPullDownEnable(true);
        swipe_coupon.setOnSimpleRefreshListener(this);
        swipe_coupon.setHeaderView(new SimpleRefreshView(this));
        swipe_coupon.setFooterView(new SimpleLoadView(this));
        swipe_coupon.setBottomView(new SimpleBottomView(this));
        im_back.setOnClickListener(this);
        tid = getIntent().getIntExtra("id", 0);
        // The loading dialog is shown before the first fetch, and getCouponData fills the list.
        dialog.show();
        getCouponData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void onRefresh() {
        // Both pull directions wait 1.5 seconds before fetching. The Handler posts back to the
        // thread that called onRefresh.
        new Handler().postDelayed(() -> {
            // offset goes back to 0 before the fetch so that a refresh reloads from the first
            // page.
            offset = 0;
            if (mCouponListAdapter != null) {
                mCouponListAdapter.notifyDataSetChanged();
            }
            getCouponData();
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the current offset and fetches the next window from there.
        new Handler().postDelayed(() -> getCouponData(), 1500);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
        }
    }

    private void getCouponData() {
    }

    @Override
    public void getDraw(Coupon coupon) {
    }
}
