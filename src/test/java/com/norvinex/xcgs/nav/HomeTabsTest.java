/*
 * Robolectric tests for MainActivity's home tab: the recommended feed, the bar above it, and the
 * nearby, hometown and following pages, all backed by the test server. Tests set up server data
 * directly (author and post add posts for a fresh member through Posts.store), build the screen
 * with main, or with an ActivityController when pause and resume are needed, and call
 * TestSupport.awaitHttp after each action. data returns a list adapter's own data list, so one
 * reference keeps reflecting later loads and refreshes. page finds a fragment even when it is
 * nested inside another fragment.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.fragment.AreaFragment;
import com.norvinex.xcgs.fragment.BlogOfFollowedFragment;
import com.norvinex.xcgs.fragment.RecommendFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.MainActivity;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Members;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The 首页 tab of the main screen: its bar and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * The recommended feed: every post, ten a page, refreshed by a pull; a row's like, follow,
     * comment and share; a video row opens the video pager at that video; a post without pictures.
     */
    @Test
    public void recommendedFeed() throws Exception {
        Account me = TestSupport.signIn();
        long author = author();
        // Twelve extra posts by a fresh author guarantee more than one page of ten.
        for (int i = 0; i < 12; i++) post(author, "320506", "推荐页" + i);
        MainActivity main = main();
        RecyclerView feed = main.findViewById(R.id.recycle_recommend);
        // rows is the adapter's live data list, so the size checks below see later loads without
        // fetching it again.
        List<?> rows = data(main, R.id.recycle_recommend);
        assertEquals(10, rows.size());
        // The two-page total is capped by the number of stored posts with status 8: twenty, or all
        // of them if there are fewer.
        int published = Posts.store().list(p -> p.getIntValue("status") == 8).size();
        page(main, RecommendFragment.class).onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(Math.min(20, published), rows.size());

        // Scrolls to the top first, so that the drag from y 100 to y 500 counts as a pull to
        // refresh rather than a scroll.
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.drag(main.findViewById(R.id.swipe_recommend), 100, 100, 100, 500);
        TestSupport.awaitHttp();
        assertEquals(10, rows.size());
        // The refresh goes back to ten posts, while the adapter reports one item beyond them.
        assertEquals(11, feed.getAdapter().getItemCount());

        Blog top = (Blog) rows.get(0);
        View row = Rows.row(main, R.id.recycle_recommend, 0);
        TestSupport.tap(row.findViewById(R.id.tv_like));
        TestSupport.tap(row.findViewById(R.id.tv_un_followed));
        TestSupport.awaitHttp();
        // The store's accessedBy(1, me) must now hold the liked post, and a follow edge from me to
        // its creator must exist.
        assertTrue(Posts.store().accessedBy(1, me.getId()).contains(Posts.store().get(top.getId())));
        assertTrue(Posts.follows().follows(me.getId(), top.getCreatorId()));
        TestSupport.tap(Rows.row(main, R.id.recycle_recommend, 0).findViewById(R.id.tv_commit_num));
        assertEquals(CommentActivity.class.getName(), next(main));
        TestSupport.tap(Rows.row(main, R.id.recycle_recommend, 0).findViewById(R.id.tv_share_num));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        long tea = Posts.post("p3");
        // Loads further pages until the seed post p3, the video whose card mask opens the pager,
        // is among the rows.
        while (!lists(rows, tea)) {
            page(main, RecommendFragment.class).onLoadMore();
            TestSupport.awaitHttp();
        }
        Intent video = Posts.tapCard(main, R.id.recycle_recommend, tea, R.id.mask_layout);
        assertEquals("/p/blog/list/by/recom", video.getStringExtra("url"));
        BlogVideoActivity videos = Posts.start(video);
        // BlogVideoActivityTest.page finds p3's own page in the started pager, and its player must
        // be visible.
        assertEquals(View.VISIBLE, BlogVideoActivityTest.page(videos, tea).findViewById(R.id.mp_video).getVisibility());
        bindsWithoutPictures(main, R.id.recycle_recommend);
    }

    /**
     * The bar: the 附近 title names the city that page shows (located by address here: 127.0.0.1
     * lies in 西湖区, so 杭州市), search carries it; a double tap on the bar takes the page to the
     * top; scan asks for the camera and opens the scanner once granted.
     */
    @Test
    public void homeBar() throws Exception {
        MainActivity main = main();
        assertEquals("杭州市", title(main, 1));
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // With page 1 current, the search screen receives that page's region code as "region".
        TestSupport.tap(main.findViewById(R.id.im_search));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchTagActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("330100", search.getStringExtra("region"));

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(0);
        RecyclerView feed = main.findViewById(R.id.recycle_recommend);
        // Scrolling to the last item makes the feed scrollable upward, so the later check that it
        // no longer is proves the jump to the top.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feed.canScrollVertically(-1));
        TestSupport.tap(main.findViewById(R.id.rl_top));
        // TestSupport.tap and performClick give the two clicks of the double tap; three seconds of
        // idle time let the scroll finish.
        main.findViewById(R.id.rl_top).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(feed.canScrollVertically(-1));

        TestSupport.tap(main.findViewById(R.id.im_sao));
        // Without the camera permission, the first tap only requests it with code 400. The granted
        // result then opens the scanner, and a second tap, with the permission held, opens it
        // directly.
        assertEquals(400, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(400, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ScanActivity.class.getName(), next(main));
        TestSupport.tap(main.findViewById(R.id.im_sao));
        assertEquals(ScanActivity.class.getName(), next(main));
    }

    /**
     * 附近: a GPS fix near 西湖 shows 西湖区's page; its district picker goes up to 杭州市 (its
     * videos numbered from 0 again); a city picked in the switcher reloads the page; a refresh
     * that finds nothing left empties the list (on a screen tall enough to show a row under the
     * city's head).
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void nearby() throws Exception {
        // The location permission and an enabled GPS provider are set before main() builds the
        // screen, so the page can listen for a fix; simulateLocation then delivers one near 西湖.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = main();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2431);
        fix.setLongitude(120.1500);
        shadowOf(locations).simulateLocation(fix);
        TestSupport.awaitHttp();
        TextView city = main.findViewById(R.id.tv_cur_city);
        // Once the fix is handled, the city text reads city.district and the bar title shows the
        // district.
        assertEquals("杭州市.西湖区", city.getText().toString());
        assertEquals("西湖区", title(main, 1));
        RecyclerView list = main.findViewById(R.id.recycle_feature);
        List<?> rows = data(main, R.id.recycle_feature);
        assertTrue(lists(rows, Posts.post("p3")));

        TestSupport.tap(city);
        RecyclerView parents = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        // The picker dialog's list is laid out only after idling; its first child is the parent
        // city.
        shadowOf(Looper.getMainLooper()).idle();
        TextView hangzhou = (TextView) parents.getChildAt(0);
        assertEquals("杭州市", hangzhou.getText().toString());
        TestSupport.tap(hangzhou);
        TestSupport.awaitHttp();
        assertEquals("杭州市", city.getText().toString());
        assertEquals("杭州市", title(main, 1));
        assertTrue(lists(rows, Posts.post("p5")));
        int next = 0;
        // After the switch to the city, video posts (type 2) must carry indexes 0, 1, 2 and so on,
        // in list order.
        for (Object b : rows) if (((Blog) b).getType() == 2) assertEquals(next++, ((Blog) b).getIndex());

        // The only post in region 510703, by a fresh author, so the page for that region lists
        // exactly this post.
        long only = post(author(), "510703", "涪城的早晨").getLongValue("id");
        TestSupport.tap(main.findViewById(R.id.tv_change_city));
        Intent switcher = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SwitchCityActivity.class.getName(), switcher.getComponent().getClassName());
        // The page acts on result code 100 with the picked "code", and reloads to show 绵阳市.涪城区.
        shadowOf(main).receiveResult(switcher, 100, new Intent().putExtra("code", "510703"));
        TestSupport.awaitHttp();
        assertEquals("绵阳市.涪城区", city.getText().toString());
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(only), ((Blog) rows.get(0)).getId());

        // With that post removed, a pull refresh finds nothing, and the list must empty rather
        // than keep the old row.
        Posts.store().remove(only);
        list.scrollToPosition(0);
        TestSupport.drag(main.findViewById(R.id.simple_area), 100, 100, 100, 500);
        TestSupport.awaitHttp();
        assertEquals(0, rows.size());
        // On the 800 dp tall screen a row at position 1 would be laid out if one existed, so a
        // null holder shows that none remains.
        assertNull(list.findViewHolderForAdapterPosition(1));
    }

    /** 附近: a refresh that the network cuts off stops its spinner (the server answers only later). */
    @Test
    public void nearbyRefreshCutOff() throws Exception {
        MainActivity main = main();
        ViewGroup swipe = main.findViewById(R.id.simple_area);
        // The drag and the error delivered by hand both happen under Posts.store()'s monitor, so
        // the server's real reply comes only after the block, when awaitHttp lets it finish.
        synchronized (Posts.store()) {
            TestSupport.drag(swipe, 100, 100, 100, 500);
            // The call is built but never executed; only the call, tagged "blogs", and an
            // IOException are handed to onError.
            page(main, AreaFragment.class).onError(new OkHttpClient().newCall(new Request.Builder().url(Constants.URL_PREFIX).tag("blogs").build()), new IOException());
            // Child 1 of the swipe layout is its refresh header; its spinner must already be gone
            // before the real reply arrives.
            assertEquals(View.GONE, swipe.getChildAt(1).findViewById(R.id.pb_refresh).getVisibility());
        }
        TestSupport.awaitHttp();
    }

    /**
     * 家乡: logged out, the login panel; signed in with no hometown, the refresh spinner stops
     * with nothing to load and the dialog sets one through the picker, which saves it: the page
     * lists that district's posts (each once, though the page resumes as the picker returns)
     * and asks no more.
     */
    @Test
    public void hometown() throws Exception {
        // Constants.acc has Account and JSONObject overloads, so a bare null must be cast to
        // select one; this leaves the app signed out.
        Constants.acc((JSONObject) null, RuntimeEnvironment.getApplication());
        // The controller is kept so that later pause and resume calls make the page check the
        // account again.
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = run.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        TestSupport.awaitHttp();
        assertTrue(main.findViewById(R.id.linear_un_login).isShown());
        TestSupport.tap(main.findViewById(R.id.relative_light_login));
        assertEquals(LoginActivity.class.getName(), next(main));

        TestSupport.signIn();
        // Resuming after sign-in makes the page notice the account and, with no hometown set, show
        // the ask dialog.
        run.pause().resume();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        TestSupport.tap(ask.findViewById(R.id.tv_cancel));
        View swipe = main.findViewById(R.id.swipe_town);
        TestSupport.drag(swipe, 100, 100, 100, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View spinner = ((ViewGroup) swipe).getChildAt(1);
        assertTrue(spinner instanceof SimpleRefreshView);
        // The header's translationY back at 0 shows that the spinner stopped with nothing loaded.
        assertEquals(0f, spinner.getTranslationY(), 0.5f);

        run.pause().resume();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.tap(ask.findViewById(R.id.tv_sure));
        // answerPicker walks province, city and district in the picker; the resume after it is
        // when the page picks up the saved hometown.
        SwitchCityActivityTest.answerPicker(main, "浙江省", "浙江省杭州市", "浙江省杭州市余杭区");
        run.pause().resume();
        TestSupport.awaitHttp();
        assertEquals("330110", Constants.acc(main).getHometown());
        List<?> rows = data(main, R.id.recycle_town);
        assertTrue(lists(rows, Posts.post("p5")));
        assertTrue(rows.stream().allMatch(b -> ((Blog) b).getRegionCode().startsWith("330110")));
        int shown = rows.size();
        // The ids must all be distinct, so the resume as the picker returns must not add the
        // district's posts twice.
        assertEquals(shown, rows.stream().map(b -> ((Blog) b).getId()).distinct().count());
        TestSupport.drag(swipe, 100, 100, 100, 500);
        TestSupport.awaitHttp();
        assertEquals(shown, rows.size());
        run.pause().resume();
        // The last resume shows no new dialog: the latest dialog is still the one answered above.
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    /**
     * 关注: logged out, the invite box asks for a login. Signed in and following no one: the
     * invite box shares through the share sheet or asks for the contacts, and lists accounts to
     * follow; following one (and another) lists their posts, ten a page. Opened signed in, the
     * page lists each post once; a refresh the server refuses still stops its spinner.
     */
    @Test
    public void following() throws Exception {
        Constants.acc((JSONObject) null, RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = run.get();
        // Signed out, the 关注 tab shows the invite box without the account list, and the box leads
        // to login.
        TestSupport.tap(main.findViewById(R.id.tv_tab_follow));
        assertTrue(main.findViewById(R.id.relative_qq).isShown());
        assertFalse(main.findViewById(R.id.recommends).isShown());
        TestSupport.tap(main.findViewById(R.id.relative_qq));
        assertEquals(LoginActivity.class.getName(), next(main));

        Account me = TestSupport.signIn();
        // After sign-in, the resume and the loads it triggers bring up the accounts to follow.
        run.pause().resume();
        TestSupport.awaitHttp();
        assertTrue(main.findViewById(R.id.recommends).isShown());
        TestSupport.tap(main.findViewById(R.id.relative_wei));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("分享到微信好友", share.getStringExtra(Intent.EXTRA_TITLE));
        // The share sheet wraps the actual share intent, whose text ends with an index link
        // carrying my member id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/s/m/a/index.html?id=" + me.getId()));
        TestSupport.tap(main.findViewById(R.id.relative_tx));
        // The contacts entry requests READ_CONTACTS with code 101 and opens BookFriendsActivity
        // once the permission is granted.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BookFriendsActivity.class.getName(), next(main));

        int accounts = Rows.count(main, R.id.recycle_tui);
        View lin = Rows.row(main, R.id.recycle_tui, 0);
        assertEquals("林晓溪", Rows.text(lin, R.id.tv_name));
        TestSupport.tap(lin.findViewById(R.id.linear_attention));
        TestSupport.awaitHttp();
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        // Following lin shows a toast and removes lin from the suggestions.
        assertEquals(accounts - 1, Rows.count(main, R.id.recycle_tui));
        assertTrue(Posts.follows().follows(me.getId(), Posts.member("lin")));
        long author = author();
        // Eleven posts by a followed fresh author give a full first page of ten and leave more for
        // a second page.
        for (int i = 0; i < 11; i++) post(author, "320506", "关注页" + i);
        Posts.follows().add(me.getId(), author);
        TestSupport.tap(main.findViewById(R.id.bt_refresh));
        TestSupport.awaitHttp();
        assertTrue(main.findViewById(R.id.recycle_attention).isShown());
        assertEquals(10, Rows.count(main, R.id.recycle_attention));
        page(main, BlogOfFollowedFragment.class).onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(13, Rows.count(main, R.id.recycle_attention));
        // After the load-more there are 13 rows, ending with one of lin's posts, since lin was
        // followed above.
        assertEquals("林晓溪", Rows.text(Rows.row(main, R.id.recycle_attention, 12), R.id.tv_name));
        bindsWithoutPictures(main, R.id.recycle_attention);

        // A fresh screen opened while signed in lists its first page once, ten rows, before the
        // refused-refresh check.
        main = main();
        TestSupport.tap(main.findViewById(R.id.tv_tab_follow));
        TestSupport.awaitHttp();
        assertEquals(10, Rows.count(main, R.id.recycle_attention));
        assertEquals("下拉刷新", Rows.refusedPull(main.findViewById(R.id.swipe_refresh)));
    }

    /**
     * The first child of native_bar holds one TextView per page, in page order.
     */
    static String title(MainActivity main, int page) {
        ViewGroup bar = main.findViewById(R.id.native_bar);
        return ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(page)).getText().toString();
    }

    /** A new member, so that added posts change no seed member's lists. */
    static long author() {
        // A fresh mobile number, so create adds a new member; its id is read from the returned
        // JSON.
        return TestSupport.server().state().of(Members.class).create(TestSupport.freshMobile()).getLongValue("id");
    }

    static JSONObject post(long author, String region, String content) {
        // Stores a post of type 0 with the given text and region; the returned JSON carries the
        // "id" that callers read.
        JSONObject f = new JSONObject();
        f.put("type", 0);
        f.put("content", content);
        f.put("regionCode", region);
        return Posts.store().add(author, f);
    }

    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.awaitHttp();
        return main;
    }

    /** The screen's fragment of that type, also among its fragments' own (the 首页 pages). */
    static <T> T page(FragmentActivity screen, Class<T> type) {
        // Breadth-first: each fragment's children are appended to the list being walked, and the
        // loop re-reads the list's size, so nested 首页 pages are reached. Throws if no fragment
        // matches.
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) return type.cast(all.get(i));
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }


    static List<?> data(Activity screen, int list) {
        // BaseQuickAdapter.getData returns the adapter's own list, so callers see it change with
        // later loads.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(list)).getAdapter()).getData();
    }

    /** The list's first post bound again as a video without its cover, then as an image set of none ("/"). */
    static void bindsWithoutPictures(Activity screen, int list) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(list)).getAdapter();
        Blog blog = (Blog) adapter.getData().get(0);
        // Adapter positions count header views first, so the first post's row sits at the header
        // count.
        int row = adapter.getHeaderLayoutCount();
        blog.setType(2);
        blog.setImgs(null);
        Rows.rebound(screen, list, row, row);
        blog.setType(1);
        blog.setImgs("/");
        Rows.rebound(screen, list, row, row);
    }

    static boolean lists(List<?> rows, long postId) {
        return rows.stream().anyMatch(b -> ((Blog) b).getId() == postId);
    }

    /** The class name of the screen the activity started last. */
    static String next(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the next
        // screen started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
