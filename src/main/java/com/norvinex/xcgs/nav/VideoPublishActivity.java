/*
 * Turns an edited video project into an mp4 file, then lets the user add a cover, text, tags and a
 * location and upload it all to the server as one post. onCreate starts the compose with
 * mCallback. On completion the file is scanned into the media store and handed to the thumbnail
 * fetcher, whose callback shows the first usable frame as cover, enables publishing and, two
 * seconds later, the cover picker. A tap on publish gathers the form into a map and posts it with
 * the tag "pub", which routes the result to onError or onResponse. The callbacks, the back key and
 * the publish button share the flags mComposeCompleted and mUploading, and the numeric request
 * codes tie each launched screen to its branch in onActivityResult.
 */
package com.norvinex.xcgs.nav;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIVodCompose;
import com.aliyun.svideo.base.Constants;
import com.aliyun.svideo.base.widget.ProgressDialog;
import com.aliyun.svideo.common.utils.DateTimeUtils;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.adapter.TagAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.HttpNormalListener;
import com.norvinex.xcgs.http.HttpUploadListener;
import com.norvinex.xcgs.svideo.editor.publish.ComposeFactory;
import com.norvinex.xcgs.svideo.editor.publish.CoverEditActivity;
import com.norvinex.xcgs.utils.FastClickUtil;
import com.norvinex.xcgs.views.SwitchButton;

import io.paperdb.Paper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity handles clicks for the publish, back, cover, tag, mention and topic views itself.
 * It receives tag removals from TagAdapter and, as the HttpNormalListener, gets upload results
 * through onError and onResponse with the request tag as the code.
 */
public class VideoPublishActivity extends Activity implements View.OnClickListener, TagAdapter.TagUpdate, HttpNormalListener {
    /**
     * 日志TAG
     */
    private static final String TAG = VideoPublishActivity.class.getName();
    /**
     * 配置路径KEY
     */
    public static final String KEY_PARAM_CONFIG = "project_json_path";
    /**
     * 封面截图路径
     */
    public static final String KEY_PARAM_THUMBNAIL = "svideo_thumbnail";
    public static final String KEY_PARAM_VIDEO_RATIO = "key_param_video_ratio";
    /**
     * 视频宽度KEY
     */
    public static final String KEY_PARAM_VIDEO_WIDTH = "key_param_video_width";
    /**
     * 视频高度KEY
     */
    public static final String KEY_PARAM_VIDEO_HEIGHT = "key_param_video_height";
    /**
     * 封面背景
     */
    private ImageView mCoverBlur;
    /**
     * 封面图片
     */
    private ImageView mCoverImage;
    /**
     * 合成进度文字
     */
    private TextView mComposeProgress;
    /**
     * 合成指示器
     */
    private View mComposeIndiate;
    /**
     * 合成状态标签
     */
    private TextView mComposeStatusText;
    /**
     * 合成提示标签
     */
    private TextView mComposeStatusTip;
    /**
     * 封面选择
     */
    private View mCoverSelect;
    /**
     * 发布按钮
     */
    private TextView mPublish;
    /**
     * 合成进度条
     */
    private View mComposeProgressView;
    /**
     * 当前界面操作栏
     */
    private View mActionBar;
    /**
     * 视频合成输出路径
     */
    private String mOutputPath = "";
    /**
     * 封面路径(合成后路径)
     */
    private String mThumbnailPath;
    /**
     * 合成的宽度、高度
     */
    private int videoWidth, videoHeight;

