/*
 * On first creation it starts the system picker for any video. The result is copied into the
 * picker directory, and the copy goes to publish. publish is shared with the recorder, which
 * passes its own clip and music. publish writes a JSON project file beside the clip, grabs the
 * frame at time 0 as a JPEG cover beside it, and only then starts the publish screen with the two
 * paths and the output size. duration and saveJpeg are static helpers that the cover editor and
 * the recorder also call.
 */
package com.norvinex.xcgs.svideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.nav.VideoPublishActivity;
import com.norvinex.xcgs.svideo.editor.bean.AlivcEditInputParam;
import com.norvinex.xcgs.widget.selector.PictureSelectionModel;
import com.norvinex.xcgs.widget.selector.PictureSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Imports a video: opens the device's gallery for one, copies it into the app and hands it to
 * VideoPublishActivity as a project to compose ({@link #publish}, shared with the recorder).
 */
public class MediaActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to find the picker's answer.
     */
    private static final int PICK = 1;
    /** Output widths of the resolution modes 0..3 (360p, 480p, 540p, 720p); the height is 16:9. */
    private static final int[] WIDTHS = {360, 480, 540, 720};

    public static void startImport(Context context, AlivcEditInputParam param) {
        // Only the resolution mode travels to the activity; publish reads it back from this extra.
        context.startActivity(new Intent(context, MediaActivity.class).putExtra("resolution", param.getResolutionMode()));
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_media;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.publish_import_title);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        // A recreated activity is already waiting for the picker's result, so the picker is not
        // opened a second time.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        // A cancelled or empty pick closes the screen without doing anything.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(data.getData()));
        // The file name is made unique by the current time, e.g. IMPORT_1700000000000.mp4; "mp4"
        // is used when the MIME type has no known extension.
        File clip = new File(PictureSelector.pickerDir(this), "IMPORT_" + System.currentTimeMillis() + "." + (ext == null ? "mp4" : ext));
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            PictureSelectionModel.copy(in, clip);
        } catch (IOException | RuntimeException e) {
            ToastUtils.show(this, getString(R.string.publish_video_unreadable));
            finish();
            return;
        }
        // An import has no music; resolution mode 3 (720 wide) is used when the extra is missing.
        publish(this, clip, null, getIntent().getIntExtra("resolution", 3));
    }

    /**
     * Writes the project of the clip (JSON {"clip": path, "music": path or absent}), takes its
     * first frame as the cover, then opens VideoPublishActivity with them and closes the screen.
     */
    public static void publish(Activity from, File clip, String music, int resolutionMode) {
        // The mode is clamped into the table, so 7 gives 720 and -1 gives 360. The height uses
        // integer division: 720 gives 1280 and 480 gives 853.
        int width = WIDTHS[Math.max(0, Math.min(WIDTHS.length - 1, resolutionMode))];
        int height = width * 16 / 9;
        // The true flag makes fastjson keep the keys in insertion order.
        JSONObject project = new JSONObject(true);
        project.put("clip", clip.getPath());
        project.put("music", music);
        // The project sits beside the clip, e.g. RECORD_1.mp4 becomes RECORD_1.mp4.json; the cover
        // later becomes RECORD_1.mp4.jpg.
        File projectFile = new File(clip.getPath() + ".json");
        try (OutputStream out = new FileOutputStream(projectFile)) {
            out.write(project.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // When the write fails, the caller's screen stays open and only the exception message
            // is shown.
            ToastUtils.show(from, e.getMessage());
            return;
        }
        AliyunIThumbnailFetcher fetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        // The source covers the whole clip from its start, so time 0 is its first frame.
        fetcher.addVideoSource(clip.getPath(), 0, Integer.MAX_VALUE, 0);
        fetcher.setParameters(width, height, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 1);
        fetcher.requestThumbnailImage(new long[]{0}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap frame, long pts) {
                // The fetcher is released first, so it is freed whether or not the cover can be
                // saved.
                fetcher.release();
                File cover = new File(clip.getPath() + ".jpg");
                if (!saveJpeg(frame, cover)) {
                    // A cover that cannot be written takes the error path, so the same toast shows
                    // and the screen stays open.
                    onError(0);
                    return;
                }
                from.startActivity(new Intent(from, VideoPublishActivity.class)
                        .putExtra(VideoPublishActivity.KEY_PARAM_CONFIG, projectFile.getPath())
                        .putExtra(VideoPublishActivity.KEY_PARAM_THUMBNAIL, cover.getPath())
                        .putExtra(VideoPublishActivity.KEY_PARAM_VIDEO_WIDTH, width)
                        .putExtra(VideoPublishActivity.KEY_PARAM_VIDEO_HEIGHT, height));
                // The calling screen closes only after the publish screen has been started with a
                // saved cover.
                from.finish();
            }

            @Override
            public void onError(int errorCode) {
                fetcher.release();
                ToastUtils.show(from, R.string.alivc_editor_cover_fetch_cover_error);
            }
        });
    }

    /** The video's length in ms, 0 when the device cannot tell. */
    public static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A value that does not parse throws NumberFormatException, which the catch below also
            // turns into 0.
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // Nothing was held.
            }
        }
    }

    /** Writes the picture as a JPEG file; false when it could not be written. */
    public static boolean saveJpeg(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality is 90 out of 100; compress reports false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
