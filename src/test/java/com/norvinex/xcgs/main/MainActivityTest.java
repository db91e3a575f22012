/*
 * Starts MainActivity under Robolectric with native graphics, once with a network and once without
 * an active network. With a network, the first test waits for the home feed's HTTP load and checks
 * that the home tab is selected and the feed holds items. It then switches to the message tab and
 * back, and writes a screenshot. Without an active network, the second test expects the activity
 * to start NoNetworkActivity straight away.
 */
package com.norvinex.xcgs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.nav.NoNetworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /** The start command: launches the main screen as the host does, on the home feed, and writes its screenshot. */
    @Test
    public void startsWithItsBar() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed fills from the server, so the items are only counted once the HTTP work is
        // done.
        TestSupport.awaitHttp();
        RecyclerView feed = main.findViewById(R.id.recycle_recommend);
        assertTrue(feed.isShown());
        assertTrue(feed.getAdapter().getItemCount() > 1);
        TextView home = main.findViewById(R.id.tv_tab_home);
        assertEquals("首页", home.getText().toString());
        assertTrue(home.isSelected());
        assertEquals("发布", ((TextView) main.findViewById(R.id.tv_publish)).getText().toString());
        // With a network, starting up opens no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        TestSupport.tap(main.findViewById(R.id.tv_tab_message));
        assertTrue(main.findViewById(R.id.tv_tab_message).isSelected());
        // The message tab shows its layout; going back home hides it with GONE, not just
        // INVISIBLE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_message).getVisibility());
        TestSupport.tap(home);
        assertEquals(View.GONE, main.findViewById(R.id.layout_message).getVisibility());
        System.out.println("Main screen: " + TestSupport.screenshot(main, "main"));
    }

    @Test
    public void opensNoNetworkWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what makes the activity treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NoNetworkActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
