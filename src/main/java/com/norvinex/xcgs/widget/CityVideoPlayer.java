/*
 * Extends the JzvdStd player and forwards its play, pause and completion states to a listener as
 * the codes 4, 5 and 6, plus control show and hide events. Unlike the listener-driven variant, its
 * fullscreen button flips a local flag, swaps the icon and changes the video display type by
 * itself. The thumbnail scaling is left unchanged.
 */
package com.norvinex.xcgs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.utils.FastClickUtil;

public class CityVideoPlayer extends JzvdStd {

    /**
     * Null until setOnStateChangeListener is called; each callback checks for null first.
     */
    OnStateChangeListener stateListener = null;

    public CityVideoPlayer(Context context) {
        super(context);
        setVideoImageDisplayType(0);
    }

    public CityVideoPlayer(Context context, AttributeSet attrs) {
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
        // Makes the thin bottom progress bar follow the same visibility as the bottom progress
        // argument.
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
     * Toggled only by the fullscreen button, and read by resetVideoDisplay to pick the display
     * type.
     */
    private boolean fullscreen = false;


    @Override
    public void onClick(View v) {
        // Clicks that FastClickUtil reports as too fast are ignored completely.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v == fullscreenButton) {
            // The flag is flipped first so that both the icon and resetVideoDisplay see the new
            // mode.
            fullscreen = !fullscreen;
            fullscreenButton.setImageResource(fullscreen ? R.drawable.jz_shrink : R.drawable.jz_enlarge);
            resetVideoDisplay();
        } else {
            super.onClick(v);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;

    }

    /**
     * Display type 2 while the flag is set and 0 otherwise, matching the value the constructors
     * start with.
     */
    void resetVideoDisplay() {
        if (fullscreen) {
            setVideoImageDisplayType(2);
        } else {
            setVideoImageDisplayType(0);
        }
    }

    public interface OnStateChangeListener {
        //表示播放状态的改变。4播放，5暂停，6播放完成
        public void onChange(int state);

        public void onUiToPlayingClear();

        public void onUiToPlayingShow();
    }
}
