/*
 * Binds Coupon items to item_coupon rows and styles each one by type. Type 1 shows the fee as an
 * amount on a red background, and type 2 shows it as a discount on a blue one. The draw button is
 * shown while getLeftCount is above zero and is replaced by the completed label otherwise. A draw
 * tap hands the coupon to the UpCoupon callback.
 */
package com.norvinex.xcgs.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Coupon;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    /**
     * Receives the coupon whose draw button was tapped.
     */
    private UpCoupon upCoupon;
    public CouponAdapter(List<Coupon> data, UpCoupon upCoupon) {
        super(R.layout.item_coupon, data);
        this.upCoupon = upCoupon;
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
        // type is unboxed for the comparisons below, so it must be non-null here.
        Integer type = item.getType();
        if(type == 1){//1:代金券，2:折扣券
            relbg.setBackgroundResource(R.drawable.shape_red_round);
            relprice.setVisibility(View.VISIBLE);
            relbatch.setVisibility(View.GONE);
            // For a voucher the fee is shown as it is, and appending it to an empty string turns
            // the BigDecimal into its text.
            tvprice.setText(item.getFee()+"");// 设置价格
        }else if(type == 2){//折扣券
            relbg.setBackgroundResource(R.drawable.shape_blue_round);
            relprice.setVisibility(View.GONE);
            relbatch.setVisibility(View.VISIBLE);
            // The fee text is split at its decimal point, and a whole fee gets one decimal place.
            // For example, 8.5 shows "8" in tv_discount and ".5折" in tv_z, and 9 shows "9" and ".0折".
            String zk = item.getFee().setScale(Math.max(item.getFee().scale(), 1))+"";
            tvbatch.setText(zk.substring(0,zk.indexOf(".")));
            tvz.setText("."+zk.substring(zk.indexOf(".")+1)+"折");//设置折扣
        }
        tvname.setText(item.getName());//标题
        tvdesc.setText(item.getDesc());//说明
        // A remaining count of zero or below counts as fully claimed.
        if(item.getLeftCount() <= 0){//没剩余
            tvdraw.setVisibility(View.GONE);
            tvcomplete.setVisibility(View.VISIBLE);
        }else{//有剩余
            tvdraw.setVisibility(View.VISIBLE);
            tvcomplete.setVisibility(View.GONE);
        }
        tvdraw.setOnClickListener(view -> {
            this.upCoupon.getDraw(item);//当前券
        });
    }
    public interface UpCoupon{
        void getDraw(Coupon coupon);
    }
}
