/*
 * Shows a contact page with a toolbar, a back arrow and four tappable rows. All clicks go through
 * one onClick, but only the back arrow and the business row have a case there. The business row
 * opens the phone dialer on a fixed number. If CALL_PHONE is not yet held, it first requests that
 * permission with REQ_TEL, and onRequestPermissionsResult then dials when that code comes back.
 */
package com.norvinex.xcgs.nav;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.utils.PermissionUtils;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    RelativeLayout relative_web;
    RelativeLayout relative_accounts;
    RelativeLayout relative_service;
    RelativeLayout relative_tv_business;
    /**
     * Set to the activity itself in initView and used for the permission check.
     */
    private Context mContext;
    /**
     * Request code for the call permission; onRequestPermissionsResult matches it.
     */
    private final int REQ_TEL=4;

    @Override
    public void initView(Bundle saveBundle) {
        mContext = this;
        // Delegates to the private overload, which configures the views ButterKnife has bound.
        initView();
    }

    private void initView() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar_title.setText("联系我们");
        im_back.setOnClickListener(this);
        relative_web.setOnClickListener(this);
        relative_accounts.setOnClickListener(this);
        // relative_web, relative_accounts and relative_service register this listener, but onClick
        // has no case for their ids, so taps on them fall through and do nothing.
        relative_service.setOnClickListener(this);
        relative_tv_business.setOnClickListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.relative_tv_business:
                // When CALL_PHONE is already granted the dialer opens at once. Otherwise the
                // request is sent and dialing is left to onRequestPermissionsResult.
                if (PermissionUtils.checkPermission(mContext,
                        Manifest.permission.CALL_PHONE)) {
                    getTelPhone();
                } else {
                    ActivityCompat
                            .requestPermissions(
                                    ContactUsActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    REQ_TEL);
                }
                break;

        }
    }

    private void getTelPhone() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "13900000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only REQ_TEL, the code sent from onClick, dials; other codes go straight to super.
        switch (requestCode) {
            case REQ_TEL:
                getTelPhone();
                break;
        }
        // Every result, whatever its code, is also passed on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
