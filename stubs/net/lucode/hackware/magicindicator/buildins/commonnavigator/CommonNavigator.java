// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the adapter's title views with its indicator drawn over them, built when the adapter
 * is set. In adjust mode the titles share the width equally; otherwise they keep their own width
 * and the row scrolls so that the current title's centre sits at scrollPivotX of the width.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titles;
    private final FrameLayout content;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private int selected;
    private float lastScroll;
    private final List<Rect> positions = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titles = new LinearLayout(context);
        content.addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * The adapter is read only here: this stub has no data-set observer, so changes show only
     * after setAdapter runs again, unlike the library's notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        if (indicator != null) content.removeView((View) indicator);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (int i = 0; i < titles.getChildCount(); i++) {
            View t = titles.getChildAt(i);
            positions.add(new Rect(t.getLeft(), t.getTop(), t.getRight(), t.getBottom()));
        }
        // Only each title's whole bounds go to the indicator here; the library also hands over
        // each title's content bounds.
        if (indicator != null) indicator.onPositionDataProvide(positions);
        scrollTo(lastScroll);
    }

    /** Scrolls so that the title at the (fractional) page position sits at the pivot. */
    private void scrollTo(float page) {
        if (positions.isEmpty()) return;
        int i = Math.min((int) page, positions.size() - 1);
        Rect a = positions.get(i);
        Rect b = positions.get(Math.min(i + 1, positions.size() - 1));
        float f = page - (int) page;
        float centre = a.exactCenterX() + (b.exactCenterX() - a.exactCenterX()) * f;
        scrollView.scrollTo((int) (centre - getWidth() * scrollPivotX), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.getChildCount();
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= lastScroll;
        lastScroll = scroll;
        // The leaving title is always the one at position and the entering one at position + 1,
        // whereas the library swaps them, with 1 - offset, when moving towards lower pages.
        if (position < count) ((IPagerTitleView) titles.getChildAt(position)).onLeave(position, count, positionOffset, leftToRight);
        if (position + 1 < count) ((IPagerTitleView) titles.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, leftToRight);
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollTo(scroll);
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
    }
}
