/*
 * Drives the report screen under Robolectric against the test server, whose recorded reports it
 * reads back. Each test makes a fresh post, starts the screen with that post as the "blog" extra
 * and waits for the screen's startup requests. It then ticks a reason row and taps submit. Finally
 * it checks either the report the server filed and the closing toast, or that the screen stayed
 * open with nothing filed. pick only works after open has returned, because reason rows appear
 * only once the reasons have loaded and the list is laid out.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import server.ReportApi;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /**
     * Shared id counter that is incremented before use, so the first post gets 900001 and every
     * later call gets a distinct id within the test run.
     */
    private static final AtomicLong posts = new AtomicLong(900000);

    /** Started as the post's share sheet starts it, with the post as "blog". */
    private static ReportActivity open(Blog blog) throws Exception {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent().putExtra("blog", blog)).setup().get();
        // Lets the HTTP calls the screen makes on start finish, such as loading the reasons,
        // before callers read its views.
        TestSupport.awaitHttp();
        return report;
    }

    private static Blog post() {
        Blog blog = new Blog();
        blog.setId(posts.incrementAndGet());
        blog.setCreatorNick("老街坊");
        blog.setContent("今天的早市很热闹");
        return blog;
    }

    private static void pick(ReportActivity report, int row) throws Exception {
        RecyclerView grid = report.findViewById(R.id.recycleView_content);
        // Robolectric does not lay views out by itself, so the list is measured and laid out into
        // a 1000x2000 box; without this, getChildAt finds no rows.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // row is a child index among laid-out rows, which matches the reason's position only while
        // the list is unscrolled.
        TestSupport.tap(grid.getChildAt(row).findViewById(R.id.radio_button));
    }

    /** A member picks a reason, explains and submits; the server files the report. */
    @Test
    public void reportsAPost() throws Exception {
        Account me = TestSupport.signIn();
        Blog blog = post();
        ReportActivity report = open(blog);
        assertEquals("举报@老街坊的动态：", Posts.text(report, R.id.tv_name));
        RecyclerView grid = report.findViewById(R.id.recycleView_content);
        assertEquals(8, grid.getAdapter().getItemCount());

        // Ticks the third reason; the server then records cate "3" for it, as checked below.
        pick(report, 2);
        ((EditText) report.findViewById(R.id.content)).setText("冒充官方发布消息");
        TestSupport.tap(report.findViewById(R.id.relative_submit));
        TestSupport.awaitHttp();
        assertTrue(report.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The filed list holds every report the server accepted, the newest last.
        List<JSONObject> filed = TestSupport.server().state().of(ReportApi.Reports.class).filed;
        JSONObject last = filed.get(filed.size() - 1);
        assertEquals(me.getId(), last.getLong("member"));
        assertEquals("1/" + blog.getId(), last.getString("target"));
        assertEquals("3", last.getString("cate"));
        assertEquals("冒充官方发布消息", last.getString("content"));
    }

    /** The screen closes only when the server takes the report; a refusal shows its reason. */
    @Test
    public void refusedOrUnpickedReportStaysOpen() throws Exception {
        TestSupport.signIn();
        Blog blog = post();
        ReportActivity first = open(blog);
        pick(first, 0);
        TestSupport.tap(first.findViewById(R.id.relative_submit));
        TestSupport.awaitHttp();
        assertTrue(first.isFinishing());

        // Counted before the second attempt so the unpicked submit can be shown to file nothing.
        int before = TestSupport.server().state().of(ReportApi.Reports.class).filed.size();
        ReportActivity again = open(blog);
        // No reason is ticked on this fresh screen, so submitting must neither close it nor reach
        // the server's report list.
        TestSupport.tap(again.findViewById(R.id.relative_submit));
        TestSupport.awaitHttp();
        assertFalse(again.isFinishing());
        assertEquals(before, TestSupport.server().state().of(ReportApi.Reports.class).filed.size());

        // A reason is now ticked but this post was already reported, so the server refuses; its
        // message appears as a toast and the screen stays open.
        pick(again, 1);
        TestSupport.tap(again.findViewById(R.id.relative_submit));
        TestSupport.awaitHttp();
        assertFalse(again.isFinishing());
        assertEquals("你已经举报过了，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /** Signed out, the reasons are refused and nothing can be picked. */
    @Test
    public void reasonsNeedASignedInMember() throws Exception {
        // Clearing the stored account and expiring server sessions makes the reasons request fail,
        // so the list never gets an adapter.
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        TestSupport.server().expireSessions();
        ReportActivity report = open(post());
        assertNull(((RecyclerView) report.findViewById(R.id.recycleView_content)).getAdapter());
    }
}
