/*
 * Binds Coupon items to item_list_coupon rows. The type picks the red amount style or the blue
 * discount style, and the remaining count picks the draw button or the completed label. A draw tap
 * passes the coupon to UpCoupon.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Coupon;

import java.math.BigDecimal;
import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    private UpCoupon mUpCoupon;

    public interface UpCoupon{
        void getDraw(Coupon coupon);
    }

    public CouponListAdapter(Context mContext, List<Coupon> data, UpCoupon upCoupon) {
        super(R.layout.item_list_coupon, data);
        this.mUpCoupon = upCoupon;
    }


    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        final RelativeLayout relbg = helper.getView(R.id.relative_bg);//背景
        RelativeLayout relprice = helper.getView(R.id.relative_price);//金额
        TextView tvprice = helper.getView(R.id.tv_price);
        RelativeLayout relbatch = helper.getView(R.id.relative_discount);//折扣
        TextView tvbatch = helper.getView(R.id.tv_discount);
        TextView tvz = helper.getView(R.id.tv_z);
        TextView tvname = helper.getView(R.id.tv_name);//标题
        TextView tvdesc = helper.getView(R.id.tv_desc);//内容
        TextView tvdraw = helper.getView(R.id.tv_draw);//领取
        TextView tvcomplete = helper.getView(R.id.tv_complete);//完成
        // Only types 1 and 2 change the styling, and type must be non-null because it is unboxed
        // for the comparison.
        Integer type = item.getType();
        if(type == 1){//1:代金券，2:折扣券
            relbg.setBackgroundResource(R.drawable.shape_red_round);
            relprice.setVisibility(View.VISIBLE);
            relbatch.setVisibility(View.GONE);
            tvprice.setText(item.getFee().toString());// 设置价格
        }else if(type == 2){//折扣券
            relbg.setBackgroundResource(R.drawable.shape_blue_round);
            relprice.setVisibility(View.GONE);
            relbatch.setVisibility(View.VISIBLE);
            // Unlike the decimal split in CouponAdapter, the whole fee text goes into both views,
            // so 8.5 shows "8.5" in tv_discount and "8.5折" in tv_z.
            BigDecimal zk = item.getFee();
            tvbatch.setText(zk.toString());
            tvz.setText(zk.toString()+"折");//设置折扣
        }
        tvname.setText(item.getName());//标题
        tvdesc.setText(item.getDesc());//说明
        // A count of zero or below is treated as nothing left to claim.
        if(item.getLeftCount() <= 0){//没剩余
            tvdraw.setVisibility(View.GONE);
            tvcomplete.setVisibility(View.VISIBLE);
        }else{//有剩余
            tvdraw.setVisibility(View.VISIBLE);
            tvcomplete.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so it always carries the coupon currently bound
        // to this row.
        tvdraw.setOnClickListener((v)->{
            this.mUpCoupon.getDraw(item);//当前券
        });
    }
}
