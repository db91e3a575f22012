/*
 * Shows a member's avatar or cover picture full screen, lets the viewer save it to the gallery,
 * and lets the owner replace it. initView picks a URL from activityType and from whether memberId
 * is the logged-in account, and loads it through GlideLoad with this activity as the completion
 * listener. Replacement goes through a choice dialog, a runtime permission step and the picture
 * selector. The cropped result arrives in onActivityResult as file, the save button posts it, and
 * onJson updates the stored account and hands the path back to the caller. The isLoading flag is
 * shared by loading() and its delayed task, so a load that ends within half a second never shows
 * the spinner.
 */
package com.norvinex.xcgs.nav;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpJsonListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.FastClickUtil;
import com.norvinex.xcgs.utils.GlideLoad;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.utils.StateAppBar;
import com.norvinex.xcgs.views.SaveBitmapToPhoto;
import com.norvinex.xcgs.widget.selector.PictureSelectionModel;
import com.norvinex.xcgs.widget.selector.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigImageViewActivity extends BaseActivity implements View.OnClickListener, HttpJsonListener, GlideLoad.LoadCompletedListener {


    /**
     * Filled in by the view injector; null before inject runs and after reset.
     */
    ImageView im_big;
    RelativeLayout tv_replace_picture;
    ImageView im_download;
    ImageView iv_back;
    RelativeLayout rl_save;
    LinearLayout ll_loading;
    ImageView iv_loading;

    /**
     * Request codes for requestPermissions. onRequestPermissionsResult matches each one to the
     * method that asked, so that method can be retried; REQ_RECORD belongs to the gallery path,
     * not to audio.
     */
    private final int REQ_RECORD = 100;
    private final int REQ_CAMERA = 200;
    private final int REQ_SAVE = 300;

    /**
     * Chooses the URL, the crop ratio, the upload endpoint and the multipart part name. A value
     * other than "1" or "2" loads nothing and is cropped like a cover.
     */
    private String activityType;
    /**
     * Cropped picture waiting to be uploaded. It is set only in onActivityResult, and onJson reads
     * its path after a successful upload.
     */
    private File file = null;
    /**
     * Kept in a field so that the save can run again with the same bitmap once the storage
     * permission is granted.
     */
    private Bitmap mBitmap = null;
    private Long memberId = null;


    /**
     * On KitKat and later the translucent status flag is added to the window's existing flags
     * before the layout id is returned. Any exception from the window is ignored.
     */
    @Override
    public int setLayoutId() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | attributes.flags;
            } catch (Exception e) {
            }
        }
        return R.layout.activity_big_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.detail_bg));
        rl_save.setVisibility(View.GONE);
        tv_replace_picture.setOnClickListener(this);
        im_download.setOnClickListener(this);
        Intent intent = getIntent();
        activityType = intent.getStringExtra("activityType"); //1:头像 2:封面
        // A missing extra gives 0, which is then boxed into memberId.
        memberId = intent.getLongExtra("memberId", 0L);
        Account oneself = Constants.acc(this);

        // With no logged-in account the viewer is never the owner, so they can only view and save.
        boolean isOneself = oneself != null && oneself.getId().equals(memberId);
        if ("2".equals(activityType)) {  //封面
            // Only the owner's own account tells whether a cover is set; another member's cover
            // is always loaded.
            if (!isOneself || !TextUtils.isEmpty(oneself.getTitleImage())) {
                loading(true);
                if (isOneself) {
                    // The account's update timestamp is appended as ts, so the URL changes each
                    // time onJson stores a new timestamp after an upload.
                    GlideLoad.setImageView(this, Constants.URL_PREFIX + "/home/a/title/img.png?ts=" + oneself.getUpdateTs(), im_big, this, true);
                } else {
                    // Another member's cover is read from a path keyed by memberId, with no
                    // timestamp.
                    GlideLoad.setImageView(this, Constants.URL_PREFIX + "/p/a/title/img/" + memberId + "/title-img.png", im_big, this);
                }
            } else {
                // The owner has no cover image, so the default background is used. No load runs,
                // so the spinner is not started.
                im_big.setBackgroundResource(R.mipmap.ic_top_bg);
            }
        } else if ("1".equals(activityType)) { //头像
            // When the owner has no avatar, nothing is loaded and the spinner stays off. im_big
            // then has no bitmap, so the download tap does nothing.
            if (isOneself) {
                if (oneself.getHead() != null) {
                    loading(true);
                    GlideLoad.setImageView(this, Constants.URL_PREFIX + "/home/a/head.png?ts=" + oneself.getUpdateTs(), im_big, this, true);
                }
            } else {
                loading(true);
                GlideLoad.setImageView(this, Constants.URL_PREFIX + "/p/a/head/raw/" + memberId + "/head.png", im_big, this);
            }
        }
        // Only the owner gets the replace button, which is the only way into the upload flow.
        if (isOneself) {
            tv_replace_picture.setVisibility(View.VISIBLE);
        } else {
            tv_replace_picture.setVisibility(View.GONE);
        }
        iv_back.setOnClickListener(this);
        rl_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button goes through this check, so a quick second tap is dropped before any branch
        // runs.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.im_download://下载图片查看器中的图片
                // Saving needs a bitmap: the picture shown. While there is none the tap does
                // nothing.
                if (im_big.getDrawable() instanceof BitmapDrawable) {
                    mBitmap = ((BitmapDrawable) im_big.getDrawable()).getBitmap();
                }
                if (mBitmap == null) return;
                // Either saves now or asks for storage access. A grant brings control back here
                // through REQ_SAVE with the same mBitmap.
                getSavePermission();
                break;
            case R.id.tv_replace_picture://更换图片
                getSelectPhoto();
                break;
            case R.id.rl_save://保存

                // A selected file that has disappeared hides the button instead of uploading.
                if (file == null || !file.exists()) {
                    rl_save.setVisibility(View.GONE);
                    return;
                }
                // The spinner stays up until onJson answers.
                loading(true);
                Map<String, Object> map = new HashMap<>();
                // The action string is the tag that onJson checks to tell a head upload from a
                // title upload.
                if ("1".equals(activityType)) {
                    map.put("head", file);
                    Constants.post("/home/a/head", true, map, null, "update_head", this, this);

                } else if ("2".equals(activityType)) {
                    map.put("title", file);
                    Constants.post("/home/a/title/img", true, map, null, "update_title", this, this);
                }
                break;
        }
    }

    /**
     * Opens a small dialog to choose camera, gallery or cancel.
     */
    private void getSelectPhoto() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // setContentView comes after show() and replaces the dialog's default content with
        // pop_photo. After that, findViewById can find the three buttons.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Without a window the dialog stays up empty, and the buttons are never wired.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setContentView(R.layout.pop_photo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView takePhoto = dialog.findViewById(R.id.tv_take);
        TextView selectPhoto = dialog.findViewById(R.id.tv_select_photo);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        takePhoto.setOnClickListener(v -> {
            dialog.dismiss();
            // If CAMERA is already granted the camera opens at once; otherwise
            // onRequestPermissionsResult resumes it under REQ_CAMERA.
            if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
                getCameraPermission();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
            }
        });
        selectPhoto.setOnClickListener(v -> {
            dialog.dismiss();
            getPhotoPermission();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both selector builders finish with forResult(188), so gallery and camera results arrive
        // here the same way. Only data is tested, not resultCode.
        if (requestCode == 188 && data != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias.size() > 0) {
                // enableCrop(true) in both builders makes the first entry's cut path the cropped
                // file.
                String cutPath = medias.get(0).getCutPath();
                Log.d("net-city", cutPath);
                file = new File(cutPath);
                Glide.with(this).load(file).into(im_big);
                // The upload does not start by itself; the user has to tap rl_save.
                rl_save.setVisibility(View.VISIBLE);
            }
        }
        // The super call runs after the selector result has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is read for each code. A grant calls the original method again,
        // which checks the permission again; a denial ends the flow without a message.
        if (requestCode == REQ_RECORD) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPhotoPermission();
            }
        } else if (requestCode == REQ_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCameraPermission();
            }
        } else if (requestCode == REQ_SAVE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getSavePermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //校验保存读写权限
    private void getSavePermission() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SaveBitmapToPhoto.saveImageToGallery(this, mBitmap, System.currentTimeMillis() + ".png");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_SAVE);
        }
    }


    /**
     * Opens the gallery when write access is already held. Otherwise it asks for read and write
     * access, and REQ_RECORD brings control back here.
     */
    private void getPhotoPermission() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getPictureSelector();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_RECORD);
        }
    }

    /**
     * Configures a single-image gallery pick with three thumbnails per row, cropping and
     * compression. The crop ratio and size threshold depend on activityType.
     */
    private void getPictureSelector() {
        PictureSelectionModel selectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
        selectionModel.theme(R.style.picture_my_style)                       // 主题样式设置  参考 values/styles
                .maxSelectNum(1)                        // 最大图片选择数量 int
                .minSelectNum(1)                        // 最小选择数量 int
                .imageSpanCount(3)                      // 每行显示个数 int
                .selectionMode(1)                       // 单选
                .isCamera(false)                        // 是否显示拍照按钮 true or false
                .imageFormat(".png")                    // 拍照保存图片格式后缀
                .enableCrop(true)                       // 是否裁剪 true or false
                .compress(true)                         // 是否压缩 true or false
                .cropCompressQuality(50);               // 图片裁剪压缩质量 int
        if ("1".equals(activityType)) { //头像使用1:1裁剪
            selectionModel
                    .minimumCompressSize(50)// 小于50kb的图片不压缩
                    .withAspectRatio(1, 1);                 // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
        } else { //其他为1:2裁剪
            selectionModel
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .withAspectRatio(1, 2);                 // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
        }

        // forResult(188) sends the picked image to onActivityResult.
        selectionModel.synOrAsy(true)                   // 同步true或异步false 压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false) // 是否显示裁 剪矩形网格 圆形裁剪时建议设为false
                .forResult(188);
    }

    /**
     * Repeats the gallery configuration through openCamera, without the thumbnail column count. It
     * uses the same result code, so onActivityResult handles both sources alike.
     */
    private void getCameraPermission() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            PictureSelectionModel selectionModel = PictureSelector.create(this).openCamera(PictureMimeType.ofImage());
            selectionModel.theme(R.style.picture_my_style)                       // 主题样式设置  参考 values/styles
                    .maxSelectNum(1)                        // 最大图片选择数量 int
                    .minSelectNum(1)                        // 最小选择数量 int
                    .selectionMode(1)                       // 单选
                    .isCamera(false)                        // 是否显示拍照按钮 true or false
                    .imageFormat(".png")                    // 拍照保存图片格式后缀
                    .enableCrop(true)                       // 是否裁剪 true or false
                    .compress(true)                         // 是否压缩 true or false
                    .cropCompressQuality(50);               // 图片裁剪压缩质量 int

            if ("1".equals(activityType)) { //头像使用1:1裁剪
                selectionModel
                        .minimumCompressSize(50)// 小于50kb的图片不压缩
                        .withAspectRatio(1, 1);                 // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            } else { //其他为1:2裁剪
                selectionModel
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .withAspectRatio(1, 2);                 // 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            }

            selectionModel.synOrAsy(true)                   // 同步true或异步false 压缩
                    .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false) // 是否显示裁 剪矩形网格 圆形裁剪时建议设为false
                    .forResult(188);
        } else {
            // Reached when this is called without CAMERA; the grant comes back through REQ_CAMERA.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
        }
    }

    /**
     * Handles the upload response. Spinner and save button are hidden first for every action,
     * whatever the outcome.
     */
    @Override
    public void onJson(JSONObject jsonObject, String action) {
        loading(false);
        rl_save.setVisibility(View.GONE);
        if ("update_head".equals(action) || "update_title".equals(action)) {
            if ("ok".equals(jsonObject.getString("status"))) {
                Account oneself = Constants.acc(this);
                if (oneself != null) {
                    // The new timestamp in message changes the ts query in the owner's URLs. The
                    // head or title name set next makes initView's avatar and cover checks find a
                    // picture on the next visit.
                    oneself.setUpdateTs(jsonObject.getLong("message"));
                    if ("update_head".equals(action)) {
                        oneself.setHead("head.png");
                    } else {
                        oneself.setTitleImage("title-img.png");
                    }
                    // Saves the updated account so Constants.acc returns the new values.
                    Constants.acc(oneself, this);
                }
                Intent intent = getIntent();
                // file is set here because rl_save only posts when file exists. The caller gets
                // the local path and the type through the launching intent.
                intent.putExtra("image", file.getPath());
                intent.putExtra("type", activityType);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // On failure the server's message is shown if there is one, else a fixed text. The
                // save button comes back so the same file can be sent again.
                ToastUtils.show(jsonObject.containsKey("message") ? jsonObject.getString("message") : "保存出现错误~，请重新选择照片！");
                rl_save.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCompleted(boolean success) {
        loading(false);
        if (!success) {
            ToastUtils.show("保存出现错误~，请重新选择照片！");
            rl_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared by loading() and the task it posts; the task reads it after the delay, not when it is
     * posted.
     */
    boolean isLoading = false;

    /**
     * loading(true) shows the spinner only if loading is still true 500 ms later. For example, a
     * load that ends after 300 ms calls loading(false) first, so the delayed task finds false and
     * does nothing. loading(false) hides and stops the spinner at once. iv_loading must hold an
     * AnimationDrawable, or the cast fails.
     */
    void loading(boolean isLoading) {
        this.isLoading = isLoading;
        if (isLoading) {
            ll_loading.postDelayed(() -> {
                if (this.isLoading) {
                    ll_loading.setVisibility(View.VISIBLE);
                    AnimationDrawable ad = (AnimationDrawable) iv_loading.getDrawable();
                    ad.start();
                }
            },500);
        } else {
            ll_loading.setVisibility(View.GONE);
            AnimationDrawable ad = (AnimationDrawable) iv_loading.getDrawable();
            ad.stop();
        }
    }

}
