/*
 * Covers a city's category screen and its full list screen against the test server. Screens are
 * started with cate and region extras through Posts.start and read through the Rows helper; posts
 * are seeded with CityHomeActivityTest.post and people as server members. Organisation rows react
 * to touch events, not clicks, so touch sends a down and up pair to the list and returns the
 * activity that was started. Paging is checked by calling onLoadMore directly and then waiting for
 * its request.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CouponApi;
import server.Members;

/** A city's category (TitleTypeActivity) and its "more" list (MoreRecommendActivity). */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    static Intent screen(Class<?> type, String cate, String region) {
        // Both screens take cate and region as string extras.
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("cate", cate).putExtra("region", region);
    }

    /** Taps the list row as a finger does (row listeners answer touches); returns what it started. */
    static Intent touch(Activity screen, RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // Touches 10 px inside the row's top-left corner, in list coordinates, so the event falls
        // on that row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 10, row.getTop() + 10, 0));
        // The UP comes 50 ms after the DOWN, well within a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 10, row.getTop() + 10, 0));
        return shadowOf(screen).getNextStartedActivity();
    }

    static void assertOpens(Intent started, Class<?> type, String cate, String region) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertEquals(cate, started.getStringExtra("cate"));
        assertEquals(region, started.getStringExtra("region"));
    }

    static String fans(long member) {
        // The fan count comes from the server's member record, formatted as the row shows it, for
        // example 粉丝:3.
        return "粉丝:" + TestSupport.server().state().of(Members.class).get(member).getIntValue("beFollowedNum");
    }

    /**
     * A category's organisations (a row opens its page; more; search) over the category's posts
     * of the region, ten a page then the rest; where none is near, the header stays hidden.
     */
    @Test
    public void listsOrganisationsAndPagesPosts() throws Exception {
        // Twelve posts in 510703 tagged 美食 and 米粉, and one tagged 人文, all opened under region
        // 510700.
        for (int i = 0; i < 12; i++) CityHomeActivityTest.post("510703", "美食,米粉", 1);
        CityHomeActivityTest.post("510703", "人文", 1);
        TitleTypeActivity type = Posts.start(screen(TitleTypeActivity.class, "美食", "510700"));
        // no organisation here: the posts start at the top
        assertEquals(View.VISIBLE, ((RecyclerView) type.findViewById(R.id.recycle_type)).getChildAt(0).findViewById(R.id.name_item).getVisibility());
        // 1 + 10: one header row above the first page of ten posts; after loading more, 1 + 12, so
        // the 人文 post is never listed.
        assertEquals(1 + 10, Rows.count(type, R.id.recycle_type));
        type.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(1 + 12, Rows.count(type, R.id.recycle_type));

        // Opened for 330100, the header's linear_bz part shows and exactly one organisation is
        // listed.
        type = Posts.start(screen(TitleTypeActivity.class, "美食", "330100"));
        assertTrue(Rows.row(type, R.id.recycle_type, 0).findViewById(R.id.linear_bz).isShown());
        RecyclerView orgs = type.findViewById(R.id.recycle_titleType);
        assertEquals(1, orgs.getAdapter().getItemCount());
        View row = orgs.getChildAt(0);
        assertEquals("周敏", Rows.text(row, R.id.tv_title));
        Intent page = touch(type, orgs, row);
        // The organisation's page is opened with the member id the server gave the organisation
        // keyed tea.
        assertEquals(TestSupport.server().state().of(CouponApi.Organisations.class).idOf("tea"), page.getLongExtra("memberId", 0));
        TestSupport.tap(type.findViewById(R.id.tv_more));
        // The more list opens with the same category and region.
        assertOpens(shadowOf(type).getNextStartedActivity(), MoreRecommendActivity.class, "美食", "330100");
        TestSupport.tap(type.findViewById(R.id.im_search));
        assertOpens(shadowOf(type).getNextStartedActivity(), SearchTagActivity.class, "美食", "330100");
    }

    /** 人物: the region's people with their fans; follow and unfollow one from the row. */
    @Test
    public void followsAndUnfollowsPeople() throws Exception {
        Account me = TestSupport.signIn();
        long chen = Posts.member("chen");
        TitleTypeActivity type = Posts.start(screen(TitleTypeActivity.class, "人物", "320100"));
        RecyclerView people = type.findViewById(R.id.recycle_person);
        assertEquals(1, people.getAdapter().getItemCount());
        // The fan count before following, compared again after unfollowing.
        String before = fans(chen);
        assertEquals(before, Rows.text(people.getChildAt(0), R.id.tv_num));

        TestSupport.tap(people.getChildAt(0).findViewById(R.id.tv_attention));
        TestSupport.awaitHttp();
        assertTrue(Posts.follows().follows(me.getId(), chen));
        // After following, the row shows the server's new count, read afresh.
        assertEquals(fans(chen), Rows.text(people.getChildAt(0), R.id.tv_num));
        assertTrue(people.getChildAt(0).findViewById(R.id.tv_al_attention).isShown());

        TestSupport.tap(people.getChildAt(0).findViewById(R.id.tv_al_attention));
        TestSupport.awaitHttp();
        assertFalse(Posts.follows().follows(me.getId(), chen));
        // Unfollowing brings the shown count back to its earlier value.
        assertEquals(before, Rows.text(people.getChildAt(0), R.id.tv_num));
        assertTrue(people.getChildAt(0).findViewById(R.id.tv_attention).isShown());
    }

    /** More people: ten a page then the rest, a badge only on its own; following one from the list. */
    @Test
    public void morePeoplePagesAndFollows() throws Exception {
        Account me = TestSupport.signIn();
        Members members = TestSupport.server().state().of(Members.class);
        for (int i = 0; i < 12; i++) {
            JSONObject m = members.create(TestSupport.freshMobile());
            // Member 1 gets a null type; members 0 and 1 are certified, the others not; all are
            // from 510703 and tagged 人物.
            m.put("type", i == 1 ? null : 1);
            m.put("certified", i < 2 ? 1 : 0);
            m.put("hometown", "510703");
            m.put("certifiedTags", "人物");
        }
        MoreRecommendActivity more = Posts.start(screen(MoreRecommendActivity.class, "人物", "510700"));
        // Ten rows on the first page, twelve once the next page is loaded.
        assertEquals(10, Rows.count(more, R.id.recycle_more));
        more.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(12, Rows.count(more, R.id.recycle_more));

        View row = Rows.row(more, R.id.recycle_more, 11);
        TestSupport.tap(row.findViewById(R.id.tv_attention));
        TestSupport.awaitHttp();
        // The test expects row 11 to hold the last member on the server, the twelfth one created
        // above.
        long last = members.all().get(members.all().size() - 1).getLongValue("id");
        assertTrue(Posts.follows().follows(me.getId(), last));
        assertEquals(fans(last), Rows.text(Rows.row(more, R.id.recycle_more, 11), R.id.tv_num));
        // Row 0 shows the certification badge.
        assertEquals(View.VISIBLE, Rows.row(more, R.id.recycle_more, 0).findViewById(R.id.im_cert).getVisibility());
        // Rebinding row 0's view for item 1 must hide the badge again, so a reused view does not
        // keep the badge of the item it showed before.
        assertEquals(View.GONE, Rows.rebound(more, R.id.recycle_more, 0, 1).findViewById(R.id.im_cert).getVisibility());
    }

    /** More organisations: a row opens its page, the search box the search; none near: the empty note. */
    @Test
    public void moreOrganisationsOpenPageAndSearch() throws Exception {
        MoreRecommendActivity more = Posts.start(screen(MoreRecommendActivity.class, "美食", "330100"));
        RecyclerView list = more.findViewById(R.id.recycle_more);
        assertEquals(1, list.getAdapter().getItemCount());
        // The organisation row reacts to the touch by opening the member index page with the
        // organisation's member id.
        Intent page = touch(more, list, list.getChildAt(0));
        assertEquals(MemberIndexActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestSupport.server().state().of(CouponApi.Organisations.class).idOf("tea"), page.getLongExtra("memberId", 0));
        TestSupport.tap(more.findViewById(R.id.linear_search));
        assertOpens(shadowOf(more).getNextStartedActivity(), SearchTagActivity.class, "美食", "330100");

        // No 酒店 organisation is near 510700, so the empty note replaces the refresh list.
        more = Posts.start(screen(MoreRecommendActivity.class, "酒店", "510700"));
        assertEquals(View.VISIBLE, more.findViewById(R.id.linear_no).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.swipe_refresh).getVisibility());
    }
}
