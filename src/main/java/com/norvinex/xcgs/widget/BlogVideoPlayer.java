/*
 * Extends the JzvdStd player and forwards its play, pause and completion states to one listener as
 * the codes 4, 5 and 6, along with control show and hide events. The fullscreen button does not
 * switch the mode itself; it asks the listener for the opposite of the stored flag. The host then
 * applies the mode by calling resetVideoDisplay, which stores the flag and sets the button icon,
 * display type and thumbnail scaling.
 */
package com.norvinex.xcgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.utils.FastClickUtil;

public class BlogVideoPlayer extends JzvdStd {

    /**
     * Null until setOnStateChangeListener is called; every callback checks for null, so events
     * before then are dropped.
     */
    OnStateChangeListener stateListener = null;

    public BlogVideoPlayer(Context context) {
        super(context);
        // Starts in display type 0, which resetVideoDisplay(false) also restores.
        setVideoImageDisplayType(0);
    }

    public BlogVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVideoImageDisplayType(0);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (stateListener != null) {
            stateListener.onChange(5);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateListener != null) {
            stateListener.onChange(6);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (stateListener != null) {
            stateListener.onChange(4);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomProgress, int topProgress, int bottomCon, int retryLayout, int mScreen, int Fullscreen) {
        super.setAllControlsVisiblity(topCon, bottomProgress, topProgress, bottomCon, retryLayout, mScreen, Fullscreen);
        // Also applies the bottom-progress visibility to progressBar, so the thin progress bar
        // follows the same value as the other controls.
        progressBar.setVisibility(bottomProgress);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        if (stateListener != null) {
            stateListener.onUiToPlayingClear();
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (stateListener != null) {
            stateListener.onUiToPlayingShow();
        }
    }


    /**
     * Tracks the mode last applied through resetVideoDisplay; the fullscreen click only reads it.
     */
    private boolean fullscreen = false;


    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped before any handling, including those the base class would
        // process.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v == fullscreenButton) {
            if (stateListener != null) {
                // Requests the opposite mode but changes nothing here; without a listener the
                // button has no effect.
                stateListener.onFillChange(!fullscreen);
            }

        } else {
            super.onClick(v);
        }
    }

    @Override
    public void startVideo() {
        // Sets the button icon from the stored flag before playback starts.
        fullscreenButton.setImageResource(fullscreen ? R.drawable.jz_shrink : R.drawable.jz_enlarge);
        super.startVideo();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;

    }

    /**
     * Applies the mode the host chose: fullscreen uses the shrink icon, display type 2 and a
     * cropped thumbnail; otherwise it uses the enlarge icon, type 0 and a fitted thumbnail.
     */
    public void resetVideoDisplay(boolean isFullScreen) {
        this.fullscreen = isFullScreen;
        if (isFullScreen) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            setVideoImageDisplayType(2);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            setVideoImageDisplayType(0);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    }

    public interface OnStateChangeListener {
        //表示播放状态的改变。4播放，5暂停，6播放完成
        public void onChange(int state);

        public void onFillChange(boolean isScreen);

        public void onUiToPlayingClear();

        public void onUiToPlayingShow();
    }
}
