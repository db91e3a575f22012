/*
 * Shows a chooser for starting a new post as text, images or video, and sends the user onward once
 * account checks pass. Any tap except close goes through a gate in onClick: no account opens
 * login, a certification value other than 1 or 2 opens RealCertifyActivity, and an empty hometown
 * shows a dialog leading to the city selector. Image posts pick photos through PictureSelector
 * under request code 1009 and hand them to EditBlogActivity through Paper storage, while video
 * posts need the whole ALL_PERMISSIONS group before the recorder or importer starts. Permission
 * requests resume the interrupted action in onRequestPermissionsResult.
 */
package com.norvinex.xcgs.nav;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.svideo.MediaActivity;
import com.norvinex.xcgs.svideo.editor.bean.AlivcEditInputParam;
import com.norvinex.xcgs.svideo.record.activity.AlivcSvideoRecordActivity;
import com.norvinex.xcgs.svideo.record.bean.AlivcRecordInputParam;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.widget.selector.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.paperdb.Paper;

import java.util.List;

public class AddBlogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private so AddBlogActivity$$ViewInjector can assign them directly.
     */
    TextView tv_add_text;
    TextView tv_add_image;
    TextView tv_add_video;
    ImageView im_close;
    Button bt_click;

    private Context mContext;

    /**
     * REQ_RECORD is the request code for the gallery's storage permissions and REQ_CAMERA for the
     * camera permission; onRequestPermissionsResult dispatches on both.
     */
    private final int REQ_RECORD = 100;
    private final int REQ_CAMERA = 200;
    /**
     * Checked as one group for both video record and import, before the request and again after
     * it, so a partial grant starts neither.
     */
    String[] ALL_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_blog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // mContext is assigned only here, so the dialogs and launches that use it rely on this
        // having run first.
        mContext = this;
        initView();
    }

    /**
     * All four listeners route to onClick, which tells them apart by view id.
     */
    private void initView() {
        tv_add_text.setOnClickListener(this);
        tv_add_video.setOnClickListener(this);
        tv_add_image.setOnClickListener(this);
        im_close.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Because finish is overridden, every exit from this screen, including the ones after a
        // launch, sets the slide-to-bottom exit transition.
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_b, R.anim.slide_out_to_b);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Close is checked before the account gate, so a signed-out or uncertified user can still
        // dismiss the screen.
        if (R.id.im_close == v.getId()) {
            finish();
        } else {
            Account acc = Constants.acc(this);
            // A null account opens LoginActivity sliding in from the bottom; the tapped option is
            // not remembered, so the user must tap again after logging in.
            if (acc == null) {
                startActivity(new Intent(this, LoginActivity.class));

                overridePendingTransition(R.anim.slide_in_from_b, 0);
            } else {
                // Any certification value other than 1 or 2, for example 0, opens
                // RealCertifyActivity instead of the chosen action.
                if (acc.getCertified() != 1 && acc.getCertified() != 2) {
                    startActivity(new Intent(this, RealCertifyActivity.class));
                } else {
                    if (TextUtils.isEmpty(acc.getHometown())) {
                        // show() runs before the window content is replaced because AlertDialog
                        // installs its own layout when first shown; setting dialog_sure_cancel
                        // afterwards keeps it in place.
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.show();
                        alertDialog.setCanceledOnTouchOutside(false);
                        Window window = alertDialog.getWindow();
                        if (null == window) {
                            return;
                        }
                        window.setContentView(R.layout.dialog_sure_cancel);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView prompt = alertDialog.findViewById(R.id.tv_title);
                        prompt.setText("发布内容前需要设置家乡");
                        TextView cancel = alertDialog.findViewById(R.id.tv_cancel);
                        cancel.setText("暂不设置");
                        TextView sure = alertDialog.findViewById(R.id.tv_sure);
                        sure.setText("马上设置");
                        // Declining only dismisses; accepting dismisses and opens
                        // CitySelectorActivity with the boolean extra "hometown", and neither path
                        // resumes the tapped action.
                        cancel.setOnClickListener(view -> alertDialog.dismiss());
                        sure.setOnClickListener(view -> {
                            alertDialog.dismiss();
                            startActivity(new Intent(this, CitySelectorActivity.class).putExtra("hometown", true));
                        });
                    } else {
                        // Reached only after an account exists, its certification value is 1 or 2
                        // and its hometown is non-empty.
                        switch (v.getId()) {
                            case R.id.im_close:
                                finish();
                                break;
                            case R.id.tv_add_text:
                                // finish() runs first and startActivity still works afterwards;
                                // the later overridePendingTransition replaces the exit animation
                                // set in finish, so the editor slides in with no exit animation.
                                finish();
                                // The text path opens the editor with type "1", while the image
                                // path in onActivityResult uses "2".
                                Intent intent = new Intent(mContext, EditBlogActivity.class);
                                intent.putExtra("type", "1");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_from_b, 0);
                                break;
                            case R.id.tv_add_image:
                                confirmImagesFrom();
                                break;
                            case R.id.tv_add_video:
                                confirmVideoFrom();
                                break;
                        }
                    }
                }

            }
        }


    }

    /**
     * Builds a full-width sheet pinned to the bottom of the screen that offers camera, gallery or
     * cancel; tapping outside also dismisses it.
     */
    private void confirmImagesFrom() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.DialogTheme).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(View.inflate(mContext, R.layout.dialog_camera, null));
        Window window = alertDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        alertDialog.show();
        TextView tv_photo = alertDialog.findViewById(R.id.tv_photo);
        TextView tv_camera = alertDialog.findViewById(R.id.tv_camera);
        TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
        // Both choices dismiss the sheet; the permission work continues in the activity.
        tv_camera.setOnClickListener(view -> {
            getCameraPermission();
            alertDialog.dismiss();
        });
        tv_photo.setOnClickListener(view -> {
            alertDialog.dismiss();
            getPhotoPermission();
        });
        tv_cancel.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * Same bottom-sheet layout as the image chooser, but each choice needs every entry of
     * ALL_PERMISSIONS before it starts.
     */
    private void confirmVideoFrom() {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.DialogTheme).create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setContentView(View.inflate(mContext, R.layout.dialog_video, null));
        Window window = alertDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        alertDialog.show();
        TextView tv_record = alertDialog.findViewById(R.id.tv_record);
        TextView tv_import = alertDialog.findViewById(R.id.tv_import);
        TextView tv_cancel = alertDialog.findViewById(R.id.tv_cancel);
        tv_record.setOnClickListener(view -> {
            if (PermissionUtils.checkPermissionsGroup(AddBlogActivity.this, ALL_PERMISSIONS)) {
                startRecord();
            } else {
                // Request code 1990 resumes recording and 1991 resumes import in
                // onRequestPermissionsResult, which re-checks the whole group instead of reading
                // grantResults.
                ActivityCompat.requestPermissions(AddBlogActivity.this, ALL_PERMISSIONS, 1990);
            }
            alertDialog.dismiss();
        });
        tv_import.setOnClickListener(view -> {
            if (PermissionUtils.checkPermissionsGroup(AddBlogActivity.this, ALL_PERMISSIONS)) {
                startImport();
            } else {
                ActivityCompat.requestPermissions(AddBlogActivity.this, ALL_PERMISSIONS, 1991);
            }
            alertDialog.dismiss();
        });
        tv_cancel.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * With CAMERA granted, opens PictureSelector in camera mode for images under result code 1009,
     * the same code as the gallery, so onActivityResult treats both sources alike; otherwise
     * requests CAMERA under REQ_CAMERA, and a grant calls this method again.
     */
    private void getCameraPermission() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_my_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(3)
                    .selectionMode(2)
                    .isCamera(false)
                    .imageFormat(".JPEG")
                    .enableCrop(false)
                    .compress(true)
                    .circleDimmedLayer(false)
                    .cropCompressQuality(90)
                    .minimumCompressSize(100)
                    .synOrAsy(true)//同步true或异步false 压缩
                    .rotateEnabled(false)
                    .scaleEnabled(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .forResult(1009);
        } else {
            // The dialog has already been dismissed, so a denial simply leaves this screen
            // showing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, yet both READ and WRITE are requested under
     * REQ_RECORD; the gallery allows between 1 and 9 images, compressed, without cropping.
     */
    private void getPhotoPermission() {
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())// 全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_my_style)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(2)// 多选
                    .isCamera(false)// 是否显示拍照按钮
                    .imageFormat(".JPEG")// 拍照保存图片格式后缀
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(false)// 裁剪是否可放大缩小图片
                    .showCropFrame(false)// 是否显示裁剪边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .forResult(1009);//结果回调onActivityResult code
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, REQ_RECORD);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For REQ_RECORD and REQ_CAMERA only the first grant result is read, which for REQ_RECORD
        // is READ_EXTERNAL_STORAGE; the retried method then re-checks its own permission. An empty
        // grantResults array starts nothing.
        switch (requestCode) {
            case REQ_RECORD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhotoPermission();
                }
                break;
            case REQ_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCameraPermission();
                }
                break;
            case 1990:
                if (PermissionUtils.checkPermissionsGroup(this, ALL_PERMISSIONS)) {
                    startRecord();
                }
                break;
            case 1991:
                if (PermissionUtils.checkPermissionsGroup(this, ALL_PERMISSIONS)) {
                    startImport();
                }
                break;
        }

        // The superclass is called for every request code, including the four handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves this screen open.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            // finish() runs before the list is checked, so a successful result with a null or
            // empty list still closes this screen without opening the editor.
            finish();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (null != selectList && selectList.size() > 0) {
                // For example, 3 selected photos give a list of size 3, which is stored and opens
                // the editor with type "2".
                Intent intent = new Intent(mContext, EditBlogActivity.class);
                intent.putExtra("type", "2");
                // The selection goes to Paper storage under "add_blog_images" rather than into the
                // Intent, and is written before startActivity so it is in place when the editor
                // starts.
                Paper.book().write("add_blog_images", selectList);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_b, 0);
            }
        }
    }

    /**
     * 录制
     */
    void startRecord() {
        // Reached only when ALL_PERMISSIONS is granted, from the record option or request code
        // 1990; the duration limits come from Constants, the maximum depending on this context.
        AlivcRecordInputParam recordParam = new AlivcRecordInputParam.Builder()
                .setVideoQuality(VideoQuality.HD)

                //拍摄的最短时长
                .setMinDuration(Constants.getMinVideoDur())

                //拍摄的最大时长
                .setMaxDuration(Constants.getMaxVideoDur(this))

                .setResolutionMode(3)

                //视频编码方式
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .build();
        // This screen closes right after the recorder is launched, so returning from recording
        // doesn't show the chooser again.
        AlivcSvideoRecordActivity.startRecord(mContext, recordParam);
        finish();
    }

    /**
     * 导入
     */
    void startImport() {
        // Reached only with ALL_PERMISSIONS granted, from the import option or request code 1991.
        AlivcEditInputParam inputParam = new AlivcEditInputParam.Builder()
                //定义输出的宽高比例
                .setRatio(3)
                //定义视频在输出比例下的填充或裁剪方式
                .setScaleMode(VideoDisplayMode.SCALE)
                //导出视频质量
                .setVideoQuality(VideoQuality.HD)
                //片尾动画是否开启，false不开启片尾动画
                .setHasTailAnimation(false)
                //输出的分辨率
                .setResolutionMode(3)
                //是否支持视频添加音乐，true为可以添加
                .setCanReplaceMusic(true)
                //视频编码方式
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                //水印是否可用
                .setHasWaterMark(false)
                .build();
        // As with recording, the chooser finishes once MediaActivity has been started.
        MediaActivity.startImport(mContext, inputParam);
        finish();
    }
}
