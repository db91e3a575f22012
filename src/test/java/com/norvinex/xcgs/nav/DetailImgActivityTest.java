/*
 * Robolectric tests for DetailImgActivity, the picture viewer that is started with an "imageUrls"
 * list and a "position". One test drives a single viewer through page changes, indicator dots, a
 * double-tap zoom, a long press that saves to the Pictures directory and a single tap that closes
 * it. The other checks the extras DefaultImageGridLayout starts the viewer with. touch sends one
 * centred event and advances the looper clock by 50 ms, so consecutive calls have gesture timing;
 * shown waits for the current page's image before any gesture.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.views.DefaultImageGridLayout;
import com.norvinex.xcgs.widget.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetailImgActivityTest {
    private static ArrayList<String> pictures(long... ids) {
        ArrayList<String> urls = new ArrayList<>();
        // One full-picture URL per id under Constants.URL_PREFIX; pictures(1, 2, 3) gives three,
        // ending in raw/1/head.png through raw/3/head.png.
        for (long id : ids) urls.add(Constants.URL_PREFIX + "/p/a/head/raw/" + id + "/head.png");
        return urls;
    }

    /** Opened at a picture as a post opens it: pages on, zooms, saves the shown picture, closes on a tap. */
    @Test
    public void pagesZoomsAndSaves() throws Exception {
        Intent start = new Intent().putStringArrayListExtra("imageUrls", pictures(1, 2, 3)).putExtra("position", 1);
        DetailImgActivity viewer = Robolectric.buildActivity(DetailImgActivity.class, start).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(false, true, false), dots(viewer));

        // Switches without smooth scrolling; idling then runs the page-change callback that moves
        // the selected dot.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false, false, true), dots(viewer));

        TouchImageView page = shown(pager);
        // Two taps, each followed by 50 ms of looper time, make a double tap, which zooms the page
        // to scale 2.
        touch(page, MotionEvent.ACTION_DOWN);
        touch(page, MotionEvent.ACTION_UP);
        touch(page, MotionEvent.ACTION_DOWN);
        touch(page, MotionEvent.ACTION_UP);
        assertEquals(2f, page.getScale(), 0.01f);

        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Counts the files already present, or zero if the directory does not exist yet, so that
        // exactly one new saved file can be checked.
        int before = gallery.exists() ? gallery.listFiles().length : 0;
        // Holding the press for a simulated second before the release makes it a long press, which
        // saves the picture on screen.
        touch(page, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(page, MotionEvent.ACTION_UP);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, gallery.listFiles().length);

        touch(page, MotionEvent.ACTION_DOWN);
        touch(page, MotionEvent.ACTION_UP);
        // After one tap, a second of idle time lets it count as a single tap rather than the first
        // half of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(viewer.isFinishing());
    }

    /** A post's picture grid opens the viewer with its full pictures at the tapped one. */
    @Test
    public void gridTapOpensViewer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultImageGridLayout grid = new DefaultImageGridLayout(host, null);
        // The second list is what the viewer receives, as the assertions below show; tapping child
        // 1 gives position 1.
        grid.setUrls(pictures(4, 5), pictures(6, 7));
        TestSupport.tap(grid.getChildAt(1));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailImgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pictures(6, 7), opened.getStringArrayListExtra("imageUrls"));
        assertEquals(1, opened.getIntExtra("position", -1));
    }

    /** Which indicator dots show as selected. */
    private static java.util.List<Boolean> dots(Activity viewer) {
        ViewGroup group = viewer.findViewById(R.id.viewGroup);
        java.util.List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View dot = group.getChildAt(i);
            // The resource the dot's background was built from; ic_arrow_big marks the selected
            // dot, and every dot must have no foreground drawable.
            int res = shadowOf(dot.getBackground()).getCreatedFromResId();
            assertTrue(((android.widget.ImageView) dot).getDrawable() == null);
            selected.add(res == R.mipmap.ic_arrow_big);
        }
        return selected;
    }

    /** The page on screen, once its picture has come. */
    private static TouchImageView shown(ViewPager pager) throws Exception {
        // Polls for up to ten seconds of wall-clock time. Each round idles the main looper, looks
        // for the child whose left edge equals the pager's scroll offset and that has a drawable
        // set, and sleeps 20 ms so real time passes for the load.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                TouchImageView page = (TouchImageView) pager.getChildAt(i);
                if (page.getLeft() == pager.getScrollX() && page.getDrawable() != null) return page;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the picture never came");
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        // recycle returns the event to the pool after dispatch; the 50 ms idle moves
        // SystemClock.uptimeMillis on, so the next event gets a later timestamp.
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
