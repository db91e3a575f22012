/*
 * Account-safety screen that shows whether a mobile number is bound and whether identity is
 * certified, and routes taps to the binding, password and certification screens. initView loads
 * the account into acc and wires the toolbar and rows to onClick; onClick and changeTelDialog both
 * branch on acc.getMobile(), so the stored account decides whether a tap opens a screen directly
 * or shows a dialog first. The view fields are package-private so the injector in the same package
 * can assign them.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.BaseActivity;

public class SafeSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    RelativeLayout relative_tel;
    TextView tv_tel;
    RelativeLayout relative_wei;
    TextView tv_wei;
    RelativeLayout relative_setting;
    RelativeLayout relative_ren;
    TextView tv_info;

    Account acc;

    private void initView() {
        acc = Constants.acc(this);

        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText(R.string.account_safety);

        relative_tel.setOnClickListener(this);
        relative_wei.setOnClickListener(this);
        relative_setting.setOnClickListener(this);
        relative_ren.setOnClickListener(this);

        // The labels are replaced only when a mobile is bound or certification is above zero;
        // otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(acc.getMobile())) {
            tv_tel.setText("已绑定/点击重新绑定");
        }
        if (acc.getCertified() > 0) {
            tv_info.setText("已认证/点击变更");
        }

    }


    @Override
    public int setLayoutId() {
        return R.layout.activity_safe_setting;
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.relative_tel:
                // With no bound mobile the binding screen opens with type 1; with one, a dialog
                // first asks whether to change it.
                if(TextUtils.isEmpty(acc.getMobile())){
                    intent = new Intent(this, SetAccountMobileActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }else{
                    changeTelDialog(1);
                }
                break;
            case R.id.relative_setting:
                // Setting a password needs a bound mobile, so without one the type 2 dialog
                // prompts to bind instead.
                if (TextUtils.isEmpty(acc.getMobile())) {
                    changeTelDialog(2);
                    return;
                }

                intent = new Intent(this, SetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_ren:
                intent = new Intent(this, RealCertifyActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Type 1 is only passed when a mobile is bound, so mobile is non-empty in that branch; any
     * other type shows the bind prompt, and both confirm into SetAccountMobileActivity.
     */
    private void changeTelDialog(int type){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        if (null == alertDialog.getWindow()) {
            return;
        }
        alertDialog.getWindow().setContentView(R.layout.change_tel_dialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These views come from the dialog's own layout, so this tv_tel is not the activity's
        // field of the same id.
        TextView tvTitle = alertDialog.findViewById(R.id.tv_tel);
        TextView tvExplain = alertDialog.findViewById(R.id.tv_explain);
        TextView tvCancel = alertDialog.findViewById(R.id.tv_cancel);
        TextView tvSure = alertDialog.findViewById(R.id.tv_sure);

        String mobile = acc.getMobile();
        if(type == 1){
            tvTitle.setText("更换已绑定的手机号?");
            // The regex masks the middle four digits of an eleven-digit run, e.g. 13812345678
            // becomes 138****5678; shorter numbers appear unmasked.
            tvExplain.setText("当前绑定手机号为"+mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
        }else{
            tvTitle.setText("请先绑定手机号");
            tvExplain.setText("绑定手机号可设置密码,并使用手机号/密码登录");
        }


        tvCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            // This intent carries no "type" extra, unlike the direct path in onClick.
            Intent intent = new Intent(this, SetAccountMobileActivity.class);
            startActivity(intent);
            alertDialog.dismiss();
        });
    }
}
