package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBroadcastActivityTest {

    private static View row(MessageBroadcastActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycle_system);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(MessageBroadcastActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycle_system)).getAdapter().getItemCount();
    }

    /** Notices newest first, in pages of ten; a tap opens the notice's link. */
    @Test
    public void listsPagesAndOpensLinks() throws Exception {
        TestSupport.signIn();
        MessageBroadcastActivity screen = Robolectric.buildActivity(MessageBroadcastActivity.class).setup().get();
        TestSupport.awaitHttp();
        assertEquals(10, rows(screen));
        View newest = row(screen, 0);
        assertEquals("小城故事2.1版上线：城市视频可以点赞了", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        // the app's clock under Robolectric runs apart from the server's: minutes, not exactly five
        assertTrue(((TextView) newest.findViewById(R.id.tv_hour)).getText().toString().endsWith("分钟前"));

        TestSupport.tap(newest.findViewById(R.id.mask_layout));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestSupport.server().url() + "/m/static/notice/1.html", page.getStringExtra("url"));
        TestSupport.tap(row(screen, 2).findViewById(R.id.relative_pic));
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example.org/xcgs-2.1.apk", download.getDataString());
        TestSupport.tap(row(screen, 7).findViewById(R.id.mask_layout));
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(12, rows(screen));
        assertEquals("欢迎来到小城故事", ((TextView) row(screen, 11).findViewById(R.id.tv_title)).getText().toString());
    }
}
