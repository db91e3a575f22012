/*
 * Robolectric tests for MyFollowsActivity and MyFansActivity on the signed-in member, and for
 * MyFollowsActivity as the picker that CommentActivity starts for a result. The follow graph is
 * built directly in server state: others creates eleven members with follow edges, and
 * Posts.follows().add(a, b) records a following b, as the follows(me, ids[10]) checks show. open
 * and tap wait for HTTP after acting, so each assertion sees the screen after the server has
 * answered.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Members;

/** The follows (and mutual friends) and the fans of the signed-in member, and picking a follow. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    private static final int FOLLOWS = R.id.recycleView_att_member, FANS = R.id.recycle_vermicelli;

    /** Eleven fresh members; with fans true they follow me, else I follow them. Returns the ids. */
    static long[] others(Account me, boolean fans) {
        // Eleven is one more than a page of ten, so a load-more always has something to fetch.
        long[] ids = new long[11];
        for (int i = 0; i < ids.length; i++) {
            // A fresh mobile number makes create add a new member each time; its id is read from
            // the returned JSON.
            ids[i] = TestSupport.server().state().of(Members.class).create(TestSupport.freshMobile()).getLongValue("id");
            if (fans) Posts.follows().add(ids[i], me.getId());
            else Posts.follows().add(me.getId(), ids[i]);
        }
        return ids;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.awaitHttp();
        return screen;
    }

    static void tap(Activity screen, int list, int position, int id) throws Exception {
        TestSupport.tap(Rows.row(screen, list, position).findViewById(id));
        TestSupport.awaitHttp();
    }

    /**
     * Follows in pages of ten (a full page asks for the next, after an unfollow too), a certification
     * only on its own; only mutual ones; a refused reply ends the pull's spinner.
     */
    @Test
    public void follows() throws Exception {
        Account me = TestSupport.signIn();
        long[] ids = others(me, false);
        long lin = Posts.member("lin");
        Posts.follows().add(lin, me.getId());
        Posts.follows().add(me.getId(), lin);
        // Sets certification fields on ids[9] so that its row shows certifiedDesc in tv_qian.
        TestSupport.server().state().of(Members.class).get(ids[9]).fluentPut("certified", 2).fluentPut("type", 3).put("certifiedDesc", "非遗传承人");
        MyFollowsActivity screen = open(MyFollowsActivity.class, new Intent());
        assertEquals(10, Rows.count(screen, FOLLOWS));
        assertEquals("林晓溪", Rows.text(Rows.row(screen, FOLLOWS, 0), R.id.tv_name));
        assertEquals("互相关注", Rows.text(Rows.row(screen, FOLLOWS, 0), R.id.tv_attention));
        assertEquals("取消关注", Rows.text(Rows.row(screen, FOLLOWS, 1), R.id.tv_attention));

        // Row 1 is ids[10]; unfollowing it removes the row, and the followed count drops from
        // twelve to eleven.
        tap(screen, FOLLOWS, 1, R.id.linear_already);
        assertEquals(9, Rows.count(screen, FOLLOWS));
        assertFalse(Posts.follows().follows(me.getId(), ids[10]));
        assertEquals(11, TestSupport.server().state().of(Members.class).get(me.getId()).getIntValue("followedNum"));
        // With nine rows left, the load-more still fetches the rest, giving all eleven remaining
        // follows.
        screen.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(11, Rows.count(screen, FOLLOWS));
        assertEquals("非遗传承人", Rows.text(Rows.row(screen, FOLLOWS, 1), R.id.tv_qian));
        // After Rows.rebound with rows 1 and 2, tv_qian is hidden, so the label does not carry
        // over to an uncertified member.
        assertEquals(View.GONE, Rows.rebound(screen, FOLLOWS, 1, 2).findViewById(R.id.tv_qian).getVisibility());

        // The "eachother" extra limits the list to mutual follows under the friends title, and
        // only lin qualifies.
        MyFollowsActivity friends = open(MyFollowsActivity.class, new Intent().putExtra("eachother", true));
        assertEquals("我的好友", Posts.text(friends, R.id.toolbar_title));
        assertEquals(1, Rows.count(friends, FOLLOWS));

        // Rows.refusedPull reports the pull header's label after a refresh the server refuses; it
        // must be back at its resting text.
        assertEquals("下拉刷新", Rows.refusedPull(screen.findViewById(R.id.swipe_attention)));
    }

    /** Fans: the empty state, then pages of ten; follow a fan back, unfollow a mutual one. */
    @Test
    public void fans() throws Exception {
        Account me = TestSupport.signIn();
        MyFansActivity screen = open(MyFansActivity.class, new Intent());
        // Before any fan exists, the empty state shows with its own title.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_no_data).getVisibility());
        assertEquals("你还没有粉丝", Posts.text(screen, R.id.tv_no_title));

        // Eleven fans plus the mutual lin make twelve: ten on the refresh and two more on the
        // load-more.
        long[] ids = others(me, true);
        long lin = Posts.member("lin");
        Posts.follows().add(lin, me.getId());
        Posts.follows().add(me.getId(), lin);
        screen.onRefresh();
        TestSupport.awaitHttp();
        assertEquals(10, Rows.count(screen, FANS));
        screen.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(12, Rows.count(screen, FANS));

        assertEquals("互相关注", Rows.text(Rows.row(screen, FANS, 0), R.id.tv_attention));
        // Row 0 is lin; unfollowing a mutual fan turns that row back into a follow button.
        tap(screen, FANS, 0, R.id.linear_already);
        assertFalse(Posts.follows().follows(me.getId(), lin));
        assertEquals(View.VISIBLE, Rows.row(screen, FANS, 0).findViewById(R.id.linear_attention).getVisibility());
        // Row 1 is ids[10]; following it back makes the pair mutual.
        tap(screen, FANS, 1, R.id.linear_attention);
        assertTrue(Posts.follows().follows(me.getId(), ids[10]));
        assertEquals("互相关注", Rows.text(Rows.row(screen, FANS, 1), R.id.tv_attention));
    }

    /**
     * Picking someone to @ from a comment: tapping the picked row again unpicks it (confirm off);
     * a second pick replaces the first; the comment gets "@nick ".
     */
    @Test
    public void picksOneToMention() throws Exception {
        Account me = TestSupport.signIn();
        Posts.follows().add(me.getId(), Posts.member("chen"));
        Posts.follows().add(me.getId(), Posts.member("wang"));
        CommentActivity comment = open(CommentActivity.class, new Intent().putExtra("blog", Posts.blog(Posts.post("p1"))));
        // The @ button starts the picker for a result, and the test opens MyFollowsActivity itself
        // with that same intent.
        TestSupport.tap(comment.findViewById(R.id.im_at));
        Intent pick = shadowOf(comment).getNextStartedActivityForResult().intent;
        MyFollowsActivity picker = open(MyFollowsActivity.class, pick);

        tap(picker, FOLLOWS, 0, R.id.relative_attention);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_save).getVisibility());
        // Tapping the picked row again unpicks it, so the confirm view tv_save gives way to
        // tv_hui_save.
        tap(picker, FOLLOWS, 0, R.id.relative_attention);
        assertEquals(View.GONE, picker.findViewById(R.id.tv_save).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_hui_save).getVisibility());
        tap(picker, FOLLOWS, 1, R.id.relative_attention);
        // Picking row 0 after row 1 clears row 1's checkbox, and row 0's member is the one
        // returned.
        tap(picker, FOLLOWS, 0, R.id.relative_attention);
        assertFalse(Rows.row(picker, FOLLOWS, 1).findViewById(R.id.cb_sel).isSelected());
        TestSupport.tap(picker.findViewById(R.id.tv_save));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("王小雨", shadowOf(picker).getResultIntent().getStringExtra("followNick"));
        // Hands the picker's result back to the comment screen, which appends "@nick " to the
        // comment box.
        shadowOf(comment).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(((EditText) comment.findViewById(R.id.ed_ping)).getText().toString().endsWith("@王小雨 "));
    }
}
