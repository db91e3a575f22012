/*
 * Lets a user submit a name and ID number for real-name verification, or shows the recorded name
 * and number when the account already has an identifier. initView picks which panel to show and
 * wires two text watchers. The watchers copy the inputs into name and idCard and switch between
 * relative_hui_save and relative_light_save. Tapping relative_light_save opens a confirm dialog;
 * confirming sends name and idCard under the tag "cert". onJson then finishes with RESULT_OK on
 * success or shows a message on failure.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.HashMap;

public class RealCertifyActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {

    @Override
    public int setLayoutId() {
        return R.layout.activity_real_name;
    }

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;

    LinearLayout linear_code;

    EditText ed_name;
    ImageView im_delete;
    EditText ed_number;
    ImageView im_code_delete;
    RelativeLayout relative_hui_save;
    RelativeLayout relative_light_save;
    /**
     * Set to the activity in initView; confirm uses it to build the dialog and inflate the
     * dialog's layout.
     */
    private Context context;

    LinearLayout linear_info;
    ImageView nice_image;
    TextView tv_user_name;
    TextView tv_user_num;
    TextView tv_protocol;
    TextView tv_policy;

    /**
     * name and idCard mirror the two inputs as of their last change, and updateCertfied sends them
     * unchanged. idCard stays null until the number field is first edited.
     */
    private String name;
    private String idCard;

    @Override
    public void initView(Bundle savedInstanceState) {
        context = this;
        Account account = Constants.acc(this);
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);

        tv_protocol.setOnClickListener(this);
        tv_policy.setOnClickListener(this);

        toolbar_title.setText("实名认证");

        // An account with an ID number on record is verified: it sees its verified panel.
        if (TextUtils.isEmpty(account.getIdentifier())) {
            linear_code.setVisibility(View.VISIBLE);
            linear_info.setVisibility(View.GONE);
        } else {
            linear_code.setVisibility(View.GONE);
            linear_info.setVisibility(View.VISIBLE);
            tv_user_name.setText(TextUtils.isEmpty(account.getName()) ? "" : account.getName());
            tv_user_num.setText(account.getIdentifier());
        }

        im_delete.setOnClickListener(this);
        im_code_delete.setOnClickListener(this);

        // Only relative_light_save reacts to taps; relative_hui_save has no listener. Submitting
        // is therefore possible only after the watchers below make relative_light_save visible.
        relative_light_save.setOnClickListener(this);

        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = ed_name.getText().toString();
                // The clear icon appears on any change, including one that empties the field. Only
                // the im_delete click hides it again.
                im_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled when a name is present and the ID text is at least 18
                // characters. For example, name "Li" with an 18-character number shows
                // relative_light_save, while a 17-character number keeps relative_hui_save. The
                // null check is needed because idCard is unset until the number field first
                // changes.
                if (!TextUtils.isEmpty(name) && idCard != null && idCard.length() >= 18) {
                    relative_hui_save.setVisibility(View.GONE);
                    relative_light_save.setVisibility(View.VISIBLE);
                } else {
                    relative_hui_save.setVisibility(View.VISIBLE);
                    relative_light_save.setVisibility(View.GONE);
                }
            }
        });

        ed_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idCard = ed_number.getText().toString();
                im_code_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the same rule as the name watcher. idCard needs no null check here,
                // since onTextChanged has just assigned it.
                if (!TextUtils.isEmpty(name) && idCard.length() >= 18) {
                    relative_hui_save.setVisibility(View.GONE);
                    relative_light_save.setVisibility(View.VISIBLE);
                } else {
                    relative_hui_save.setVisibility(View.VISIBLE);
                    relative_light_save.setVisibility(View.GONE);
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
            case R.id.tv_protocol:
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", Constants.URL_PREFIX + "/static/sla.html");
                startActivity(intent);
                break;
            case R.id.tv_policy:
                Intent intent1 = new Intent(this, BrowserActivity.class);
                intent1.putExtra("url", Constants.URL_PREFIX + "/static/privacy.html");
                startActivity(intent1);
                break;
            case R.id.im_delete:
                // setText fires the name watcher, which sets name to empty and shows im_delete
                // again. Hiding the icon must therefore come after this call, or it would stay
                // visible.
                ed_name.setText("");
                im_delete.setVisibility(View.GONE);
                relative_hui_save.setVisibility(View.VISIBLE);
                relative_light_save.setVisibility(View.GONE);
                break;
            case R.id.im_code_delete:
                // Uses the same order as for the name: clearing fires the number watcher, which
                // re-shows im_code_delete before it is hidden here.
                ed_number.setText("");
                im_code_delete.setVisibility(View.GONE);
                relative_hui_save.setVisibility(View.VISIBLE);
                relative_light_save.setVisibility(View.GONE);
                break;
            case R.id.relative_light_save:
                confirm();
                break;
        }
    }

    //    确认取消
    private void confirm() {
        final AlertDialog dialog = new AlertDialog.Builder
                (context, R.style.DialogTheme).create();
        // The dialog is shown before setContentView, so the custom layout replaces the
        // AlertDialog's own content. The findViewById calls below depend on that layout being in
        // place.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(View.inflate(context, R.layout.dialog_sure_cancel, null));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);      //弹出位置
            window.setWindowAnimations(R.style.main_menu_animStyle);  //进出动画
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // These lookups assume dialog_sure_cancel contains tv_title, tv_cancel and tv_sure; each
        // is used without a null check.
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        tv_title.setText(R.string.authente);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialog.findViewById(R.id.tv_sure);
        tv_sure.setText("确认");

        tv_cancel.setOnClickListener((View v) -> {
            dialog.dismiss();
        });

        // The request is sent before the dialog is dismissed. Its result arrives later in onJson,
        // not here.
        tv_sure.setOnClickListener((View v) -> {
            updateCertfied();
            dialog.dismiss();
        });
    }

    /**
     * Sends whatever name and idCard hold at the moment of confirmation. onJson matches the tag
     * "cert" to route the reply.
     */
    private void updateCertfied() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", name);
        hashMap.put("idCard", idCard);

        Constants.get("/home/a/update/id", hashMap, "cert", this, this);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        if ("cert".equals(tag)) {
            // On success, the message field is read as an object and passed with this activity to
            // Constants.acc. RESULT_OK then tells the calling screen that the submission went
            // through.
            if ("ok".equals(json.getString("status"))) {
                ToastUtils.show("提交成功!");
                if (json.containsKey("message")) {
                    Constants.acc(json.getJSONObject("message"), RealCertifyActivity.this);
                }
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure, message is read as text. A fixed message is shown when the server
                // sent none.
                if(json.containsKey("message")){
                    ToastUtils.show(json.getString("message"));
                }else {
                    ToastUtils.show("实名认证失败！");
                }
            }
        }
    }
}
