/*
 * Lets the user edit an account number, prefilled from the intent extra "no", and sends it to the
 * server. A text watcher and a delete-key listener keep three widgets in step with the entered
 * text: the grey tv_hui_save, the active tv_save and the clear icon. Tapping tv_save calls
 * updateNo, whose reply arrives in onJson under the flag "update_no". On success the returned
 * account object is passed to Constants.acc and the activity ends with RESULT_OK.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.HashMap;

public class SetAccountNoActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_save;
    TextView tv_hui_save;
    EditText ed_town;
    ImageView im_delete;

    private Context mContext;
    /**
     * Trimmed text of ed_town, written in onTextChanged and read in afterTextChanged, which the
     * TextWatcher contract calls after it for the same edit.
     */
    private String accountNo = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        String noAcc = getIntent().getStringExtra("no");
        // The field is filled before the text watcher is added, so accountNo stays empty until the
        // first edit.
        ed_town.setText(noAcc);
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText(R.string.modify_num);
        im_delete.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // The initial button state depends only on whether the prefilled value is non-empty, so
        // even a one-character value starts with save active.
        if (noAcc.length() > 0) {
            tv_hui_save.setVisibility(View.GONE);
            tv_save.setVisibility(View.VISIBLE);
        } else {
            tv_hui_save.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
        }

        // 延时弹出键盘
        ed_town.postDelayed(() -> {
            InputMethodManager inputManager = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(ed_town, 0);
            }
        }, 500);

        ed_town.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                accountNo = ed_town.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" gives accountNo "a", so the clear icon shows but save stays
                // grey; typing "ab" switches to the active save. Whitespace alone trims to empty
                // and hides the clear icon.
                if (!TextUtils.isEmpty(accountNo)) {
                    im_delete.setVisibility(View.VISIBLE);
                    if (accountNo.length() >= 2) {
                        tv_hui_save.setVisibility(View.GONE);
                        tv_save.setVisibility(View.VISIBLE);
                    } else {
                        tv_hui_save.setVisibility(View.VISIBLE);
                        tv_save.setVisibility(View.GONE);
                    }

                } else {
                    tv_hui_save.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                }
            }
        });

        // Runs for every key event with the delete code, whatever its action; returning false
        // leaves the event to the EditText so it still deletes. With six or more characters the
        // active save and clear icon are shown, while between one and five nothing is changed
        // here.
        ed_town.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String num = ed_town.getText().toString().trim();
                if (TextUtils.isEmpty(num) || num.length() == 0) {
                    tv_hui_save.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                } else {
                    if (num.length() >= 6) {
                        tv_hui_save.setVisibility(View.GONE);
                        tv_save.setVisibility(View.VISIBLE);
                        im_delete.setVisibility(View.VISIBLE);
                    }
                }
            }
            return false;
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_town;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_delete:
                // Setting empty text also fires the text watcher, which sets the same three
                // visibilities.
                ed_town.setText("");
                tv_hui_save.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
                im_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                updateNo();
                break;
        }
    }

    /**
     * 修改账号
     */
    private void updateNo() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the field's raw text, not the trimmed accountNo, as the "no" parameter.
        params.put("no", ed_town.getText().toString());
        Constants.get("/home/a/update/no", params, "update_no", this, this);
    }

    @Override
    public void onJson(JSONObject json, String flag) {
        if ("update_no".equals(flag)) {
            // An "ok" status without a "message" key neither finishes nor shows anything.
            if ("ok".equals(json.getString("status"))) {
                if (json.containsKey("message")) {
                    JSONObject jsonObject = json.getJSONObject("message");
                    Constants.acc(jsonObject, this);
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // A fixed failure text is shown unless the reply's message object carries a "no"
                // entry, which replaces it.
                String message = "修改小城号不成功！";
                if (json.containsKey("message")) {
                    JSONObject jsonObject = json.getJSONObject("message");
                    if (jsonObject.containsKey("no"))
                        message = jsonObject.getString("no");
                }
                ToastUtils.show(message);
            }
        }
    }
}
