/*
 * Shows a toolbar whose title is the no_network_link string and whose back icon closes the screen.
 * initView relies on the three views already being bound.
 */
package com.norvinex.xcgs.nav;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;

public class NoNetworkActivity extends BaseActivity{
    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    @Override
    public int setLayoutId() {
        return R.layout.activity_network;
    }
    /**
     * The back icon is made visible explicitly, and its click only finishes this activity.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_title.setText(R.string.no_network_link);
    }
}
