/*
 * Robolectric tests of a region's home page, CityHomeActivity, opened through Posts.cityPage with
 * either a region code or a location id extra. Posts are added straight to the server store
 * through post, which gives each one a later createTime than the one before, so the newest is
 * known. The tests check the header, the like button, paging of the post list, the category grid,
 * switching region in a dialog and the handling of an unknown code.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.CityVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.CityApi;

@RunWith(RobolectricTestRunner.class)
public class CityHomeActivityTest {

    /**
     * Added to the current time so that posts made in the same millisecond still get strictly
     * increasing createTime. It is never reset, so order also holds across tests in one JVM.
     */
    private static long made;

    /** A fresh published post by wang in that region with those tags (type 2: a video), the newest. */
    static long post(String region, String tags, int type) {
        JSONObject f = new JSONObject();
        f.put("createTime", System.currentTimeMillis() + made++);
        f.put("type", type);
        f.put("content", "城里的新鲜事 " + tags);
        f.put("imgs", "cover.jpg");
        // Only type 2 gets a video file; every post shares the cover "cover.jpg".
        if (type == 2) f.put("video", "clip.mp4");
        f.put("tags", tags);
        f.put("regionCode", region);
        f.put("locName", region);
        // Stored under member wang; returns the id the server assigned.
        return Posts.store().add(Posts.member("wang"), f).getLongValue("id");
    }

    /**
     * A district's page as a post's place opens it: name under its city, views and the visitor,
     * a like counted once, ten posts a page then the rest (a video without its cover too), a
     * category opening its screen.
     */
    @Test
    public void showsLikesPagesAndOpensACategory() throws Exception {
        Account me = TestSupport.signIn();
        // Twelve posts, on top of any the region already had, so there is more than one page of
        // ten.
        for (int i = 0; i < 12; i++) post("320506", "人文", 1);
        CityHomeActivity city = Posts.cityPage(new Intent().putExtra("code", "320506"));
        CityApi.Cities cities = TestSupport.server().state().of(CityApi.Cities.class);
        // The record read here is the reference for the page: its view count is expected one below
        // accessNum, and its likeNum is the baseline for the taps.
        JSONObject now = cities.visit("320506", null);
        assertEquals("苏州市.吴中区", Posts.text(city, R.id.tv_cur_city));
        assertEquals("吴中区", Posts.text(city, R.id.toolbar_title));
        assertEquals("被" + (now.getLongValue("accessNum") - 1) + "次浏览 | 最新访客", Posts.text(city, R.id.tv_access));
        assertTrue(((ViewGroup) city.findViewById(R.id.pile_layout)).getChildCount() >= 1);
        assertEquals(me.getId(), cities.visitors("320506").get(0).getLong("ownerId"));

        int likes = now.getIntValue("likeNum");
        // Two taps but the count rises by one, both on screen and on the server.
        TestSupport.tap(city.findViewById(R.id.im_like));
        TestSupport.tap(city.findViewById(R.id.im_like));
        TestSupport.awaitHttp();
        assertEquals(String.valueOf(likes + 1), Posts.text(city, R.id.tv_like));
        assertEquals(likes + 1, cities.visit("320506", null).getIntValue("likeNum"));

        // all counts every post in the region. The list starts with a header row plus ten posts,
        // and each onLoadMore adds a page. With all = 12, one load (12 / 10 = 1) brings the list
        // to 13 rows.
        int all = Posts.store().list(p -> "320506".equals(p.getString("regionCode"))).size();
        assertEquals(1 + 10, Rows.count(city, R.id.recycle_city));
        for (int page = 0; page < all / 10; page++) {
            city.onLoadMore();
            TestSupport.awaitHttp();
        }
        assertEquals(1 + all, Rows.count(city, R.id.recycle_city));
        HomeTabsTest.bindsWithoutPictures(city, R.id.recycle_city);

        RecyclerView grid = city.findViewById(R.id.recycle_city_category);
        // Grid position 4 is expected to be "美食". Its click starts TitleTypeActivity with that
        // category and this region.
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.linear_title).performClick();
        Intent category = shadowOf(city).getNextStartedActivity();
        assertEquals(TitleTypeActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("美食", category.getStringExtra("cate"));
        assertEquals("320506", category.getStringExtra("region"));
    }

    /**
     * Switching from a district to its city loads the city and numbers its videos from 0 again
     * (a video card hands its number to the player as the list offset); a city's videos play.
     */
    @Test
    public void switchesDistrictAndPlaysVideos() throws Exception {
        // Two videos in the same district, created in this order so that newer is listed first.
        long older = post("320508", "园林", 2);
        long newer = post("320508", "园林", 2);
        CityHomeActivity city = Posts.cityPage(new Intent().putExtra("code", "320508"));
        TestSupport.tap(city.findViewById(R.id.tv_cur_city));
        // The region dialog lists the parent city at position 0. Choosing it reloads the page for
        // the whole city.
        RecyclerView districts = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        View row = districts.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("苏州市", Rows.text(row, R.id.select));
        TestSupport.tap(row.findViewById(R.id.select));
        TestSupport.awaitHttp();
        assertEquals("苏州市", Posts.text(city, R.id.tv_cur_city));
        Blog first = (Blog) Posts.tapCard(city, R.id.recycle_city, newer, R.id.linear).getSerializableExtra("blog");
        Blog second = (Blog) Posts.tapCard(city, R.id.recycle_city, older, R.id.linear).getSerializableExtra("blog");
        // After the switch the numbering starts again from 0: the newer video gets index 0 and the
        // older one 1.
        assertEquals(0, first.getIndex());
        assertEquals(1, second.getIndex());

        // Opened by the numeric locId this time. The play button passes the city's videos as a
        // serializable ArrayList.
        city = Posts.cityPage(new Intent().putExtra("locId", 320100L));
        TestSupport.tap(city.findViewById(R.id.im_play));
        Intent play = shadowOf(city).getNextStartedActivity();
        assertEquals(CityVideoActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<CityVideo> videos = (ArrayList<CityVideo>) play.getSerializableExtra("videos");
        assertEquals("中山陵秋色", videos.get(0).getTitle());
    }

    /** A page whose city did not come (an unknown code): a pull, paging and share do nothing. */
    @Test
    public void withoutItsCityIgnoresPullsAndShare() throws Exception {
        // Code 999999 matches no region, so the page has no city. Each action must return without
        // failing, and share must not open a dialog.
        CityHomeActivity city = Posts.cityPage(new Intent().putExtra("code", "999999"));
        city.onRefresh();
        city.onLoadMore();
        TestSupport.tap(city.findViewById(R.id.im_more));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
