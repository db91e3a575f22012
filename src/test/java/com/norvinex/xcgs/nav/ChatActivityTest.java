/*
 * Robolectric tests of the one-to-one chat screen, run against the in-process test server. Each
 * test seeds messages into the server's MessageApi.Messages state and opens ChatActivity through
 * open, which builds the screen, sets it up and waits for its HTTP calls. The tests then drive the
 * UI and check both the list adapter and what the server recorded. Messages seeded before the
 * screen opens are backdated with earlier, so the screen treats them as history rather than as new
 * arrivals.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.MessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import server.MessageApi;
import server.Members;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Shared server-side message store. Adding to it here is how the other member sends messages
     * without going through the app.
     */
    private final MessageApi.Messages messages = TestSupport.server().state().of(MessageApi.Messages.class);

    /** Dates a message an hour back: sent before the screen opened, whatever the app's clock says. */
    static void earlier(JSONObject message) {
        // Changes the stored timestamp in place by 3600000 ms, one hour: a message stamped
        // 10,000,000 becomes 6,400,000.
        message.put("timestamp", message.getLongValue("timestamp") - 3600000);
    }

    /**
     * The intent carries the member id and display name as the extras the screen reads. setup()
     * runs create, start and resume, and awaitHttp lets the first history page arrive before the
     * caller asserts.
     */
    static ActivityController<ChatActivity> open(long memberId, String nick) throws Exception {
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("memberId", memberId).putExtra("name", nick)).setup();
        TestSupport.awaitHttp();
        return c;
    }

    static ListView list(Activity chat) {
        return chat.findViewById(R.id.lv_chat);
    }

    /**
     * The history with a member in pages of thirty (a pull loads older ones); send text (what came
     * since the last poll shows before it) and a picture from the gallery; the conversation list
     * (MessageHelper) then holds this chat first.
     */
    @Test
    public void chats() throws Exception {
        Account me = TestSupport.signIn();
        JSONObject lin = TestSupport.server().state().of(Members.class).get(Posts.member("lin"));
        // Thirty-five backdated messages from lin to the member: one page of thirty, with five
        // left over for a pull.
        for (int i = 0; i < 35; i++) earlier(messages.add(0, lin, me.getId(), "第" + i + "条", null, null));
        ActivityController<ChatActivity> c = open(lin.getLongValue("id"), "林晓溪");
        ChatActivity chat = c.get();
        // Only thirty show at first. The refresh below adds the five older ones, so index 0 then
        // holds the oldest, "第0条".
        assertEquals(30, list(chat).getAdapter().getCount());
        chat.onRefresh();
        TestSupport.awaitHttp();
        assertEquals(35, list(chat).getAdapter().getCount());
        assertEquals("第0条", chat.messages.get(0).getContent());

        messages.add(0, lin, me.getId(), "在吗", null, null); // after the last poll: comes with the send's reply
        ((EditText) chat.findViewById(R.id.et_content)).setText("你好");
        TestSupport.tap(chat.findViewById(R.id.btn_send));
        TestSupport.awaitHttp();
        assertEquals("你好", ShareSheetsTest.last(me.getId(), lin.getLongValue("id")).getString("content"));
        // Thirty-five history items put the incoming message at index 35, ahead of the sent text
        // at 36.
        assertEquals("在吗", chat.messages.get(35).getContent());
        assertEquals("林晓溪", Posts.text(chat, R.id.toolbar_title));

        // Granted up front so that tapping the add button goes straight to the gallery picker the
        // next assertion expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.tap(chat.findViewById(R.id.ivAdd));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A real 80x60 PNG is written to the cache dir, so an actual file stands behind the Uri
        // handed back as the picker's result.
        File png = new File(chat.getCacheDir(), "chat.png");
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestSupport.awaitHttp();
        JSONObject sent = ShareSheetsTest.last(me.getId(), lin.getLongValue("id"));
        assertTrue(sent.containsKey("img"));
        // 35 history items, plus "在吗", "你好" and the picture, make 38 rows. The picture is
        // therefore the last row, at position 37, and its view must hold an image view.
        assertEquals(38, list(chat).getAdapter().getCount());
        View row = list(chat).getAdapter().getView(37, null, list(chat));
        assertTrue(row.findViewById(R.id.iv_image) != null);

        // After pausing, the conversation list is read back with restore every 20 ms, for at most
        // 100 tries (about two seconds), until its first entry's content is "[图片]".
        c.pause();
        List<MessageHelper> talks = null;
        for (int i = 0; i < 100 && (talks == null || talks.isEmpty() || !"[图片]".equals(talks.get(0).getContent())); i++) {
            Thread.sleep(20);
            talks = MessageHelper.restore(me.getId());
        }
        // The entry carries the other member's id even though the member sent the last message.
        assertEquals(lin.getLongValue("id"), talks.get(0).getSenderId());
        assertEquals("[图片]", talks.get(0).getContent());
    }

    /**
     * Forwarding a post from its share sheet to a followed member puts its card in that chat;
     * the post's card and the member and city cards the other side sent open their screens.
     */
    @Test
    public void forwardsAndOpensCards() throws Exception {
        Account me = TestSupport.signIn();
        JSONObject zhao = TestSupport.server().state().of(Members.class).get(Posts.member("zhao"));
        // Following zhao is what makes him a target on the post's share sheet.
        Posts.follows().add(me.getId(), zhao.getLongValue("id"));
        // Two backdated card messages from zhao link to a member page and to a city page by their
        // id parameter. They become rows 0 and 1, ahead of the forwarded post.
        earlier(messages.add(0, zhao, me.getId(), "陈一舟", Constants.URL_BASE + "/s/m/a/index.html?id=" + Posts.member("chen"), null));
        earlier(messages.add(0, zhao, me.getId(), "杭州市", Constants.URL_BASE + "/s/m/c/index.html?id=330100", null));
        BlogDetailActivity post = Posts.detail(Posts.post("p1"));
        TestSupport.tap(post.findViewById(R.id.im_top_share));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_inter));
        // Sends the post into zhao's chat, where it becomes row 2.
        ShareSheetsTest.forward(post, zhao.getLongValue("id"), me);

        ActivityController<ChatActivity> c = open(zhao.getLongValue("id"), "赵大山");
        ChatActivity chat = c.get();
        Intent member = card(chat, 0);
        assertEquals(MemberIndexActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(Posts.member("chen"), member.getLongExtra("memberId", 0));
        // The city card passes the id from its link as the long extra "locId".
        assertEquals(330100L, card(chat, 1).getLongExtra("locId", 0));
        Intent blog = card(chat, 2);
        assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(Posts.post("p1"), (long) ((Blog) blog.getSerializableExtra("blog")).getId());
        c.pause(); // stops its polling
    }

    /** Taps the card of the chat's message at that position; returns the screen it started. */
    static Intent card(ChatActivity chat, int position) throws Exception {
        // Builds the row straight from the adapter, so no layout pass is needed. The card
        // container must be visible before it is tapped. Each call consumes the next started
        // activity, so calls must follow tap order.
        View row = list(chat).getAdapter().getView(position, null, list(chat));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_acc).getVisibility());
        TestSupport.tap(row.findViewById(R.id.ll_acc));
        TestSupport.awaitHttp();
        return shadowOf(chat).getNextStartedActivity();
    }
}
