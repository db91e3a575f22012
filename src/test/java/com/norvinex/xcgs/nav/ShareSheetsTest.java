/*
 * Opens the share sheet of a post, a city and a member page, taps one entry at a time and checks
 * where it leads. The outcomes are the clipboard, the system chooser, the friend picker whose
 * confirmation sends a chat message, or the report screen. The sheet is opened afresh before each
 * entry and read as the latest dialog. The package-visible helpers clip, shared, forward and last
 * read those outcomes. shared and forward take the activity the screen just started, so each has
 * to follow its entry's tap before anything else starts an activity.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.MessageApi;

@RunWith(RobolectricTestRunner.class)
public class ShareSheetsTest {

    /**
     * A post's sheet: copy link, share through a channel (counted), forward to a followed member
     * as a chat message, report.
     */
    @Test
    public void sharesAPost() throws Exception {
        Account me = TestSupport.signIn();
        long friend = Posts.member("wang");
        Posts.follows().add(me.getId(), friend);
        long id = Posts.post("p2");
        // Read before sharing so the channel share can be shown to add exactly one.
        int shares = Posts.store().get(id).getIntValue("shareNum");
        BlogDetailActivity post = Posts.detail(id);

        TestSupport.tap(post.findViewById(R.id.im_top_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_link));
        // Copy link puts the post's share page, with the post id, on the clipboard.
        assertEquals(Constants.URL_BASE + "/s/m/b/index.html?id=" + id, clip(post));

        TestSupport.tap(post.findViewById(R.id.im_top_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
        assertTrue(shared(post).contains("/s/m/b/index.html?id=" + id));
        // The share count update is sent over HTTP, so it is awaited before the store is read.
        TestSupport.awaitHttp();
        assertEquals(shares + 1, Posts.store().get(id).getIntValue("shareNum"));

        TestSupport.tap(post.findViewById(R.id.im_top_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_inter));
        forward(post, friend, me);
        // The forwarded chat message carries the post's text as content and its share page as url.
        JSONObject sent = last(me.getId(), friend);
        assertEquals("老宁波面馆的黄鱼面，鲜掉眉毛", sent.getString("content"));
        assertEquals(Constants.URL_BASE + "/s/m/b/index.html?id=" + id, sent.getString("url"));

        TestSupport.tap(post.findViewById(R.id.im_top_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_jb));
        Intent report = shadowOf(post).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report entry passes the post as "blog", the same extra ReportActivityTest starts the
        // report screen with.
        assertEquals(Long.valueOf(id), ((Blog) report.getSerializableExtra("blog")).getId());
    }

    /** A city's sheet (from its page): no QR; copy link, share, forward the city to a friend. */
    @Test
    public void sharesACity() throws Exception {
        Account me = TestSupport.signIn();
        long friend = Posts.member("he");
        Posts.follows().add(me.getId(), friend);
        CityHomeActivity city = Posts.cityPage(new Intent().putExtra("code", "330100"));

        TestSupport.tap(city.findViewById(R.id.im_more));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // City sheets hide the QR entry, unlike member sheets.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_code).getVisibility());
        TestSupport.tap(sheet.findViewById(R.id.tv_link));
        // The copied city link carries the code as code=, while the forwarded message below
        // carries it as id=.
        assertEquals(Constants.URL_BASE + "/s/m/c/index.html?code=330100", clip(city));
        TestSupport.tap(city.findViewById(R.id.im_more));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_quan));
        // The channel share text starts with the city name followed by a line break.
        assertTrue(shared(city).startsWith("杭州市\n"));
        TestSupport.tap(city.findViewById(R.id.im_more));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_inter));
        forward(city, friend, me);
        assertEquals(Constants.URL_BASE + "/s/m/c/index.html?id=330100", last(me.getId(), friend).getString("url"));
    }

    /** A member's sheet (from the member's page): the QR card, share, forward the card. */
    @Test
    public void sharesAMember() throws Exception {
        Account me = TestSupport.signIn();
        long friend = Posts.member("zhao");
        long shown = Posts.member("chen");
        Posts.follows().add(me.getId(), friend);
        MemberIndexActivity page = MemberIndexActivityTest.open(shown);

        TestSupport.tap(page.findViewById(R.id.im_white_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_code));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("陈一舟", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(card.findViewById(R.id.im_mCode).isShown());
        // The card is closed before the page's share button is tapped again for the next entry.
        card.dismiss();
        TestSupport.tap(page.findViewById(R.id.im_white_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend));
        assertTrue(shared(page).endsWith("/s/m/a/index.html?id=" + shown));
        TestSupport.tap(page.findViewById(R.id.im_white_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_inter));
        forward(page, friend, me);
        JSONObject sent = last(me.getId(), friend);
        assertEquals("陈一舟", sent.getString("content"));
        assertEquals(Constants.URL_BASE + "/s/m/a/index.html?id=" + shown, sent.getString("url"));
    }

    static String clip(Activity screen) {
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first clip item as a URI, so the link must be copied as a URI clip; a
        // text-only clip has no URI and this line throws a NullPointerException.
        return cm.getPrimaryClip().getItemAt(0).getUri().toString();
    }

    /** The text handed to the system share sheet. */
    static String shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The started intent must be a chooser; the real send intent is wrapped in it under
        // EXTRA_INTENT, and its EXTRA_TEXT is the shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Picks the friend in the friend picker the sheet opened and confirms. */
    static void forward(Activity from, long friend, Account me) throws Exception {
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals("multi", pick.getStringExtra("mode"));
        // The picker is built from the intent the sheet started, in "multi" mode, and titled as a
        // friend chooser.
        MyFollowsActivity picker = Posts.start(pick);
        assertEquals("选择好友", Posts.text(picker, R.id.toolbar_title));
        // Ticks the first follow row; each test follows exactly one member before calling this, so
        // that row is the friend.
        TestSupport.tap(Rows.row(picker, R.id.recycleView_att_member, 0).findViewById(R.id.relative_attention));
        TestSupport.tap(picker.findViewById(R.id.tv_save));
        // The forward is sent over HTTP; waiting lets its success toast appear before it is read.
        TestSupport.awaitHttp();
        assertEquals("转发成功！", ShadowToast.getTextOfLatestToast());
    }

    static JSONObject last(long from, long to) {
        // The last message between the two members is the one just forwarded; an empty chat would
        // throw on the index.
        List<JSONObject> chat = TestSupport.server().state().of(MessageApi.Messages.class).between(from, to);
        return chat.get(chat.size() - 1);
    }
}
