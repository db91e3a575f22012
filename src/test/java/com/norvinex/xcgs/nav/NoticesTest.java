/*
 * Robolectric tests of the main screen's message tab, the notice lists its rows open, the
 * conversations kept on the device, and the screen a tapped push notification starts. Other
 * members' actions are performed on the test server through as, which signs in with that member's
 * stored token over OkHttp and calls an app path. The notices therefore come from the server's own
 * handlers rather than from hand-built data. Each list is opened from MainActivity through open,
 * which taps a row and then starts the captured intent.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.MessageHelper;
import com.norvinex.xcgs.main.MainActivity;
import com.norvinex.xcgs.push.PushMessageReceiver;
import com.norvinex.xcgs.simplerefresh.SimpleRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import cn.jpush.android.api.NotificationMessage;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.MessageApi;
import server.Members;

/** The messages page of the main screen, the notice lists it opens, and tapped push notifications. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    /** Another member acting in its own app: signed in with its token, calling a path (form fields: a POST). */
    static JSONObject as(long member, String path, String... form) throws Exception {
        // Uses a new client for each call. It logs in with a GET carrying the member's token,
        // reads jsessionid from the JSON reply, and sends it as the JSESSIONID cookie on the real
        // call.
        OkHttpClient http = new OkHttpClient();
        String base = TestSupport.server().url() + "/m";
        String token = TestSupport.server().state().of(Members.class).get(member).getString("authToken");
        String sid = JSON.parseObject(http.newCall(new Request.Builder().url(base + "/login?_t=1&token=" + token).build())
                .execute().body().string()).getString("jsessionid");
        Request.Builder call = new Request.Builder().url(base + path).header("Cookie", "JSESSIONID=" + sid);
        // Only the first name/value pair is sent. Any form makes the call a POST; with no form it
        // stays a GET.
        if (form.length > 0) call.post(new FormBody.Builder().add(form[0], form[1]).build());
        return JSON.parseObject(http.newCall(call.build()).execute().body().string());
    }

    /** The notice list a row of the messages page opens. */
    static Activity open(MainActivity main, int row) throws Exception {
        // Runs the intent the tap started through Posts.start, so the returned activity is
        // whichever screen that intent names.
        TestSupport.tap(main.findViewById(row));
        return Posts.start(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Likes, comments, @s and follows of another member reach the four lists: each row tells what
     * happened, opens the post or the member, and the list marks its notices read; a refused
     * refresh empties the list on screen.
     */
    @Test
    public void listsWhatOthersDid() throws Exception {
        Account me = TestSupport.signIn();
        long lin = Posts.member("lin");
        // fields is reused: first for my post, and later, with its content changed to an @ of me,
        // for lin's post.
        JSONObject fields = new JSONObject();
        fields.put("type", 0);
        fields.put("content", "我家门口的小河");
        long post = Posts.store().add(me.getId(), fields).getLongValue("id");
        // As lin: like my post, comment on it with an @ of me, and follow me. A kind-24 notice is
        // also added straight into server state.
        as(lin, "/home/blog/access/add/1/" + post);
        as(lin, "/home/blog/comment/add/" + post, "content", "真好看 @" + me.getNick());
        as(lin, "/home/follow/add/" + me.getId());
        TestSupport.server().state().of(MessageApi.Messages.class).notice(24, TestSupport.server().state().of(Members.class).get(lin), me.getId(), "", post);
        // Nine comments on p2, each with an @ of me. Together with lin's post and the first
        // comment, that makes eleven @ notices: ten on the first page, eleven after load more. The
        // oldest, the first comment, is at row 10.
        for (int i = 0; i < 9; i++) as(lin, "/home/blog/comment/add/" + Posts.post("p2"), "content", "@" + me.getNick() + " 看这里" + i);
        fields.put("content", "@" + me.getNick() + " 来家乡看看");
        Posts.store().add(lin, fields);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the message tab first so the notice rows exist to be tapped.
        TestSupport.tap(main.findViewById(R.id.tv_tab_message));

        Activity likes = open(main, R.id.msg_row_like);
        View row = Rows.row(likes, R.id.recycle_like, 0);
        assertEquals("赞了你的动态:我家门口的小河", Rows.text(row, R.id.tv_content));
        // The unread dot shows on a row whose notice has not yet been read.
        assertEquals(View.VISIBLE, row.findViewById(R.id.im_point).getVisibility());
        TestSupport.tap(row.findViewById(R.id.relative_praise));
        // The row body opens the post with a Blog extra, and the head opens lin's member page.
        assertEquals(post, ((Blog) shadowOf(likes).getNextStartedActivity().getSerializableExtra("blog")).getId().longValue());
        TestSupport.tap(row.findViewById(R.id.im_heading));
        assertEquals(lin, shadowOf(likes).getNextStartedActivity().getLongExtra("memberId", 0));

        Activity comments = open(main, R.id.msg_row_comment);
        row = Rows.row(comments, R.id.recycle_like, 0);
        assertEquals("评论了你的动态", Rows.text(row, R.id.tv_comment));
        // A row bound again to another notice whose text is empty must show empty content rather
        // than keep the earlier text.
        assertEquals("", Rows.text(Rows.rebound(comments, R.id.recycle_like, 1, 0), R.id.tv_content));   // a comment without text
        TestSupport.tap(row.findViewById(R.id.relative_comment));
        assertEquals(post, ((Blog) shadowOf(comments).getNextStartedActivity().getSerializableExtra("blog")).getId().longValue());

        Activity fans = open(main, R.id.msg_row_fans);
        assertEquals("关注了你", Rows.text(Rows.row(fans, R.id.recycle_like, 0), R.id.tv_content));

        Activity ats = open(main, R.id.msg_row_at);
        assertEquals(10, Rows.count(ats, R.id.recycle_like));
        // Newest first: lin's post is row 0 and the latest comment is row 1.
        assertEquals("在动态中@了你", Rows.text(Rows.row(ats, R.id.recycle_like, 0), R.id.tv_comment));
        assertEquals("在评论中@了你", Rows.text(Rows.row(ats, R.id.recycle_like, 1), R.id.tv_comment));
        ((MessageAtActivity) ats).onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(11, Rows.count(ats, R.id.recycle_like));
        assertEquals("真好看 @" + me.getNick(), Rows.text(Rows.row(ats, R.id.recycle_like, 10), R.id.tv_content));

        // After the lists have been opened, every notice of these kinds for me must be marked read
        // on the server.
        for (JSONObject n : TestSupport.server().state().of(MessageApi.Messages.class)
                .notices(me.getId(), Arrays.asList(3, 5, 24, 40, 64, 384, 640))) {
            assertTrue(n.getBooleanValue("read"));
        }
        assertEquals(MessageBroadcastActivity.class, open(main, R.id.msg_row_notice).getClass());

        // A refused refresh (the session gone) empties the rows on screen along with the list.
        for (Activity list : new Activity[]{likes, comments, fans, ats}) {
            // Sessions expire before each refresh, so the server refuses it. Idling the main
            // looper for 100 ms lets the posted UI update run before the child count is checked.
            TestSupport.server().expireSessions();
            ((SimpleRefreshLayout.OnSimpleRefreshListener) list).onRefresh();
            TestSupport.awaitHttp();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycle_like)).getChildCount());
        }
    }

    /** The conversations kept on the device: a row opens its chat, a swiped-away one is gone for good. */
    @Test
    public void listsConversations() throws Exception {
        Account me = TestSupport.signIn();
        // Two conversations are built in memory and persisted under my id before the main screen
        // opens; lin's becomes row 0.
        ArrayList<MessageHelper> kept = new ArrayList<>();
        for (String key : new String[]{"lin", "wang"}) {
            MessageHelper m = new MessageHelper();
            m.setSenderId(Posts.member(key));
            m.setSenderNick(key);
            m.setContent("你好 " + key);
            m.setTs(System.currentTimeMillis());
            kept.add(m);
        }
        MessageHelper.persists(kept, me.getId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.tv_tab_message));
        assertEquals(2, Rows.count(main, R.id.recycle_message));
        assertEquals("你好 lin", Rows.text(Rows.row(main, R.id.recycle_message, 0), R.id.tv_content));

        TestSupport.tap(Rows.row(main, R.id.recycle_message, 0).findViewById(R.id.ll_comment));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Posts.member("lin"), chat.getLongExtra("memberId", 0));
        // Deleting a row removes it from the list and from the persisted store, so restore returns
        // one conversation.
        TestSupport.tap(Rows.row(main, R.id.recycle_message, 1).findViewById(R.id.linear_delete));
        assertEquals(1, Rows.count(main, R.id.recycle_message));
        assertEquals(1, MessageHelper.restore(me.getId()).size());
    }

    /** A tapped notification: a broadcast opens the notices, a chat its sender's chat, several senders the main screen. */
    @Test
    public void opensWhatANotificationTells() {
        // Three payloads: a broadcast, a chat with two messages from the same sender 7, and a chat
        // from senders 7 and 8. One sender opens that chat; two senders open the main screen.
        String[] extras = {"{\"type\":\"broadcast\"}",
                "{\"type\":\"p2p\",\"load\":[{\"senderId\":7,\"senderNick\":\"林晓溪\"},{\"senderId\":7,\"senderNick\":\"林晓溪\"}]}",
                "{\"type\":\"p2p\",\"load\":[{\"senderId\":7,\"senderNick\":\"林晓溪\"},{\"senderId\":8,\"senderNick\":\"王\"}]}"};
        Class<?>[] screens = {MessageBroadcastActivity.class, ChatActivity.class, MainActivity.class};
        for (int i = 0; i < extras.length; i++) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = extras[i];
            new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The activity is started from the application context, so each intent must carry
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Only the single-sender chat carries extras, which are taken from the first message's
            // sender.
            if (i == 1) {
                assertEquals(7, started.getLongExtra("memberId", 0));
                assertEquals("林晓溪", started.getStringExtra("name"));
            }
        }
    }
}
