/*
 * Builds one TextView per title inside a horizontal LinearLayout and registers a listener on the
 * ViewPager, so pager events drive the strip. onPageScrolled stores the page and scroll fraction
 * in current and offset, which onDraw reads to slide the underline between two titles.
 * onPageSelected restyles the titles through select and scrolls the chosen one towards the centre.
 * Each pager event is also handed on to the optional OnNaPageChangeListener. setViewPager must run
 * before select has colours and sizes to apply, and no line is drawn until setNavLine sets a
 * height, since lineHeight starts at 0.
 */
package com.norvinex.xcgs.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of page titles over a ViewPager: a tap on a title turns to its page, the
 * selected title takes the selected colour and size, and the line under it follows the pager's
 * scroll.
 */
public class NavigationFollowScrollLayout extends HorizontalScrollView {

    public interface OnNaPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final LinearLayout titleLayout;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnNaPageChangeListener onNaPageChangeListener;
    /**
     * Filled in by setViewPager; textSize and selTextSize are sp values that select applies.
     */
    private int selColor, unselColor, textSize, selTextSize;
    private boolean selBold;
    private int lineHeight;
    /**
     * Page and scroll fraction the underline is drawn from: offset 0 puts the line wholly under
     * title current, and 0.5 puts it halfway to the next title.
     */
    private int current;
    private float offset;

    public NavigationFollowScrollLayout(Context context) {
        this(context, null);
    }

    public NavigationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and onDraw is where the underline is painted.
        setWillNotDraw(false);
        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row takes the strip's full height so each MATCH_PARENT title can centre its text
        // vertically.
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener listener) {
        this.onNaPageChangeListener = listener;
    }

    /**
     * One title per page. Colours are resources; sizes in sp; margin, divider sizes and the title
     * width in dp. A divider of width 0 draws none.
     */
    public void setViewPager(Context context, String[] titles, ViewPager viewPager, int selColorRes, int unselColorRes,
                             int textSize, int selTextSize, int margin, boolean selBold, int dividerColorRes,
                             int dividerWidth, int dividerTop, int dividerBottom, int titleWidth) {
        this.selColor = ContextCompat.getColor(context, selColorRes);
        this.unselColor = ContextCompat.getColor(context, unselColorRes);
        this.textSize = textSize;
        this.selTextSize = selTextSize;
        this.selBold = selBold;
        // Clears the titles from any earlier call before the new set is added.
        titleLayout.removeAllViews();
        if (dividerWidth > 0) {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(ContextCompat.getColor(context, dividerColorRes));
            // For a horizontal row only the width counts; the divider spans each title's height,
            // less the divider padding at both ends.
            divider.setSize(dp(dividerWidth), 1);
            titleLayout.setDividerDrawable(divider);
            titleLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // LinearLayout uses one padding value for both ends of a divider, so the larger of
            // dividerTop and dividerBottom is applied to both.
            titleLayout.setDividerPadding(dp(Math.max(dividerTop, dividerBottom)));
        }
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            // Each title gets the same fixed width; e.g. 80 dp at density 2 is 160 px, with the
            // margin added on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(titleWidth), LayoutParams.MATCH_PARENT);
            lp.leftMargin = lp.rightMargin = dp(margin);
            // Copies i into a final local so each click lambda keeps its own page index.
            final int page = i;
            title.setOnClickListener(v -> viewPager.setCurrentItem(page));
            titleLayout.addView(title, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair being dragged, so offset measures how far
                // the line has moved towards current + 1.
                current = position;
                offset = positionOffset;
                invalidate();
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (onNaPageChangeListener != null) onNaPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onNaPageChangeListener != null) onNaPageChangeListener.onPageScrollStateChanged(state);
            }
        });
        // Styles the titles for the page already showing, since onPageSelected reports only later
        // changes.
        select(viewPager.getCurrentItem());
    }

    /** The line under the selected title: its height in dp and its colour resource. */
    public void setNavLine(Activity activity, int height, int colorRes) {
        // Converted to pixels once; a value of 0 or less keeps onDraw from drawing the line.
        lineHeight = dp(height);
        linePaint.setColor(ContextCompat.getColor(activity, colorRes));
        invalidate();
    }

    public void setTitle(int index, String title) {
        // Indexes with no matching title are ignored.
        if (index >= 0 && index < titleLayout.getChildCount()) {
            ((TextView) titleLayout.getChildAt(index)).setText(title);
        }
    }

    private void select(int position) {
        current = position;
        // Resetting offset snaps the line fully under the new title until the next scroll event.
        offset = 0;
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            TextView title = (TextView) titleLayout.getChildAt(i);
            boolean selected = i == position;
            title.setTextColor(selected ? selColor : unselColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selTextSize : textSize);
            // A null typeface keeps the default family and changes only the style.
            title.setTypeface(null, selected && selBold ? Typeface.BOLD : Typeface.NORMAL);
            title.setSelected(selected);
        }
        if (position < titleLayout.getChildCount()) {
            TextView title = (TextView) titleLayout.getChildAt(position);
            // Centres the title in the strip; e.g. title left 300, width 100, strip width 400
            // scrolls to 300 - 150 = 150. HorizontalScrollView clamps targets outside its scroll
            // range.
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setNavLine gives a height, or while current has no title.
        if (lineHeight <= 0 || current >= titleLayout.getChildCount()) return;
        TextView from = (TextView) titleLayout.getChildAt(current);
        float left = from.getLeft(), right = from.getRight();
        // While moving towards the next page both edges are interpolated; e.g. from 0..100 to
        // 100..200 at offset 0.25 the line spans 25..125.
        if (offset > 0 && current + 1 < titleLayout.getChildCount()) {
            TextView to = (TextView) titleLayout.getChildAt(current + 1);
            left += (to.getLeft() - left) * offset;
            right += (to.getRight() - right) * offset;
        }
        // Trims a quarter of the width from each side, so the line covers the middle half of the
        // title: 25..125 becomes 50..100.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - lineHeight, right - inset, getHeight(), linePaint);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; e.g. 3 dp at density 2.75 is 8.25, and adding 0.5 then
        // truncating gives 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
