package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.model.ExpandableTextView;
import com.norvinex.xcgs.views.LoopViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules posts rest on: who may act, links in a post's text, the feeds, a lone video. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {

    /** Signed out, a like goes to sign-in and changes nothing, here or on the server. */
    @Test
    public void guestsAreSentToSignIn() throws Exception {
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        long id = Posts.post("p6");
        BlogDetailActivity screen = Posts.detail(id);
        TestSupport.tap(screen.findViewById(R.id.tv_like_num));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", Posts.text(screen, R.id.tv_like_num));
        TestSupport.awaitHttp();
        assertEquals(0, (int) Posts.blog(id).getLikeNum());
    }

    /** In a post's text a #topic# opens its search, an @nick that member's page, an address the browser. */
    @Test
    public void textLinksOpenTheirTargets() throws Exception {
        BlogDetailActivity screen = Posts.detail(Posts.post("p1"));
        ClickableSpan[] links = links(screen);
        links[0].onClick(screen.findViewById(R.id.tv_explain));
        Intent topic = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("西湖", topic.getStringExtra("topic"));
        links[1].onClick(screen.findViewById(R.id.tv_explain));
        TestSupport.awaitHttp();
        Intent member = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberIndexActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(Posts.member("zhao"), member.getLongExtra("memberId", 0));

        screen = Posts.detail(Posts.post("p4"));
        links(screen)[0].onClick(screen.findViewById(R.id.tv_explain));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com", page.getStringExtra("url"));
    }

    static ClickableSpan[] links(BlogDetailActivity screen) {
        ExpandableTextView text = screen.findViewById(R.id.tv_explain);
        Spanned s = (Spanned) text.getText();
        return s.getSpans(0, s.length(), ClickableSpan.class);
    }

    /**
     * A region's feed holds its sub-regions' posts, newest first, only videos with _jv=true; a
     * search by tag keeps to the region given.
     */
    @Test
    public void feedsFollowRegionsAndKinds() throws Exception {
        JSONArray city = Posts.get("/p/blog/list/by/ds/330100/0/10").getJSONArray("message");
        assertEquals(Posts.post("p1"), city.getJSONObject(0).getLongValue("id"));
        assertEquals(3, city.size());
        JSONArray videos = Posts.get("/p/blog/list/by/ds/330100/0/10?_jv=true").getJSONArray("message");
        assertEquals(2, videos.size());
        assertEquals(Posts.post("p3"), videos.getJSONObject(0).getLongValue("id"));
        assertEquals(Posts.post("p5"), videos.getJSONObject(1).getLongValue("id"));
        assertEquals(2, Posts.get("/p/blog/list/by/ds/330000/0/10?_jv=true").getJSONArray("message").size());
        assertEquals(0, Posts.get("/p/blog/list/by/ds/330200/0/10?_jv=true").getJSONArray("message").size());

        JSONArray found = Posts.get("/p/blog/search/0/10?tags=%E9%A3%8E%E6%99%AF&region=330106")
                .getJSONObject("message").getJSONArray("results");
        assertEquals(2, found.size());
        for (int i = 0; i < found.size(); i++) assertEquals("330106", found.getJSONObject(i).getString("regionCode"));
    }

    /**
     * A video post opened on its own (from a message, not a list) is the only one: the pages
     * around it, either way round the ring, say there is no more.
     */
    @Test
    public void aLoneVideoHasNoNeighbours() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        long id = Posts.post("p5");
        BlogVideoActivity screen = Robolectric.buildActivity(BlogVideoActivity.class, new Intent().putExtra("blog", Posts.blog(id))).setup().get();
        TestSupport.awaitHttp();
        LoopViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, BlogVideoActivityTest.page(screen, id).findViewById(R.id.mp_video).getVisibility());
        BlogVideoActivityTest.swipe(pager, 0.2f, 0.8f);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shownNone(screen));
        BlogVideoActivityTest.swipe(pager, 0.2f, 0.8f);
        assertEquals(1, pager.getCurrentItem());
        BlogVideoActivityTest.swipe(pager, 0.8f, 0.2f);
        BlogVideoActivityTest.swipe(pager, 0.8f, 0.2f);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(shownNone(screen));
    }

    /** Whether the page in view (the fragment the pager shows) says there is no video. */
    static boolean shownNone(BlogVideoActivity screen) {
        LoopViewPager pager = screen.findViewById(R.id.pager);
        View page = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
        return page.findViewById(R.id.tv_none).getVisibility() == View.VISIBLE;
    }
}
