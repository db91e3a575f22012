/*
 * Reveals the menu by scrolling the row's own content: scrollX 0 is closed, scrollX equal to
 * menuWidth is fully open, and moveTo clamps positions into that range. onMeasure sizes the row
 * from its first child and gives each menu child the row's height; onLayout places the menu
 * children one after another past the right edge. OnSwipeItemTouchListener remembers one touched
 * row and one open row. It intercepts a mostly horizontal move past the touch slop, then scrolls
 * the row by each finger step in onTouchEvent and settles it on release.
 */
package com.norvinex.xcgs.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row with a hidden menu: the first child fills the row, the others (e.g. a delete button)
 * wait to its right and show when the row is swiped left. Rows are swiped through
 * OnSwipeItemTouchListener added to their RecyclerView; a row opens when let go past half its
 * menu, and the open row closes when the list is touched anywhere else.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts only visible menu children, matching onLayout, which skips GONE ones. It reads
     * measured widths, so it is 0 before the first measure.
     */
    private int menuWidth() {
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                w += getChildAt(i).getMeasuredWidth();
            }
        }
        return w;
    }

    boolean isOpen() {
        // Any partial scroll counts as open, not only a fully shown menu.
        return getScrollX() > 0;
    }

    void moveTo(int x) {
        // Clamps to 0..menuWidth; e.g. with a 160 px menu, 200 becomes 160 and -20 becomes 0.
        scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
    }

    void settle() {
        // Opens fully from half the menu or more: with a 160 px menu, scrollX 80 opens and 79
        // closes.
        moveTo(getScrollX() * 2 >= menuWidth() ? menuWidth() : 0);
    }

    void close() {
        // Jumps without animation and, unlike moveTo, does not depend on measured menu widths.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View main = getChildAt(0);
        // The first child alone sets the row's width and height, so a row needs at least one
        // child.
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = main.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Menu widths come from their own layout params measured against an unbounded width,
            // so a wrap_content button keeps its natural width instead of being squeezed by the
            // row.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l;
        // The content fills the visible area; the menu lies to its right and is reachable only by
        // scrolling.
        getChildAt(0).layout(0, 0, right, b - t);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(right, 0, right + menu.getMeasuredWidth(), b - t);
            right += menu.getMeasuredWidth();
        }
        // If the menu shrank, e.g. a button went GONE, an open row is pulled back to the new fully
        // open offset.
        if (getScrollX() > menuWidth()) {
            moveTo(menuWidth());
        }
    }

    /** Swipes the SwipeItemLayout rows of the RecyclerView it is added to. */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout open;
        private float downX, downY, lastX;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = lastX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // findChildViewUnder returns only direct children of the RecyclerView, so rows
                    // must be item views themselves.
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (open != null && open != touched) {
                        // A touch elsewhere only closes the open row.
                        open.close();
                        open = null;
                        touched = null;
                        // Consuming the gesture keeps the tap from reaching the other row;
                        // clearing touched means no swipe can follow.
                        return true;
                    }
                    // x left of the menu's visible part means the content was hit; e.g. width 400
                    // and scrollX 160 means x below 240. Intercepting routes the release to
                    // onTouchEvent, while taps on the menu itself pass through to its buttons.
                    if (open != null && e.getX() < open.getWidth() - open.getScrollX()) {
                        // A tap on the open row's own content closes it too.
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = e.getX() - downX;
                    // Only a move past the slop that is more horizontal than vertical becomes a
                    // swipe; vertical drags stay with the list's scrolling.
                    if (touched != null && Math.abs(dx) > touchSlop
                            && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        // Starting from this point means the row does not jump by the slop
                        // distance already travelled.
                        lastX = e.getX();
                        // Keeps the RecyclerView's ancestors from taking the rest of the gesture
                        // while the row follows the finger.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (swiping && touched != null) {
                        // Moving left lowers x and raises scrollX, revealing more menu; e.g. lastX
                        // 300 to x 290 scrolls 10 px further open.
                        touched.moveTo(touched.getScrollX() + (int) (lastX - e.getX()));
                        lastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (swiping && touched != null) {
                        touched.settle();
                        // Only a row that settled open is remembered, so the next touch elsewhere
                        // closes it.
                        open = touched.isOpen() ? touched : null;
                    } else if (open != null) {
                        open.close();
                        open = null;
                    }
                    swiping = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
