/*
 * Robolectric tests of the city video screen. Each test reads a city's videos straight from the
 * server's CityVideoApi state; passing the member id fills in the liked flags. It then starts
 * CityVideoActivity with them as the "videos" extra, as the city page does. Assertions read the
 * player's current URL, the title, the thumbnail strip and the like icon's colour, and then
 * compare the like count on the server.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.CityVideo;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.widget.CityVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.CityVideoApi;

@RunWith(RobolectricTestRunner.class)
public class CityVideoActivityTest {

    /** The city's videos as its city page puts them in the "videos" extra. */
    private static ArrayList<CityVideo> videos(String regionCode, Long memberId) {
        // Each call reads the server state afresh, so calling it again after a like returns the
        // new count and liked flag.
        String base = TestSupport.server().url();
        return new ArrayList<>(TestSupport.server().state().of(CityVideoApi.Videos.class)
                .of(regionCode, memberId, base).toJavaList(CityVideo.class));
    }

    private static CityVideoActivity start(ArrayList<CityVideo> videos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityVideoActivity.class);
        intent.putExtra("videos", videos);
        return Robolectric.buildActivity(CityVideoActivity.class, intent).setup().get();
    }

    /** The colour of the like icon (red once liked, white before). */
    private static int likeColour(TextView likes) {
        // Takes the left compound drawable, which must be a BitmapDrawable, and samples its centre
        // pixel. The & 0xFFFFFF drops the alpha byte, so opaque red reads as 0xE60012 and white as
        // 0xFFFFFF.
        Bitmap b = ((BitmapDrawable) likes.getCompoundDrawables()[0]).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    /** The first video plays; the strip switches videos; a like counts on the server; the icon follows the video. */
    @Test
    public void playsSwitchesAndLikes() throws Exception {
        Account me = TestSupport.signIn();
        ArrayList<CityVideo> videos = videos("330100", me.getId());
        CityVideoActivity screen = start(videos);
        CityVideoPlayer player = screen.findViewById(R.id.mc_video);
        TextView title = screen.findViewById(R.id.tv_title);
        TextView likes = screen.findViewById(R.id.tv_like_num);
        assertEquals(videos.get(0).getUrl(), player.jzDataSource.getCurrentUrl().toString());
        assertEquals("西湖晨光", title.getText().toString());
        // Visible here with a member signed in; likeNeedsSignIn expects it gone when signed out.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_video).getVisibility());

        RecyclerView strip = screen.findViewById(R.id.recycle_video);
        // Three videos for this city. Tapping the second thumbnail switches both the player and
        // the title, and shows the selected background on that item alone.
        assertEquals(3, strip.getAdapter().getItemCount());
        TestSupport.tap(strip.getChildAt(1).findViewById(R.id.im_pic));
        assertEquals(videos.get(1).getUrl(), player.jzDataSource.getCurrentUrl().toString());
        assertEquals("运河夜色", title.getText().toString());
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.im_bg).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.im_bg).getVisibility());

        // The count comes from the passed list before the tap. After the like, the screen text and
        // the server both rise by one and the icon turns red.
        int before = videos.get(1).getLikeNum();
        assertEquals(0xFFFFFF, likeColour(likes));
        TestSupport.tap(likes);
        TestSupport.awaitHttp();
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertEquals(0xE60012, likeColour(likes));
        CityVideo onServer = videos("330100", me.getId()).get(1);
        assertEquals(before + 1, onServer.getLikeNum());
        assertTrue(onServer.isLiked());

        // Going back to the first video shows its own unliked state, and returning to the second
        // shows red again, so the icon follows the current video.
        TestSupport.tap(strip.getChildAt(0).findViewById(R.id.im_pic));
        assertEquals(0xFFFFFF, likeColour(likes));
        TestSupport.tap(strip.getChildAt(1).findViewById(R.id.im_pic));
        assertEquals(0xE60012, likeColour(likes));
    }

    /** Liking needs an account: signed out, a tap opens sign-in and nothing is counted. */
    @Test
    public void likeNeedsSignIn() throws Exception {
        // Clears the stored account, so the screen sees no signed-in member.
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        ArrayList<CityVideo> videos = videos("510100", null);
        CityVideoActivity screen = start(videos);
        assertEquals(View.GONE, screen.findViewById(R.id.relative_video).getVisibility());
        TestSupport.tap(screen.findViewById(R.id.tv_like_num));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server count is unchanged, because the tap only started LoginActivity.
        assertEquals(videos.get(0).getLikeNum(), videos("510100", null).get(0).getLikeNum());
    }

    /** A video the member liked before shows red at once, and a tap sends no second like. */
    @Test
    public void likedBeforeStaysLiked() throws Exception {
        Account me = TestSupport.signIn();
        // The first screen likes the first video and is then finished. The second screen starts
        // from a fresh fetch in which that video is already flagged liked.
        CityVideoActivity first = start(videos("320100", me.getId()));
        TestSupport.tap(first.findViewById(R.id.tv_like_num));
        TestSupport.awaitHttp();
        first.finish();

        ArrayList<CityVideo> again = videos("320100", me.getId());
        CityVideoActivity screen = start(again);
        TextView likes = screen.findViewById(R.id.tv_like_num);
        assertEquals(0xE60012, likeColour(likes));
        // Resetting the toasts keeps a toast from the first screen's like from being caught by the
        // assertNull below.
        ShadowToast.reset();
        TestSupport.tap(likes);
        TestSupport.awaitHttp();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(again.get(0).getLikeNum(), videos("320100", me.getId()).get(0).getLikeNum());
    }

    /** The screen closes at once without videos. */
    @Test
    public void closesWithoutVideos() {
        // An empty list finishes the screen during setup, while a city with videos keeps it open.
        assertTrue(start(new ArrayList<>()).isFinishing());
        assertFalse(start(videos("330200", null)).isFinishing());
    }
}
