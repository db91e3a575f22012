/*
 * Checks three shared widgets under Robolectric: the relative post-time and calendar-day expiry
 * labels from TimeUtil, the clickable spans that ExpandableTextView builds for links, mentions and
 * topics, and the pull gestures of SimpleRefreshLayout. The time test fixes one reference instant
 * and moves a single Calendar around it, so each case keeps any fields the earlier set calls left
 * in place. The link and refresh tests each build a fresh Activity and drive the widget directly.
 * They record callbacks in a local list or counter array.
 */
package com.norvinex.xcgs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.simplerefresh.SimpleBottomView;
import com.norvinex.xcgs.simplerefresh.SimpleLoadView;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;
import com.norvinex.xcgs.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules of the shared widgets that lists and posts rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * Millisecond spans used to place each timestamp just inside or just outside a boundary; DAY
     * works out to 86,400,000.
     */
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void timeTexts() {
        Calendar c = Calendar.getInstance();
        // This set call fixes the seconds but leaves the milliseconds of the current time, so now
        // is only pinned to the second; every offset below is relative to now, so each case still
        // lands where intended.
        c.set(2024, Calendar.MARCH, 10, 12, 0, 0);
        long now = c.getTimeInMillis();
        assertEquals("刚刚", TimeUtil.getTimeFormatText(now, now - 59_000));
        // A timestamp ahead of now, here by a full hour, gets the same text as one under a minute
        // old.
        assertEquals("刚刚", TimeUtil.getTimeFormatText(now, now + HOUR));
        // Ages round down: 5 minutes and 1 ms is 5 minutes, one day minus 1 ms is still 23 hours,
        // and 30 days minus 1 ms is 29 days.
        assertEquals("5分钟前", TimeUtil.getTimeFormatText(now, now - 5 * MINUTE - 1));
        assertEquals("23小时前", TimeUtil.getTimeFormatText(now, now - DAY + 1));
        assertEquals("29天前", TimeUtil.getTimeFormatText(now, now - 30 * DAY + 1));
        c.set(2024, Calendar.FEBRUARY, 1);
        // The three-argument set keeps 12:00:00 from the earlier call, so this is noon on 1
        // February, 39 days back, which gives a yyyy-MM-dd date instead of a relative text.
        assertEquals("2024-02-01", TimeUtil.getTimeFormatText(now, c.getTimeInMillis()));

        // Expiry counts calendar days: late tonight is today, just after midnight is tomorrow.
        c.set(2024, Calendar.MARCH, 10, 23, 59, 0);
        assertEquals("今天到期", TimeUtil.getTimeFormat(now, c.getTime()));
        c.set(2024, Calendar.MARCH, 11, 0, 1, 0);
        assertEquals("明天到期", TimeUtil.getTimeFormat(now, c.getTime()));
        c.set(2024, Calendar.MARCH, 15, 8, 0, 0);
        assertEquals("5天后到期", TimeUtil.getTimeFormat(now, c.getTime()));
        c.set(2024, Calendar.MARCH, 9, 23, 0, 0);
        // An expiry at 23:00 on the previous calendar day is counted as past.
        assertEquals("已过期", TimeUtil.getTimeFormat(now, c.getTime()));
    }

    @Test
    public void contentLinks() {
        // setup() takes the activity through create, start and resume, so the view gets a live,
        // themed context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableTextView view = new ExpandableTextView(activity);
        // The expected list shows where each item ends: the URL stops at the space, the www link
        // stops at the full-width comma, @小明 stops at the space, @Tom stops at the colon, and the
        // topic is the #…# pair.
        view.setContent("看 https://a.example/p?q=1 和www.b.example，@小明 你好 @Tom:#家乡美食#");
        List<String> clicked = new ArrayList<>();
        // Set after the text, as the adapters do.
        view.setLinkClickListener((type, content, self) -> clicked.add(type + "|" + content + "|" + self));
        Spanned text = (Spanned) view.getText();
        // Clicking every span fires the listener once per recognised item, so the list gets one
        // entry for each.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(view);
        }
        // Each entry is type, matched text, then value: links pass the URL as both, mentions drop
        // the @, and the topic arrives as SELF with its # signs removed.
        assertEquals("[LINK_TYPE|https://a.example/p?q=1|https://a.example/p?q=1,"
                + " LINK_TYPE|www.b.example|www.b.example, MENTION_TYPE|@小明|小明,"
                + " MENTION_TYPE|@Tom|Tom, SELF|#家乡美食#|家乡美食]", clicked.toString());
    }

    @Test
    public void pullsRefreshAndLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleRefreshLayout layout = new SimpleRefreshLayout(activity);
        layout.addView(new FrameLayout(activity));
        SimpleRefreshView header = new SimpleRefreshView(activity);
        layout.setHeaderView(header);
        layout.setFooterView(new SimpleLoadView(activity));
        layout.setBottomView(new SimpleBottomView(activity));
        // calls[0] counts refresh requests and calls[1] counts load-more requests; an array lets
        // the anonymous listener change them.
        int[] calls = new int[2];
        layout.setOnSimpleRefreshListener(new SimpleRefreshLayout.OnSimpleRefreshListener() {
            @Override public void onRefresh() { calls[0]++; }
            @Override public void onLoadMore() { calls[1]++; }
        });
        activity.setContentView(layout);
        // Draining the main looper lets the layout measure and lay out, so the drags below work
        // against real heights.
        shadowOf(Looper.getMainLooper()).idle();

        TestSupport.drag(layout, 100, 100, 100, 130);   // short of the header's height: springs back
        assertEquals(0, calls[0]);
        // A 400-pixel pull goes past the header height and asks for exactly one refresh.
        TestSupport.drag(layout, 100, 100, 100, 500);
        assertEquals(1, calls[0]);
        TestSupport.drag(layout, 100, 100, 100, 500);   // still refreshing: no second request
        assertEquals(1, calls[0]);
        // Ends the refresh before the upward drag below checks load-more.
        layout.onRefreshComplete();
        // Dragging from 500 up to 100 pulls the footer and asks for one load-more.
        TestSupport.drag(layout, 100, 500, 100, 100);
        assertEquals(1, calls[1]);
        layout.onLoadMoreComplete();
        layout.showNoMore(true);
        TestSupport.drag(layout, 100, 500, 100, 100);   // nothing more to load: the bottom view shows instead
        assertEquals(1, calls[1]);
        // The bottom view is read back as child 3, which relies on the order the content, header,
        // footer and bottom views were added in.
        assertEquals(View.VISIBLE, layout.getChildAt(3).getVisibility());
        layout.setPullDownEnable(false);
        // With pull-down turned off, the same 400-pixel drag that refreshed before leaves the
        // count at 1.
        TestSupport.drag(layout, 100, 100, 100, 500);
        assertEquals(1, calls[0]);
    }

}
