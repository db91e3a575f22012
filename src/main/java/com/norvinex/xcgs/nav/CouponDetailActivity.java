/*
 * Shows one coupon passed in the intent under "cc": its full name, type, fee, description and
 * redemption code, plus the issuing target's avatar. The avatar is loaded from a URL built from
 * the target id. Tapping the use button hides that button and makes linear_code visible. The back
 * arrow finishes the screen.
 */
package com.norvinex.xcgs.nav;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.CouponConsume;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;

/*
* 优惠信息的详情页面
* */
public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {
    ImageView im_left_back;
    TextView tv_name;
    TextView tv_type;
    TextView tv_money;
    TextView tv_explain;
    TextView tv_code;
    TextView tv_shiy;
    LinearLayout linear_code;
    CircleImageView im_heading;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The "cc" extra must be present, because every following line dereferences cc and its
        // target.
        CouponConsume cc = (CouponConsume) getIntent().getSerializableExtra("cc");
        im_left_back.setOnClickListener(this);
        tv_shiy.setOnClickListener(this);
        // Target name and coupon name are joined with no separator, so "Shop" and "10 off" show as
        // "Shop10 off".
        tv_name.setText(cc.getTarget().getTargetName()+cc.getTarget().getName());
        tv_type.setText(cc.getTarget().getName());
        BigDecimal fee = cc.getTarget().getFee();
        // BigDecimal.toString keeps the value's scale, so a fee stored as 5.00 shows as "5.00".
        tv_money.setText(fee.toString());
        tv_explain.setText(cc.getTarget().getDesc());
        tv_code.setText(cc.getPassword());
        // For a target id of 7, the avatar URL is URL_PREFIX + "/p/a/head/7/head.png".
        GlideLoad.setHeadImgView(this,Constants.URL_PREFIX + "/p/a/head/"+cc.getTarget().getTargetId()+"/head.png",im_heading);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use:
                tv_shiy.setVisibility(View.GONE);
                linear_code.setVisibility(View.VISIBLE);
                break;
            case R.id.im_left_back:
                finish();
                break;
        }
    }
}
