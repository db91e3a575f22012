/*
 * Settings screen that sends taps on its rows to other screens, shows and clears the app cache
 * size, and logs the user out. initView(Bundle) stores the context and wires one shared onClick to
 * the back button and the rows; onClick dispatches by view id. Logout goes through a confirm
 * dialog whose sure button clears the stored account and session id and closes the screen.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.AppShareDialog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.views.DataCleanManager;
import com.norvinex.xcgs.views.SwitchButton;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;

    ImageView im_back;
    TextView toolbar_title;
    RelativeLayout relative_personal;
    RelativeLayout relative_safety;
    RelativeLayout relative_p_setting;
    RelativeLayout relative_n_setting;
    RelativeLayout relative_wifi;
    RelativeLayout relative_cache;
    TextView tv_cache;
    RelativeLayout relative_notice;
    RelativeLayout relative_feedback;
    RelativeLayout relative_recommend;
    RelativeLayout relative_good;
    RelativeLayout relative_quit;

    SwitchButton switch_wifi;
    SwitchButton switch_att;


    /**
     * Set to this activity in initView and used as the Intent origin in onClick.
     */
    private Context mContext;

    @Override
    public void initView(Bundle bundle) {
        // mContext is assigned before the private initView runs, so it is already set for any
        // click handled later.
        mContext = this;
        initView();

    }


    @Override
    public int setLayoutId() {
        // The ids in this layout must match those bound to this class's view fields.
        return R.layout.activity_setting;
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText(R.string.settings);
        relative_personal.setOnClickListener(this);

        relative_safety.setOnClickListener(this);
        relative_p_setting.setOnClickListener(this);
        relative_n_setting.setOnClickListener(this);
        relative_wifi.setOnClickListener(this);
        relative_cache.setOnClickListener(this);
        relative_feedback.setOnClickListener(this);
        relative_recommend.setOnClickListener(this);
        relative_good.setOnClickListener(this);
        relative_quit.setOnClickListener(this);
        relative_notice.setOnClickListener(this);
        // A failure reading the cache size is only logged; tv_cache then keeps its layout text.
        try {
            tv_cache.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids without a case here fall through and do nothing.
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.relative_personal:
                startActivity(new Intent(mContext, AccountProfileActivity.class));
                break;
            case R.id.relative_safety:
                startActivity(new Intent(mContext, SafeSettingActivity.class));
                break;
            case R.id.relative_cache:
                // The size is read again after clearing, so the label shows what remains. The
                // success toast still appears if that read throws.
                DataCleanManager.clearAllCache(getApplicationContext());
                try {
                    tv_cache.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.show("缓存清除成功");
                break;
            case R.id.relative_notice:
                startActivity(new Intent(mContext, MessageSettingActivity.class));
                break;
            case R.id.relative_recommend:
                AppShareDialog.of(this);

                break;
            case R.id.relative_quit:
                showLogoutDialog();

                break;

        }
    }

    private void showLogoutDialog() {

        // The dialog is shown before its window content is replaced. The custom layout is set on
        // the window, and its views are looked up from the dialog only afterwards.
        final AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
        dialog.show();
        // Taps outside do not dismiss it; only the cancel and sure buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Without a window the dialog is left as created, with no custom layout and no button
        // handlers.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_sure_cancel);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv = (TextView) dialog.findViewById(R.id.tv_title);
        tv.setText("确定要退出登录吗？");
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        // Dismissing first keeps the dialog from outliving the activity that getLogout finishes.
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            getLogout();
        });
    }

    /**
     * 注销
     */
    private void getLogout() {

        // The logout request is sent with a null listener. The stored account and session id are
        // cleared right after without waiting on any reply, so the local logout happens whatever
        // the server answers.
        Constants.get("/logout", "logout", null, this);
        Constants.acc((Account) null, this);
        Constants.sid(null, this);
        ToastUtils.show("注销成功");
        finish();

    }
}
