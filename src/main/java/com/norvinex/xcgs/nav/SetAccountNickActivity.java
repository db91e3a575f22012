/*
 * Edits the account nickname. initView fills the field from the "nick" extra, then adds a text
 * watcher and a delete-key listener that switch between the grey save view (tv_hui_save) and the
 * active one (tv_save). Saving sends nickName to the server. The reply comes back to this
 * activity's own onJson, which stores the returned account and finishes with RESULT_OK, or shows
 * the server's nick error.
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

public class SetAccountNickActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {


    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    EditText ed_nick;
    TextView tv_save, tv_hui_save;
    ImageView im_delete;
    @Override
    public int setLayoutId() {
        return R.layout.activity_nick_edit;
    }
    private Context mContext;
    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        String nick = getIntent().getStringExtra("nick");
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText(R.string.modify_nick);
        im_delete.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        if (nick.length() > 0) {
            tv_hui_save.setVisibility(View.GONE);
            tv_save.setVisibility(View.VISIBLE);
            ed_nick.setText(nick);
            // The watcher is attached below, so the unedited nick is kept here.
            nickName = nick.trim();
        } else {
            tv_hui_save.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
        }

        // The keyboard is shown after 500 ms, once the screen is up; if no InputMethodManager is
        // returned, the keyboard is simply not shown.
        ed_nick.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(ed_nick, 0);
        }, 500);
        ed_nick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshed on every edit; updateNick sends this trimmed value.
                nickName = ed_nick.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After trimming, one character shows the delete icon but keeps save grey, and two
                // or more enable save. For example, " a " gives "a", which stays grey, while "ab"
                // becomes active.
                if (!TextUtils.isEmpty(nickName)) {//当昵称不为空的时候显示删除号
                    im_delete.setVisibility(View.VISIBLE);
                    if (nickName.length() >= 2) {
                        tv_hui_save.setVisibility(View.GONE);
                        tv_save.setVisibility(View.VISIBLE);
                    } else {
                        tv_hui_save.setVisibility(View.VISIBLE);
                        tv_save.setVisibility(View.GONE);
                    }
                } else {//当昵称为空的时候，取消删除按钮，保存按钮置灰
                    tv_hui_save.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                }

            }
        });
        // The key listener runs before the field handles the key, so str is the text before the
        // deletion. Returning false lets the EditText still delete the character, after which the
        // watcher sets the final state.
        ed_nick.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                String str = ed_nick.getText().toString().trim();
                if (TextUtils.isEmpty(str) || str.length() == 0) {
                    tv_hui_save.setVisibility(View.VISIBLE);
                    tv_save.setVisibility(View.GONE);
                    im_delete.setVisibility(View.GONE);
                } else {
                    if (str.length() >= 2) {
                        tv_hui_save.setVisibility(View.GONE);
                        tv_save.setVisibility(View.VISIBLE);
                        im_delete.setVisibility(View.VISIBLE);
                    } else {
                        im_delete.setVisibility(View.VISIBLE);
                    }
                }
            }
            return false;
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_delete:
                // setText("") also triggers the watcher, which reaches the same empty state; the
                // explicit calls set it at once.
                ed_nick.setText("");
                tv_hui_save.setVisibility(View.VISIBLE);
                tv_save.setVisibility(View.GONE);
                im_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                updateNick();
                break;
        }
    }

    /**
     * Trimmed text, from the extra and then kept by the watcher. This is the value sent on save.
     */
    private String nickName = "";


    /**
     * The request is tagged "update_nick" and passes this activity as its listener, so the reply
     * arrives in onJson below.
     */
    private void updateNick() {
        HashMap<String, String> map = new HashMap<>();
        map.put("nick", nickName);
        Constants.get("/home/a/update/flag", map, "update_nick", this, this);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // Replies with any other tag are ignored.
        if ("update_nick".equals(tag)) {
            if ("ok".equals(json.getString("status"))) {
                // On "ok", the "message" object is stored as the account; an "ok" without
                // "message" leaves the screen open and shows nothing.
                if (json.containsKey("message")) {
                    Constants.acc(json.getJSONObject("message"), this);
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // A "nick" entry inside the "message" object replaces the default failure text.
                String text = "修改昵称不成功！";
                if (json.containsKey("message")) {
                    JSONObject msg = json.getJSONObject("message");
                    if (msg.containsKey("nick")) {
                        text = msg.getString("nick");
                    }
                }
                ToastUtils.show(text);
            }
        }
    }
}