    /**
     * Cleared only after a successful publish, just before the activity finishes.
     */
    boolean mSaveDraft = true;
    /**
     * 离屏加载图片AsyncTask
     */
    private AsyncTask<String, Void, Bitmap> mAsyncTaskOnCreate,
            mAsyncTaskResult;
    /**
     * 视频合成实例
     */
    private AliyunIVodCompose mCompose;
    /**
     * 返回按钮
     */
    private ImageView mIvLeft;
    /**
     * 视频封面获取实例
     */
    private AliyunIThumbnailFetcher aliyunIThumbnailFetcher;
    /**
     * 是否合成完成
     */
    private boolean mComposeCompleted;
    /**
     * 合成回调接口监听
     */
    private final AliyunIComposeCallBack mCallback = new AliyunIComposeCallBack() {
        @Override
        public void onComposeError(int errorCode) {
            // The callback may arrive off the UI thread, so view changes are posted. The publish
            // button stays disabled because mComposeCompleted is not set; the progress dialog
            // goes, so the failure shows and back leaves.
            runOnUiThread(() -> {
                progressDialog.dismiss();
                mComposeProgress.setVisibility(View.GONE);
                mComposeIndiate.setVisibility(View.VISIBLE);
                // setActivated(false) marks the failure state of the indicator; the success path
                // sets it to true.
                mComposeIndiate.setActivated(false);
                mComposeStatusTip.setText(R.string.alivc_editor_publish_tip_retry);
                mComposeStatusText.setText(R.string.alivc_editor_publish_compose_failed);
            });
        }

        @Override
        public void onComposeProgress(int progress) {
            runOnUiThread(() -> {
                // The same value feeds the inline label, with a percent sign added, and the
                // blocking dialog.
                mComposeProgress.setText(progress + "%");
                progressDialog.setProgress(progress);
            });
        }

        @Override
        public void onComposeCompleted() {
            // The finished file is registered with the media scanner as video/mp4 so other apps
            // can find it; no completion listener is passed.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mOutputPath}, new String[]{"video/mp4"}, null);
            // Set before the cover fetch starts, because the thumbnail callbacks copy this flag
            // into the enabled state of the publish button and the cover picker.
            mComposeCompleted = true;
            // The fetcher is pointed at the composed file and set to the composed width and
            // height, and the first frame is asked for at time 0; mThumbnailCallback steps forward
            // from there if no frame comes back.
            aliyunIThumbnailFetcher.addVideoSource(mOutputPath, 0, Integer.MAX_VALUE, 0);
            aliyunIThumbnailFetcher.setParameters(videoWidth, videoHeight, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 8);
            requestThumbnailImage(0);
            // The composer is released on the UI thread and nulled, so onResume, onPause,
            // onDestroy and the back dialog skip it from then on.
            runOnUiThread(() -> {
                if (mCompose != null) {
                    mCompose.release();
                    mCompose = null;
                }
            });

        }
    };
    /**
     * 封面获取回调监听
     */
    private final AliyunIThumbnailFetcher.OnThumbnailCompletion mThumbnailCallback = new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
        // Time of the next retry request. It starts at 1 and grows by mInterval for each empty
        // frame, so after the first request at 0 the fetcher is asked for 101, 201, 301 and so on.
        // The counter lives in this one callback instance and is never reset.
        private int vecIndex = 1;
        private int mInterval = 100;

        @Override
        public void onThumbnailReady(Bitmap frameBitmap, long pts) {
            // A null or recycled frame gives no cover, so the next time point is requested; this
            // repeats until a frame arrives or onError fires.
            if (frameBitmap == null || frameBitmap.isRecycled()) {
                vecIndex = vecIndex + mInterval;
                requestThumbnailImage(vecIndex);
            } else {
                Log.e("frameBitmap", "isRecycled");
                // A usable frame replaces whatever cover MyAsyncTask showed from the passed-in
                // thumbnail path, and the status area switches to the success state.
                mCoverImage.setVisibility(View.VISIBLE);
                initThumbnail(frameBitmap);
                // Publishing becomes possible once a cover frame has arrived, or its fetch failed.
                mPublish.setEnabled(mComposeCompleted);
                progressDialog.dismiss();
                mComposeProgress.setVisibility(View.GONE);
                mComposeIndiate.setVisibility(View.VISIBLE);
                mComposeIndiate.setActivated(true);
                mComposeStatusTip.setVisibility(View.GONE);
                mComposeStatusText.setText(R.string.alivc_editor_publish_compose_success);
                // After two seconds composeProgressRunnable hides the progress area and reveals
                // the cover picker; onDestroy removes it if the activity closes first.
                mComposeProgressView.postDelayed(composeProgressRunnable, 2000);
            }
        }

