/*
 * Lets the user set a new password by typing it twice, in ed_two_password and ed_new_password.
 * Each field's text watcher copies its text into newPassword or tNewPassword and then toggles that
 * field's clear and eye icons. The grey complete button is swapped for the active one only when
 * both strings reach eight characters. Eye icons flip each field between masked and plain text,
 * and the active complete button checks that the two strings match before updatePassword sends one
 * to the server, whose reply comes back through onJson under the flag "password".
 */
package com.norvinex.xcgs.nav;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.HashMap;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    EditText ed_two_password;
    ImageView im_two_delete;
    ImageView im_two_eyes;
    EditText ed_new_password;
    ImageView im_three_delete;
    ImageView im_eyes_three;
    RelativeLayout relative_hui_complete;
    RelativeLayout relative_light_complete;

    /**
     * Untrimmed copies of the two fields' text; each watcher reads the other field's copy, so both
     * must stay current for the eight-character rule to see the latest state.
     */
    private String newPassword = "";
    private String tNewPassword = "";
    /**
     * True means the next tap on the matching eye icon switches that field to plain text; each tap
     * flips it.
     */
    private boolean tShowPassword = true;
    private boolean thShowPassword = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_setps;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Uses the bound views, so the view fields must be injected before this runs.
        initView();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText("设置密码");
        // Only the active complete button gets a click listener; the grey one does nothing when
        // tapped.
        relative_light_complete.setOnClickListener(this);
        im_two_eyes.setOnClickListener(this);
        im_eyes_three.setOnClickListener(this);
        im_two_delete.setOnClickListener(this);
        im_three_delete.setOnClickListener(this);

        ed_two_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword = ed_two_password.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(newPassword) && newPassword.length() != 0) {
                    if (newPassword.length() > 0) {
                        im_two_delete.setVisibility(View.VISIBLE);
                        im_two_eyes.setVisibility(View.VISIBLE);
                        // Example: 8 characters here but 7 in the other field gives false, so the
                        // grey button stays. Typing the other field's 8th character triggers that
                        // field's watcher, which enables the active button. The single & evaluates
                        // both sides but gives the same result as &&.
                        if (newPassword.length() >= 8 & tNewPassword.length() >= 8) {
                            relative_hui_complete.setVisibility(View.GONE);
                            relative_light_complete.setVisibility(View.VISIBLE);
                        } else {
                            relative_hui_complete.setVisibility(View.VISIBLE);
                            relative_light_complete.setVisibility(View.GONE);
                        }
                    } else {
                        im_two_delete.setVisibility(View.VISIBLE);
                        im_two_eyes.setVisibility(View.VISIBLE);
                        relative_hui_complete.setVisibility(View.VISIBLE);
                        relative_light_complete.setVisibility(View.GONE);
                    }
                } else {
                    // An empty field hides its own icons and disables completion, whatever the
                    // other field holds.
                    im_two_delete.setVisibility(View.GONE);
                    im_two_eyes.setVisibility(View.GONE);
                    relative_hui_complete.setVisibility(View.VISIBLE);
                    relative_light_complete.setVisibility(View.GONE);
                }
            }
        });

        ed_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tNewPassword = ed_new_password.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(tNewPassword) && tNewPassword.length() != 0) {
                    if (tNewPassword.length() > 0) {
                        im_three_delete.setVisibility(View.VISIBLE);
                        im_eyes_three.setVisibility(View.VISIBLE);
                        // Mirrors the check in the first watcher with the roles of the two strings
                        // swapped, so whichever field is edited last decides the button state.
                        if (tNewPassword.length() >= 8 & newPassword.length() >= 8) {
                            relative_hui_complete.setVisibility(View.GONE);
                            relative_light_complete.setVisibility(View.VISIBLE);
                        } else {
                            relative_hui_complete.setVisibility(View.VISIBLE);
                            relative_light_complete.setVisibility(View.GONE);
                        }
                    } else {
                        im_three_delete.setVisibility(View.VISIBLE);
                        im_eyes_three.setVisibility(View.VISIBLE);
                        relative_hui_complete.setVisibility(View.VISIBLE);
                        relative_light_complete.setVisibility(View.GONE);
                    }
                } else {
                    im_three_delete.setVisibility(View.GONE);
                    im_eyes_three.setVisibility(View.GONE);
                    relative_hui_complete.setVisibility(View.VISIBLE);
                    relative_light_complete.setVisibility(View.GONE);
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
            case R.id.im_two_delete:
                // Clearing the text fires the field's watcher, which hides its icons and restores
                // the grey button.
                ed_two_password.setText("");
                break;
            case R.id.im_three_delete:
                ed_new_password.setText("");
                break;
            case R.id.im_two_eyes:
                // Swaps the icon and switches between plain and masked display, then moves the
                // cursor to the end, because changing the transformation method can reset the
                // selection.
                if (tShowPassword) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_eyes);
                    im_two_eyes.setImageDrawable(drawable);
                    ed_two_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_two_password.setSelection(ed_two_password.getText().toString().length());
                    tShowPassword = !tShowPassword;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_b_eyes);
                    im_two_eyes.setImageDrawable(drawable);
                    ed_two_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_two_password.setSelection(ed_two_password.getText().toString().length());

                    tShowPassword = !tShowPassword;
                }
                break;
            case R.id.im_eyes_three:
                // Same toggle for the second field, tracked by its own flag.
                if (thShowPassword) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_eyes);
                    im_eyes_three.setImageDrawable(drawable);
                    ed_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_new_password.setSelection(ed_new_password.getText().toString().length());
                    thShowPassword = !thShowPassword;
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_b_eyes);
                    im_eyes_three.setImageDrawable(drawable);
                    ed_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_new_password.setSelection(ed_new_password.getText().toString().length());

                    thShowPassword = !thShowPassword;
                }
                break;
            case R.id.relative_light_complete:
                // Checks exact equality only; the length rule is already met whenever this button
                // is visible. Example: "abcdefgh" and "abcdefgH" differ, so a toast shows and no
                // request is sent.
                if (!tNewPassword.equals(newPassword)) {
                    ToastUtils.show("两次输入的密码不一致");
                    return;
                }
                updatePassword(tNewPassword);
                break;
        }
    }

    private void updatePassword(String password) {
        HashMap<String, String> params = new HashMap<>();
        // Sent through Constants.get with the flag "password", which onJson below uses to
        // recognise the reply.
        params.put("password", password);
        Constants.get("/home/a/update/password", params, "password", this, this);
    }

    @Override
    public void onJson(JSONObject response, String flag) {
        if ("password".equals(flag)) {
            // On an "ok" status a success toast shows and the screen closes without setting a
            // result.
            if ("ok".equals(response.getString("status"))) {
                ToastUtils.show("密码修改成功!");
                finish();
            } else {
                // A fixed failure text is shown unless the reply has a top-level "message", whose
                // string replaces it.
                String message = "密码修改失败！";
                if (response.containsKey("message"))
                    message = response.getString("message");
                ToastUtils.show(message);
            }
        }

    }
}
