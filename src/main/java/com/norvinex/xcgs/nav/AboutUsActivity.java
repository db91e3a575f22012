/*
 * Shows the about screen: a version label, a toolbar with a back button, and three rows that open
 * a contact screen or a browser screen on one of two static pages under Constants.URL_PREFIX.
 * initView(Bundle) stores the context and sets the version label, then the private initView()
 * fills the toolbar and attaches this activity as click listener. onClick then routes each click
 * by view id.
 */
package com.norvinex.xcgs.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.AppUtils;
import com.norvinex.xcgs.utils.FastClickUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_version;
    RelativeLayout relative_relation;
    RelativeLayout relative_service;
    RelativeLayout relative_policy;

    private Context mContext;

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        // The version name from AppUtils.getVersionName is appended to a fixed label prefix;
        // mContext must be assigned first because it is passed here.
        tv_version.setText("版本" + AppUtils.getVersionName(mContext));
        initView();

    }

    private void initView() {

        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        toolbar_title.setText(R.string.about_us);
        relative_relation.setOnClickListener(this);
        relative_service.setOnClickListener(this);
        relative_policy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When FastClickUtil.isFastClick() reports true, the click is dropped before the id
        // switch, so no screen opens or closes.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.relative_relation:
                startActivity(new Intent(mContext, ContactUsActivity.class));
                break;
            case R.id.relative_service: {
                Intent intent = new Intent(mContext, BrowserActivity.class);
                // BrowserActivity receives the page address under the extra key "url"; both rows
                // build it as URL_PREFIX plus a fixed path.
                intent.putExtra("url", Constants.URL_PREFIX + "/static/sla.html");
                startActivity(intent);
            }
            break;
            case R.id.relative_policy: {
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("url", Constants.URL_PREFIX + "/static/privacy.html");
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_about_us;
    }
}
