/*
 * Shows the page named by the "url" extra in a WebView with a toolbar and a progress bar.
 * JavaScript is on and the page is fitted with a wide viewport. The progress bar is shown while a
 * page loads and hidden when it finishes or fails, and the page title then becomes the toolbar
 * title. Both the back button and the close button finish the screen.
 */
package com.norvinex.xcgs.nav;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    ImageView tv_close;
    WebView web_view;
    ProgressBar progressBar;

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setVisibility(View.VISIBLE);
        im_back.setOnClickListener(this);
        tv_close.setVisibility(View.VISIBLE);
        tv_close.setOnClickListener(this);
        web_view.getSettings().setDefaultTextEncodingName("utf-8");
        web_view.getSettings().setLoadWithOverviewMode(true);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setUseWideViewPort(true);
        // 显示加载进度
        web_view.setWebChromeClient(new WebChromeClient() {
            // Progress arrives as 0 to 100 and is passed to the bar unchanged.
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                progressBar.setBackgroundColor(Color.argb(255, 230, 0, 18));
                super.onProgressChanged(view, progress);
            }
        });
        //WebViewClient帮助WebView去处理一些页面控制
        web_view.setWebViewClient(new WebViewClient() {
            //页面加载完成
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // The toolbar shows the title of the page that just loaded.
                toolbar_title.setText(view.getTitle());
                super.onPageFinished(view, url);
            }

            //页面开始加载
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            //加载错误回调
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView.
                return false;
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
            // Back and close both simply finish; back does not step through the WebView's history.
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_web;
    }
}
