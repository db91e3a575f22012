/*
 * Shows and edits the stored account's profile: avatar, nickname, number, signature, gender,
 * birthday, hometown and a certification badge. initView reads the account from Constants.acc and
 * fills the labels, and onClick opens a date picker, a gender dialog or a child screen. Text
 * fields are edited in child screens and re-read from the stored account in onActivityResult.
 * Gender, birthday and hometown are sent with Constants.get and applied in onJson. acc is the
 * activity's shared copy of the account, and each handler replaces it after a change.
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

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.AccountShareDialog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.GlideLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccountProfileActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener {
    /**
     * Local copy of the stored account, null until initView(Bundle) runs; each handler replaces it
     * with a fresh Constants.acc read after the account changes.
     */
    Account acc = null;
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    CircleImageView im_photo;
    RelativeLayout relative_nickname;
    TextView tv_name;
    RelativeLayout relative_num;
    TextView tv_num;
    RelativeLayout relative_signature;
    TextView tv_signature;
    RelativeLayout relative_sex;
    TextView tv_sex;
    RelativeLayout relative_bth;
    TextView tv_birthday;
    RelativeLayout relative_home;
    TextView tv_home;
    RelativeLayout relative_code;
    ImageView im_vip;
    /**
     * Formats dates as year-month-day, so a birthday of 7 March 1990 is both shown and sent as
     * 1990-03-07; the same instance serves display and the request parameter.
     */
    SimpleDateFormat birthdayFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void initView(Bundle savedInstanceState) {
        // acc must be loaded before the private initView runs, since that method dereferences it
        // for every label.
        acc = Constants.acc(this);
        initView();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText(R.string.personal_data);

        im_photo.setOnClickListener(this);
        relative_nickname.setOnClickListener(this);
        relative_num.setOnClickListener(this);
        relative_signature.setOnClickListener(this);
        relative_sex.setOnClickListener(this);
        relative_bth.setOnClickListener(this);
        relative_home.setOnClickListener(this);
        relative_code.setOnClickListener(this);
        tv_name.setText(acc.getNick());
        tv_signature.setText(TextUtils.isEmpty(acc.getDesc())?"":acc.getDesc());
        tv_sex.setText(getGenderStr(acc.getGender()));
        if (!TextUtils.isEmpty(acc.getNo())) {
            tv_num.setText(acc.getNo());
        }
        // Badge rule: certified 0 hides im_vip. Certified 1 and 2 both pick the icon by type,
        // mapping 1, 2 and 3 to three different icons. A null or other type, or any other
        // certified value, leaves im_vip as the layout sets it.
        Integer cer = acc.getCertified();
        Integer type = acc.getType();
        if (acc.getCertified() == 0) {
            im_vip.setVisibility(View.GONE);
        } else if (cer == 1) {
            if (type != null) {
                if (type == 1) {
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_red);
                } else if (type == 2) {
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cert);
                } else if (type == 3) {
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_blue);
                }
            }
        } else if (cer == 2) {
            if (type != null) {
                if (type == 1) {
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_red);
                } else if (type == 2) {
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cert);
                } else if (type == 3) {
                    im_vip.setVisibility(View.VISIBLE);
                    im_vip.setImageResource(R.mipmap.ic_cer_blue);
                }
            }
        }

        tv_home.setText(TextUtils.isEmpty(acc.getHometownName())?"":acc.getHometownName());
        // A missing birthday leaves the birthday label as the layout sets it.
        if (acc.getBirthday() != null) {
            tv_birthday.setText(birthdayFormat.format(acc.getBirthday()));
        }
        getHead();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.relative_bth:

                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        updateBirthday(date);
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20)
                        .setOutSideCancelable(true).isCyclic(true).setTextColorCenter(Color.argb(0XFF, 0X1A, 0X1A, 0X1A)).setTitleColor(Color.argb(0XFF, 0X1A, 0X1A, 0X1A)).setSubmitColor(Color.argb(0XFF, 0XE6, 0X00, 0X22)).setCancelColor(Color.argb(0XFF, 0XE6, 0X00, 0X22)).isCenterLabel(false).build();
                // The picker opens on the stored birthday when there is one, otherwise on the
                // picker's own default date; a chosen date goes to updateBirthday.
                if (acc.getBirthday() != null) {
                    Calendar birthCal = Calendar.getInstance();
                    birthCal.setTime(acc.getBirthday());
                    pvTime.setDate(birthCal);
                }
                pvTime.show();
                break;
            case R.id.relative_code:
                AccountShareDialog.showQrcode(this, Constants.acc(this));
                break;
            case R.id.relative_home: {
                // A user with certified value 2 and a non-empty hometown gets a toast and no
                // selector. Otherwise CitySelectorActivity opens under request code 92.
                if ((acc.getCertified() == 2) && (!TextUtils.isEmpty(acc.getHometown()))) {
                    ToastUtils.show("官方认证过的用户不能再次设置家乡！");
                    return;
                }
                startActivityForResult(new Intent(this, CitySelectorActivity.class), 92);
            }
            break;
            case R.id.relative_sex:
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                // The dialog is shown before its window content is replaced with pop_sex, and the
                // three views are then looked up in that layout; if getWindow() is null, the case
                // returns without binding them.
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setContentView(R.layout.pop_sex);
                } else {
                    return;
                }
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView man = dialog.findViewById(R.id.tv_man);
                TextView men = dialog.findViewById(R.id.tv_men);
                TextView no_v = dialog.findViewById(R.id.tv_no_v);
                // tv_man sends gender 1 and tv_men sends gender 2; tv_no_v only closes the dialog,
                // leaving the gender untouched.
                man.setOnClickListener(view -> {
                    updateGender(1);
                    dialog.dismiss();
                });
                men.setOnClickListener(view -> {
                    updateGender(2);
                    dialog.dismiss();
                });
                no_v.setOnClickListener(view -> {
                    dialog.dismiss();
                });
                break;
            // Request codes 91, 90 and 89 let onActivityResult tell which child screen returned.
            // The current value, or an empty string when it is null, is passed in so the child
            // screen starts from it.
            case R.id.relative_signature: {
                Intent intent = new Intent(this, SetAccountDescActivity.class);
                intent.putExtra("desc", acc.getDesc() != null ? acc.getDesc() : "");
                startActivityForResult(intent, 91);
            }
            break;
            case R.id.relative_num:
                Intent intent = new Intent(this, SetAccountNoActivity.class);
                intent.putExtra("no", acc.getNo() != null ? acc.getNo() : "");
                startActivityForResult(intent, 90);
                break;
            case R.id.relative_nickname:
                Intent intent2 = new Intent(this, SetAccountNickActivity.class);
                intent2.putExtra("nick", acc.getNick() != null ? acc.getNick() : "");
                startActivityForResult(intent2, 89);
                break;
            case R.id.im_photo:  //查看头像
                // activityType "1" and the account id go to BigImageViewActivity; request code 88
                // makes onActivityResult reload the avatar on return.
                Intent smallIntent = new Intent(this, BigImageViewActivity.class);
                smallIntent.putExtra("activityType", "1");
                smallIntent.putExtra("memberId", acc.getId());
                startActivityForResult(smallIntent, 88);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves every label unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Codes 89 to 91 re-read the stored account and refresh one label each, so the labels show
        // whatever the child screen left in Constants.acc.
        switch (requestCode) {
            case 89:
                acc = Constants.acc(this);
                tv_name.setText(acc.getNick());
                break;
            case 90:
                acc = Constants.acc(this);
                tv_num.setText(TextUtils.isEmpty(acc.getNo()) ? "" : acc.getNo());
                break;
            case 91:
                acc = Constants.acc(this);
                tv_signature.setText(TextUtils.isEmpty(acc.getDesc()) ? "" : acc.getDesc());
                break;
            case 92:
                District county = (District) data.getSerializableExtra("county");
                District city = (District) data.getSerializableExtra("city");
                District province = (District) data.getSerializableExtra("province");
                // The most specific district returned wins: county id, else city id, else province
                // id. With no county and a city id of 5, the path ends in hometown=5; if all three
                // are absent, the word null is concatenated.
                String query = "/home/a/update/hometown?hometown=" + (county != null ? county.getId() : city != null ? city.getId() : province != null ? province.getId() : null);
                Constants.get(query, "hometown", this, this);
                break;
            case 88:   //头像更改
                getHead();
                break;
        }
        // super is reached only for RESULT_OK results, because the early return above skips it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getHead() {
        // The ts query parameter carries the stored account's update timestamp, so the avatar URL
        // changes whenever that timestamp changes and an image loaded under the old URL is not
        // reused.
        GlideLoad.setHeadImgView(this, Constants.URL_PREFIX + "/home/a/head.png" + "?ts=" + Constants.acc(this).getUpdateTs(), im_photo, true);
    }

    private void updateGender(int g) {
        // The gender goes in the query string, and the reply comes back to onJson with the tag
        // update_gender.
        Constants.get("/home/a/update/gender?gender=" + g, "update_gender", this, this);
    }

    private void updateBirthday(Date birth) {
        if (birth == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Unlike gender, the birthday is sent in a parameter map under the key birth, formatted by
        // birthdayFormat.
        params.put("birth", birthdayFormat.format(birth));
        Constants.get("/home/a/update/birth", params, "update_birth", this, this);
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // The stored account changes only when status is "ok" and a message is present.
        boolean ok = "ok".equals(json.getString("status"));
        // Each tag matches the one passed to Constants.get. The reply's message object is stored
        // with Constants.acc and then read back, so acc and the label reflect what the server
        // returned rather than what was picked. Unknown tags are ignored.
        switch (tag) {
            case "update_gender":
                if (ok && json.containsKey("message")) {
                    Constants.acc(json.getJSONObject("message"), this);
                    acc = Constants.acc(this);
                    tv_sex.setText(getGenderStr(acc.getGender()));
                }
                break;
            case "hometown":
                if (ok && json.containsKey("message")) {
                    Constants.acc(json.getJSONObject("message"), this);
                    acc = Constants.acc(this);
                    tv_home.setText(TextUtils.isEmpty(acc.getHometownName()) ? "" : acc.getHometownName());
                }
                break;
            case "update_birth":
                if (ok && json.containsKey("message")) {
                    Constants.acc(json.getJSONObject("message"), this);
                    acc = Constants.acc(this);
                    tv_birthday.setText(acc.getBirthday() != null ? birthdayFormat.format(acc.getBirthday()) : "");
                }
                break;
        }

    }

    private String getGenderStr(Integer gender) {
        // null and 0 map to the first label, 1 to the second, and every other value, including 2,
        // to the third.
        return gender == null || gender == 0 ? "未知" : gender == 1 ? "男" : "女";
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_profile;
    }

}
