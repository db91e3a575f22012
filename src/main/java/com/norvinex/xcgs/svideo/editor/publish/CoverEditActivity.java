/*
 * The video's length splits it into evenly spaced times, and the thumbnail fetcher delivers a
 * frame for each. Each frame that arrives becomes a tappable item in the row. Tapping an item
 * moves the selection, remembers its bitmap and shows it large. The first frame to arrive is
 * selected by a simulated tap, so done normally has a bitmap to write. The fetcher lives as long
 * as the screen and is released in onDestroy.
 */
package com.norvinex.xcgs.svideo.editor.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.svideo.MediaActivity;
import com.norvinex.xcgs.widget.selector.PictureSelector;

import java.io.File;

/**
 * Picks a new cover for the video named by "vidseo_path": frames spread over the video are
 * offered in a row, the tapped one is shown large, and 完成 returns it as a JPEG file in
 * "thumbnail".
 */
public class CoverEditActivity extends BaseActivity {
    /**
     * Number of frames offered when the length is known; the spacing divides the length by it.
     */
    private static final int FRAMES = 5;
    private AliyunIThumbnailFetcher fetcher;
    private Bitmap chosen;
    private View chosenView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_cover_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.publish_cover_title);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        TextView done = findViewById(R.id.tv_save);
        done.setText(R.string.publish_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(v -> done());

        String path = getIntent().getStringExtra("vidseo_path");
        // Of a video of unknown length only the first frame is offered.
        long duration = MediaActivity.duration(path);
        long[] times = new long[duration > 0 ? FRAMES : 1];
        for (int i = 0; i < times.length; i++) {
            // For a 10000 ms video the times are 0, 2000, 4000, 6000 and 8000; the last frame is
            // one step before the end.
            times[i] = duration * i / FRAMES;
        }
        LinearLayout frames = findViewById(R.id.ll_frames);
        ImageView cover = findViewById(R.id.iv_cover);
        fetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        fetcher.addVideoSource(path, 0, Integer.MAX_VALUE, 0);
        fetcher.setParameters(360, 640, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, FRAMES);
        fetcher.requestThumbnailImage(times, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap frame, long pts) {
                // A frame that could not be made is skipped; the row simply has fewer items.
                if (frame == null) {
                    return;
                }
                ImageView item = (ImageView) getLayoutInflater().inflate(R.layout.item_cover_frame, frames, false);
                item.setImageBitmap(frame);
                item.setOnClickListener(v -> {
                    // Only one item is selected at a time; the previous one is cleared before the
                    // tapped one is marked.
                    if (chosenView != null) {
                        chosenView.setSelected(false);
                    }
                    chosenView = v;
                    chosen = frame;
                    v.setSelected(true);
                    cover.setImageBitmap(frame);
                });
                frames.addView(item);
                // Only the first frame to arrive is auto-selected; later ones leave the user's
                // choice alone.
                if (chosen == null) {
                    item.performClick();
                }
            }

            @Override
            public void onError(int errorCode) {
                ToastUtils.show(CoverEditActivity.this, R.string.alivc_editor_cover_fetch_cover_error);
                // A fetch error closes the screen without a result, so the caller keeps its old
                // cover.
                finish();
            }
        });
    }

    private void done() {
        // Until a frame has arrived there is nothing to save, so the tap is ignored.
        if (chosen == null) {
            return;
        }
        // Each save writes a new time-stamped file rather than overwriting the video's cover.
        File file = new File(PictureSelector.pickerDir(this), "COVER_" + System.currentTimeMillis() + ".jpg");
        if (!MediaActivity.saveJpeg(chosen, file)) {
            ToastUtils.show(this, R.string.alivc_editor_cover_fetch_cover_error);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("thumbnail", file.getPath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fetcher.release();
    }
}
