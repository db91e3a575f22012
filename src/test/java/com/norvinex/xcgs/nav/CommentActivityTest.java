/*
 * Robolectric tests of a post's comment screen, reached the way a reader reaches it: open the
 * post's detail, tap its comment count, then start the intent that produces. Comments are seeded
 * into the server's CommentApi.Comments state with explicit timestamps so their order is fixed,
 * and each reply names its parent's id. Checks go through the outer comment list and, via nested,
 * the reply list inside a comment row. Server state is then read back to confirm replies, likes
 * and deletions.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import server.CommentApi;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    static CommentApi.Comments comments() {
        return TestSupport.server().state().of(CommentApi.Comments.class);
    }

    /** The comments of the post the member is reading, opened from its comment count. */
    static CommentActivity open(long postId) throws Exception {
        // Clicking the count checks that it starts the comment screen; Posts.start then launches
        // the intent it started.
        BlogDetailActivity post = Posts.detail(postId);
        post.findViewById(R.id.tv_comment_num).performClick();
        return Posts.start(shadowOf(post).getNextStartedActivity());
    }

    /**
     * Lists the comments with their replies; comments, replies to a comment, likes a reply (its
     * own row changes, no other), deletes the member's own comment.
     */
    @Test
    public void commentsRepliesLikesAndDeletes() throws Exception {
        Account me = TestSupport.signIn();
        // A post by zhao with no fields set, since only its id is used.
        long postId = Posts.store().add(Posts.member("zhao"), new JSONObject()).getLongValue("id");
        // The arguments are post, author, text, parent id (0 for a top-level comment) and time.
        // first is two seconds old and the reply one second old, which fixes their order.
        long first = comments().add(postId, Posts.member("lin"), "第一条", 0, System.currentTimeMillis() - 2000).getLongValue("id");
        long reply = comments().add(postId, Posts.member("zhao"), "回你", first, System.currentTimeMillis() - 1000).getLongValue("id");
        CommentActivity screen = open(postId);
        // The header counts top-level comments only, so one comment with one reply shows 1.
        assertEquals("共1条评论", Posts.text(screen, R.id.tv_comment_num));
        assertEquals("第一条", Rows.text(Rows.row(screen, R.id.recycle_comment, 0), R.id.tv_com_content));
        assertEquals("回你", Rows.text(nested(screen, 0, 0), R.id.tv_com_content));

        EditText input = screen.findViewById(R.id.ed_ping);
        // A new top-level comment goes to row 0, and only the member's own row shows the delete
        // button.
        Posts.type(input, "我的评论", EditorInfo.IME_ACTION_SEND);
        assertEquals("共2条评论", Posts.text(screen, R.id.tv_comment_num));
        View mine = Rows.row(screen, R.id.recycle_comment, 0);
        assertEquals("我的评论", Rows.text(mine, R.id.tv_com_content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_del).getVisibility());

        // Tapping row 1, lin's comment, aims replies at it, as the hint shows. The new reply
        // follows zhao's, at inner position 1.
        TestSupport.tap(Rows.row(screen, R.id.recycle_comment, 1).findViewById(R.id.relative_comment));
        assertEquals("回复:林晓溪", input.getHint().toString());
        Posts.type(input, "我的回复", EditorInfo.IME_ACTION_SEND);
        assertEquals("我的回复", Rows.text(nested(screen, 1, 1), R.id.tv_com_content));
        // The fourth entry of the server's thread must name first as its parent.
        assertEquals(first, comments().get(comments().thread(postId).get(3).getLongValue("id")).getLongValue("replyId"));

        // Liking the inner reply changes only that row: it shows 1 while the outer comments keep
        // their text and 0. The server records the like for this member.
        TestSupport.tap(nested(screen, 1, 0).findViewById(R.id.linear_like));
        TestSupport.awaitHttp();
        View liked = nested(screen, 1, 0);
        assertEquals("回你", Rows.text(liked, R.id.tv_com_content));
        assertEquals("1", Rows.text(liked, R.id.tv_num));
        assertEquals("我的评论", Rows.text(Rows.row(screen, R.id.recycle_comment, 0), R.id.tv_com_content));
        assertEquals("第一条", Rows.text(Rows.row(screen, R.id.recycle_comment, 1), R.id.tv_com_content));
        assertEquals("0", Rows.text(Rows.row(screen, R.id.recycle_comment, 1), R.id.tv_num));
        assertTrue(comments().liked(reply, me.getId()));

        // Thread index 0 is taken as the member's own comment. Deleting row 0 drops the header
        // back to 1 and removes it from the server.
        long myId = comments().thread(postId).get(0).getLongValue("id");
        TestSupport.tap(Rows.row(screen, R.id.recycle_comment, 0).findViewById(R.id.linear_del));
        TestSupport.awaitHttp();
        assertEquals("共1条评论", Posts.text(screen, R.id.tv_comment_num));
        assertEquals("第一条", Rows.text(Rows.row(screen, R.id.recycle_comment, 0), R.id.tv_com_content));
        assertNull(comments().get(myId));
    }

    /**
     * After deleting one's own comment (with its reply) the next page starts where it should, and
     * a reply to a comment below it is drawn in that comment's row.
     */
    @Test
    public void pagesOnAfterADelete() throws Exception {
        Account me = TestSupport.signIn();
        long postId = Posts.store().add(Posts.member("zhao"), new JSONObject()).getLongValue("id");
        // Base time 100 s in the past, so comments one second apart all stay in the past.
        long now = System.currentTimeMillis() - 100000;
        for (int i = 0; i < 20; i++) comments().add(postId, Posts.member("he"), "评论" + i, 0, now + i * 1000);
        // The member's comment is the newest, at row 0, with lin's reply under it.
        long mine = comments().add(postId, me.getId(), "我的", 0, now + 30000).getLongValue("id");
        comments().add(postId, Posts.member("lin"), "回我", mine, now + 31000);
        CommentActivity screen = open(postId);
        TestSupport.tap(Rows.row(screen, R.id.recycle_comment, 0).findViewById(R.id.linear_del));
        TestSupport.awaitHttp();
        // Twenty comments plus the member's comment and its reply make 22 entries. After deleting
        // two of them, the next page must leave exactly the twenty comments, with "评论0" last, so
        // nothing is skipped or repeated.
        screen.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(20, Rows.count(screen, R.id.recycle_comment));
        assertEquals("评论0", Rows.text(Rows.row(screen, R.id.recycle_comment, 19), R.id.tv_com_content));
        // Row 0 is now "评论19". Replying to it draws the reply in that row and leaves "评论18" at row
        // 1.
        TestSupport.tap(Rows.row(screen, R.id.recycle_comment, 0).findViewById(R.id.relative_comment));
        Posts.type(screen.findViewById(R.id.ed_ping), "回复", EditorInfo.IME_ACTION_SEND);
        assertEquals("评论18", Rows.text(Rows.row(screen, R.id.recycle_comment, 1), R.id.tv_com_content));
        assertEquals("回复", Rows.text(nested(screen, 0, 0), R.id.tv_com_content));
    }

    /**
     * A long thread comes 20 entries (replies counted) at a time; replies on the next page still
     * join their comment. Only one's own comment can be deleted.
     */
    @Test
    public void pagesKeepRepliesUnderTheirComment() throws Exception {
        TestSupport.signIn();
        long postId = Posts.store().add(Posts.member("zhao"), new JSONObject()).getLongValue("id");
        long now = System.currentTimeMillis() - 100000;
        // oldest is the earliest top-level comment, but its two replies are the newest entries.
        // With 20 entries per page, the first page therefore ends at oldest with no replies shown.
        long oldest = comments().add(postId, Posts.member("lin"), "最早的", 0, now).getLongValue("id");
        for (int i = 1; i <= 19; i++) comments().add(postId, Posts.member("he"), "评论" + i, 0, now + i * 1000);
        comments().add(postId, Posts.member("chen"), "回复一", oldest, now + 30000);
        comments().add(postId, Posts.member("wang"), "回复二", oldest, now + 31000);
        CommentActivity screen = open(postId);
        assertEquals(20, Rows.count(screen, R.id.recycle_comment));
        assertEquals("最早的", Rows.text(Rows.row(screen, R.id.recycle_comment, 19), R.id.tv_com_content));
        assertEquals(View.GONE, Rows.row(screen, R.id.recycle_comment, 19).findViewById(R.id.recycle_replies).getVisibility());

        // The next page holds only the two replies. They join row 19 instead of adding rows, so
        // the count stays at 20 and "回复二" is second under it.
        screen.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(20, Rows.count(screen, R.id.recycle_comment));
        assertEquals("回复二", Rows.text(nested(screen, 19, 1), R.id.tv_com_content));

        // Deleting another member's comment through the API returns status "error", and the
        // comment stays.
        assertEquals("error", Posts.get("/home/comment/del/" + oldest).getString("status"));
        assertTrue(comments().get(oldest) != null);
    }

    /** The reply row at that place among the replies shown under comment row. */
    static View nested(CommentActivity screen, int row, int place) {
        RecyclerView replies = Rows.row(screen, R.id.recycle_comment, row).findViewById(R.id.recycle_replies);
        // Measures the inner list 1000 px wide with unbounded height, then lays it out at its full
        // measured height. This gives every reply a view holder; an inner list that was never laid
        // out returns null from findViewHolderForAdapterPosition.
        replies.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        replies.layout(0, 0, 1000, replies.getMeasuredHeight());
        return replies.findViewHolderForAdapterPosition(place).itemView;
    }
}
