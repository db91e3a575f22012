package com.norvinex.xcgs.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose scrolling can be turned off, for lists shown at full length inside
 * another scrolling view.
 */
public class FullLinearLayout extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public FullLinearLayout(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
