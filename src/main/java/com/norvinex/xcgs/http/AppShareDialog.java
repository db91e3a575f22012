/*
 * Shows a bottom sheet for sharing the app itself, plus a second sheet with the app's QR card. As
 * with account sharing, the constructor inflates, shows and wires everything, so of is the only
 * call needed. Each share button sends the same fixed title, landing page URL and logo URL with
 * its own channel code. The link button copies the landing page to the clipboard. The code button
 * swaps to showQrcode, whose save button captures the card as a PNG.
 */
package com.norvinex.xcgs.http;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.FullLinearLayout;
import com.norvinex.xcgs.views.SaveBitmapToPhoto;

public class AppShareDialog{
    /**
     * Building the object shows the sheet immediately, so each call opens a new sheet.
     */
    public static AppShareDialog of(Activity act){
        return new AppShareDialog(act);
    }


    Activity activity;
    Dialog dialog;
    AppShareDialog(Activity activity){
        this.activity = activity;
        dialog = new Dialog(activity,R.style.DialogTheme);
        View inflate = View.inflate(activity, R.layout.bottom_popup, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // The sheet reuses the account-sharing layout, so the entry that hands an account to the
        // follows list is hidden here.
        dialog.findViewById(R.id.tv_inter).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_weixin).setOnClickListener(v -> {
            // The four share handlers differ only in the channel code (10, 11, 13 and 12), so a
            // change to the title, landing page or logo must be made in all four.
            ShareUtils.share(
                    "小城故事 - 讲本地故事,树一城品牌！一网打尽真实的城市吃喝玩乐。",
                    Constants.URL_BASE + "/s/m/app/index.html",
                    Constants.URL_BASE + "/logo_600x600.png",
                    10,activity);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_quan).setOnClickListener(v -> {
            ShareUtils.share(
                    "小城故事 - 讲本地故事,树一城品牌！一网打尽真实的城市吃喝玩乐。",
                    Constants.URL_BASE + "/s/m/app/index.html",
                    Constants.URL_BASE + "/logo_600x600.png",
                    11,activity);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_space).setOnClickListener(v -> {
            ShareUtils.share(
                    "小城故事 - 讲本地故事,树一城品牌！一网打尽真实的城市吃喝玩乐。",
                    Constants.URL_BASE + "/s/m/app/index.html",
                    Constants.URL_BASE + "/logo_600x600.png",
                    13,activity);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_friend).setOnClickListener(v -> {
            ShareUtils.share(
                    "小城故事 - 讲本地故事,树一城品牌！一网打尽真实的城市吃喝玩乐。",
                    Constants.URL_BASE + "/s/m/app/index.html",
                    Constants.URL_BASE + "/logo_600x600.png",
                    12,activity);
            dialog.dismiss();
        });
        // The share sheet is dismissed before the QR sheet opens, so the two never stack.
        dialog.findViewById(R.id.tv_code).setOnClickListener(v->{
            dialog.dismiss();
            showQrcode(activity);
        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // Copies the landing page as a raw URI clip. If no clipboard service comes back, nothing
        // is copied and no toast appears, but the sheet still closes.
        dialog.findViewById(R.id.tv_link).setOnClickListener(v->{
            ClipboardManager cm = (ClipboardManager)activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData clipData = ClipData.newRawUri("小城故事", Uri.parse(Constants.URL_BASE + "/s/m/app/index.html"));
                cm.setPrimaryClip(clipData);
                ToastUtils.show("链接已复制到剪切板");
            }
            dialog.dismiss();
        });
    }

    public static void showQrcode(Activity act){
        // The signed-in account is read only to put its id into the QR URL. With nobody signed in
        // the id is 0, which gives /p/qrcode/index/0/app.png.
        Account acc = Constants.acc(act);
        Dialog dialog = new Dialog(act,R.style.DialogTheme);
        View inflate = View.inflate(act, R.layout.qrcode_popup, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        FullLinearLayout fullLinearLayout = new FullLinearLayout(act, 1);
        fullLinearLayout.setScrollEnabled(false);
        fullLinearLayout.setOrientation(FullLinearLayout.HORIZONTAL);
        ImageView im_app_code = dialog.findViewById(R.id.im_app_code);
        // The QR image loads asynchronously through GlideLoad, so a save tapped before it arrives
        // captures the card without the code.
        GlideLoad.setImageView(act, Constants.URL_PREFIX + "/p/qrcode/index/" + (acc != null?acc.getId():0) + "/app.png", im_app_code,null);
        dialog.findViewById(R.id.im_back).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RelativeLayout rl_save = dialog.findViewById(R.id.rl_save);
        LinearLayout ll_share = dialog.findViewById(R.id.ll_share);
        rl_save.setOnClickListener(v -> {
            // The bitmap takes its size from ll_share's current layout, and drawing the view onto
            // the canvas copies what the card shows at that moment.
            Bitmap b = Bitmap.createBitmap(ll_share.getWidth(), ll_share.getHeight(), Bitmap.Config.ARGB_8888);
            //利用bitmap生成画布
            Canvas canvas = new Canvas(b);


            //把view中的内容绘制在画布上
            ll_share.draw(canvas);


            // Without write permission, a tap only asks for permission and nothing is saved, so
            // the user must tap again once it is granted. The file name is the current time in
            // milliseconds plus .png.
            if (PermissionUtils.checkPermission(act,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                SaveBitmapToPhoto.saveImageToGallery(act, b,System.currentTimeMillis()+".png");
            }else{
                ActivityCompat.requestPermissions(act,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1008);
            }
        });
    }
}
