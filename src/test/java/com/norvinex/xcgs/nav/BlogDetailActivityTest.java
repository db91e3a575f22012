/*
 * Checks the post detail screen against a test server seeded with keyed posts and members, which
 * Posts looks up and opens. After each action the test reads the server's own records (post store,
 * follow state) rather than only the screen, so a tap counts only if its request reached the
 * server. The second test relies on order: the follow tap happens after a new intent and before
 * awaitHttp.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.views.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlogDetailActivityTest {

    /**
     * A post opened from its city's list: text, place, author, view count, its pictures (a tap
     * opens the viewer); like, favourite and following the author reach the server; a tag opens
     * a search within the post's region.
     */
    @Test
    public void showsAPostAndActsOnIt() throws Exception {
        Account me = TestSupport.signIn();
        long id = Posts.post("p1");
        long author = Posts.member("lin");
        // The view count is read before opening so the screen's own increment can be checked
        // exactly.
        long views = Posts.store().get(id).getLongValue("accessNum");
        // Opened as from the list of region 330106; the tag search later must carry this region.
        BlogDetailActivity screen = Posts.fromCity("330106", id);

        assertEquals("林晓溪", Posts.text(screen, R.id.tv_title));
        assertTrue(Posts.text(screen, R.id.tv_explain).startsWith("清晨的#西湖#"));
        assertEquals("杭州市.西湖区", Posts.text(screen, R.id.tv_loc));
        assertEquals("断桥", Posts.text(screen, R.id.tv_pub_loc));
        assertTrue(Posts.text(screen, R.id.tv_access_num).startsWith("被看过 "));
        // Opening the post once raises the server's view count by exactly one.
        assertEquals(views + 1, Posts.store().get(id).getLongValue("accessNum"));

        BannerLayout banner = screen.findViewById(R.id.sup_banner);
        // The banner's first child is the ViewPager holding the pictures.
        android.support.v4.view.ViewPager pictures = (android.support.v4.view.ViewPager) Posts.first(banner);
        assertEquals(3, pictures.getAdapter().getCount());
        // The viewer receives every picture address, not only the tapped one: three for three
        // pictures.
        pictures.getChildAt(0).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailImgActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> urls = viewer.getStringArrayListExtra("imageUrls");
        assertEquals(3, urls.size());
        assertTrue(urls.get(2).endsWith("/p/blog/img/" + id + "/" + author + "/lake3.jpg"));

        TestSupport.tap(screen.findViewById(R.id.tv_like_num));
        // The like count shows 1 straight after the tap.
        assertEquals("1", Posts.text(screen, R.id.tv_like_num));
        TestSupport.tap(screen.findViewById(R.id.linear_attention));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_already_attention).getVisibility());
        TestSupport.tap(screen.findViewById(R.id.im_top_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestSupport.tap(sheet.findViewById(R.id.tv_collect));
        // Favouriting goes through the share sheet; the wait lets its request answer before the
        // toast is read.
        TestSupport.awaitHttp();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // After the like and favourite taps the post must appear in this member's server records
        // of both kind 1 and kind 2.
        assertTrue(Posts.store().accessedBy(1, me.getId()).contains(Posts.store().get(id)));
        assertTrue(Posts.store().accessedBy(2, me.getId()).contains(Posts.store().get(id)));
        assertTrue(Posts.follows().follows(me.getId(), author));

        ViewGroup tags = screen.findViewById(R.id.tv_tag);
        // Child 1 is the post's second tag; its tap must pass the tag and the region the screen
        // was opened with.
        TextView second = (TextView) tags.getChildAt(1);
        assertEquals("风景", second.getText().toString());
        second.performClick();
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("风景", search.getStringExtra("tag"));
        assertEquals("330106", search.getStringExtra("region"));
    }

    /** Reused for a post given by id: a follow tap before that post has come does nothing. */
    @Test
    public void reusedForAnIdWaitsForThePost() throws Exception {
        Account me = TestSupport.signIn();
        ActivityController<BlogDetailActivity> c = Robolectric.buildActivity(BlogDetailActivity.class,
                new Intent().putExtra("blog", Posts.blog(Posts.post("p1")))).setup();
        TestSupport.awaitHttp();
        // A new intent carrying only an id makes the screen fetch that post; the follow tap comes
        // before awaitHttp, so before the post has arrived.
        c.newIntent(new Intent().putExtra("id", Posts.post("p2")));
        TestSupport.tap(c.get().findViewById(R.id.linear_attention));
        TestSupport.awaitHttp();
        assertEquals("赵大山", Posts.text(c.get(), R.id.tv_title));
        // The tap followed no one, not even the author of the post still shown when it was made.
        assertTrue(!Posts.follows().follows(me.getId(), Posts.member("lin")));
    }
}
