/*
 * Exercises the signed-in and signed-out states of one tab of MainActivity and the screens it
 * opens: settings, find friends, and the lists of the member's posts, comments and favourites.
 * meTab() builds the main activity, taps the tab and waits for its requests, keeping the
 * controller in the static main so a test can later pause and resume it. page() limits view
 * lookups to that tab's fragment, and opens() taps a view and returns the class name of the screen
 * it started. Fixture data goes straight into the test server's stores before the screen loads.
 * The one test that alters members other tests rely on puts them back in a finally block.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.MainActivity;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.CommentApi;
import server.Members;

/** The 我的 tab of the main screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Controller of the last main activity built by meTab(). settingsClearShareAndLogOut uses it
     * to pause and resume that activity after logging out.
     */
    static ActivityController<MainActivity> main;

    /** The main screen on its 我的 tab. */
    static MainActivity meTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab is chosen by tapping its bar entry; its fragment then loads and its requests are
        // awaited.
        TestSupport.tap(main.get().findViewById(R.id.tv_tab_member));
        TestSupport.awaitHttp();
        return main.get();
    }

    /** The 我的 page's own views (the other pages hold views of the same ids). */
    static View page(MainActivity tab) {
        // If no fragment carries the tag "tab3", findFragmentByTag gives null and this call
        // throws.
        return tab.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** Taps the view and returns the screen that started (its class name). */
    static String opens(Activity screen, int id) throws Exception {
        // On MainActivity the view is searched only within the tab's page; on any other screen the
        // whole activity is searched. Posts.opened taps it and yields the started intent whose
        // component is read.
        return Posts.opened(screen, screen instanceof MainActivity ? page((MainActivity) screen).findViewById(id) : screen.findViewById(id))
                .getComponent().getClassName();
    }

    /** Signed in: the account's header; each entry opens its screen. */
    @Test
    public void showsTheAccountAndOpensItsEntries() throws Exception {
        Account me = TestSupport.signIn();
        JSONObject stored = TestSupport.server().state().of(Members.class).get(me.getId());
        // The hometown is set on the server's stored member rather than the client account, so the
        // tab must show what the server sends.
        stored.put("hometown", "330106");
        stored.put("hometownName", "浙江省杭州市西湖区");
        TestSupport.server().state().of(Members.class).touch(stored);
        // One follow of this member by another account makes the fan count 1 while the follow
        // count stays 0.
        Posts.follows().add(Posts.member("lin"), me.getId());
        MainActivity tab = meTab();
        assertEquals(View.GONE, page(tab).findViewById(R.id.linear_no_login).getVisibility());
        assertEquals(me.getNick(), Rows.text(page(tab), R.id.tv_name));
        assertEquals("小城号：未设置", Rows.text(page(tab), R.id.tv_num));
        assertEquals("非认证用户", Rows.text(page(tab), R.id.tv_intelligent));
        assertEquals("0", Rows.text(page(tab), R.id.tv_attention));
        assertEquals("1", Rows.text(page(tab), R.id.tv_vermicelli));
        assertEquals("浙江省杭州市西湖区", Rows.text(page(tab), R.id.tv_loc));

        // ids and screens are parallel arrays: a tap on ids[i] must start screens[i].
        int[] ids = {R.id.im_setting, R.id.linear_member, R.id.linear_attention, R.id.linear_vermicelli, R.id.relative_collect,
                R.id.relative_wallet, R.id.relative_blog, R.id.relative_comment, R.id.relative_about};
        Class<?>[] screens = {SettingActivity.class, FindFriendActivity.class, MyFollowsActivity.class, MyFansActivity.class,
                MyFavoritesActivity.class, MyWalletActivity.class, MyBlogsActivity.class, MyCommentsActivity.class, AboutUsActivity.class};
        // Each opens call consumes the intent from its own tap, so every entry is checked on its
        // own.
        for (int i = 0; i < ids.length; i++) assertEquals(screens[i].getName(), opens(tab, ids[i]));
        TestSupport.tap(page(tab).findViewById(R.id.relative_friends));
        // The friends entry must pass "eachother" as true; its screen class is not checked here.
        assertTrue(shadowOf(tab).getNextStartedActivity().getBooleanExtra("eachother", false));
        TestSupport.tap(page(tab).findViewById(R.id.relative_homepage));
        assertEquals(me.getId().longValue(), shadowOf(tab).getNextStartedActivity().getLongExtra("memberId", 0));
        TestSupport.tap(page(tab).findViewById(R.id.linear_home));
        // The hometown entry passes the stored hometown code as "code".
        assertEquals("330106", shadowOf(tab).getNextStartedActivity().getStringExtra("code"));
    }

    /** A certified account whose type the server leaves out still shows its level, on the me tab and among the recommended. */
    @Test
    public void certifiedWithoutType() throws Exception {
        Account me = TestSupport.signIn();
        Members members = TestSupport.server().state().of(Members.class);
        // The top account on the first page of the server's recommended list is changed alongside
        // the member's own record.
        JSONObject top = members.get(Posts.get("/home/follow/recommend/1").getJSONArray("message").getJSONObject(0).getLongValue("id"));
        // A clone of the recommended member is kept so it can be put back in the finally block.
        JSONObject was = (JSONObject) top.clone();
        // Both records get certified set to 1 and lose their type, which is the case under test.
        for (JSONObject stored : new JSONObject[]{members.get(me.getId()), top}) {
            stored.put("certified", 1);
            stored.remove("type");
            members.touch(stored);
        }
        try {
            assertEquals("实名认证用户", Rows.text(page(meTab()), R.id.tv_intelligent));
            // FindFriendActivity is started directly, and its first recommended row must still
            // show the changed account's nick.
            View first = Rows.row(Posts.start(new Intent(RuntimeEnvironment.getApplication(), FindFriendActivity.class)), R.id.recycle_tui, 0);
            assertEquals(top.getString("nick"), Rows.text(first, R.id.tv_name));
        } finally {
            members.get(me.getId()).put("type", 0); // other tests list every member
            // putAll writes every earlier key back onto the recommended member, including the
            // removed type.
            top.putAll(was);
        }
    }

    /**
     * Settings: its rows, the cache (measured, cleared), the app's share sheet; logging out clears
     * the account and the session id, and the tab's entries then lead to login.
     */
    @Test
    public void settingsClearShareAndLogOut() throws Exception {
        TestSupport.signIn();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me-test.bin");
        // A 3 KiB file in the cache directory makes the measured cache size non-zero before
        // settings opens.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        MainActivity tab = meTab();
        TestSupport.tap(page(tab).findViewById(R.id.im_setting));
        // Posts.start builds and runs the settings screen from the intent the tab started.
        SettingActivity settings = Posts.start(shadowOf(tab).getNextStartedActivity());
        assertNotEquals("0K", Posts.text(settings, R.id.tv_cache));
        TestSupport.tap(settings.findViewById(R.id.relative_cache));
        // Clearing resets the label to "0K" and deletes the file written above.
        assertEquals("0K", Posts.text(settings, R.id.tv_cache));
        assertFalse(cached.exists());
        assertEquals(AccountProfileActivity.class.getName(), opens(settings, R.id.relative_personal));
        assertEquals(SafeSettingActivity.class.getName(), opens(settings, R.id.relative_safety));
        assertEquals(MessageSettingActivity.class.getName(), opens(settings, R.id.relative_notice));

        TestSupport.tap(settings.findViewById(R.id.relative_recommend));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_link));
        // The link option must put the app page URL, built on Constants.URL_BASE, on the
        // clipboard, which ShareSheetsTest.clip reads.
        assertEquals(Constants.URL_BASE + "/s/m/app/index.html", ShareSheetsTest.clip(settings));
        TestSupport.tap(settings.findViewById(R.id.relative_recommend));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_code));
        // The share sheet is opened a second time for the code option, whose dialog must show the
        // app's code image.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.im_app_code).isShown());

        TestSupport.tap(settings.findViewById(R.id.relative_quit));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
        assertTrue(settings.isFinishing());
        assertNull(Constants.acc(settings));
        assertNull(Constants.sid(settings));
        // After logout the server also rejects the old session, not only the client forgetting it.
        assertTrue(Posts.get("/home/a/self/info").getString("status").equals("error"));

        // Pausing and resuming the main activity makes the tab redraw in its signed-out state.
        main.pause().resume();
        assertEquals(View.VISIBLE, page(tab).findViewById(R.id.linear_no_login).getVisibility());
        assertEquals(View.GONE, page(tab).findViewById(R.id.relative_login).getVisibility());
        // Once signed out, every one of these entries opens the login screen; only the about entry
        // still opens its own screen.
        for (int id : new int[]{R.id.im_setting, R.id.linear_member, R.id.relative_collect, R.id.relative_wallet, R.id.relative_blog,
                R.id.relative_comment, R.id.relative_friends, R.id.relative_homepage, R.id.relative_light_login}) {
            assertEquals(LoginActivity.class.getName(), opens(tab, id));
        }
        assertEquals(AboutUsActivity.class.getName(), opens(tab, R.id.relative_about));
    }

    /** Find friends: invite through the share sheet, the phone book, follow a recommended account. */
    @Test
    public void findsFriends() throws Exception {
        Account me = TestSupport.signIn();
        MainActivity tab = meTab();
        TestSupport.tap(page(tab).findViewById(R.id.linear_member));
        FindFriendActivity find = Posts.start(shadowOf(tab).getNextStartedActivity());
        TestSupport.tap(find.findViewById(R.id.relative_qq));
        assertTrue(ShareSheetsTest.shared(find).endsWith("/s/m/a/index.html?id=" + me.getId()));
        // The contacts permission is granted first, so the phone book entry starts its screen
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(BookFriendsActivity.class.getName(), opens(find, R.id.relative_tx));

        // The row count is taken before following, so the drop by one can be checked afterwards.
        int shown = Rows.count(find, R.id.recycle_tui);
        assertTrue(shown > 0);
        String nick = Rows.text(Rows.row(find, R.id.recycle_tui, 0), R.id.tv_name);
        // The shown nick is mapped back to a member id through the server store, taking the first
        // member with that nick.
        long first = TestSupport.server().state().of(Members.class).all().stream()
                .filter(m -> nick.equals(m.getString("nick"))).findFirst().get().getLongValue("id");
        TestSupport.tap(Rows.row(find, R.id.recycle_tui, 0).findViewById(R.id.linear_attention));
        TestSupport.awaitHttp();
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        // The followed account leaves the recommended list, which is one row shorter, and the
        // server records the follow.
        assertEquals(shown - 1, Rows.count(find, R.id.recycle_tui));
        assertTrue(Posts.follows().follows(me.getId(), first));
    }

    /**
     * My posts, comments and favourites: pages of ten, load more, delete / remove, a comment's tap
     * opens its post; a refused reply ends the pull's spinner.
     */
    @Test
    public void myPostsCommentsAndFavourites() throws Exception {
        // Eleven rows on each list give one page of ten plus one row for load more.
        long post = elevenOfMine(TestSupport.signIn());
        MainActivity tab = meTab();
        // Each entry holds the tab's entry view, the list's RecyclerView and its refresh layout,
        // in that order.
        int[][] lists = {{R.id.relative_collect, R.id.recycle_d_like, R.id.swipe_dy_like},
                {R.id.relative_comment, R.id.comments_vew, R.id.swipe_comments},
                {R.id.relative_blog, R.id.blogs_view, R.id.swipe_blogs}};
        for (int[] l : lists) {
            TestSupport.tap(page(tab).findViewById(l[0]));
            Activity screen = Posts.start(shadowOf(tab).getNextStartedActivity());
            assertEquals(10, Rows.count(screen, l[1]));
            ((SimpleRefreshLayout.OnSimpleRefreshListener) screen).onLoadMore();
            TestSupport.awaitHttp();
            assertEquals(11, Rows.count(screen, l[1]));

            if (screen instanceof MyCommentsActivity) {
                TestSupport.tap(Rows.row(screen, l[1], 0).findViewById(R.id.relative_comment));
                TestSupport.awaitHttp();
                // Tapping a comment first loads its post; the started intent carries that post,
                // which must be p2.
                assertEquals(post, ((Blog) shadowOf(screen).getNextStartedActivity().getSerializableExtra("blog")).getId().longValue());
                View row = Rows.row(screen, l[1], 0);
                float y = row.getY() + row.getHeight() / 2f;
                // Dragging a comment row from x 300 to x 60 at its middle height swipes it left,
                // scrolling it to show its delete view.
                TestSupport.drag(screen.findViewById(l[1]), 300, y, 60, y);
                assertTrue(row.getScrollX() > 0);
                TestSupport.tap(row.findViewById(R.id.linear_delete));
            } else {
                TestSupport.tap(Rows.row(screen, l[1], 0).findViewById(R.id.tv_delete));
                // Only deleting a post asks for confirmation in a dialog.
                if (screen instanceof MyBlogsActivity) TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            }
            TestSupport.awaitHttp();
            // Removing one of the eleven rows leaves ten.
            assertEquals(10, Rows.count(screen, l[1]));
            if (screen instanceof MyFavoritesActivity) {
                // On the favourites screen the removal is also checked on the server, whose list
                // at this path must hold ten.
                assertEquals(10, Posts.get("/home/blog/access/list/2/0/20").getJSONArray("message").size());
            }

            // Rows.refusedPull returns the header label after a pull the server refuses; it must
            // be back at its idle text.
            assertEquals("下拉刷新", Rows.refusedPull(screen.findViewById(l[2])));
        }
    }

    /** Eleven posts of mine, each a favourite, and eleven comments of mine on the post p2 (returned). */
    static long elevenOfMine(Account me) throws Exception {
        // All eleven comments go on the existing post p2, whose id is returned for the comment
        // check.
        long post = Posts.post("p2");
        for (int i = 0; i < 11; i++) {
            JSONObject f = new JSONObject();
            f.put("type", 0);
            f.put("content", "我的第" + i + "条");
            long mine = Posts.store().add(me.getId(), f).getLongValue("id");
            // The access call with 2 and true is what makes each new post a favourite of this
            // member.
            Posts.store().access(2, mine, me.getId(), true);
            // Each comment takes the clock at insert time, so comment times follow the loop order.
            TestSupport.server().state().of(CommentApi.Comments.class).add(post, me.getId(), "评论" + i, 0, System.currentTimeMillis());
        }
        return post;
    }

    /** A favourite, comment or post deleted before loading more: the next page starts after the rows left, none skipped. */
    @Test
    public void deleteThenLoadMoreSkipsNone() throws Exception {
        elevenOfMine(TestSupport.signIn());
        MainActivity tab = meTab();
        for (int[] l : new int[][]{{R.id.relative_collect, R.id.recycle_d_like}, {R.id.relative_comment, R.id.comments_vew}, {R.id.relative_blog, R.id.blogs_view}}) {
            TestSupport.tap(page(tab).findViewById(l[0]));
            Activity screen = Posts.start(shadowOf(tab).getNextStartedActivity());
            // Here the comment is deleted through its delete view without the swipe used in the
            // other test.
            if (screen instanceof MyCommentsActivity) {
                TestSupport.tap(Rows.row(screen, l[1], 0).findViewById(R.id.linear_delete));
            } else {
                TestSupport.tap(Rows.row(screen, l[1], 0).findViewById(R.id.tv_delete));
                if (screen instanceof MyBlogsActivity) TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
            }
            TestSupport.awaitHttp();
            ((SimpleRefreshLayout.OnSimpleRefreshListener) screen).onLoadMore();
            TestSupport.awaitHttp();
            // After one deletion nine rows are left. Load more must fetch exactly the one unseen
            // row, bringing the count back to ten; an offset of ten instead of nine would skip it
            // and leave nine.
            assertEquals(10, Rows.count(screen, l[1]));
        }
    }

    /** Favourites: my own post still under review says so; another's post, in its recycled row, does not. */
    @Test
    public void favouritesShowOnlyMyOwnReviewState() throws Exception {
        Account me = TestSupport.signIn();
        // Status 1 on the member's own post is the under-review state expected in the state label
        // below.
        long mine = Posts.store().add(me.getId(), new JSONObject().fluentPut("type", 0).fluentPut("status", 1)).getLongValue("id");
        Posts.store().access(2, mine, me.getId(), true);
        // The short sleep gives the second favourite a later time, so it lists first and the
        // member's own post lands in row 1.
        Thread.sleep(5);
        Posts.store().access(2, Posts.post("p1"), me.getId(), true);
        Activity screen = Posts.start(new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class));
        assertEquals("待审核", Rows.text(Rows.row(screen, R.id.recycle_d_like, 1), R.id.tv_state));
        // Row 0 is checked in a view that last showed row 1, so its state label must be hidden
        // again rather than carried over.
        assertEquals(View.GONE, Rows.rebound(screen, R.id.recycle_d_like, 1, 0).findViewById(R.id.tv_state).getVisibility());
    }

}
