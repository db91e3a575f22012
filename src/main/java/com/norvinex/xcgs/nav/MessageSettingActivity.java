/*
 * Lets the user turn five kinds of message notice on or off, and opens the system settings screen
 * for this app's notification permission. initView shows whether notifications are enabled,
 * registers the activity on the back button, the permission row and every switch, and sets each
 * switch from the stored account profile, treating a missing value as on. Each switch change is
 * sent straight to the server through updateProfile, and an ok reply is stored back as the account
 * profile.
 */
package com.norvinex.xcgs.nav;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.AccountProfile;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.NotificationsUtils;
import com.norvinex.xcgs.views.SwitchButton;

/**
 * 消息设置
 */

public class MessageSettingActivity extends BaseActivity implements View.OnClickListener,
    SwitchButton.OnSwitchListener {


  Toolbar toolbar;

  ImageView im_back;

  TextView toolbar_title;

  TextView tv_member;
  RelativeLayout relative_start;
  TextView tv_start;

  SwitchButton switch_prise;

  SwitchButton switch_comment;

  SwitchButton switch_member;

  SwitchButton switch_fan;

  SwitchButton switch_no;


  @Override
  public int setLayoutId() {
    return R.layout.activity_notice;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    toolbar.setVisibility(View.VISIBLE);
    im_back.setOnClickListener(this);
    relative_start.setOnClickListener(this);
    toolbar_title.setText("消息设置");
    tv_member.setText("@我");
    switch_prise.setOnSwitchListener(this);
    switch_comment.setOnSwitchListener(this);
    switch_fan.setOnSwitchListener(this);
    switch_member.setOnSwitchListener(this);
    switch_no.setOnSwitchListener(this);
    // Reads the current system setting; the row shows 已关闭 when notifications are off and 已开启
    // otherwise.
    if (!NotificationsUtils.isNotificationEnabled(this)) {
      tv_start.setText("已关闭");
    } else {
      tv_start.setText("已开启");
    }
    // With no stored profile the switches keep whatever state the layout gives them.
    AccountProfile profile = Constants.acc(this).getProfile();
    if (profile != null) {
      // A null setting counts as on, so a profile with no getLikeMessage value still shows
      // switch_prise on.
      switch_no.setTurnOn(
          profile.getAcceptAnyMessage() != null ? profile.getAcceptAnyMessage().booleanValue()
              : true);
      switch_member.setTurnOn(
          profile.getAtMessage() != null ? profile.getAtMessage().booleanValue() : true);
      switch_comment.setTurnOn(
          profile.getCommentMessage() != null ? profile.getCommentMessage().booleanValue() : true);
      switch_fan.setTurnOn(
          profile.getFollowedMessage() != null ? profile.getFollowedMessage().booleanValue() : true);
      switch_prise.setTurnOn(
          profile.getLikeMessage() != null ? profile.getLikeMessage().booleanValue() : true);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.im_back:
        finish();
        break;

      case R.id.relative_start://通知权限
        Intent intent = new Intent();
        // The flag lets the settings screen open as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two branches cover every SDK level, since FROYO is the level just below GINGERBREAD:
        // newer systems get the app-details action with a package URI, older ones the
        // InstalledAppDetails class with the package name as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
          intent.setAction(Intent.ACTION_VIEW);
          intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
          intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);

        break;
    }
  }

  /**
   * Maps each switch id to the profile key sent to the server; for example, turning switch_comment
   * off sends comment_m with false.
   */
  @Override public void onSwitch(View v, boolean isChecked) {
    switch (v.getId()) {
      case R.id.switch_prise:
        updateProfile("like_m", isChecked);
        break;
      case R.id.switch_comment:
        updateProfile("comment_m", isChecked);
        break;
      case R.id.switch_fan:
        updateProfile("followed_m", isChecked);
        break;
      case R.id.switch_member:
        updateProfile("at_m", isChecked);
        break;
      case R.id.switch_no:
        updateProfile("aam", isChecked);
        break;
    }
  }

  private void updateProfile(String key, boolean value) {
    // A reply that is not ok leaves the stored profile as it was, while the switch keeps the new
    // state the user gave it.
    HttpJsonListener listener = (json, tag) -> {
      if ("ok".equals(json.getString("status")) && json.containsKey("message")) {
        JSONObject profile = json.getJSONObject("message");
        Constants.acc(profile, MessageSettingActivity.this);
      }
    };
    // The boolean is concatenated as text, giving a path such as
    // /home/a/profile/update/like_m/false.
    Constants.get("/home/a/profile/update/" + key + "/" + value, "update", listener, this);
  }
}
