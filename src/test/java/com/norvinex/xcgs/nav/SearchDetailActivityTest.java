/*
 * Follows a post's tag into the search results screen and walks its three pages in turn: posts,
 * organisations and people. Each page change is followed by awaitHttp so that page's search can
 * finish before its rows are read. The ActivityController is kept so the same screen can be
 * recreated from saved state and its pages checked for the same counts.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.CouponApi;

@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest {

    /**
     * A post's tag searches within the post's region: its posts, its organisations (a row opens
     * the organisation's page) and its people (none here, so the empty note shows). Recreated,
     * as after process death, the pages search the same again.
     */
    @Test
    public void searchesPostsOrganisationsAndPeople() throws Exception {
        BlogDetailActivity post = Posts.detail(Posts.post("p2"));
        ((ViewGroup) post.findViewById(R.id.tv_tag)).getChildAt(0).performClick();
        // The controller is kept for the recreate step at the end.
        ActivityController<SearchDetailActivity> run = Robolectric.buildActivity(SearchDetailActivity.class, shadowOf(post).getNextStartedActivity()).setup();
        TestSupport.awaitHttp();
        SearchDetailActivity search = run.get();
        assertEquals("美食", Posts.text(search, R.id.et_search));
        assertEquals(1, Rows.count(search, R.id.recycle_d_like));
        assertEquals("老宁波面馆的黄鱼面，鲜掉眉毛", Rows.text(Rows.row(search, R.id.recycle_d_like, 0), R.id.name_item));

        ViewPager pages = search.findViewById(R.id.viewpager);
        pages.setCurrentItem(1);
        TestSupport.awaitHttp();
        RecyclerView orgs = search.findViewById(R.id.recycle_org);
        assertEquals(1, orgs.getAdapter().getItemCount());
        View row = Rows.row(search, R.id.recycle_org, 0);
        assertEquals("陈海", Rows.text(row, R.id.tv_title));
        // touch taps the row inside the list and returns the intent it started.
        Intent page = CategoryScreensTest.touch(search, orgs, row);
        assertEquals(MemberIndexActivity.class.getName(), page.getComponent().getClassName());
        // The organisation page is a member page whose id is the one the server gave the "noodle"
        // organisation.
        long noodle = TestSupport.server().state().of(CouponApi.Organisations.class).idOf("noodle");
        assertEquals(noodle, page.getLongExtra("memberId", 0));

        pages.setCurrentItem(2);
        TestSupport.awaitHttp();
        // The people page is fragment index 2; with no results its empty note shows and its list
        // is hidden.
        View people = search.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals(View.VISIBLE, people.findViewById(R.id.linear_no).getVisibility());
        assertEquals(View.GONE, people.findViewById(R.id.swipe_user).getVisibility());

        // Recreation rebuilds the screen from saved state; the people list then still has no rows,
        // and pages 1 and 0, selected again, refetch their single result each.
        search = run.recreate().get();
        TestSupport.awaitHttp();
        assertEquals(0, Rows.count(search, R.id.recycle_user));
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1);
        TestSupport.awaitHttp();
        assertEquals(1, Rows.count(search, R.id.recycle_org));
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(0);
        TestSupport.awaitHttp();
        assertEquals(1, Rows.count(search, R.id.recycle_d_like));
    }
}
