/*
 * Signs in through the login screen against the server reached by TestSupport.server(), in both of
 * its modes. One mode uses phone plus password; the other uses phone plus a captcha-gated SMS
 * code, which also registers an unknown number. Before each test the stored account and session id
 * are cleared. The codes field gives access to the server's issued captcha and SMS codes, so the
 * test can type the right value or, through wrong(), a near miss. Success is checked on the client
 * (screen finishing, Constants holding account and session) and on the server, by a request that
 * needs the session.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.Members;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The server-side store of issued captcha and SMS codes, taken fresh from the server state
     * before each test.
     */
    private AccountApi.Codes codes;

    @Before
    public void signedOut() {
        // Both the account and the session id are cleared so every test starts signed out.
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        Constants.sid(null, RuntimeEnvironment.getApplication());
        codes = TestSupport.server().state().of(AccountApi.Codes.class);
    }

    /** A member signs in with a password; a new number signs in (registers) with captcha and SMS code. */
    @Test
    public void signsInByPasswordAndByCode() throws Exception {
        String mobile = TestSupport.freshMobile();
        Members members = TestSupport.server().state().of(Members.class);
        JSONObject member = members.create(mobile);
        // The member exists with a password before the screen opens, so the first sign-in is a
        // plain password login.
        members.setPassword(member.getLongValue("id"), "secret123");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tv_user_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_user_password)).setText("secret123");
        TestSupport.tap(login.findViewById(R.id.relative_light_login));
        TestSupport.awaitHttp();
        assertTrue(login.isFinishing());
        assertEquals(member.getLong("id"), Constants.acc(login).getId());
        assertNotNull(Constants.sid(login));
        // A successful self-info request shows that the server accepts the session id stored on
        // the client.
        assertEquals("ok", Posts.get("/home/a/self/info").getString("status"));

        String newcomer = TestSupport.freshMobile();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This tap switches the screen to its code form, whose phone field is tv_phone; the second
        // test taps it for the same purpose.
        TestSupport.tap(login.findViewById(R.id.tv_pw_login));
        ((EditText) login.findViewById(R.id.tv_phone)).setText(newcomer);
        TestSupport.tap(login.findViewById(R.id.tv_code));
        TestSupport.awaitHttp();
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) captcha.findViewById(R.id.im_pic)).getDrawable());
        ((EditText) captcha.findViewById(R.id.ed_verify)).setText(codes.lastCaptcha());
        TestSupport.tap(captcha.findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
        // A countdown label ending in "s" shows that the SMS code was sent.
        assertTrue(Posts.text(login, R.id.tv_code).endsWith("s"));
        ((EditText) login.findViewById(R.id.ed_code)).setText(codes.smsCode("1", newcomer));
        TestSupport.tap(login.findViewById(R.id.relative_light_login));
        TestSupport.awaitHttp();
        assertTrue(login.isFinishing());
        assertEquals(newcomer, Constants.acc(login).getMobile());
        // The server's own record of the session's member must match the newly created account.
        assertEquals(Constants.acc(login).getId(), Posts.get("/home/a/self/info").getJSONObject("message").getLong("id"));
    }

    /** A wrong password, captcha or code shows the server's message and signs nobody in. */
    @Test
    public void wrongSecretsShowTheServersMessage() throws Exception {
        String mobile = TestSupport.freshMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tv_user_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_user_password)).setText("whatever1");
        TestSupport.tap(login.findViewById(R.id.relative_light_login));
        TestSupport.awaitHttp();
        // Each wrong secret is checked by the toast showing the text the server returned.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

        TestSupport.tap(login.findViewById(R.id.tv_pw_login));
        TestSupport.tap(login.findViewById(R.id.tv_code));
        TestSupport.awaitHttp();
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_verify)).setText(wrong(codes.lastCaptcha()));
        TestSupport.tap(captcha.findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // A failed captcha issues no SMS code, and the button keeps its initial label.
        assertNull(codes.smsCode("1", mobile));
        assertEquals("获取验证码", Posts.text(login, R.id.tv_code));

        // The code is issued directly on the server, skipping the captcha, so only the wrong SMS
        // code is under test.
        codes.sendSms("1", mobile);
        ((EditText) login.findViewById(R.id.ed_code)).setText(wrong(codes.smsCode("1", mobile)));
        TestSupport.tap(login.findViewById(R.id.relative_light_login));
        TestSupport.awaitHttp();
        assertEquals("短信验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        assertNull(Constants.acc(login));
        // The login button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, login.findViewById(R.id.relative_light_login).getVisibility());
    }

    /** The code with its last digit changed: a wrong one of the same form. */
    static String wrong(String code) {
        // Replaces the last digit d with (d + 1) mod 10, so "4829" becomes "4820" and "4821"
        // becomes "4822"; the length is kept. An empty code throws, and a code not ending in a
        // digit may produce a non-digit character.
        return code.substring(0, code.length() - 1) + (char) ('0' + (code.charAt(code.length() - 1) - '0' + 1) % 10);
    }
}