        @Override
        public void onError(int errorCode) {
            Log.d(TAG, "fetcher onError " + errorCode);
            progressDialog.dismiss();
            // The cover handed in stays, so a composed video can still be published.
            mPublish.setEnabled(mComposeCompleted);
            ToastUtils.show(VideoPublishActivity.this, R.string.alivc_editor_cover_fetch_cover_error);
        }
    };


    /*进度条*/
    private Runnable composeProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the compose progress area and shows the cover picker, enabled from
            // mComposeCompleted.
            if (mComposeProgressView != null) {
                mComposeProgressView.setVisibility(View.GONE);
            }
            if (mCoverSelect != null) {
                mCoverSelect.setVisibility(View.VISIBLE);
                mCoverSelect.setEnabled(mComposeCompleted);
            }
        }
    };
    //标签布局
    RecyclerView recycle_tags;
    /**
     * Tags picked on AddTagActivity, kept without duplicates. TagAdapter is given this same list
     * object, so removals in onTagClick show after notifyDataSetChanged.
     */
    private List<String> tags = new ArrayList<>();
    RelativeLayout relative_tag;
    ImageView im_no_tag;
    TextView tv_no_tag;
    /*标签适配器*/
    private TagAdapter mTagAdapter;
    EditText ed_content;
    //合成及上传时的进度条
    private ProgressDialog progressDialog;
    /**
     * True from the moment an upload starts until its error or response arrives. While set, it
     * blocks a second publish and the back key.
     */
    boolean mUploading = false;
    //定位地址
    String address = null;
    /**
     * Location chosen on LocationActivity; all four values are cleared whenever the local switch
     * changes. local is sent as 1 or 0, and when it is false a region must be picked before
     * publishing.
     */
    String region = null;
    Double longitude = null;
    Double latitude = null;
    boolean local = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_publish);
        initView();
        // The project config path feeds the composer. The thumbnail path is the cover shown and
        // uploaded until another is picked in CoverEditActivity.
        String mProjectConfigure = getIntent().getStringExtra(KEY_PARAM_CONFIG);
        mThumbnailPath = getIntent().getStringExtra(KEY_PARAM_THUMBNAIL);

        // Width and height default to 0 when the extras are missing; they size the frames taken
        // from the composed video.
        videoWidth = getIntent().getIntExtra(KEY_PARAM_VIDEO_WIDTH, 0);
        videoHeight = getIntent().getIntExtra(KEY_PARAM_VIDEO_HEIGHT, 0);
        aliyunIThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        // The composer comes from a shared factory and must be initialized before compose is
        // called.
        mCompose = ComposeFactory.INSTANCE.getAliyunVodCompose();
        mCompose.init(this.getApplicationContext());
        String date = DateTimeUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
        //储存在sd卡中的路径
        mOutputPath = Constants.SDCardConstants.OUTPUT_PATH_DIR + date + "-compose.mp4";
        // compose reports through mCallback. A non-zero return means it did not start, and then
        // the rest of this method is skipped, including the text editor setup, the progress dialog
        // and the cover loading.
        int ret = mCompose.compose(mProjectConfigure, mOutputPath, mCallback);
        if (ret != 0) {
            //合成失败
            return;
        }
        ed_content = findViewById(R.id.ed_content);
        // A draft text saved under "add_blog_content" is restored once and then deleted from Paper
        // storage, so it does not come back next time.
        String content = Paper.book().read("add_blog_content");
        if (!TextUtils.isEmpty(content)) {
            ed_content.setText(content);
            Paper.book().delete("add_blog_content");
        }
        ed_content.setOnClickListener(this);
        //删除键整体删除末尾的 [..] 或 #话题#
        ed_content.setOnKeyListener((view, i, keyEvent) -> {

            // Once per press: key down only, so the key up takes no second token.
            if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String filterStr = ed_content.getText().toString();
                // Text of two characters or fewer, or text without a closing token at its end,
                // falls through to return false, so the normal one-character delete runs.
                if (TextUtils.isEmpty(filterStr) || filterStr.length() <= 2) {
                    return false;
                }
                char where = filterStr.charAt(filterStr.length() - 1);

                // Example: "hi [smile]" ends in ']' and its last '[' is at index 3, so the text
                // becomes "hi ". Returning true consumes the key, so no further character is
                // removed.
                if (where == ']') {
                    int loLeft = filterStr.lastIndexOf('[');
                    if (loLeft != -1) {
                        String res = filterStr.substring(0, loLeft);
                        ed_content.setText(res);
                        ed_content.requestFocus();
                        ed_content.setSelection(res.length());
                        return true;
                    }

                } else if (where == '#') {
                    // The trailing '#' is dropped before searching, so the match is the topic's
                    // opening '#': "go #trip#" searches "go #trip", finds index 3 and leaves "go
                    // ".
                    int loLeft = filterStr.substring(0, filterStr.length() - 1)
                            .lastIndexOf('#');
                    if (loLeft != -1) {
                        String res = filterStr
                                .substring(0, loLeft);
                        ed_content.setText(res);
                        ed_content.requestFocus();
                        ed_content.setSelection(res.length());
                        return true;
                    }

                }
            }
            return false;
        });
        ((View) mActionBar.getParent()).setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(ed_content.getWindowToken(), 0);
            }

        });
        // The dialog cannot be dismissed while composing. onComposeProgress updates it, and
        // onThumbnailReady, or a compose or cover failure, closes it.
        progressDialog = ProgressDialog.show(this, "视频合成", "视频合成中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The passed-in cover is decoded off the UI thread and shown while the compose runs; the
        // task is kept so onDestroy can cancel it.
        mAsyncTaskOnCreate = new MyAsyncTask(this).execute(mThumbnailPath);

        //选择定位前需已设置家乡
        findViewById(R.id.relative_location).setOnClickListener(view -> {

            // Picking a specific place requires a signed-in account with a hometown set; otherwise
            // a toast explains and nothing opens.
            Account acc = com.norvinex.xcgs.http.Constants.acc(this);
            if (acc == null || TextUtils.isEmpty(acc.getHometown())) {
                ToastUtils.show(this, "没有设置家乡选择具体地理位置～");
                return;
            }

            Intent lintent = new Intent(this, LocationActivity.class);
            // LocationActivity is told whether the post is non-local, and its result returns under
            // request code 1901.
            lintent.putExtra("location", !local);
            startActivityForResult(lintent, 1901);
            overridePendingTransition(R.anim.slide_in_from_b, 0);
        });

        relative_tag = findViewById(R.id.relative_tag);

        relative_tag.setOnClickListener(this);
        recycle_tags = findViewById(R.id.recycle_tags);
        im_no_tag = findViewById(R.id.im_no_tag);
        tv_no_tag = findViewById(R.id.tv_no_tag);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_tags.setLayoutManager(manager);
        findViewById(R.id.im_member).setOnClickListener(this);

        findViewById(R.id.im_topic).setOnClickListener(this);

        ((SwitchButton) findViewById(R.id.switch_local)).setOnSwitchListener((view, local1) -> {
            // Any change of the local switch discards the chosen location and resets the label, so
            // a place picked under one mode is not sent under the other.
            address = null;
            latitude = null;
            longitude = null;
            region = null;
            ((TextView) findViewById(R.id.tv_no_select)).setText("所在位置");

            local = local1;
        });
    }

    /*
     * 显示封面及背景
     */
    private void initThumbnail(Bitmap frameBitmap) {

        // The same bitmap fills the background view and the cover view.
        mCoverBlur.setImageBitmap(frameBitmap); //初始化背景bitmap
        int width;
        int height;
        ViewParent parent = mCoverBlur.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            // The cover takes two fifths of the parent's width and three fifths of its height, so
            // a 1080 by 1500 parent gives a 432 by 900 cover. Sizes come from laid-out views and
            // read 0 before layout.
            width = (viewGroup.getWidth() * 2) / 5;
            height = (viewGroup.getHeight() * 3) / 5;
        } else {
            width = (mCoverBlur.getWidth()* 2) / 5;
            height = (mCoverBlur.getHeight() *3) / 5;
        }
        // The cast needs the cover view to sit in a FrameLayout; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCoverImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mCoverImage.setLayoutParams(layoutParams);
        mCoverImage.setImageBitmap(frameBitmap);
    }

    /**
     * 缩放Bitmap
     *
     * @param bitmap 原图
     * @param scale  缩小的倍数
     * @return 缩放后的Bitmap
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // scale is a reduction factor, so the matrix uses its inverse: a factor of 2 draws at half
        // size, and a factor below 1 enlarges the image.
        Matrix matrix = new Matrix();
        scale = 1.0f / scale;
        matrix.setScale(scale, scale);
        Bitmap rescaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
        // The source is recycled here, so callers must use only the returned bitmap afterwards.
        bitmap.recycle(); //释放bitmap对象
        return rescaledBitmap;
    }

    private void initView() {
        mActionBar = findViewById(R.id.action_bar);
        mPublish = (TextView) findViewById(R.id.tv_right);
        ///////////标题
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);
        mIvLeft.setImageResource(R.mipmap.aliyun_svideo_icon_back);
        mPublish.setText(R.string.alivc_editor_publish_tittle);
        mIvLeft.setVisibility(View.VISIBLE);
        mPublish.setVisibility(View.VISIBLE);

        mComposeProgressView = findViewById(R.id.compose_progress_view);
        mCoverBlur = (ImageView) findViewById(R.id.publish_cover_blur);
        mCoverImage = (ImageView) findViewById(R.id.publish_cover_image);
        mComposeIndiate = findViewById(R.id.image_compose_indicator);
        // Publish and the cover picker start disabled because no compose has finished yet; the
        // thumbnail callbacks and composeProgressRunnable enable them.
        mPublish.setEnabled(mComposeCompleted);
        mPublish.setOnClickListener(this);
        mCoverSelect = findViewById(R.id.publish_cover_select);
        mCoverSelect.setEnabled(mComposeCompleted);
        mCoverSelect.setOnClickListener(this);
        mComposeProgress = (TextView) findViewById(R.id.compose_progress_text);
        mComposeStatusText = (TextView) findViewById(R.id.compose_status_text);
        mComposeStatusTip = (TextView) findViewById(R.id.compose_status_tip);
    }

    @Override
    public void onClick(View v) {

        // A tap that comes too soon after the previous one is ignored for every view handled here.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (v == mPublish) {

            if (mUploading) {
                com.norvinex.xcgs.toast.ToastUtils.show("正在上传中...");
                return;
            }

            // The request is a multipart map. Optional fields go in only when set, while the
            // cover, the composed video, the local flag and the region are always put.
            Map<String, Object> args = new HashMap<>();
            //内容
            String content = ed_content.getText().toString();
            if (!TextUtils.isEmpty(content)) {

                args.put("content", content);
            }
            //标签
            if (tags != null && tags.size() > 0) {
                // Each tag is followed by a space, so ["a", "b"] becomes "a b ".
                StringBuilder builder = new StringBuilder();
                for (String tag : tags) {
                    builder.append(tag);
                    builder.append(" ");
                }
                args.put("tags", builder.toString());
            }

            if (!TextUtils.isEmpty(address)) {
                args.put("pubLoc", address);
            }
            // Coordinates are sent only as a pair.
            if (latitude != null && longitude != null) {

                args.put("lat", latitude);
                args.put("lng", longitude);
            }

            args.put("image", new File(mThumbnailPath));

            args.put("video", new File(mOutputPath));
            args.put("local", local ? 1 : 0);

            // A non-local post must carry a region. This check runs before any upload state
            // changes, so the form stays usable.
            if (!local && TextUtils.isEmpty(region)) {
                com.norvinex.xcgs.toast.ToastUtils.show("所在位置必须选择～");
                return;
            }


            args.put("region", region);

            // From here the button is disabled and the compose dialog is swapped for an upload
            // dialog that cannot be cancelled.
            mUploading = true;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(this, "视频上传", "上传中");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            mPublish.setEnabled(false);
            // The tag "pub" comes back as the code in onResponse and as the request tag in
            // onError, which is how those shared handlers recognize this upload.
            com.norvinex.xcgs.http.Constants.post("/home/blog/add/video", true, args, null, "pub", new HttpUploadListener() {
                @Override
                public void onProgress(long current, long total) {
                    if (progressDialog != null) {
                        // Percent of bytes sent, with 50 shown when the total is 0; for example
                        // 300 of 1200 bytes gives 25.
                        progressDialog.setProgress(total == 0 ? 50 : (int) (current * 100.0 / (total)));
                    }
                }

                @Override
                public void onError(Call call, IOException e) {
                    // Both outcomes reset the upload state and re-enable the button before the
                    // shared handler runs, so a failed publish can be retried.
                    mUploading = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    mPublish.setEnabled(true);
                    VideoPublishActivity.this.onError(call, e);
                }

                @Override
                public void onResponse(Response response, JSONObject res, String code) {
                    mUploading = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    mPublish.setEnabled(true);
                    VideoPublishActivity.this.onResponse(response, res, code);
                }
            }, VideoPublishActivity.this);

        } else if (v == mCoverSelect) {
            // CoverEditActivity gets the composed video and returns a new thumbnail path under
            // request code 0.
            Intent intent = new Intent(this, CoverEditActivity.class);
            intent.putExtra("vidseo_path", mOutputPath);
            startActivityForResult(intent, 0);
        } else if (v == mIvLeft) {
            onBackPressed();
        } else if (v == relative_tag) {
            // Tag picking returns here early and skips the id switch below.
            Intent intent = new Intent(this, AddTagActivity.class);
            startActivityForResult(intent, 1902);
            overridePendingTransition(R.anim.slide_in_from_b, 0);
            return;
        }
        // Views matched above fall through to this switch as well; an id not listed reaches
        // default and does nothing.
        switch (v.getId()) {

            case R.id.ed_content:
                break;
            case R.id.im_member:
                // The follows list opens in single mode, and the chosen nickname comes back under
                // request code 200.
                Intent i = new Intent(this, MyFollowsActivity.class);
                i.putExtra("mode", "single");
                startActivityForResult(i, 200);
                break;
            case R.id.im_topic:
                startActivityForResult(new Intent(this, TopicActivity.class), 300);
                overridePendingTransition(R.anim.slide_in_from_b, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is direct only when the compose is done and no upload runs. During a compose the
        // user must confirm first, and during an upload the key is refused with a toast.
        if (mComposeCompleted && !mUploading) {
            super.onBackPressed();
        } else if (!mComposeCompleted) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.alivc_editor_publish_dialog_cancel_content_tip)
                    .setNegativeButton(R.string.alivc_editor_publish_goback, (dialog, which) -> {
                        // The compose may finish while the dialog is open, so the flag is checked
                        // again; an unfinished compose is cancelled before the activity closes.
                        if (mComposeCompleted) {
                            finish();
                        } else {
                            if (mCompose != null) {
                                mCompose.cancelCompose();
                            }
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.alivc_editor_publish_continue, null)
                    .create()
                    .show();
        } else if (mUploading) {
            com.norvinex.xcgs.toast.ToastUtils.show("正在上传,请稍等～～");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every branch below relies on RESULT_OK, so a cancelled screen changes nothing.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 0: {
                // The new cover path replaces the one to be uploaded and is decoded by a second
                // task, kept apart so onDestroy can cancel both.
                mThumbnailPath = data.getStringExtra("thumbnail");
                mAsyncTaskResult = new MyAsyncTask(this).execute(mThumbnailPath);
                break;
            }
            case 200:

                Bundle extras1 = data.getExtras();

                if (extras1 == null) {
                    return;
                }
                String account = extras1.getString("followNick");
                if (!TextUtils.isEmpty(account)) {
                    // The mention is appended as "@nick " with a trailing space, the cursor moves
                    // to the end and the keyboard is asked to show.
                    ed_content.append("@" + account + " ");
                    ed_content.requestFocus();
                    ed_content.setSelection(ed_content.getText().length());
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(ed_content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }

                break;
            case 300:

                if (resultCode == RESULT_OK) {

                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String topicName = extras.getString("topic");

                        if (TextUtils.isEmpty(topicName)) {
                            return;
                        }
                        // Topics are wrapped as "#name#", the shape the delete-key handler removes
                        // as one token.
                        ed_content.append("#" + topicName + "#");
                        ed_content.requestFocus();
                        ed_content.setSelection(ed_content.getText().length());
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(ed_content, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }

                }
                break;
            case 1901:
                if(data==null) return;
                Bundle locationExtras = data.getExtras();
                if(locationExtras==null) return;
                 // Missing coordinates read as 0.0 from the Bundle, so after this branch latitude
                 // and longitude are always set and go out with the post.
                 address = locationExtras.getString("address");
                latitude = locationExtras.getDouble("latitude");
                longitude = locationExtras.getDouble("longitude");
                 region = locationExtras.getString("region");


                if (!TextUtils.isEmpty(address)) {
                    ((TextView) findViewById(R.id.tv_no_select)).setText(address);
                }
                break;
            case 1902:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                // New tags are merged into the existing list, skipping any already there, and a
                // new adapter is set over that same list.
                List<String> strings = extras.getStringArrayList("tags");

                if (strings == null || strings.size() <= 0) {
                    tv_no_tag.setVisibility(View.VISIBLE);
                    recycle_tags.setVisibility(View.GONE);
                    break;
                }
                tv_no_tag.setVisibility(View.GONE);
                recycle_tags.setVisibility(View.VISIBLE);
                for (String tag : strings) {
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                }
                mTagAdapter = new TagAdapter(tags, this, R.layout.item_dark_tags);
                recycle_tags.setAdapter(mTagAdapter);
                break;
            default:
                break;
        }

    }

    /**
     * 获取指定时间的截图
     */
    private void requestThumbnailImage(int time) {
        // The single time point is wrapped in an array. The answer arrives in mThumbnailCallback,
        // which may call this again with a later time.
        Log.e("frameBitmap", "requestThumbnailImage" + time);
        aliyunIThumbnailFetcher.requestThumbnailImage(new long[]{time}, mThumbnailCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Composing resumes on return and pauses while the screen is hidden; after completion
        // mCompose is null and these calls are skipped.
        if (mCompose != null) {
            mCompose.resumeCompose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCompose != null) {
            mCompose.pauseCompose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fetcher and any composer still held, drops a pending
        // composeProgressRunnable so it cannot touch the views later, and cancels both
        // cover-loading tasks.
        aliyunIThumbnailFetcher.release();
        if (mCompose != null) {
            mCompose.release();
            mCompose = null;
        }
        if (mComposeProgressView != null) {
            mComposeProgressView.removeCallbacks(composeProgressRunnable);
        }
        if (mAsyncTaskOnCreate != null) {
            mAsyncTaskOnCreate.cancel(true);
            mAsyncTaskOnCreate = null;
        }
        if (mAsyncTaskResult != null) {
            mAsyncTaskResult.cancel(true);
            mAsyncTaskResult = null;
        }
    }


    @Override
    public void onTagClick(int which) {

        // which is an index into tags, the list the adapter shows; once the list is empty, the
        // no-tag label appears.
        tags.remove(which);
        if (tags != null && tags.size() > 0) {
            tv_no_tag.setVisibility(View.GONE);
            recycle_tags.setVisibility(View.VISIBLE);
        } else {
            tv_no_tag.setVisibility(View.VISIBLE);
            recycle_tags.setVisibility(View.GONE);
        }
        mTagAdapter.notifyDataSetChanged();
    }

    static class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The weak reference lets the activity be collected while decoding runs; each step returns
         * null once it is gone.
         */
        private WeakReference<VideoPublishActivity> ref;
        /**
         * 最大的图片宽度值
         */
        private float maxWidth;

        MyAsyncTask(VideoPublishActivity activity) {
            ref = new WeakReference<>(activity);
            // The size limit is 240 dp converted to pixels, for example 720 at a density of 3.
            maxWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 240,
                    activity.getResources().getDisplayMetrics());
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (ref == null)
                return null;
            VideoPublishActivity activity = ref.get();
            if (activity == null)
                return null;
            Bitmap bitmap = null;
            String path = params[0];
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the dimensions, and the longer side sets the reduction
            // factor against maxWidth.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            float scale = 1;
            if (opts.outWidth > opts.outHeight) {
                // Example: a 1080 by 1920 image with a 720 pixel limit gets 1920 / 720, about
                // 2.67, and is scaled to about 405 by 720.
                scale = opts.outWidth / maxWidth;
            } else {
                scale = opts.outHeight / maxWidth;
            }
            boolean needScale = (scale != 1.0f);
            opts.inJustDecodeBounds = false;
            // The full decode runs at the original size, and scaleBitmap then reduces it on this
            // background thread.
            bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap != null && needScale) {
                bitmap = activity.scaleBitmap(bitmap, scale);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The bitmap is shown only if the activity still exists; a null result leaves the
            // current cover in place.
            if (bitmap != null && ref != null && ref.get() != null) {
                ref.get().initThumbnail(bitmap);
            }
        }
    }


    @Override
    public void onError(Call call, IOException e) {
        // The request tag set to "pub" by the upload selects the message; other tags show nothing.
        String code = (String) call.request().tag();
        switch (code) {
            case "pub":
                com.norvinex.xcgs.toast.ToastUtils.show("请在网络稳定情况下再次尝试～");
                break;
        }
    }

    @Override
    public void onResponse(Response response, JSONObject res, String code) {
        // Success means the response body has status "ok"; a null body counts as failure.
        boolean success = res != null && "ok".equals(res.getString("status"));

        switch (code) {
            case "pub":
                if (success) {

                    // On success the caller gets RESULT_OK and the screen closes.
                    com.norvinex.xcgs.toast.ToastUtils.show("发布成功！请等待审批~");
                    mSaveDraft = false;
                    setResult(RESULT_OK);
                    finish();


                } else {
                    // On failure the server's message is shown when present, otherwise a generic
                    // one.
                    com.norvinex.xcgs.toast.ToastUtils.show(res != null && res.containsKey("message") ? res.getString("message") : "您没法发布内容～");

                }
                break;
        }

    }

}
