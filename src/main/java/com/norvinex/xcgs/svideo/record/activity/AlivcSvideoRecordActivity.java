/*
 * Picking a track only stores its path in music. The record button creates a fresh target file in
 * clip and asks the camera app to fill it. When the result comes back, an empty file or one
 * shorter than the minimum is rejected. A clip that passes goes to MediaActivity.publish along
 * with the music. The limits and quality arrive as intent extras written by startRecord.
 */
package com.norvinex.xcgs.svideo.record.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.main.BaseActivity;
import com.norvinex.xcgs.svideo.MediaActivity;
import com.norvinex.xcgs.svideo.music.MusicChooseViewExt;
import com.norvinex.xcgs.svideo.record.bean.AlivcRecordInputParam;
import com.norvinex.xcgs.widget.selector.PictureSelector;

import java.io.File;

/**
 * Records a video: background music is picked from the list (online tracks are downloaded
 * first), the clip is shot by the device's camera (ACTION_VIDEO_CAPTURE, limited to the longest
 * duration), and a clip at least the shortest duration long goes on to VideoPublishActivity.
 */
public class AlivcSvideoRecordActivity extends BaseActivity {
    private static final int RECORD = 1;
    /**
     * Set by each record tap; onActivityResult checks this file, and does nothing while it is
     * null.
     */
    private File clip;
    /**
     * Stays null until a track is picked, so publish writes no music for it.
     */
    private String music;

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        // The durations are in ms; HD quality is reduced to a single flag for the camera intent.
        context.startActivity(new Intent(context, AlivcSvideoRecordActivity.class)
                .putExtra("min", param.getMinDuration())
                .putExtra("max", param.getMaxDuration())
                .putExtra("resolution", param.getResolutionMode())
                .putExtra("hd", param.getVideoQuality() == VideoQuality.HD));
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_svideo_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.publish_record_title);
        findViewById(R.id.im_back).setOnClickListener(v -> finish());
        TextView picked = findViewById(R.id.tv_music);
        ((MusicChooseViewExt) findViewById(R.id.music_view)).setOnMusicSelectListener(bean -> {
            music = bean.getPath();
            picked.setText(getString(R.string.publish_music, bean.title));
        });
        findViewById(R.id.tv_record).setOnClickListener(v -> record());
    }

    private void record() {
        clip = new File(PictureSelector.pickerDir(this), "RECORD_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PictureSelector.uriOf(this, clip));
        // The camera takes the limit in seconds, so the default 15000 ms becomes 15.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("max", 15000) / 1000);
        // MediaStore uses 1 for high quality and 0 for low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, getIntent().getBooleanExtra("hd", true) ? 1 : 0);
        // The camera app needs these grants to write into the app's file through the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RECORD || resultCode != RESULT_OK || clip == null) {
            return;
        }
        // An empty file means the camera wrote nothing to it.
        if (clip.length() == 0) {
            ToastUtils.show(this, getString(R.string.publish_video_unreadable));
            return;
        }
        int min = getIntent().getIntExtra("min", 0);
        long duration = MediaActivity.duration(clip.getPath());
        // A length of 0 means unknown and is let through. With min 3000 and a 2500 ms clip, the
        // file is deleted and the toast shows 3 seconds.
        if (duration > 0 && duration < min) {
            clip.delete();
            ToastUtils.show(this, getString(R.string.publish_record_short, min / 1000));
            return;
        }
        MediaActivity.publish(this, clip, music, getIntent().getIntExtra("resolution", 3));
    }
}
