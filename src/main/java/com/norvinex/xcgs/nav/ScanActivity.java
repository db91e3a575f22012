/*
 * Scans a QR code with the camera and routes the decoded text. Links on the host of
 * Constants.URL_BASE that match blog, member or city patterns open in-app screens, with blogs
 * first fetched and then opened in onJson; other same-origin links open in BrowserActivity; links
 * elsewhere need confirmation before an external app opens them; and text without "://" only shows
 * a toast. Camera use follows the lifecycle: started in onStart, stopped in onStop, released in
 * onDestroy.
 */
package com.norvinex.xcgs.nav;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.BlogEventParser;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;

import java.util.Map;

public class ScanActivity extends BaseActivity implements HttpJsonListener, QRCodeView.Delegate, View.OnClickListener {

    @Override
    public int setLayoutId() {
        // The translucent status flag is ORed into the current window flags so the others are
        // kept; any failure is ignored and the layout id is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
                localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
            } catch (Exception e) {
            }
        }
        return R.layout.activity_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    ImageView iv_back;
    QRCodeView mQRCodeView;

    private Context mContext;

    private void initView() {
        mContext = this;
        iv_back.setOnClickListener(this);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {

        super.onStart();

        // Camera, scan rectangle and recognition start again on each onStart, pairing with
        // stopCamera in onStop.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
        Log.d("net-city", "on start");
    }


    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {

        // Recognition stops first so no further results arrive while this one is handled; it
        // resumes on the next onStart.
        mQRCodeView.stopSpot();

        Log.d("net-city", "识别结果: " + result);
        if(result.contains("://")){
            Map<String,String> map = Constants.parseQuery(result);
            final String domain = Constants.URL_BASE;
            // Only scheme and host are compared; a same-origin link matching none of the patterns
            // below falls through to toBrowser.
            if(isSameOrigin(result, domain)){
                // Short links carry the id in the query, read from the map Constants.parseQuery
                // built; entry links carry it in the path.
                if(result.contains(domain + "/s/m/b/")){
                    toBlog(map.get("id"));
                    return;
                }
                // The id starts right after domain + "/m/p/blog/entry/". If no '/' follows the id,
                // nothing returns and the URL opens in the browser.
                if(result.contains(domain + "/m/p/blog/entry/")){
                    // id follows the entry prefix and ends at the next '/'
                    String id = result.substring((domain + "/m/p/blog/entry/").length());
                    // For domain D and result D + "/m/p/blog/entry/42/x", the remainder is "42/x",
                    // index is 2 and toBlog gets "42"; the substring counts from the start of
                    // result, so it relies on result beginning with domain.
                    int index = id.indexOf('/');
                    if(index != -1){
                        toBlog(id.substring(0,index));
                        return;
                    }
                }else{
                    // Member patterns are tried only when the blog entry prefix is absent, and
                    // city patterns only when the member entry prefix is absent.
                    if(result.contains(domain + "/s/m/a/")){
                        toMember(map.get("id"));
                        return;
                    }
                    if(result.contains(domain + "/m/p/a/entry/")){
                        // The id starts right after domain + "/m/p/a/entry/".
                        String id = result.substring((domain + "/m/p/a/entry/").length());
                        int index = id.indexOf('/');
                        if(index != -1){
                            toMember(id.substring(0,index));
                            return;
                        }
                    }else{
                        if(result.contains(domain + "/s/m/c/")){
                            toCity(map.get("id"));
                            return;
                        }
                        if(result.contains(domain + "/m/p/city/entry/")){
                            String id = result.substring((domain + "/m/p/city/entry/").length());
                            int index = id.indexOf('/');
                            if(index != -1){
                                toCity(id.substring(0,index));
                                return;
                            }
                        }
                    }
                }
                toBrowser(result);
                return;
            }
            // Any other scheme or host asks for confirmation before leaving the app.
            confirm(result);
        }else{
            ToastUtils.show("扫描结果可能是条码，无法跳转");
        }

    }

    private boolean isSameOrigin(String url, String domain) {
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(domain);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost());
    }

    private void toBlog(String id) {
        // The blog is fetched under tag "blog" with this activity as listener; onJson opens it and
        // finishes, so the screen stays open until the reply arrives.
        Constants.get("/p/blog/get/" + id, "blog", this, this);
    }
    private void toMember(String id) {

        // An empty or missing id does nothing and leaves the screen open; otherwise the id is
        // parsed as a long and sent as memberId.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(mContext, MemberIndexActivity.class);
            intent.putExtra("memberId",Long.valueOf(id));
            startActivity(intent);
            finish();
        }
    }
    private void toCity(String id) {
        // Same as toMember, but the id goes to CityHomeActivity as locId.
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(mContext, CityHomeActivity.class);
            intent.putExtra("locId",Long.valueOf(id));
            startActivity(intent);
            finish();
        }

    }

    private void toBrowser(String url){
        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
        finish();
    }

    /**
     * dialog提示
     */
    private void confirm(String url){
        // The window is customised after show(); a null window returns early, leaving the plain
        // dialog showing.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        if (null == alertDialog.getWindow()) {
            return;
        }
        alertDialog.getWindow().setContentView(R.layout.dialog_sure_cancel);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = alertDialog.findViewById(R.id.tv_title);
        tvTitle.setText("检测到外部链接,可能存在风险,是都打开？");

        TextView tvCancel = alertDialog.findViewById(R.id.tv_cancel);
        TextView tvSure = alertDialog.findViewById(R.id.tv_sure);
        tvSure.setText("打开链接");
        tvCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            finish();
        });
        // Either button finishes the activity; when no app can handle the link, only a toast is
        // added.
        tvSure.setOnClickListener(v -> {
            alertDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show("没有可以打开该链接的应用");
            }
            finish();
        });
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Without a usable camera the screen simply closes.
        finish();
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onJson(JSONObject json, String tag) {
        // Another tag, a status other than ok, or a reply without message is ignored, and the
        // screen stays open.
        if ("blog".equals(tag) && "ok".equals(json.getString("status")) && json.containsKey("message")) {
            Blog blog = json.getJSONObject("message").toJavaObject(Blog.class);

            BlogEventParser.toBlog(blog, this, null, null, null);
            finish();
        }
    }

}
