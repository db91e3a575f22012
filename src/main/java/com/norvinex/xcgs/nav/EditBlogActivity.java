/*
 * Screen for composing a post made of text, up to nine pictures, tags, inserted "#topic#" and
 * "@name " tokens, and a location, which it then uploads. initView wires the views and restores a
 * saved text draft and any handed-over pictures from Paper storage. Child screens and the picture
 * picker are started with request codes, and onActivityResult merges what they return into the
 * fields. sendToServer reads those fields to build the request, and onResponse reports the result.
 * The content string and the selectedImages list are shared by the text watcher, the image grid,
 * drag reordering and the upload. onDestroy keeps the text as a draft unless publishing succeeded.
 */
package com.norvinex.xcgs.nav;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.GridImageAdapter;
import com.norvinex.xcgs.adapter.TagAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.HttpNormalListener;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.toast.ToastUtils;
import com.norvinex.xcgs.utils.FastClickUtil;
import com.norvinex.xcgs.utils.PermissionUtils;
import com.norvinex.xcgs.views.CustomProgressDialog;
import com.norvinex.xcgs.views.FullyGridLayoutManager;
import com.norvinex.xcgs.views.SwitchButton;
import com.norvinex.xcgs.widget.selector.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发布动态
 */
public class EditBlogActivity extends BaseActivity implements View.OnClickListener, TagAdapter.TagUpdate, HttpNormalListener {

    /**
     * Mirror of the editor text, refreshed on every edit. It starts as "" and is set from
     * toString(), so it is never null; showRelease and sendToServer read it instead of the view.
     */
    private String content = "";
    /**
     * Cap on pictures per post; each picker opens with 9 minus the number already chosen, e.g. 4
     * chosen leaves 5.
     */
    private int maxSelectNum = 9;
    /**
     * The chosen pictures, in display order. Picker results are appended to it, drags reorder it,
     * and sendToServer uploads the compressed file of each entry.
     */
    private List<LocalMedia> selectedImages = new ArrayList<>();

    Toolbar toolbar;
    ImageView im_back;
    TextView toolbar_title;
    TextView tv_cancel;
    TextView tv_release;
    TextView tv_hui_release;

    EditText ed_content;

    ImageView im_pic;
    ImageView im_camera;
    ImageView im_huati;
    ImageView im_member;

    LinearLayout linear_bottom;
    RecyclerView recycle_view;

    RelativeLayout relative_location;
    TextView tv_no_select;
    ImageView im_no_location;

    RelativeLayout relative_tag;
    RecyclerView recycle_tags;
    ImageView im_no_tag;
    TextView tv_no_tag;

    SwitchButton sb_local;

    private GridImageAdapter adapter;
    private CustomProgressDialog dialog;

    /**
     * GPS and TAGS share the values 100 and 200 with REQ_RECORD and REQ_CAMERA. They do not
     * collide, because the first pair arrive in onActivityResult and the second pair in
     * onRequestPermissionsResult.
     */
    public final int GPS = 100;
    public final int TAGS = 200;
    public final int TOPIC = 300;
    public final int LINK = 400;
    private final int REQ_RECORD = 100;
    private final int REQ_CAMERA = 200;

    private List<String> tags = new ArrayList<>();
    private TagAdapter mTagAdapter;

    /**
     * Location chosen on LocationActivity; each stays null until a result arrives. They are reset
     * to null whenever the local switch flips.
     */
    String address = null;
    String region = null;
    Double longitude = null;
    Double latitude = null;

    /**
     * When true, opening the location screen needs a hometown on the account, and the post is sent
     * with local=1. When false, a region must be chosen before sendToServer will post.
     */
    boolean local = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Created before the views are wired, because sendToServer shows this dialog and every
        // response path dismisses it.
        dialog = new CustomProgressDialog(this, R.drawable.ani_loading);
        initView();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_tags.setLayoutManager(layoutManager);

        toolbar.setVisibility(View.VISIBLE);
        // The back arrow is hidden; the cancel text, which calls finish, takes its place.
        im_back.setVisibility(View.GONE);
        toolbar_title.setText("发布动态");

