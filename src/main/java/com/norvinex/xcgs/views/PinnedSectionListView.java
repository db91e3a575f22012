package com.norvinex.xcgs.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section rows stay pinned at the top while their section scrolls under them;
 * the next section's row pushes the pinned one up. Its adapter tells which row types are sections.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinned;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinned = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /** The section row the first visible row belongs to, or -1. */
    public int getPinnedPosition() {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) return -1;
        for (int p = getFirstVisiblePosition(); p >= 0 && p < adapter.getCount(); p--) {
            if (((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(p))) return p;
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int position = getPinnedPosition();
        if (position < 0 || getChildCount() == 0) return;
        // Drawn over the list only once the section row itself has begun to leave the top.
        if (position == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0) return;
        if (position != pinnedPosition || pinned == null) {
            pinned = getAdapter().getView(position, null, this);
            pinnedPosition = position;
            pinned.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
        }
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int p = getFirstVisiblePosition() + i;
            if (((PinnedSectionListAdapter) getAdapter()).isItemViewTypePinned(getAdapter().getItemViewType(p))) {
                offset = Math.min(0, getChildAt(i).getTop() - pinned.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinned.draw(canvas);
        canvas.restore();
    }
}
