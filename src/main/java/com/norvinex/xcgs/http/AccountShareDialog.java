/*
 * Shows a bottom sheet for sharing an Account, plus a second sheet that shows the account's QR
 * card. Calling of is enough to display the sheet, because the constructor inflates, shows and
 * wires it. Each share button passes the account and a fixed channel code to ShareUtils and then
 * closes the sheet. The code button closes the sheet and calls showQrcode, which loads the head,
 * title and QR images by account id and lets the user save the card to the gallery as a PNG.
 */
package com.norvinex.xcgs.http;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.nav.MyFollowsActivity;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.FullLinearLayout;
import com.norvinex.xcgs.views.SaveBitmapToPhoto;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountShareDialog{

    /**
     * Building the object shows the sheet as a side effect, so each call opens a new sheet.
     */
    public static AccountShareDialog of(Account acc,Activity activity){
        return new AccountShareDialog(acc,activity);
    }

    Account acc;
    Activity activity;
    Dialog dialog;

    AccountShareDialog(Account ac,Activity act){
        activity = act;
        acc = ac;
        dialog = new Dialog(act,R.style.DialogTheme);
        View inflate = View.inflate(act, R.layout.bottom_popup, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Each share button sends the same account with its own channel code (10, 11, 13 and 12)
        // and dismisses the sheet after the call returns.
        dialog.findViewById(R.id.tv_weixin).setOnClickListener(v -> {
            ShareUtils.share(ac, 10, act);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_quan).setOnClickListener(v -> {
            ShareUtils.share(ac, 11, act);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_space).setOnClickListener(v -> {
            ShareUtils.share(ac,13, act);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_friend).setOnClickListener(v -> {
            ShareUtils.share(ac,12, act);
            dialog.dismiss();
        });
        // The first sheet is dismissed before the QR sheet opens, so only one of the two is on
        // screen at a time.
        dialog.findViewById(R.id.tv_code).setOnClickListener(v->{
            dialog.dismiss();
            showQrcode(activity,acc);
        });
        dialog.findViewById(R.id.tv_inter).setOnClickListener(v->{
            // Opens the follows list with mode set to multi and the account under the key share;
            // putExtra only accepts the Account here because it is Parcelable or Serializable.
            Intent it = new Intent(activity, MyFollowsActivity.class);
            it.putExtra("mode","multi");
            it.putExtra("share",acc);
            activity.startActivity(it);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    public static void showQrcode(Activity act,Account acc){
        Dialog dialog = new Dialog(act,R.style.DialogTheme);
        View inflate = View.inflate(act, R.layout.mycode_popup, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        FullLinearLayout fullLinearLayout = new FullLinearLayout(act, 1);
        fullLinearLayout.setScrollEnabled(false);
        fullLinearLayout.setOrientation(FullLinearLayout.HORIZONTAL);
        CircleImageView cim = dialog.findViewById(R.id.im_my_head);
        TextView tv_name = dialog.findViewById(R.id.tv_name);
        TextView tv_num = dialog.findViewById(R.id.tv_num);
        ImageView im_mCode = dialog.findViewById(R.id.im_mCode);
        tv_name.setText(acc.getNick());
        // A null or empty account number hides the number line rather than showing the label with
        // nothing after it.
        if (TextUtils.isEmpty(acc.getNo())) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setText("小城号：" + acc.getNo());
        }
        // The QR URL carries both the shown account's id and the viewer's id, with 0 when nobody
        // is signed in; for example, account 42 seen by viewer 7 loads
        // /p/qrcode/entry/a/42/7/app.png.
        Account viewer = Constants.acc(act);
        // The title image is requested only when the account has a title-image value, but its URL
        // is built from the account id rather than from that value.
        if(!TextUtils.isEmpty(acc.getTitleImage())){
            GlideLoad.setImageView(act, Constants.URL_PREFIX + "/p/a/title/img/" + acc.getId() + "/title-img.png", dialog.findViewById(R.id.im_title_img),null);
        }
        GlideLoad.setImageView(act, Constants.URL_PREFIX + "/p/qrcode/entry/a/" + acc.getId() + "/" + (viewer != null?viewer.getId():0) + "/app.png", im_mCode,null);
        GlideLoad.setImageView(act, Constants.URL_PREFIX + "/p/a/head/" + acc.getId() + "/head.png", cim,null);
        dialog.findViewById(R.id.im_back).setOnClickListener(v -> {
            dialog.dismiss();
        });
        RelativeLayout rl_save = dialog.findViewById(R.id.rl_save);
        LinearLayout ll_share = dialog.findViewById(R.id.ll_share);
        rl_save.setOnClickListener(v -> {
            // The bitmap takes its size from ll_share's current layout, so the card must already
            // be laid out. Drawing the view onto this canvas captures what the card shows on
            // screen.
            Bitmap b = Bitmap.createBitmap(ll_share.getWidth(), ll_share.getHeight(), Bitmap.Config.ARGB_8888);
            //利用bitmap生成画布
            Canvas canvas = new Canvas(b);


            //把view中的内容绘制在画布上
            ll_share.draw(canvas);


            // Without write permission, a tap only asks for permission and saves nothing, so the
            // user has to tap again once it is granted. The file name is the current time in
            // milliseconds followed by .png.
            if (PermissionUtils.checkPermission(act,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                SaveBitmapToPhoto.saveImageToGallery(act, b,System.currentTimeMillis()+".png");
            }else{
                ActivityCompat.requestPermissions(act,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1008);
            }
        });
    }

}
