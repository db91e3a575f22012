/*
 * Runs a login screen with two forms: a password form (mode 1) and an SMS code form (mode 2),
 * switched by tv_pw_login, tv_forget and tv_register. Text watchers and delete-key listeners on
 * the four input fields keep the shared userid, password and code strings current. They also swap
 * between relative_light_login, whose click calls doLogin, and relative_hui_login. Requesting a
 * code goes from a tv_code tap to a captcha dialog filled by getCaptcha, then to sendCodeMsg,
 * which on success starts a 60-second countdown on tv_code. doLogin sends the credentials with tag
 * "login", and onResponse stores the returned account and session, sets RESULT_OK and finishes.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpBitmapListener;
import com.norvinex.xcgs.http.HttpInterceptor;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.http.HttpNormalListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click listener for every wired view and as the HttpNormalListener passed by
 * doLogin, so the login reply comes back through onResponse.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpNormalListener {

    /**
     * True while the password is masked: the next eye tap reveals it and flips the flag, and the
     * tap after that masks it again.
     */
    private boolean showPassword = true;
    /**
     * Filled by LoginActivity$$ViewInjector like the view fields declared further down.
     */
    TextView tv_register;
    TextView tv_code;
    private Context mContext;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Wires the click listeners and, for each of the four inputs, a TextWatcher and a delete-key
     * listener; it dereferences the injected views, so binding must already have happened.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mContext = this;
        // The label names the form a tap switches to; mode starts at 1, the password form, so the
        // label offers code login.
        tv_pw_login.setText(mode==1 ? "验证码登录" : "密码登录");

        im_close.setOnClickListener(this);
        tv_pw_login.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        relative_light_login.setOnClickListener(this);
        tv_wei.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        im_code_delete.setOnClickListener(this);
        im_p_delete.setOnClickListener(this);
        im_up_delete.setOnClickListener(this);
        im_eyes.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        // Phone field of the code form; it and tv_user_phone both write the shared userid, so the
        // form currently shown decides its value.
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userid = tv_phone.getText().toString();
                userid = userid.trim();
                if (userid.length() > 0) {
                    im_delete.setVisibility(View.VISIBLE);
                } else {
                    im_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so userid already holds the trimmed text; only an
                // exactly 11-character value is tested, e.g. ten digits do nothing and the
                // eleventh triggers the REGEX_MOBILE check with a toast on mismatch.
                if (userid != null && userid.length() == 11) {
                    if (!Constants.REGEX_MOBILE.matcher(userid).matches()) {
                        ToastUtils.show(R.string.text_phone_error);
                        return;
                    }
                    // A matching number turns tv_code red; the login button lights only if a
                    // 6-character code was already entered.
                    tv_code.setTextColor(Color.argb(0xFF, 0xE6, 0x00, 0x12));
                    if (!TextUtils.isEmpty(code) && code.length() == 6) {
                        relative_light_login.setVisibility(View.VISIBLE);
                        relative_hui_login.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Returning false lets the delete key still edit the field; any delete press greys tv_code
        // and shows relative_hui_login, because the number can no longer be a full valid one.
        tv_phone.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String userId = tv_phone.getText().toString().trim();
                if (TextUtils.isEmpty(userId) || userId.length() == 0) {
                    im_delete.setVisibility(View.GONE);
                }
                tv_code.setTextColor(Color.argb(0xFF, 0xAB, 0xAB, 0xAB));
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
            }
            return false;
        });
        // This watcher shows the code clear icon on every change, even one that empties the field;
        // the delete-key listener below hides it again.
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                code = ed_code.getText().toString().trim();
                im_code_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lights the login button once the code is exactly 6 characters and userid is an
                // 11-character number matching REGEX_MOBILE; a bad number gets no toast here, only
                // from the phone watcher.
                if (code.length() == 6) {
                    if (!TextUtils.isEmpty(userid)) {
                        if (userid.length() == 11) {
                            if (!Constants.REGEX_MOBILE.matcher(userid).matches()) {
                                return;
                            }
                            relative_light_login.setVisibility(View.VISIBLE);
                            relative_hui_login.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // A delete press that leaves the code empty hides its clear icon and greys out login.
        ed_code.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String codeText = ed_code.getText().toString().trim();
                if (TextUtils.isEmpty(codeText) || codeText.length() == 0) {
                    im_code_delete.setVisibility(View.GONE);
                    relative_light_login.setVisibility(View.GONE);
                    relative_hui_login.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });


        // Phone field of the password form; here login needs a valid number plus a stored password
        // of at least 8 characters, e.g. 11 matching digits and "abcd1234" light the button.
        tv_user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userid = tv_user_phone.getText().toString().trim();
                im_p_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userid.length() == 11) {
                    if (!Constants.REGEX_MOBILE.matcher(userid).matches()) {
                        ToastUtils.show(R.string.text_phone_error);
                        return;
                    }
                    if (!TextUtils.isEmpty(password) && password.length() >= 8) {
                        relative_light_login.setVisibility(View.VISIBLE);
                        relative_hui_login.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Any delete press in this phone field greys out login, as the number has just been
        // shortened.
        tv_user_phone.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String phone = tv_user_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() == 0) {
                    im_p_delete.setVisibility(View.GONE);
                }
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
            }
            return false;
        });

        // The password watcher only records the trimmed text in onTextChanged; afterTextChanged
        // decides which icons and which login button to show.
        ed_user_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = ed_user_password.getText().toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password shows neither icon; from one character on, the clear and eye
                // icons appear, and at 8 or more characters with a valid 11-character number the
                // login button lights.
                if (!TextUtils.isEmpty(password)) {
                    im_up_delete.setVisibility(View.VISIBLE);
                    im_eyes.setVisibility(View.VISIBLE);
                    if (password.length() >= 8) {
                        if (!TextUtils.isEmpty(userid)) {
                            if (userid.length() == 11) {
                                if (!Constants.REGEX_MOBILE.matcher(userid).matches()) {
                                    return;
                                }
                                relative_light_login.setVisibility(View.VISIBLE);
                                relative_hui_login.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

        // On a delete press, an empty password hides both icons and disables login, while 1 to 7
        // characters keep the icons but still disable login.
        ed_user_password.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String pw_p = ed_user_password.getText().toString().trim();
                if (TextUtils.isEmpty(pw_p) || pw_p.length() == 0) {
                    im_up_delete.setVisibility(View.GONE);
                    im_eyes.setVisibility(View.GONE);
                    relative_light_login.setVisibility(View.GONE);
                    relative_hui_login.setVisibility(View.VISIBLE);
                } else if (pw_p.length() < 8) {
                    im_up_delete.setVisibility(View.VISIBLE);
                    im_eyes.setVisibility(View.VISIBLE);
                    relative_light_login.setVisibility(View.GONE);
                    relative_hui_login.setVisibility(View.VISIBLE);
                }
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // The captcha dialog opens only for at least 11 characters matching REGEX_MOBILE;
                // other taps are ignored. During a countdown tv_code is set unclickable.
                if (TextUtils.isEmpty(userid) || userid.length() < 11) return;
                if (!Constants.REGEX_MOBILE.matcher(userid).matches()) return;

                // Hides the soft keyboard before the captcha dialog opens.
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View windowView = getWindow().peekDecorView();
                if (null != windowView)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                showCaptcha();
                break;
            case R.id.im_code_delete:
                // Clearing the text fires the code watcher, which shows the clear icon again, so
                // the icon is hidden only after setText.
                ed_code.setText("");
                im_code_delete.setVisibility(View.GONE);
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
                break;
            case R.id.im_close:
                finish();
                break;
            // tv_forget shares the mode switch; the switch shows it when entering mode 1 and hides
            // it when entering mode 2, so from the password form it leads to the code form.
            case R.id.tv_forget:
            case R.id.tv_pw_login:
                if (mode == 1) {
                    mode = 2;
                    tv_pw_login.setText("密码登录");
                    linear_code.setVisibility(View.VISIBLE);
                    linear_password.setVisibility(View.GONE);
                    tv_register.setText("短信验证登录即可注册");
                    tv_forget.setVisibility(View.GONE);
                    // Copying userid into the newly shown phone field fires that field's watcher,
                    // which re-derives userid and may show a clear icon; the lines after it clear
                    // the code and hide the icons those watchers turned on.
                    if (userid != null) tv_phone.setText(userid);
                    ed_code.setText("");
                    im_code_delete.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                } else {
                    mode = 1;
                    tv_pw_login.setText("验证码登录");
                    linear_code.setVisibility(View.GONE);
                    linear_password.setVisibility(View.VISIBLE);
                    tv_register.setText("注册");
                    tv_forget.setVisibility(View.VISIBLE);
                    if (userid != null) tv_user_phone.setText(userid);
                    ed_code.setText("");
                    im_code_delete.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                }
                // Both forms were just refilled or cleared, so the greyed button is shown after
                // any switch.
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
                break;
            case R.id.im_delete:
                // The phone watcher then empties userid as well, so tv_code taps and doLogin do
                // nothing until a new number is typed.
                tv_phone.setText("");
                im_delete.setVisibility(View.GONE);
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
                tv_code.setTextColor(Color.argb(0xFF, 0xAB, 0xAB, 0xAB));
                break;
            // Only the lit button has a click listener; relative_hui_login gets none, so a tap on
            // it does nothing.
            case R.id.relative_light_login:
                doLogin();
                break;
            case R.id.tv_protocol:
                // BrowserActivity receives the page address in the "url" extra, built from
                // Constants.URL_PREFIX.
                Intent protocolIntent = new Intent(mContext, BrowserActivity.class);
                protocolIntent.putExtra("url", Constants.URL_PREFIX + "/static/sla.html");
                startActivity(protocolIntent);
                break;
            case R.id.tv_policy:
                Intent policyIntent = new Intent(mContext, BrowserActivity.class);
                policyIntent.putExtra("url", Constants.URL_PREFIX + "/static/privacy.html");
                startActivity(policyIntent);
                break;
            case R.id.im_up_delete:
                // Clearing the field sets password to empty through its watcher, after which both
                // icons and the login button are reset by hand.
                ed_user_password.setText("");
                im_up_delete.setVisibility(View.GONE);
                im_eyes.setVisibility(View.GONE);
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
                break;
            case R.id.im_p_delete:
                // Clearing fires the phone watcher, which empties userid and shows im_p_delete, so
                // the icon is hidden afterwards.
                tv_user_phone.setText("");
                im_p_delete.setVisibility(View.GONE);
                relative_light_login.setVisibility(View.GONE);
                relative_hui_login.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_register:
                // Unlike tv_pw_login, which toggles, this case always enters code mode, refilling
                // tv_phone from userid.
                mode = 2;
                tv_pw_login.setText("密码登录");
                linear_code.setVisibility(View.VISIBLE);
                linear_password.setVisibility(View.GONE);
                tv_register.setText("短信验证登录即可注册");
                tv_forget.setVisibility(View.GONE);
                if (userid != null) tv_phone.setText(userid);
                ed_code.setText("");
                im_code_delete.setVisibility(View.GONE);
                im_delete.setVisibility(View.GONE);
                break;

            case R.id.im_eyes:
                // HideReturnsTransformationMethod shows the text in clear, and
                // PasswordTransformationMethod masks it; each branch then puts the cursor back
                // after the last character.
                if (showPassword) {
                    im_eyes.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eyes));
                    ed_user_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_user_password.setSelection(ed_user_password.getText().toString().length());
                    showPassword = !showPassword;
                } else {
                    im_eyes.setImageDrawable(getResources().getDrawable(R.mipmap.icon_b_eyes));
                    ed_user_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_user_password.setSelection(ed_user_password.getText().toString().length());
                    showPassword = !showPassword;
                }
                break;
        }
    }

    /**
     * View references filled by LoginActivity$$ViewInjector; they are null before injection and
     * after reset.
     */
    ImageView im_close;
    TextView tv_pw_login;
    LinearLayout linear_code;
    EditText tv_phone;
    ImageView im_delete;
    EditText ed_code;
    LinearLayout linear_password;
    EditText tv_user_phone;
    ImageView im_code_delete;
    EditText ed_user_password;
    ImageView im_p_delete;
    ImageView im_up_delete;
    ImageView im_eyes;
    TextView tv_forget;
    RelativeLayout relative_hui_login;
    RelativeLayout relative_light_login;
    TextView tv_wei;
    TextView tv_protocol;
    TextView tv_policy;

    /**
     * Start as empty strings rather than null, so the watchers can call length() before anything
     * is typed.
     */
    String userid = "";
    String password = "";
    String code = "";
    /**
     * 1 selects password login and 2 selects SMS code login; doLogin and the mode switch both
     * branch on it.
     */
    int mode = 1;


    /**
     * Non-null only from a successful code send until its countdown finishes.
     */
    CountDownTimer countDownTimer;

    /**
     * Hides the keyboard, then builds the request parameters for the current mode and sends them.
     */
    void doLogin() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View windowView = getWindow().peekDecorView();
        if (null != windowView) {
            imm.hideSoftInputFromWindow(windowView.getWindowToken(), 0);
        }
        // Returns silently when the number or the current mode's secret is empty; no format check
        // is repeated, since the lit button is only shown after the watchers' checks.
        if (TextUtils.isEmpty(userid)) return;
        Map<String, String> map = new HashMap<>();
        if (mode == 1) {
            if (TextUtils.isEmpty(password)) return;
            map.put("password", password);
        } else {
            if (TextUtils.isEmpty(code)) return;
            // Code login adds _t set to "2" and sends code instead of password; e.g. mode 2 with
            // code "123456" sends _t, code, username and, when available, _regid.
            map.put("_t", "2");
            map.put("code", code);
        }
        // The JPush registration id is added only when non-null, so the server may get a login
        // without _regid.
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        if (registrationID != null) {
            map.put("_regid", registrationID);
        }
        map.put("username", userid);
        // The reply reaches onResponse with the tag "login".
        Constants.get("/login", map, "login", this, this);
    }

    /**
     * Image view of the captcha dialog currently open; it is reassigned each time a dialog is
     * built so getCaptcha's callback draws into the right one.
     */
    private ImageView im_pic;

    //私有方法，用于显示图形验证码对话框
    private void showCaptcha() {
        // The dialog is shown before its window is configured, and it cannot be dismissed by
        // touching outside it, only by cancel or sure.
        final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        //设置弹出的布局
        if (dialog.getWindow() == null)
            return;
        //注意该方法要在 show方法后面调用
        dialog.getWindow().setContentView(R.layout.dialog_captcha);
        Window window = dialog.getWindow();
        // A transparent window lets the layout supply its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //加载布局文件中的控件
        im_pic = dialog.findViewById(R.id.im_pic);
        EditText ed_verify = dialog.findViewById(R.id.ed_verify);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);

        //清除该标志，使对话框中的输入框能弹出软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ed_verify.setFocusableInTouchMode(true);
        ed_verify.requestFocus();

        // getCaptcha writes into im_pic, so it runs only after im_pic has been assigned from this
        // dialog.
        getCaptcha();

        // Tapping the image loads a new captcha.
        im_pic.setOnClickListener(v -> {
            getCaptcha();
        });

        // Waits 100 ms so the focus requested above can take effect before the soft keyboard is
        // asked for.
        ed_verify.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(ed_verify, 0);
        }, 100);

        //dialog中控件的响应方法
        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // An empty entry keeps the dialog open with a toast; otherwise the dialog closes and the
        // entered text is sent with the phone number.
        tv_sure.setOnClickListener(v -> {
            String verifyText = ed_verify.getText().toString();
            //判断 verifyText 是否为空
            if (TextUtils.isEmpty(verifyText)) {
                ToastUtils.show("图片验证码不能为空");
                return;
            }
            //在所有判断都通过后才将弹出窗dismiss
            dialog.dismiss();
            sendCodeMsg(verifyText);
        });
    }

    /**
     * Requests an SMS code for userid, passing the captcha text; both must be non-empty or nothing
     * is sent.
     */
    private void sendCodeMsg(String captcha) {
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(captcha)) return;
        HttpJsonListener httpJsonListener = (res, tag) -> {
            String status = res.getString("status");
            if ("ok".equals(status)) {
                // Cancels a countdown that is still running, so two timers never update tv_code at
                // once.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // Counts down 60000 ms in 1000 ms ticks; the label uses whole seconds, e.g. 59800
                // ms left shows "59s".
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        tv_code.setTextColor(Color.argb(0xFF, 0xE6, 0x00, 0x12));
                        tv_code.setText((l / 1000) + "s");
                        tv_code.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        // Reads userid when the countdown ends: red if the number still has 11
                        // characters, grey otherwise.
                        if (LoginActivity.this.userid.length() == 11) {
                            tv_code.setTextColor(Color.argb(0xFF, 0xE6, 0x00, 0x12));
                        } else {
                            tv_code.setTextColor(Color.argb(0xFF, 0xAB, 0xAB, 0xAB));
                        }
                        tv_code.setText("获取验证码");
                        tv_code.setClickable(true);
                        // Drops the timer so the next successful send creates a new one.
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
            } else {
                // Shows the server's message when present, otherwise a fixed failure text.
                String message = res.containsKey("message") ? res.getString("message") : "发送短信验证码失败！";
                ToastUtils.show(message);
            }
        };

        // The phone number and captcha are appended to the query string of the send path.
        StringBuilder url = new StringBuilder("/p/sm/send/1/?mobile=");
        url.append(userid).append("&captcha=").append(captcha);
        Constants.get(url.toString(), "send_code", httpJsonListener, LoginActivity.this);

    }

    private void getCaptcha() {
        // The bitmap callback reveals im_pic and draws the new captcha into it.
        HttpBitmapListener httpBitmapListener = (bi, tag) -> {
            im_pic.setVisibility(View.VISIBLE);
            im_pic.setImageBitmap(bi);
        };
        // The current time in _ts makes every captcha URL distinct, so each call fetches a new
        // image.
        Constants.get("/p/captcha.png?_ts=" + System.currentTimeMillis(), "captcha", httpBitmapListener, LoginActivity.this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void finish() {
        // Plays the slide-out animation after finishing; im_close and a successful login both come
        // through here.
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_b, R.anim.slide_out_to_b);
    }

    @Override
    public void onError(Call call, IOException error) {
        Log.d("net-city", "" + call);
    }

    @Override
    public void onResponse(Response response, JSONObject output, String tag) {
        if ("login".equals(tag)) {
            try {
                if (output != null && "ok".equals(output.getString("status"))) {
                    // On status "ok", the "message" object is treated as the account and passed to
                    // Constants with the session id, then HttpInterceptor is unlocked before the
                    // activity returns RESULT_OK with its launching intent.
                    JSONObject account = output.getJSONObject("message");
                    Constants.acc(account, this);
                    Constants.sid(output.getString("jsessionid"), this);
                    HttpInterceptor.ins(this).unlock();
                    // 登录成功
                    Intent intent = getIntent();
                    if (null != intent)
                        setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    String message = "登录失败，请重试！";
                    if (output != null && output.containsKey("message"))
                        message = output.getString("message");
                    ToastUtils.show(message);
                }
            } catch (Exception ignored) {
                ToastUtils.show("登录失败，请重试！");
            }
        }
    }
}
