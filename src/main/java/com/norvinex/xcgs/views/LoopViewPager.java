package com.norvinex.xcgs.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that pages vertically (swipe up for the next page, down for the previous one) and
 * loops: after the last page comes the first again, before the first the last. Positions seen by
 * callers (setCurrentItem, getCurrentItem, page listeners) are those of the adapter given.
 * With boundary caching on, pages leaving the screen are kept rather than destroyed, so a small
 * ring of fragments keeps its views while it turns.
 */
public class LoopViewPager extends ViewPager {
    /** Virtual pages per real page: the ring can be turned this many times before it stops. */
    private static final int LOOPS = 1000;

    private LoopAdapter loop;
    private boolean boundaryCaching = false;
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Each page is moved back over the horizontal scroll and down by its offset, so the
        // horizontal pager is seen paging vertically.
        setPageTransformer(false, (page, position) -> {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
    }

    public void setBoundaryCaching(boolean caching) {
        boundaryCaching = caching;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loop = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loop);
        if (loop != null) super.setCurrentItem(loop.start(), false);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toVirtual(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return loop == null ? super.getCurrentItem() : loop.real(super.getCurrentItem());
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener l) {
        OnPageChangeListener w = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                l.onPageScrolled(loop == null ? position : loop.real(position), offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                l.onPageSelected(loop == null ? position : loop.real(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                l.onPageScrollStateChanged(state);
            }
        };
        listeners.put(l, w);
        super.addOnPageChangeListener(w);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener l) {
        OnPageChangeListener w = listeners.remove(l);
        if (w != null) super.removeOnPageChangeListener(w);
    }

    /** The virtual position of real page item nearest to the current one. */
    private int toVirtual(int item) {
        if (loop == null || loop.realCount() < 2) return item;
        int n = loop.realCount();
        int current = super.getCurrentItem();
        int diff = item - loop.real(current);
        if (diff > n / 2) diff -= n;
        if (diff < -n / 2) diff += n;
        return current + diff;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /** Swaps the event's axes, scaled to this view, so a vertical drag reads as a horizontal one. */
    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth();
        float h = getHeight();
        if (w > 0 && h > 0) ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    /** Repeats the real adapter's pages LOOPS times, starting in the middle. */
    private class LoopAdapter extends PagerAdapter {
        final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int realCount() {
            return real.getCount();
        }

        int real(int virtual) {
            int n = realCount();
            return n == 0 ? 0 : virtual % n;
        }

        int start() {
            return realCount() < 2 ? 0 : realCount() * (LOOPS / 2);
        }

        @Override
        public int getCount() {
            return realCount() < 2 ? realCount() : realCount() * LOOPS;
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            real.startUpdate(container);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return real.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (!boundaryCaching) real.destroyItem(container, real(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.setPrimaryItem(container, real(position), object);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
