/*
 * Exercises the HTTP session layer against the test server. It checks what a home call returns
 * when no session exists and how an expired session is renewed with the stored token. It also
 * checks which cookies survive that renewal, that in-flight callbacks stay reachable by request
 * id, and which numbers the mobile pattern accepts. TestSupport supplies the server, sign-in and
 * awaitHttp, and each network step waits on awaitHttp before asserting. Token re-logins are
 * observed through an EventBus subscriber that counts each TokenLoginEvent.
 */
package com.norvinex.xcgs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norvinex.xcgs.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * The Robolectric application, used as the Context for Constants and the cookie store.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    public static class Events {
        int tokenLogins;

        /**
         * MAIN mode delivers the event on the main thread; the test reads the count only after
         * awaitHttp returns.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(TokenLoginEvent e) {
            tokenLogins++;
        }
    }

    /** Without a session a /m/home call gets 401 and the error envelope; nobody is signed in again. */
    @Test
    public void homeWithoutSessionGetsTheErrorEnvelope() throws Exception {
        // The cast picks the setter overload; with null the stored account is cleared, so there is
        // no token to renew with.
        Constants.acc((Account) null, app);
        // Expiring sessions on the server makes any cookie left by an earlier test fail as well.
        TestSupport.server().expireSessions();
        TestSupport.JsonReply reply = new TestSupport.JsonReply();
        // The reply is filled in asynchronously and is only read after awaitHttp.
        Constants.get("/home/a/self/info", "info", reply, app);
        TestSupport.awaitHttp();
        assertEquals("error", reply.json.getString("status"));
        assertEquals("请先登录", reply.json.getString("message"));
        // No renewal took place, so there is still no account.
        assertEquals(null, Constants.acc(app));
    }

    /**
     * A 401 on /m/home signs the stored account in again with its token, and later calls pass;
     * the renewed session cookie alone is kept, and goes to no picture on another host.
     */
    @Test
    public void expiredSessionSignsInAgainWithTheToken() throws Exception {
        Account acc = TestSupport.signIn();
        // Kept so the renewed session id can be told apart from the one the sign-in gave.
        String oldSid = Constants.sid(app);
        TestSupport.server().expireSessions();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            TestSupport.JsonReply first = new TestSupport.JsonReply();
            Constants.get("/home/a/self/info", "info", first, app);
            TestSupport.awaitHttp();
            // The first call still returns the error envelope: the renewal happens behind it and
            // does not replay the request.
            assertEquals("请先登录", first.json.getString("message"));
            assertEquals(1, events.tokenLogins);
            assertNotEquals(oldSid, Constants.sid(app));
            HttpCookieStore store = HttpCookieStore.ins(app);
            // Exactly one cookie for the base URL: the renewed session replaced the old cookie
            // instead of sitting beside it.
            assertEquals(1, store.loadForRequest(HttpUrl.get(Constants.URL_BASE)).size());
            // Picture URLs under the app's own prefix get a Cookie header; a picture on another
            // host gets none.
            assertTrue(store.urlWithCookie(Constants.URL_PREFIX + "/home/a/head.png").getHeaders().containsKey("Cookie"));
            assertFalse(store.urlWithCookie("https://pictures.example/a.png").getHeaders().containsKey("Cookie"));
            assertEquals(acc.getId(), Constants.acc(app).getId());

            TestSupport.JsonReply again = new TestSupport.JsonReply();
            Constants.get("/home/a/self/info", "info", again, app);
            TestSupport.awaitHttp();
            // The call after renewal goes through on the new session and returns the same member.
            assertEquals("ok", again.json.getString("status"));
            assertEquals(acc.getId(), again.json.getJSONObject("message").getLong("id"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /**
     * A call in flight is found by its request id, however large, after a garbage collection, and
     * a listener that only the call holds still hears the reply.
     */
    @Test
    public void callsInFlightStayFoundByTheirId() {
        HttpCallback call = HttpCallback.of(100000, new TestSupport.JsonReply());
        AtomicReference<String> heard = new AtomicReference<>();
        // Nothing but the returned callback refers to this lambda, so it has to outlive the gc
        // below for the reply to reach it.
        HttpCallback lambda = HttpCallback.of(100001, (HttpJsonListener) (json, tag) -> heard.set(tag));
        System.gc();
        // listener(id) gives back the very object registered under that id.
        assertSame(call, HttpCallback.listener(100000));
        Request request = new Request.Builder().url(TestSupport.server().url()).tag("t").build();
        // onResponse is called by hand with a built 200 response whose request carries the tag t,
        // which the listener should receive.
        lambda.onResponse(new OkHttpClient().newCall(request), new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create("{}", null)).build());
        // Runs any delivery posted to the main looper before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t", heard.get());
    }

    @Test
    public void mobileNumbersFollowTheListedPrefixes() {
        // 13, 10 and 19 pass in these samples; the 14 and 15 ranges depend on the third digit: 145
        // and 150 pass, while 140 and 154 fail.
        for (String ok : new String[]{"13812345678", "10012345678", "14512345678", "15012345678", "19912345678"}) {
            assertTrue(ok, Constants.REGEX_MOBILE.matcher(ok).matches());
        }
        // matches() checks the whole string, so 10 or 12 digits, or a trailing letter, are
        // refused, as is the 12 prefix.
        for (String bad : new String[]{"12012345678", "14012345678", "15412345678", "1381234567", "138123456789", "1381234567a"}) {
            assertFalse(bad, Constants.REGEX_MOBILE.matcher(bad).matches());
        }
    }
}
