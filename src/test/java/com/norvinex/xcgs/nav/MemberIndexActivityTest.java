/*
 * Robolectric tests of the member page, opened with a memberId extra, against the in-process test
 * server reached through TestSupport. Each test first signs in or picks a member and seeds server
 * state such as organisations, coupons, follows, posts and likes. It then opens the page with
 * open, which finishes setup and waits for the HTTP calls that setup started. After that it taps
 * views and reads text, visibility and started intents, waiting for HTTP after each tap that
 * changes server state. Actions behind a yes/no dialog go through confirm, and the tabs and ids
 * helpers let tests compare the post ids in the two list tabs instead of reading rendered rows.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.fragment.BlogOfMemberFragment;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.CouponApi;
import server.Members;

@RunWith(RobolectricTestRunner.class)
public class MemberIndexActivityTest {
    /**
     * Waiting for HTTP before returning means callers see loaded data rather than empty views.
     * tabsMadeAgain builds its own controller instead, because it needs to call recreate.
     */
    static MemberIndexActivity open(long id) throws Exception {
        MemberIndexActivity page = Robolectric.buildActivity(MemberIndexActivity.class, new Intent().putExtra("memberId", id)).setup().get();
        TestSupport.awaitHttp();
        return page;
    }

    /** Confirms the open yes/no dialog. */
    static void confirm() throws Exception {
        // Reads whichever dialog was shown last, so it must run straight after the tap that opened
        // the yes/no dialog. Waiting afterwards lets the confirmed request finish before the
        // caller asserts.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
    }

    /**
     * An organisation's page: details, its coupons from the first (claim, more; a whole-number
     * discount too), navigation, tags.
     */
    @Test
    public void organisationPage() throws Exception {
        TestSupport.signIn();
        // Organisations are looked up by key in server state, so the test does not depend on
        // generated ids.
        CouponApi.Organisations orgs = TestSupport.server().state().of(CouponApi.Organisations.class);
        long tea = orgs.idOf("tea");
        MemberIndexActivity page = open(tea);
        assertEquals("西湖龙井茶社", Posts.text(page, R.id.tv_name));
        assertEquals("60", Posts.text(page, R.id.tv_money));
        assertEquals("09:00-21:00", Posts.text(page, R.id.tv_business));
        // An organisation's page keeps the signature hidden, while a person's page shows it (see
        // followsAndChats).
        assertEquals(View.GONE, page.findViewById(R.id.tv_signature).getVisibility());
        assertEquals("满50减10元券", Rows.text(Rows.row(page, R.id.recycle_discounts, 0), R.id.tv_name));
        // Claiming a coupon calls the server, so the toast is read only after awaitHttp.
        TestSupport.tap(Rows.row(page, R.id.recycle_discounts, 0).findViewById(R.id.tv_draw));
        TestSupport.awaitHttp();
        assertEquals("抽取成功！", ShadowToast.getTextOfLatestToast());

        Intent more = Posts.opened(page, R.id.tv_more);
        assertEquals(CouponListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(tea, more.getLongExtra("id", 0));

        // The map row is checked with a package of this name installed in the shadow package
        // manager. The expected geo URI carries latitude, longitude and a query text.
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        shadowOf(page.getPackageManager()).installPackage(map);
        Intent geo = Posts.opened(page, R.id.relative_map);
        assertEquals("geo:30.2301,120.1287?q=330106浙江省杭州市西湖区龙井路18号", geo.getData().toString());

        // Coupon 202's fee is set to the whole number 9 before the noodle shop's page opens. Row 1
        // of that page must then split it as "9" and ".0折", so a whole number still gets a decimal
        // part in the suffix.
        TestSupport.server().state().of(CouponApi.Coupons.class).get(202).put("fee", new BigDecimal("9"));
        View breakfast = Rows.row(open(orgs.idOf("noodle")), R.id.recycle_discounts, 1);
        assertEquals("9", Rows.text(breakfast, R.id.tv_discount));
        assertEquals(".0折", Rows.text(breakfast, R.id.tv_z));
    }

    /** Another member's page: a person; follow, unfollow after confirming, chat. */
    @Test
    public void followsAndChats() throws Exception {
        Account me = TestSupport.signIn();
        long lin = Posts.member("lin");
        // The follower count is read from server state before the page opens, so later checks
        // compare against fans + 1 and fans instead of a fixed number.
        int fans = TestSupport.server().state().of(Members.class).get(lin).getIntValue("beFollowedNum");
        MemberIndexActivity page = open(lin);
        assertEquals("爱拍照的杭州姑娘", Posts.text(page, R.id.tv_signature));
        // A person's page hides the money row that an organisation's page shows.
        assertEquals(View.GONE, page.findViewById(R.id.relative_money).getVisibility());

        // Following raises the count on screen and on the server. Unfollowing uses a different
        // button and needs confirm, after which the follow row shows again.
        TestSupport.tap(page.findViewById(R.id.relative_attention));
        TestSupport.awaitHttp();
        assertEquals("" + (fans + 1), Posts.text(page, R.id.tv_vermicelli));
        assertTrue(Posts.follows().follows(me.getId(), lin));
        TestSupport.tap(page.findViewById(R.id.im_add_member));
        confirm();
        assertEquals("" + fans, Posts.text(page, R.id.tv_vermicelli));
        assertFalse(Posts.follows().follows(me.getId(), lin));
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_attention).getVisibility());

        // The chat intent must carry both the member id and the display name.
        Intent chat = Posts.opened(page, R.id.relative_message);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(lin, chat.getLongExtra("memberId", 0));
        assertEquals("林晓溪", chat.getStringExtra("name"));
    }

    /**
     * One's own page (a newly registered person): the posts tab deletes one's post only after
     * confirming; the liked tab lists what one liked.
     */
    @Test
    public void ownPostsAndLikes() throws Exception {
        Account me = TestSupport.signIn();
        long mine = HomeTabsTest.post(me.getId(), "330106", "第一次发动态").getLongValue("id");
        // Records an access of kind 1 on post p2 by this member; the liked tab is expected to list
        // it.
        Posts.store().access(1, Posts.post("p2"), me.getId(), true);
        MemberIndexActivity page = open(me.getId());
        assertEquals("这个人很懒，什么都没写", Posts.text(page, R.id.tv_signature));
        assertEquals(View.VISIBLE, page.findViewById(R.id.relative_home).getVisibility());

        // Index 0 is the posts tab and index 1 the liked tab, in the order the fragment manager
        // returns the fragments.
        List<RecyclerView> tabs = tabs(page);
        assertEquals(mine, (long) ids(tabs.get(0)).get(0));
        assertEquals(Posts.post("p2"), (long) ids(tabs.get(1)).get(0));
        // The delete view is captured once and tapped twice. The first dialog is cancelled, and
        // the post must survive on the server; the second is confirmed.
        View delete = tabs.get(0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete);
        TestSupport.tap(delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        TestSupport.tap(ask.findViewById(R.id.tv_cancel));
        TestSupport.awaitHttp();
        assertTrue(Posts.store().get(mine) != null);
        TestSupport.tap(delete);
        confirm();
        // After confirming, the post is gone both from the server store and from the adapter's
        // data.
        assertEquals(null, Posts.store().get(mine));
        assertFalse(ids(tabs.get(0)).contains(mine));
    }

    /** Deleting one's post, then loading more, lists every post left: none is skipped. */
    @Test
    public void deleteThenMore() throws Exception {
        Account me = TestSupport.signIn();
        // Creates eleven posts. If the first page holds ten, one delete leaves nine shown and ten
        // on the server. Loading more must then fetch the one remaining post, giving ten. An
        // offset of ten would skip that post and leave nine.
        for (int i = 0; i < 11; i++) HomeTabsTest.post(me.getId(), "510107", "动态" + i);
        MemberIndexActivity page = open(me.getId());
        RecyclerView posts = tabs(page).get(0);
        TestSupport.tap(posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete));
        confirm();
        // Calls onLoadMore directly on the posts fragment rather than scrolling.
        HomeTabsTest.page(page, BlogOfMemberFragment.class).onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(10, ids(posts).size());
    }

    /** Made again (turned, or restored), the page's tabs still list that member's posts and likes. */
    @Test
    public void tabsMadeAgain() throws Exception {
        // No sign-in: the page is opened for an author while signed out.
        long author = HomeTabsTest.author();
        long post = HomeTabsTest.post(author, "510107", "转过来也在").getLongValue("id");
        Posts.store().access(1, Posts.post("p2"), author, true);
        // The controller is kept so recreate can destroy and rebuild the activity. The wait comes
        // after recreate so the rebuilt fragments have loaded.
        ActivityController<MemberIndexActivity> run = Robolectric.buildActivity(MemberIndexActivity.class, new Intent().putExtra("memberId", author)).setup();
        run.recreate();
        TestSupport.awaitHttp();
        List<RecyclerView> tabs = tabs(run.get());
        // Comparing with a single-element list checks the whole list, so a second copy of the post
        // would fail the test.
        assertEquals(Collections.singletonList(post), ids(tabs.get(0)));
        assertEquals(Collections.singletonList(Posts.post("p2")), ids(tabs.get(1)));
    }

    /** Unfollowing one no longer followed (unfollowed elsewhere meanwhile) is refused: the count stays. */
    @Test
    public void refusedUnfollow() throws Exception {
        Account me = TestSupport.signIn();
        long chen = Posts.member("chen");
        // The follow is added in server state before opening, so the page shows the member as
        // followed. It is cancelled after opening, so the page still thinks it follows.
        Posts.follows().add(me.getId(), chen);
        MemberIndexActivity page = open(chen);
        String fans = Posts.text(page, R.id.tv_vermicelli);
        Posts.follows().cancel(me.getId(), chen);
        TestSupport.tap(page.findViewById(R.id.im_add_member));
        confirm();
        // The server refuses the unfollow with this toast, and the count on screen must stay as it
        // was read.
        assertEquals("还没有关注TA", ShadowToast.getTextOfLatestToast());
        assertEquals(fans, Posts.text(page, R.id.tv_vermicelli));
    }

    /** The lists of the posts and liked tabs. */
    static List<RecyclerView> tabs(MemberIndexActivity page) {
        // Fragments without a view are skipped, so only tabs that have been laid out are returned.
        List<RecyclerView> tabs = new ArrayList<>();
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) tabs.add(f.getView().findViewById(R.id.recycle_d_like));
        }
        return tabs;
    }

    /**
     * Reads the adapter's data rather than bound rows, so the ids include items not yet laid out.
     * Each item is cast to Blog.
     */
    static List<Long> ids(RecyclerView list) {
        List<Long> l = new ArrayList<>();
        for (Object b : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) l.add(((Blog) b).getId());
        return l;
    }
}
