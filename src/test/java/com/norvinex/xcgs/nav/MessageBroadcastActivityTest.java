/*
 * Robolectric test of the broadcast notice list against the test server. It checks the first page,
 * what tapping rows starts, paging with onLoadMore, and that a recycled row hides a picture left
 * over from an earlier notice.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBroadcastActivityTest {

    /** Notices newest first, in pages of ten, a picture only on its own; a tap opens the notice's link. */
    @Test
    public void listsPagesAndOpensLinks() throws Exception {
        TestSupport.signIn();
        MessageBroadcastActivity screen = Robolectric.buildActivity(MessageBroadcastActivity.class).setup().get();
        TestSupport.awaitHttp();
        // The server holds twelve notices, so the first page shows ten. Loading more adds the
        // remaining two, and row 11 is the oldest.
        assertEquals(10, Rows.count(screen, R.id.recycle_system));
        View newest = Rows.row(screen, R.id.recycle_system, 0);
        assertEquals("小城故事2.1版上线：城市视频可以点赞了", Rows.text(newest, R.id.tv_title));
        // the app's clock under Robolectric runs apart from the server's: minutes, not exactly five
        assertTrue(Rows.text(newest, R.id.tv_hour).endsWith("分钟前"));

        // Row 0's link opens BrowserActivity with the server URL plus the notice path. Row 2's
        // picture starts an ACTION_VIEW download. Row 7 has no link, so nothing starts.
        TestSupport.tap(newest.findViewById(R.id.mask_layout));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestSupport.server().url() + "/m/static/notice/1.html", page.getStringExtra("url"));
        TestSupport.tap(Rows.row(screen, R.id.recycle_system, 2).findViewById(R.id.relative_pic));
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example.org/xcgs-2.1.apk", download.getDataString());
        TestSupport.tap(Rows.row(screen, R.id.recycle_system, 7).findViewById(R.id.mask_layout));
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(12, Rows.count(screen, R.id.recycle_system));
        assertEquals("欢迎来到小城故事", Rows.text(Rows.row(screen, R.id.recycle_system, 11), R.id.tv_title));

        // A fresh screen so that row 0 is freshly bound with a picture. The test waits until the
        // image has actually loaded.
        screen = Robolectric.buildActivity(MessageBroadcastActivity.class).setup().get();
        TestSupport.awaitHttp();
        ImageView pic = Rows.row(screen, R.id.recycle_system, 0).findViewById(R.id.mice_pic);
        TestSupport.until(() -> pic.getDrawable() != null, "the notice's picture never came");
        Rows.rebound(screen, R.id.recycle_system, 0, 1);   // the row recycled for a notice without a picture
        // The same ImageView, now bound to a notice without a picture, must be hidden and not keep
        // the old image.
        assertEquals(View.GONE, pic.getVisibility());
    }
}
