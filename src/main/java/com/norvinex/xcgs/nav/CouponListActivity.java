/*
 * Lists one organisation's coupons page by page, using the "id" intent extra as tid. getCouponData
 * asks for count items starting at offset. The reply arrives in onJson under "coupons", which
 * replaces the list when offset is 0 and otherwise appends to it. onJson then moves offset to the
 * list size and switches between the list and the empty view. Pull-down refresh resets offset to
 * 0, and pull-up load-more requests from the current offset; both wait 1.5 s first. The adapter
 * calls getDraw to claim a coupon, and that reply is passed to MemberIndexActivity.showDrawResult.
 */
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

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.CouponListAdapter;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.Coupon;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.views.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/*
* 优惠信息的列表页面
* */
public class CouponListActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener, CouponListAdapter.UpCoupon, HttpJsonListener {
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
     * The same list instance is handed to the adapter. It is therefore changed in place, and
     * notifyDataSetChanged is enough to redraw it.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * Index of the next item to request. When it is 0, the next "coupons" reply replaces the list
     * instead of appending.
     */
    private int offset = 0;
    /**
     * Page size. A reply with fewer items than this marks the end of paging.
     */
    private int count = 16;
    /**
     * getLongExtra falls back to 0 when "id" is absent, and that value is sent as "?tid=0".
     */
    private Long tid;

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
        mCouponListAdapter = new CouponListAdapter(mContext, coupons, this);
        recycle_coupon_list.setAdapter(mCouponListAdapter);
        tid = getIntent().getLongExtra("id", 0);
        // The dialog stays up until the first "coupons" reply reaches onJson.
        dialog.show();
        getCouponData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(() -> {
            // Resetting offset makes the reply clear the list. The old items remain on screen
            // until that reply arrives.
            offset = 0;
            if (mCouponListAdapter != null) {
                mCouponListAdapter.notifyDataSetChanged();
            }
            getCouponData();
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // offset was already advanced by onJson. After a first page of 16, for example, this
        // requests "/p/coupon/16/16?tid=…".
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

    /**
     * The organisation's coupons from offset on, count at a time; the reply is handled in onJson
     * under "coupons".
     */
    private void getCouponData() {
        // With offset 0, count 16 and tid 5, the request path is "/p/coupon/0/16?tid=5".
        Constants.get("/p/coupon/" + offset + "/" + count + "?tid=" + tid, "coupons", this, this);
    }

    @Override
    public void getDraw(Coupon coupon) {
        // Called by CouponListAdapter with the coupon whose draw button was tapped; the result is
        // handled in onJson under "coupon-draw".
        Constants.get("/home/coupon/draw/" + coupon.getId(), "coupon-draw", this, this);
    }

    @Override
    public void onJson(JSONObject response, String tag) {
        switch (tag) {
            case "coupons":
                // Both refresh indicators are stopped whichever gesture started the load. This
                // happens before the status check, so they also stop when a reply fails.
                dialog.dismiss();
                swipe_coupon.onRefreshComplete();
                swipe_coupon.onLoadMoreComplete();
                if ("ok".equals(response.getString("status")) && response.containsKey("message")) {
                    List<Coupon> page = response.getJSONArray("message").toJavaList(Coupon.class);
                    // A reply for offset 0 (the first load or a refresh) replaces the list; a
                    // page shorter than count is the last one.
                    if (offset == 0) {
                        coupons.clear();
                    }
                    coupons.addAll(page);
                    // offset becomes the new list size, so 16 existing items plus a page of 16
                    // give offset 32.
                    offset = coupons.size();
                    // A page of 10 is shorter than count (16), so "no more" is shown. A full page
                    // of 16 keeps load-more available.
                    swipe_coupon.showNoMore(page.size() < count);
                    mCouponListAdapter.notifyDataSetChanged();
                }
                // Runs whatever the status. An empty list shows linear_no and hides the refresh
                // layout.
                linear_no.setVisibility(coupons.size() == 0 ? View.VISIBLE : View.GONE);
                swipe_coupon.setVisibility(coupons.size() == 0 ? View.GONE : View.VISIBLE);
                break;
            case "coupon-draw":
                MemberIndexActivity.showDrawResult(response);
                break;
            default:
                break;
        }
    }
}
