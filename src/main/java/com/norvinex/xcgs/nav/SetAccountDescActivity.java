/*
 * Screen for editing the account signature, starting from the desc intent extra. A TextWatcher
 * keeps the trimmed text in temp, updates the used and remaining counters against a 40-character
 * cap, cuts longer input back to the cap, and swaps between the active and grey save buttons.
 * Pressing save sends temp in a request flagged update_desc. onJson handles that flag: on success
 * it passes the returned message to Constants.acc, sets RESULT_OK and closes, and otherwise it
 * shows the server's desc or a fixed fallback message in a toast.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.norvinex.xcgs.toast.ToastBlackStyle;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SetAccountDescActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_save;
    TextView tv_hui_save;//灰色的完成按钮
    EditText ed_signature;
    TextView tv_add_num;
    TextView tv_sub_num;
    private Context mContext;
    /**
     * Cap on the trimmed length; MIN_LENGTH is 0, so adding it leaves the used counter equal to
     * the length.
     */
    private static int MAX_LENGTH = 40;//输入字个数
    private static int MIN_LENGTH = 0;
    /**
     * Holds the trimmed text that updateDesc sends.
     */
    private String temp = "";


    @Override
    public void initView(Bundle bundle) {
        mContext = this;
        String desc = getIntent().getStringExtra("desc");
        ed_signature.setText(desc);
        toolbar.setVisibility(View.VISIBLE);
        toolbar_title.setText("\u4fee\u6539\u4e2a\u6027\u7b7e\u540d");
        im_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Initial save state follows the preset text: non-empty shows the active button, empty
        // shows the grey one.
        if (desc.length() > 0) {
            tv_save.setVisibility(View.VISIBLE);
            tv_hui_save.setVisibility(View.GONE);
        } else {
            tv_hui_save.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
        }

        // Posted to the editor with a 500 ms delay, so the keyboard request runs after initView
        // has returned.
        ed_signature.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.showSoftInput(ed_signature, 0);
            }
        }, 500);

        // Added after setText(desc), so the preset text does not run the watcher. The counters
        // start updating on the first edit; the unedited text is kept here.
        temp = desc.trim();
        ed_signature.addTextChangedListener(mTextWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_delete:
                ed_signature.setText("");
                tv_hui_save.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                // Sends whatever temp holds at that moment, i.e. the trimmed current text.
                updateDesc();
                break;
        }
    }

    private void updateDesc() {
        Map<String, String> params = new HashMap<>();
        // Trimmed text is sent; e.g. "  hi " is saved as "hi".
        params.put("desc", temp);
        Constants.get("/home/a/update/flag", params, "update_desc", this, this);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged, so the length check there sees the new trimmed text.
            temp = s.toString().trim();

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Trimmed length, so surrounding spaces are not counted and whitespace-only text
            // counts as 0.
            int textLength = temp.length();

            if (textLength != 0) {
                if (textLength <= MAX_LENGTH) {

                    // E.g. 12 characters show 28 remaining and 12 used, both in dark grey.
                    tv_sub_num.setText(MAX_LENGTH - (textLength) + "");
                    tv_add_num.setText(MIN_LENGTH + temp.length() + "");

                    tv_add_num.setTextColor(Color.argb(255, 68, 68, 68));
                    tv_sub_num.setTextColor(Color.argb(255, 68, 68, 68));
                } else {

                    // Cut to MAX_LENGTH characters. This setText
                    // reruns the watcher, which shows 0 left and 40 used in grey; the lines below
                    // then turn both counters red. Surrounding spaces are lost because temp is
                    // trimmed.
                    ed_signature.setText(temp.substring(0, MAX_LENGTH));
                    // Moves the cursor to the end of the cut text; index 40 is valid because the
                    // text is now exactly 40 characters.
                    ed_signature.setSelection(MAX_LENGTH);
                    tv_add_num.setTextColor(Color.argb(255, 253, 113, 113));
                    tv_sub_num.setTextColor(Color.argb(255, 253, 113, 113));
                    // The style is set before showing the over-limit toast.
                    ToastUtils.initStyle(new ToastBlackStyle());
                    ToastUtils.show("\u5b57\u6570\u8d85\u51fa\u9650\u5236");

                }

                // Any non-empty trimmed text enables save, including text just cut to the cap.
                tv_hui_save.setVisibility(View.GONE);
                tv_save.setVisibility(View.VISIBLE);


            } else {
                // Empty or whitespace-only input shows the grey button; the counters keep their
                // last values.
                tv_hui_save.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
            }

        }


    };

    @Override
    public void onJson(JSONObject json, String flag) {
        if ("update_desc".equals(flag)) {
            if ("ok".equals(json.getString("status"))) {
                if (json.containsKey("message")) {
                    // A success without a message object leaves the screen open and shows nothing.
                    Constants.acc(json.getJSONObject("message"), this);

                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                // On failure, the server's message.desc is shown if present; otherwise a fixed
                // fallback text is shown.
                String desc = "";
                if (json.containsKey("message")) {
                    JSONObject message = json.getJSONObject("message");
                    if (message.containsKey("desc")) {
                        desc = message.getString("desc");
                    } else {
                        desc = "\u4fee\u6539\u7b7e\u540d\u4e0d\u6210\u529f\uff01";
                    }
                } else {
                    desc = "\u4fee\u6539\u7b7e\u540d\u4e0d\u6210\u529f\uff01";
                }
                ToastUtils.show(desc);
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_signature;
    }
}
