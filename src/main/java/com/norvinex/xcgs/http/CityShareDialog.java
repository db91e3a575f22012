/*
 * Shows a bottom sheet of share actions for a City over an Activity: four ShareUtils targets,
 * sending to followed users through MyFollowsActivity, and copying a web link. Unlike the blog
 * sheet, it uses a themed plain Dialog whose content view is set before show(). It makes no
 * account check and logs no shares, and it hides the tv_code item of the bottom_popup layout.
 */
package com.norvinex.xcgs.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.nav.MyFollowsActivity;
import com.norvinex.xcgs.toast.ToastUtils;

public class CityShareDialog {
    Activity activity;
    Dialog dialog;
    City city;

    public static CityShareDialog of(City city, Activity activity) {
        return new CityShareDialog(city, activity);
    }

    CityShareDialog(City city, Activity activity) {
        this.activity = activity;
        this.city = city;
        // A plain Dialog keeps the content view set before show(), so it needs no
        // transparent-background step.
        dialog = new Dialog(activity, R.style.DialogTheme);
        View v = View.inflate(activity, R.layout.bottom_popup, null);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Shown before the listeners are attached; findViewById resolves against the content view
        // already set.
        dialog.show();
        dialog.findViewById(R.id.tv_weixin).setOnClickListener(vv -> {
            // These are the same target codes, in the same button order, as the blog sheet.
            ShareUtils.share(city, 10, activity);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_quan).setOnClickListener(vv -> {
            ShareUtils.share(city, 11, activity);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_space).setOnClickListener(vv -> {
            ShareUtils.share(city, 13, activity);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_friend).setOnClickListener(vv -> {
            ShareUtils.share(city, 12, activity);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_inter).setOnClickListener(vv -> {
            Intent intent = new Intent(activity, MyFollowsActivity.class);
            intent.putExtra("mode", "multi");
            intent.putExtra("share", city);
            activity.startActivity(intent);
            dialog.dismiss();
        });
        // bottom_popup has a tv_code item that this sheet does not use, so it is removed from the
        // layout rather than left inert.
        dialog.findViewById(R.id.tv_code).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(vv -> dialog.dismiss());
        dialog.findViewById(R.id.tv_link).setOnClickListener(vv -> {
            ClipboardManager cm = (ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // The label is the city name, and the URI carries the region code: for a code of
                // 100 it ends in "/s/m/c/index.html?code=100".
                ClipData clipData = ClipData.newRawUri(
                        city.getName(),
                        Uri.parse(Constants.URL_BASE + "/s/m/c/index.html?code=" + city.getRegionCode())
                );
                cm.setPrimaryClip(clipData);
                ToastUtils.show("链接已复制到剪切板");
            }
            // Dismissed even if no clipboard service was found.
            dialog.dismiss();
        });
    }

}
