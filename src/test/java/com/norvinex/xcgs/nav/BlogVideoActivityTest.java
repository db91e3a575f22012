/*
 * Drives the vertical video feed without a real decoder: the media player shadow treats every
 * source as a five-second video, and play fires the surface and first-frame events so the player
 * reaches its playing state. Pages are found by the post their fragment holds rather than by
 * position, and swipe sends a real drag to the pager, whose page change decides which player is
 * visible. The second test seeds thirty posts and calls fetchBlogs twice with no wait between them
 * to check that the loaded list grows by one page.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.fragment.BlogVideoFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.views.LoopViewPager;
import com.norvinex.xcgs.widget.BlogVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class BlogVideoActivityTest {

    /** Every video address plays (the device's media player, five seconds long). */
    @Before
    public void videosPlay() {
        // MediaInfo(5000, 0): a 5000 ms duration and no preparation delay, for any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /**
     * A city's video posts, opened from its list: the first plays and pauses; like, comment,
     * share and follow act on it; swiping up shows the next video, down the first again.
     */
    @Test
    public void swipesPlaysAndActs() throws Exception {
        Account me = TestSupport.signIn();
        long tea = Posts.post("p3");
        long sunset = Posts.post("p5");
        long views = Posts.store().get(tea).getLongValue("accessNum");
        BlogVideoActivity screen = Posts.fromCity("330100", tea);

        View page = page(screen, tea);
        BlogVideoPlayer player = page.findViewById(R.id.mp_video);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/m/p/blog/video/" + tea + "/" + Posts.member("lin") + "/tea.mp4"));
        play(player);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        TestSupport.awaitHttp();
        // Read after playing and waiting for HTTP: the server's view count has risen by one.
        assertEquals(views + 1, Posts.store().get(tea).getLongValue("accessNum"));
        // startButton toggles the state: playing, paused, playing again.
        TestSupport.tap(player.startButton);
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        TestSupport.tap(player.startButton);
        assertEquals(Jzvd.STATE_PLAYING, player.state);

        TestSupport.tap(page.findViewById(R.id.ll_like));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_like)).getText().toString());
        // The follow button hides itself at once, before the follow request is answered.
        TestSupport.tap(page.findViewById(R.id.im_add));
        assertEquals(View.GONE, page.findViewById(R.id.im_add).getVisibility());
        TestSupport.awaitHttp();
        assertTrue(Posts.store().accessedBy(1, me.getId()).contains(Posts.store().get(tea)));
        assertTrue(Posts.follows().follows(me.getId(), Posts.member("lin")));
        TestSupport.tap(page.findViewById(R.id.ll_comment));
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the whole post as a Serializable blog extra.
        assertEquals(Long.valueOf(tea), ((Blog) comments.getSerializableExtra("blog")).getId());
        TestSupport.tap(page.findViewById(R.id.ll_share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        LoopViewPager pager = screen.findViewById(R.id.pager);
        // A drag from 80% to 20% of the height moves up, to item 1, which shows the second post.
        swipe(pager, 0.8f, 0.2f);
        assertEquals(1, pager.getCurrentItem());
        BlogVideoPlayer next = page(screen, sunset).findViewById(R.id.mp_video);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Only the current page's player is visible; the one paged away from is hidden.
        assertEquals(View.GONE, player.getVisibility());
        play(next);
        assertEquals(Jzvd.STATE_PLAYING, next.state);

        // The reverse drag returns to item 0 and swaps which player is shown.
        swipe(pager, 0.2f, 0.8f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
    }

    /** Two swipes near the end of the loaded videos, before the next page has come, add it once. */
    @Test
    public void addsTheNextPageOnce() throws Exception {
        long post = 0;
        // Thirty posts are made for region 350102 through the city-home helper; only the last id
        // is kept, and that post opens the screen.
        for (int i = 0; i < 30; i++) post = CityHomeActivityTest.post("350102", "闽", 2);
        Blog first = Posts.blog(post);
        first.setIndex(0);
        BlogVideoActivity screen = Robolectric.buildActivity(BlogVideoActivity.class, new Intent()
                .putExtra("blog", first).putExtra("url", "/p/blog/list/by/ds/350102")).setup().get();
        TestSupport.awaitHttp();
        // Two fetches back to back: the second starts while the first is pending, and 20 items
        // afterwards shows that only one page was appended.
        screen.fetchBlogs(true);
        screen.fetchBlogs(true);
        TestSupport.awaitHttp();
        assertEquals(20, screen.blogs.size());
    }

    /** The page (fragment view) showing that post. */
    static View page(BlogVideoActivity screen, long postId) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Each fragment is cast to BlogVideoFragment; one whose post has not been set yet is
            // skipped.
            Blog b = ((BlogVideoFragment) f).getBlog();
            if (b != null && b.getId() == postId) return f.getView();
        }
        throw new AssertionError("no page shows post " + postId);
    }

    /** The device draws the player's surface and its first frame. */
    static void play(BlogVideoPlayer player) throws Exception {
        // Calling the listener directly with a new SurfaceTexture at 320×240 makes the player
        // start preparing, which the shadow player completes.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // The rendering-start info is sent only once the player is prepared; the player treats it
        // as the start of playback.
        TestSupport.until(() -> player.state == Jzvd.STATE_PREPARED, "timed out");
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Runs the UI updates the player posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger drag down the pager from one height (share of it) to another. */
    static void swipe(View pager, float from, float to) {
        // The drag runs down the horizontal middle of the pager.
        float x = pager.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, pager.getHeight() * from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves at equal steps, 20 ms apart; for example, from 0.8 to 0.2 on a 1000-pixel
            // pager, move 5 is at y = 1000 × (0.8 − 0.6 × 5/10) = 500.
            float y = pager.getHeight() * (from + (to - from) * i / 10f);
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // UP at 220 ms, 20 ms after the last move, ends the gesture so the pager settles on a
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, pager.getHeight() * to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
