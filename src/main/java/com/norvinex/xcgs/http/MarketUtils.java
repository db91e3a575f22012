/*
 * Sends the user to this app's page in the first installed store from SUPPORTS, or opens apkUrl
 * when none of them is installed.
 */
package com.norvinex.xcgs.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norvinex.xcgs.utils.AppUtils;

public class MarketUtils {

    /**
     * Store package names, tried in array order; the first one that is installed wins.
     */
    public final static String[] SUPPORTS = new String[]{
            "com.xiaomi.market",
            "com.meizu.mstore",
            "com.bbk.appstore",
            "com.oppo.market",
            "com.huawei.appmarket",
            "com.tencent.android.qqdownloader"
    };

    public static void goMarket(Context ctx, String apkUrl){
        try{
            String packageName = AppUtils.getPackageName(ctx);
            // With no package name of its own, nothing is opened.
            if(TextUtils.isEmpty(packageName)) return;
            String pkg = null;
            for (String mpkg : SUPPORTS) {
                if(AppUtils.isAvailable(ctx,mpkg)){
                    pkg = mpkg;
                    break;
                }
            }
            if(pkg != null) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(pkg)) {
                    goMarket.setPackage(pkg);
                }
                // NEW_TASK lets ctx be a non-Activity context, such as the application.
                goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(goMarket);
                return;
            }
            Uri uri = Uri.parse(apkUrl);
            Intent goWeb = new Intent(Intent.ACTION_VIEW, uri);
            goWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(goWeb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
