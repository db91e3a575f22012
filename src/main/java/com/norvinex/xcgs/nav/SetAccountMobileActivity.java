/*
 * A screen that binds a mobile number to the account, or changes it, using an SMS code. The "type"
 * extra chooses the mode. Two text watchers copy the inputs into telPhone and p_code and switch
 * between the grey and the highlighted bind button. The button is highlighted once an 11-character
 * number matches Constants.REGEX_MOBILE and the code has 6 characters. Tapping the code button
 * opens a picture-captcha dialog, whose answer is sent with the number to request the SMS while a
 * 60-second countdown locks the button. The highlighted bind button first asks whether the number
 * is taken, then submits the number and code, and on success stores the updated account and
 * closes.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpBitmapListener;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.HashMap;

public class SetAccountMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View fields are filled by the generated injector in the same package, which is why they are
     * not private.
     */
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_save, tv_bc, tv_change;
    EditText tv_phone;
    ImageView im_delete;
    EditText ed_code;
    ImageView im_code_delete;
    TextView tv_code;
    RelativeLayout relative_hui_bind, relative_light_bind;

    /**
     * Trimmed copies of the two inputs, refreshed by the watchers on every edit; the request
     * methods read these rather than the views.
     */
    private String telPhone = "", p_code = "";
    private Context mContext;
    /**
     * Non-null only while a countdown runs; resetVerifyCodeBtn cancels it and clears it, so the
     * next showWaiting creates a fresh timer.
     */
    private CountDownTimer countDownTimer;
    private int type;
    Account acc;

    @Override
    public int setLayoutId() {
        return R.layout.activity_bindtel;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        // A missing extra gives 0, which selects change mode; only the value 1 selects bind mode.
        type = getIntent().getIntExtra("type", 0);
        acc = Constants.acc(this);
        // Runs after type is read, because the branch inside depends on it.
        initView();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        relative_light_bind.setOnClickListener(this);
        // In bind mode the title, the hint and a visible skip button are set up; in any other mode
        // tv_change is shown instead and the skip button is hidden.
        if (type == 1) {
            toolbar_title.setText("绑定手机号码");
            tv_bc.setText(R.string.bind_tel);
            tv_change.setVisibility(View.GONE);
            tv_phone.setHint("请输入手机号");
            tv_save.setVisibility(View.VISIBLE);
        } else {
            toolbar_title.setText("更换手机号码");
            tv_bc.setText("请输入您要更换的新手机号并进行验证");
            tv_change.setVisibility(View.VISIBLE);
            tv_phone.setHint("请输入新手机号");
            tv_save.setVisibility(View.GONE);
        }
        // Text, colour and listener are applied in both modes; the visibility set above decides
        // whether the skip button is seen.
        tv_save.setText("跳过");
        tv_save.setTextColor(Color.argb(255, 135, 135, 135));
        tv_save.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        im_code_delete.setOnClickListener(this);
        //手机号码输入框改变监听
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read from the view and trimmed, so spaces around the number do not count toward
                // the 11 characters.
                telPhone = tv_phone.getText().toString().trim();
                //当手机号码不为空的时候显示删除号
                im_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lengths are handled as three cases. At exactly 11 characters the regex decides,
                // and a mismatch only shows a toast, leaving the bind buttons as they were. An
                // empty field greys everything. Any other length, for example 10 or 12, greys the
                // bind and code buttons.
                if (telPhone.length() == 11) {//当手机号码为11位的时候
                    if (Constants.REGEX_MOBILE.matcher(telPhone).matches()) {
                        //手机号码正确时，高亮获取验证码
                        tv_code.setTextColor(Color.argb(255, 255, 0, 0));
                        //判断验证码输入情况，如果也输对了，显示绑定按钮
                        if (!TextUtils.isEmpty(p_code) && p_code.length() == 6) {
                            relative_light_bind.setVisibility(View.VISIBLE);
                            relative_hui_bind.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.show(R.string.text_phone_error);
                    }
                } else if (telPhone.length() == 0) {
                    //当手机号码长度为0的时候，取消删除按钮，绑定按钮置灰
                    im_delete.setVisibility(View.GONE);
                    relative_light_bind.setVisibility(View.GONE);
                    relative_hui_bind.setVisibility(View.VISIBLE);
                    tv_code.setTextColor(Color.argb(255, 159, 159, 159));
                } else {
                    im_delete.setVisibility(View.VISIBLE);
                    relative_light_bind.setVisibility(View.GONE);
                    relative_hui_bind.setVisibility(View.VISIBLE);
                    tv_code.setTextColor(Color.argb(255, 159, 159, 159));
                }
            }
        });
        // Mirrors the phone watcher, so whichever input is completed last turns on the highlighted
        // bind button.
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                p_code = ed_code.getText().toString().trim();
                //当验证码不为空的时候显示删除号
                im_code_delete.setVisibility(View.VISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A 6-character code lights the button only when the number passes the same
                // 11-character and regex test used above; any other code length greys it.
                if (p_code.length() == 6) {
                    if (!TextUtils.isEmpty(telPhone) && telPhone.length() == 11 && Constants.REGEX_MOBILE.matcher(telPhone).matches()) {
                        relative_light_bind.setVisibility(View.VISIBLE);
                        relative_hui_bind.setVisibility(View.GONE);
                    }
                } else if (p_code.length() == 0) {
                    im_code_delete.setVisibility(View.GONE);
                    relative_light_bind.setVisibility(View.GONE);
                    relative_hui_bind.setVisibility(View.VISIBLE);

                } else {
                    relative_light_bind.setVisibility(View.GONE);
                    relative_hui_bind.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_code_delete:
                ed_code.setText("");
                break;
            case R.id.im_delete:
                tv_phone.setText("");
                break;
            case R.id.tv_code:
                // A short or malformed number leaves the tap without effect; the button stays
                // clickable for a corrected number.
                if (!TextUtils.isEmpty(telPhone) && telPhone.length() >= 11) {
                    if (Constants.REGEX_MOBILE.matcher(telPhone).matches()) {
                        // The keyboard is hidden before the captcha dialog opens. peekDecorView
                        // returns null when the window has no decor view yet, and in that case
                        // hiding is skipped.
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 隐藏软键盘
                        if (getWindow().peekDecorView() != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        getDialogPicVerify();
                    }
                }
                break;
            case R.id.relative_light_bind:
                // Clicks arrive here only while this layout is visible, and it is made visible
                // only when both a valid number and a 6-character code are present.
                getTelIF();//判断手机号是否绑定过了
                break;
        }
    }

    /**
     * 图片验证码
     */
    private void getDialogPicVerify() {
        // The dialog is shown first, and its window content is then replaced with the captcha
        // layout. If there is no window, the method returns with an empty dialog and no captcha is
        // requested.
        AlertDialog dialog = new AlertDialog.Builder(SetAccountMobileActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        if (null == dialog.getWindow()) {
            return;
        }
        dialog.getWindow().setContentView(R.layout.dialog_captcha);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stored in a field because getCaptcha's listener writes into it, both for the first load
        // and for each tap on the image.
        im_pic = (ImageView) dialog.findViewById(R.id.im_pic);
        EditText ed_verify = (EditText) dialog.findViewById(R.id.ed_verify);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.tv_sure);

        // Clearing this flag lets the soft keyboard attach to ed_verify inside the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ed_verify.setFocusableInTouchMode(true);
        ed_verify.requestFocus();
        getCaptcha();
        im_pic.setOnClickListener((v) -> getCaptcha());

        // Showing the keyboard is deferred by 100 ms so that the request comes after the dialog
        // has been laid out and given focus.
        ed_verify.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((InputMethodManager) mContext.getApplicationContext().getSystemService(
                        mContext.INPUT_METHOD_SERVICE)).showSoftInput(ed_verify, 0);
            }
        }, 100);

        // Cancelling only dismisses the dialog: no SMS is requested and no countdown starts.
        cancel.setOnClickListener((v) -> {
            dialog.dismiss();
            getWindow().peekDecorView();
        });
        // Only a non-empty answer goes on to sendVerify; it is not trimmed, so text made only of
        // spaces passes. An empty answer keeps the dialog open and shows a toast.
        sure.setOnClickListener((v) -> {
            String verify = ed_verify.getText().toString();
            if (TextUtils.isEmpty(verify)) {
                ToastUtils.show("图片验证码不能为空");
                return;
            }
            dialog.dismiss();
            sendVerify(verify);
        });
    }

    /**
     * Holds the image view of the most recently opened captcha dialog; each new dialog overwrites
     * it.
     */
    private ImageView im_pic;

    private void getCaptcha() {
        HttpBitmapListener listener = (bitmap, tag) -> {
            im_pic.setVisibility(View.VISIBLE);
            im_pic.setImageBitmap(bitmap);
        };

        // The current time is added to the query so each captcha URL is different; the reply
        // bitmap is shown in im_pic.
        Constants.get("/p/captcha.png?ts=" + System.currentTimeMillis(), "captcha", listener, this);
    }

    private void sendVerify(String captcha) {
        // The countdown starts before the reply arrives. Only a status other than "ok" stops it
        // through resetVerifyCodeBtn and shows the server's message, or a default text when there
        // is none.
        showWaiting();
        HttpJsonListener listener = ((json, tag) -> {
            String status = json.getString("status");
            if (!"ok".equals(status)) {
                resetVerifyCodeBtn();
                ToastUtils.show(json.containsKey("message") ? json.getString("message") : "发送验证码失败，请重试");
            }
        });

        // The number and the captcha answer are put into the query string exactly as they are
        // held.
        Constants.get("/p/sm/send/2?mobile=" + telPhone + "&captcha=" + captcha, "verify", listener, this);
    }

    private void getTelIF() {
        HttpJsonListener listener = (json, tag) -> {
            // Binding goes ahead only when "message" is present and is boolean false. A true value
            // or a missing key shows the "number already exists" toast instead.
            if (json.containsKey("message") && Boolean.FALSE.equals(json.getBoolean("message"))) {
                getBindTelPhone();
            } else {
                ToastUtils.show("手机号已存在");
            }
        };

        Constants.get("/home/a/check/mobile/" + telPhone, "check", listener, this);
    }


    private void showWaiting() {
        // The null check keeps a running countdown from being replaced. The label shows whole
        // seconds left by integer division, for example 4500 ms becomes "4s", and the button is
        // set unclickable on every tick.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    tv_code.setTextColor(Color.argb(255, 255, 0, 0));
                    tv_code.setText((millisUntilFinished / 1000) + "s");
                    tv_code.setClickable(false);
                }

                @Override
                public void onFinish() {
                    resetVerifyCodeBtn();
                }
            }.start();
        }
    }

    private void getBindTelPhone() {
        // Only an ok reply updates and stores the account and closes the screen; any other shows
        // the server's message.
        HttpJsonListener listener = (json, tag) -> {
            if (!"ok".equals(json.getString("status"))) {
                ToastUtils.show(json.containsKey("message") ? json.getString("message") : "手机绑定失败");
                return;
            }
            ToastUtils.show("手机绑定成功");
            // The local account takes the new number and an update timestamp, and
            // Constants.acc(acc, this) stores it before the screen finishes.
            acc.setMobile(telPhone);
            acc.setUpdateTs(System.currentTimeMillis());
            Constants.acc(acc, this);
            finish();
        };

        // The number and code come from the fields the watchers keep up to date.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", telPhone);
        map.put("code", p_code);
        Constants.get("/home/a/update/mobile", map, "bind", listener, this);
    }


    /**
     * Restores the grey "get code" label and makes the button clickable again. It also cancels the
     * timer and sets it to null so that showWaiting can start a new one; it is called both from
     * onFinish and after a failed send.
     */
    private void resetVerifyCodeBtn() {
        tv_code.setTextColor(Color.argb(255, 159, 159, 159));
        tv_code.setText("获取验证码");
        tv_code.setClickable(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
