/*
 * Binds each CouponConsume to a wallet row built from its target coupon, showing an avatar from
 * the target id, the name, the description, the value and an expiry label. Type 1 coupons show a
 * fee amount, and type 2 coupons show a discount value with a suffix. The reference time for
 * expiry is taken once when the adapter is built, so every row, including rows bound later, is
 * measured against that same instant. Only type 1 rows open CouponDetailActivity when tapped.
 */
package com.norvinex.xcgs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.CouponConsume;
import com.norvinex.xcgs.nav.CouponDetailActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<CouponConsume, BaseViewHolder> {

    private Context mContext;
    /**
     * Milliseconds captured at construction; rebinding does not refresh it.
     */
    private Long currentTime;

    public WalletAdapter(Context mContext, List<CouponConsume> data) {
        super(R.layout.item_my_wallet, data);
        this.mContext=mContext;
        currentTime=System.currentTimeMillis();
    }
    @Override
    protected void convert(BaseViewHolder holder, CouponConsume bean) {
        CircleImageView circleImageView=holder.getView(R.id.im_head);
        String urlHead=Constants.URL_PREFIX + "/p/a/head/"+bean.getTarget().getTargetId()+"/head.png";
        GlideLoad.setHeadImgView(mContext,urlHead,circleImageView);
        // The target name and the coupon name are joined with no separator.
        holder.setText(R.id.tv_name,bean.getTarget().getTargetName()+bean.getTarget().getName());
        holder.setText(R.id.tv_explain,bean.getTarget().getDesc());
        TextView hourTextView=holder.getView(R.id.tv_hour);
        RelativeLayout liJianLayout=holder.getView(R.id.relative_price);
        TextView priceTextView=holder.getView(R.id.tv_price);
        RelativeLayout zheKouLayout=holder.getView(R.id.relative_discount);
        TextView zheKouTextView=holder.getView(R.id.tv_discount);
        TextView zTextView=holder.getView(R.id.tv_z);
        Integer type=bean.getTarget().getType();
        // Each known type shows one of the two value layouts and hides the other.
        if (type==1){
            liJianLayout.setVisibility(View.VISIBLE);
            zheKouLayout.setVisibility(View.GONE);
            priceTextView.setText(bean.getTarget().getFee().toString());
        }else if (type==2){
            liJianLayout.setVisibility(View.GONE);
            zheKouLayout.setVisibility(View.VISIBLE);
            BigDecimal zheKou=bean.getTarget().getFee();
            zheKouTextView.setText(zheKou.toString());
            zTextView.setText(zheKou.toString()+"折");
        }

        // The expiry text counts to the coupon's end date.
        Date endDate=bean.getTarget().getEndTime();
        String time= TimeUtil.getTimeFormat(currentTime,endDate);
        // The two labels TimeUtil returns for expiry today and tomorrow are matched literally and
        // drawn red, and any other label is grey. If TimeUtil's wording changes, these rows turn
        // grey.
        if (time.equals("今天到期") || time.equals("明天到期")){
            hourTextView.setText(time);
            hourTextView.setTextColor(Color.argb(0xff,0xe6,0,0x12));
        }else {
            hourTextView.setText(time);
            hourTextView.setTextColor(Color.argb(0xff,0xab,0xab,0xab));
        }




        holder.getView(R.id.relative_wallet).setOnClickListener(v->{
            if (type==1){
                Intent intent=new Intent(mContext, CouponDetailActivity.class);
                // The whole CouponConsume is put in the extra, so putExtra must accept it as
                // Serializable or Parcelable.
                intent.putExtra("cc",bean);
                mContext.startActivity(intent);
            }
        });
    }
}
