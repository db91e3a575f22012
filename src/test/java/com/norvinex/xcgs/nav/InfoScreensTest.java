/*
 * Drives the about, browser, contact and no-network screens under Robolectric and checks which
 * screen or intent each tap produces. Each test builds its own activity through setup(), taps
 * views through TestSupport.tap or performClick, then reads the started intent from the activity's
 * shadow. Taps and reads must alternate, because each getNextStartedActivity call takes one intent
 * off the queue. The last test feeds raw touch events to check that a swipe starting away from the
 * left edge leaves the screen open and one starting at the edge finishes it.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Test
    public void aboutOpensContactAndThePages() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本1.0", Posts.text(about, R.id.tv_version));
        TestSupport.tap(about.findViewById(R.id.relative_relation));
        // getNextStartedActivity removes and returns the next started intent, so each check below
        // sees only the intent from the tap just before it.
        assertEquals(ContactUsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        TestSupport.tap(about.findViewById(R.id.relative_service));
        // Only the path suffix is compared, so the base the screen puts in front of it does not
        // matter.
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url").endsWith("/m/static/sla.html"));
        TestSupport.tap(about.findViewById(R.id.relative_policy));
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), policy.getComponent().getClassName());
        assertTrue(policy.getStringExtra("url").endsWith("/m/static/privacy.html"));
    }

    @Test
    public void browserLoadsItsUrl() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/m/static/sla.html");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = browser.findViewById(R.id.web_view);
        // The shadow WebView records the last URL passed to loadUrl, which shows the extra is
        // loaded unchanged.
        assertEquals("http://127.0.0.1/m/static/sla.html", shadowOf(web).getLastLoadedUrl());
        browser.findViewById(R.id.tv_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void contactDialsTheBusinessNumberOnceAllowed() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.relative_tv_business).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered by calling onRequestPermissionsResult directly with request code
        // 4. The dial intent is only expected after that call.
        contact.onRequestPermissionsResult(4, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());
    }

    @Test
    public void noNetworkBackArrowCloses() {
        NoNetworkActivity screen = Robolectric.buildActivity(NoNetworkActivity.class).setup().get();
        screen.findViewById(R.id.im_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeCloses() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int width = about.getWindow().getDecorView().getWidth();
        // The first gesture starts mid-screen and ends at the right edge. It is a rightward swipe
        // that does not start at the edge, so the screen must stay open.
        about.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, 300, 0));
        about.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, width - 1, 300, 0));
        assertFalse(about.isFinishing());
        // The second gesture starts 2 px from the left edge and moves right to mid-screen, which
        // must finish the activity.
        about.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 2, 300, 0));
        about.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, width / 2f, 300, 0));
        assertTrue(about.isFinishing());
    }
}
