// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, 1.x API).
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Holds its content (the child views, laid out as in a FrameLayout). While enabled, a downward
 * drag that starts with the content at its top moves the content down by half the finger's
 * distance (up to headerHeight + extendHeight), reporting each step to onHeaderPulling. On release
 * the content springs back over 300 ms, reporting each frame to onHeaderReleasing; a release at
 * or past headerHeight first calls onRefresh. Nothing needs to end the refresh. The listener's
 * header argument is null: no header view is drawn, the space above the content stays bare.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int headerHeight = DensityUtil.dp2px(100);
    private final int extendHeight = DensityUtil.dp2px(150);
    private final int touchSlop;
    private OnMultiPurposeListener listener;
    private boolean dragging;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    /** Pulling up never loads more here (the app only switches it off), so nothing changes. */
    public void setEnableLoadmore(boolean enable) {
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) return false;
        }
        return true;
    }

    /** Notes where a touch starts and whether it has become a pull; true while it is one. */
    private boolean startsPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled()
                && ev.getY() - downY > touchSlop && contentAtTop()) {
            dragging = true;
            downY += touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!startsPull(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((int) Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight + extendHeight)));
                if (listener != null) listener.onHeaderPulling(null, offset * 1f / headerHeight, offset, headerHeight, extendHeight);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onRefresh(this);
                }
                springBack();
                break;
        }
        return true;
    }

    private void moveTo(int y) {
        offset = y;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofInt(offset, 0).setDuration(300);
        animator.addUpdateListener(a -> {
            moveTo((Integer) a.getAnimatedValue());
            if (listener != null) listener.onHeaderReleasing(null, offset * 1f / headerHeight, offset, headerHeight, extendHeight);
        });
        animator.start();
    }
}
