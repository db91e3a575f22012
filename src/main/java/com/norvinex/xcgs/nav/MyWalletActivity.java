/*
 * Shows a paged list of the user's usable coupons, with a toolbar link to the spending records
 * screen. initView sets up the refresh layout and WalletAdapter, then loads the first page.
 * Pull-down and load-more call getCouponConsumes with true or false, and onJson turns each reply
 * row into a CouponConsume carrying its Coupon, appending it to the shared couponConsumes list and
 * updating offset and hasMore. isClear carries the refresh flag from the request to its reply.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener, SimpleRefreshLayout.OnSimpleRefreshListener,HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    SimpleRefreshLayout swipe_wallet;
    RecyclerView recycle_wallet;
    LinearLayout linear_no;
    TextView tv_save;
    private WalletAdapter mWalletAdapter;
    private Context mContext;
    private List<CouponConsume> couponConsumes = new ArrayList<>();
    /**
     * Rows already loaded, used as the start index of the next request.
     */
    private Integer offset = 0;
    private Integer count = 10;
    /**
     * Starts false, but the first request is a refresh, which sets it to true, so loading always
     * begins.
     */
    private boolean hasMore = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_wallet;
    }

    /**
     * Keeps mContext pointing at this activity and delegates to the private overload.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        initView();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("我的钱包");
        // The toolbar's right-hand text opens the spending records (used coupons).
        tv_save = findViewById(R.id.tv_save);
        tv_save.setText("消费记录");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        recycle_wallet.setLayoutManager(new LinearLayoutManager(this));
        swipe_wallet.setScrollEnable(true);
        swipe_wallet.setPullUpEnable(true);
        swipe_wallet.setPullDownEnable(true);
        swipe_wallet.setOnSimpleRefreshListener(this);
        swipe_wallet.setHeaderView(new SimpleRefreshView(this));
        swipe_wallet.setFooterView(new SimpleLoadView(this));
        swipe_wallet.setBottomView(new SimpleBottomView(this));
        mWalletAdapter = new WalletAdapter(mContext,couponConsumes);
        //第一次加载动画
        mWalletAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recycle_wallet.setAdapter(mWalletAdapter);

        getCouponConsumes(true);

    }

    boolean isClear = true;

    /**
     * A refresh resets paging and always sends a request; a load-more after the last page returns
     * at once. For example, offset 10 requests /home/coupon/list/usable/10/10.
     */
    private void getCouponConsumes(boolean isClear) {
        if (isClear) {
            offset = 0;
            hasMore = true;
        }
        if (!hasMore)
            return;
        this.isClear = isClear;
        Constants.get("/home/coupon/list/usable/" + offset + "/" + count,
                "consumes", this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_save:
                startActivity(new Intent(mContext, ExpenseRecordActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        getCouponConsumes(true);
    }


    @Override
    public void onLoadMore() {
        getCouponConsumes(false);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        switch (tag) {
            case "consumes":
                // The clear happens before the status check, so a failed reply to a refresh still
                // empties the list.
                if (this.isClear) {
                    this.isClear = false;
                    couponConsumes.clear();
                }
                swipe_wallet.onLoadMoreComplete();
                swipe_wallet.onRefreshComplete();
                if ("ok".equals(json.getString("status")) && json.containsKey("message")) {
                    JSONArray array = json.getJSONArray("message");
                    List<CouponConsume> added = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // Each element pairs a "consume" object with a "coupon" object; the coupon
                        // becomes the consume's target for the adapter.
                        CouponConsume consume = obj.getJSONObject("consume").toJavaObject(CouponConsume.class);
                        consume.setTarget(obj.getJSONObject("coupon").toJavaObject(Coupon.class));
                        added.add(consume);
                    }
                    // A full page of 10 means more may follow; 7 rows end paging and show the
                    // no-more footer.
                    hasMore = added.size() >= count;
                    couponConsumes.addAll(added);
                    offset = couponConsumes.size();
                    swipe_wallet.showNoMore(!hasMore);
                    mWalletAdapter.notifyDataSetChanged();
                }
                // An empty list hides the refresh layout and shows linear_no instead.
                if (couponConsumes.size() == 0) {
                    swipe_wallet.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                } else {
                    swipe_wallet.setVisibility(View.VISIBLE);
                    linear_no.setVisibility(View.GONE);
                }
                break;
        }
    }
}