        tv_cancel.setVisibility(View.VISIBLE);
        // Starts with the inactive release button shown; showRelease swaps it once there is text
        // or a picture.
        tv_hui_release.setVisibility(View.VISIBLE);
        tv_release.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        im_pic.setOnClickListener(this);
        im_camera.setOnClickListener(this);
        im_huati.setOnClickListener(this);
        im_member.setOnClickListener(this);
        ed_content.setOnClickListener(this);
        relative_location.setOnClickListener(this);
        relative_tag.setOnClickListener(this);

        // onTextChanged keeps content in sync; afterTextChanged then shows the active release
        // button only when there is text or a picture.
        ed_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the view rather than s; both hold the same text, so content always matches
                // the editor.
                content = ed_content.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showRelease();
            }
        });
        // Backspace on a trailing "[...]" or "#...#" removes the whole token. Returning true
        // consumes the key, so no extra character is deleted. Example: "hi #food#" becomes "hi ".
        // Once per press: key down only, so the key up takes no second token.
        ed_content.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                String text = ed_content.getText().toString();
                //对内容的最后字符判断，如果为"]"则删除整个[XXX]，如果为"#"则删除整个#XXX#
                if (!TextUtils.isEmpty(text) && text.length() > 2) {
                    char c = text.charAt(text.length() - 1);
                    if (c == ']') {
                        //从最后一个字符开始往前找
                        int lastIndex = text.lastIndexOf('[');
                        if (lastIndex != -1) {
                            text = text.substring(0, lastIndex);
                            // setText fires the TextWatcher, so content and the release buttons
                            // update as well. It also moves the cursor to the start, which
                            // setSelection below puts back at the end.
                            ed_content.setText(text);
                            ed_content.requestFocus();
                            ed_content.setSelection(text.length());
                            return true;
                        }
                    } else if (c == '#') {
                        // 去除最后一个字符，从倒数第二个字符开始往前找
                        String txt = text.substring(0, text.length() - 1);
                        // Searching without the closing "#" finds the opening one. For example
                        // "#a#" gives "#a", index 0, and the text becomes empty.
                        int lastIndex = txt.lastIndexOf('#');
                        if (lastIndex != -1) {
                            text = text.substring(0, lastIndex);
                            ed_content.setText(text);
                            ed_content.requestFocus();
                            ed_content.setSelection(text.length());
                            return true;
                        }
                    }
                }
            }
            return false;
        });

        // Pictures are laid out in three columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recycle_view.setLayoutManager(manager);

        String type = getIntent().getStringExtra("type");
        // Type "2" means pictures were stored under "add_blog_images" for this screen. The key is
        // deleted after reading, so they load only once.
        if ("2".equals(type)) {
            recycle_view.setVisibility(View.VISIBLE);
            List<LocalMedia> wait = Paper.book().read("add_blog_images");
            if (wait != null && wait.size() > 0) {
                selectedImages.addAll(wait);
                Paper.book().delete("add_blog_images");
            }
        }

        // Restores a draft saved by onDestroy. The local variable shadows the field, hence
        // this.content. The key is deleted after reading and written again on exit if text
        // remains.
        String content = Paper.book().read("add_blog_content");
        if (!TextUtils.isEmpty(content)) {
            this.content = content;
            ed_content.setText(this.content);
            Paper.book().delete("add_blog_content");
        }

        // The grid's add tile calls getPictureSelector directly to open the gallery picker.
        adapter = new GridImageAdapter(this, this::getPictureSelector);
        adapter.setList(selectedImages);
        adapter.setSelectMax(maxSelectNum);
        recycle_view.setAdapter(adapter);
        // Pictures handed over by AddBlogActivity, and any later change to them (the delete
        // button included), switch the release buttons too.
        showRelease();
        // Any notifyDataSetChanged on the adapter re-runs showRelease, including the ones sent
        // after picking, removing or dragging pictures.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRelease();
            }
        });
        // Reordering is by drag only: the swipe flags are 0 and onSwiped does nothing.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The add tile stays last: it is not dragged.
                if (viewHolder.getItemViewType() == GridImageAdapter.TYPE_CAMERA) {
                    return makeMovementFlags(0, 0);
                }
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Nothing moves onto or off the add tile, which has no picture to swap.
                if (fromPosition >= selectedImages.size() || toPosition >= selectedImages.size()) {
                    return false;
                }
                // Swaps two entries of the shared list, then refreshes the whole grid; that
                // refresh also triggers the onChanged observer above.
                Collections.swap(selectedImages, fromPosition, toPosition);
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        mItemTouchHelper.attachToRecyclerView(recycle_view);
        // A tap opens a full-screen preview of every chosen picture, starting at the tapped one.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectedImages.size() > 0) {
                PictureSelector.create(this).externalPicturePreview(position, selectedImages);
            }
        });
        // Flipping the switch drops any chosen location and restores the default label, colour and
        // icon. A location picked under the previous mode is therefore never sent; after switching
        // off, a new region must be picked.
        sb_local.setOnSwitchListener((compoundButton, b) -> {
            address = null;
            latitude = null;
            longitude = null;
            region = null;
            tv_no_select.setText("所在位置");
            tv_no_select.setTextColor(getResources().getColor(R.color.text_black));
            im_no_location.setImageResource(R.drawable.ic_location);

            local = b;
        });
    }

    @Override
    public void onClick(View view) {
        // ed_content also has this listener but no case, so tapping the editor does nothing here.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_release:
                sendToServer();
                break;
            case R.id.im_camera:
                getCameraPermission();
                break;
            case R.id.im_pic:
                getPhotoPermission();
                break;
            case R.id.im_member:
                // "single" mode; the chosen nickname comes back under LINK and is appended as
                // "@name ".
                Intent intentFollows = new Intent(this, MyFollowsActivity.class);
                intentFollows.putExtra("mode", "single");
                startActivityForResult(intentFollows, LINK);
                break;
            // Matches the im_huati field, which is bound to this id.
            case R.id.im_topic:
                startActivityForResult(new Intent(this, TopicActivity.class), TOPIC);
                overridePendingTransition(R.anim.slide_in_from_b, 0);
                break;
            case R.id.relative_location:
                // In local mode a missing account or empty hometown shows a toast and nothing
                // opens. The "location" extra is true only when the switch is off.
                if (local) {
                    Account account = Constants.acc(this);
                    if (account == null || TextUtils.isEmpty(account.getHometown())) {
                        ToastUtils.show("没有设置家乡选择具体地理位置～");
                        return;
                    }
                }
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("location", !local);
                startActivityForResult(intent, GPS);
                overridePendingTransition(R.anim.slide_in_from_b, 0);
                break;
            case R.id.relative_tag:
                startActivityForResult(new Intent(this, AddTagActivity.class), TAGS);
                overridePendingTransition(R.anim.slide_in_from_b, 0);
                break;
        }
    }

    private void getCameraPermission() {
        // Only the camera permission is checked on this path.
        if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA)) {
            int maxNum = maxSelectNum - selectedImages.size();

            // With 9 pictures already chosen, maxNum is 0 and the picker is not opened.
            if (maxNum <= 0) {
                ToastUtils.show("最多可选" + maxSelectNum + "张照片");
                return;
            }

            //相机
            PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_my_style)
                    .maxSelectNum(maxNum)
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                    .isCamera(false)// 是否显示拍照按钮
                    .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀,默认jpeg
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩边框网格 圆形裁剪时建议设为false    true or false
                    .selectionMedia(selectedImages)// 是否传入已选图片
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            // The answer arrives in onRequestPermissionsResult under REQ_CAMERA, which calls this
            // method again when granted.
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.CAMERA}, REQ_CAMERA);
        }
    }

    private void getPhotoPermission() {
        // Only the write permission is checked, but both read and write are requested; a grant
        // leads back here through REQ_RECORD.
        if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getPictureSelector();
        } else {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_RECORD);
        }
    }

    private void sendToServer() {
        // Rapid repeat taps return before the dialog shows, so only one request goes out.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        // Type 1 is a text-only post and type 2 carries pictures. With pictures the text is
        // optional; without them, empty text stops the send.
        int type = 1;
        if (selectedImages != null && selectedImages.size() > 0) {
            type = 2;

            List<File> files = new ArrayList<>();
            for (LocalMedia item : selectedImages) {
                // Uses the compressed copy, which the picker produces because both pickers are set
                // to compress(true).
                File file = new File(item.getCompressPath());
                files.add(file);
            }
            params.put("image", files);
            if (!TextUtils.isEmpty(content)) {
                params.put("content", content);
            }
        } else {
            if (TextUtils.isEmpty(content)) {
                dialog.dismiss();
                ToastUtils.show("请填写内容～");
                return;
            }
            params.put("content", content);
        }

        if (tags != null && tags.size() > 0) {
            // Tags are joined with a space after each, e.g. ["a","b"] becomes "a b ".
            StringBuilder sb = new StringBuilder();
            for (String item : tags) {
                sb.append(item);
                sb.append(" ");
            }
            params.put("tags", sb.toString());
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("pubLoc", address);
        }

        // lat and lng are sent only as a pair.
        if (latitude != null && longitude != null) {
            params.put("lat", latitude);
            params.put("lng", longitude);
        }

        params.put("local", local? 1 : 0);
        // This check comes after the map is built but before any request. Like the empty-text
        // check, it dismisses the dialog before returning.
        if (!local && TextUtils.isEmpty(region)) {
            dialog.dismiss();
            ToastUtils.show("所在位置必须选择～");
            return;
        }
        // Sent even when null, which happens in local mode before a location is picked.
        params.put("region", region);

        // Text posts and picture posts go to different endpoints. Both use the tag "pub", which
        // onError and onResponse switch on.
        if (type == 1) {
            Constants.post("/home/blog/add/text", params, "pub", this, this);
        } else {
            Constants.post("/home/blog/add/imgs", true, params, null,"pub", this, this);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Applies the slide-out animation on every exit path: cancel, back key and successful
        // publish.
        overridePendingTransition(R.anim.slide_out_to_b, R.anim.slide_out_to_b);//界面平移切换
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results from both the camera and the gallery arrive here. A non-empty result is
            // appended to the current pictures rather than replacing them.
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> temp = PictureSelector.obtainMultipleResult(data);
                if (temp != null && temp.size() > 0) {
                    selectedImages.addAll(temp);
                }
                // Images alone are enough to publish; a cancelled pick keeps what was there. The
                // refresh below switches the release buttons.
                if (selectedImages.size() > 0) {
                    recycle_view.setVisibility(View.VISIBLE);
                } else {
                    recycle_view.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            case TAGS:
                // Returned tags are merged without duplicates, e.g. [a] plus [a, b] gives [a, b].
                // A new adapter is then built over the merged list.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    List<String> tagList = data.getExtras().getStringArrayList("tags");
                    if (tagList != null && tagList.size() > 0) {
                        tv_no_tag.setVisibility(View.GONE);
                        recycle_tags.setVisibility(View.VISIBLE);
                        for (String tag : tagList) {
                            if (!tags.contains(tag)) {
                                tags.add(tag);
                            }
                        }
                        mTagAdapter = new TagAdapter(tags, this);
                        recycle_tags.setAdapter(mTagAdapter);
                    } else {
                        tv_no_tag.setVisibility(View.VISIBLE);
                        recycle_tags.setVisibility(View.GONE);
                    }
                }
                break;
            case TOPIC:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String huaTi = bundle.getString("topic");
                        if (!TextUtils.isEmpty(huaTi)) {
                            // The topic is wrapped as "#topic#", which the backspace handler
                            // removes as one token.
                            ed_content.append("#" + huaTi + "#");
                            ed_content.requestFocus();
                            ed_content.setSelection(ed_content.getText().length());
                        }
                    }
                }
                break;
            case LINK:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String followNick = bundle.getString("followNick");
                        if (!TextUtils.isEmpty(followNick)) {
                            // Ends with a space, so the backspace handler treats a mention as
                            // ordinary text.
                            ed_content.append("@" + followNick + " ");
                            ed_content.requestFocus();
                            ed_content.setSelection(ed_content.getText().length());
                        }
                    }
                }
                break;
            case GPS:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    address = bundle.getString("address");
                    // getDouble returns 0.0 for a missing key, so after any OK result latitude and
                    // longitude are non-null and get sent.
                    latitude = bundle.getDouble("latitude");
                    longitude = bundle.getDouble("longitude");
                    region = bundle.getString("region");
                    // region is stored even when the address is empty; only the label depends on
                    // the address.
                    if (!TextUtils.isEmpty(address)) {
                        tv_no_select.setText(address);
                        tv_no_select.setTextColor(Color.argb(255, 230, 0, 18));
                        im_no_location.setImageResource(R.drawable.ic_location_red);
                    }
                }
                break;
        }
    }

    /** The active release button shows while there is text or at least one picture. */
    private void showRelease() {
        // Picture-only posts count as ready, matching sendToServer, which accepts pictures without
        // text.
        boolean ready = !"".equals(content) || selectedImages.size() > 0;
        tv_hui_release.setVisibility(ready ? View.GONE : View.VISIBLE);
        tv_release.setVisibility(ready ? View.VISIBLE : View.GONE);
    }

    private void getPictureSelector() {
        // Unlike the camera path, no current selection is passed to the picker. Its result is
        // still appended in onActivityResult.
        int maxNum = maxSelectNum - selectedImages.size();

        if (maxNum <= 0) {
            ToastUtils.show("最多可选" + maxSelectNum + "张照片");
            return;
        }

        //相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_my_style)
                .maxSelectNum(maxNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 默认90 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩边框网格 圆形裁剪时建议设为false    true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. Every key code reaching this method returns true, so none
        // falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; for REQ_RECORD that is the read permission. On a grant
        // the request method re-checks and opens the picker. Other request codes go to the base
        // class.
        if (requestCode == REQ_RECORD) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPhotoPermission();
            }
            return;
        } else if (requestCode == REQ_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCameraPermission();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_edit_blog;
    }

    @Override
    public void onTagClick(int position) {
        // The tag at position is removed from the list that mTagAdapter shows. The list then
        // either stays visible or gives way to the placeholder when it becomes empty.
        tags.remove(position);
        if (tags != null && tags.size() > 0) {
            tv_no_tag.setVisibility(View.GONE);
            recycle_tags.setVisibility(View.VISIBLE);
        } else {
            tv_no_tag.setVisibility(View.VISIBLE);
            recycle_tags.setVisibility(View.GONE);
        }
        mTagAdapter.notifyDataSetChanged();
    }

    /**
     * Cleared only when publishing succeeds, so onDestroy skips saving the draft.
     */
    boolean mSaveDraft = true;

    @Override
    public void onError(Call call, IOException e) {
        dialog.dismiss();
        // The request tag set by Constants.post selects the message; only "pub" is handled.
        String tag = (String) call.request().tag();
        switch (tag) {
            case "pub":
                ToastUtils.show("请在网络稳定情况下再次尝试～");
                break;
        }
    }

    @Override
    public void onResponse(Response response, JSONObject json, String tag) {
        dialog.dismiss();
        boolean isOk = true;
        // A response counts as success only when the status field is "ok"; a null JSON body is a
        // failure.
        if (json == null || !"ok".equals(json.getString("status"))) {
            isOk = false;
        }
        switch (tag) {
            case "pub":
                if (isOk) {
                    ToastUtils.show("发布成功！请等待审批~");
                    mSaveDraft = false;
                    finish();
                } else {
                    // Shows the server's message when it sends one, otherwise a fallback text.
                    ToastUtils.show(json != null && json.containsKey("message") ? json.getString("message") : "您没法发布内容～");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only non-empty text is saved; chosen pictures, tags and location are not kept.
        if (mSaveDraft && !TextUtils.isEmpty(content)) {
            Paper.book().write("add_blog_content", content);
        }
        super.onDestroy();
    }
}
