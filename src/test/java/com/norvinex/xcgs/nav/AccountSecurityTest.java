/*
 * Covers the account-and-security flows under Robolectric. These are rebinding the mobile through
 * a confirm dialog, captcha, SMS code and countdown; refusing a taken number and a wrong code; and
 * the get-code button's state. They also include setting a password and real-name verification.
 * Each test signs in through TestSupport and builds screens from the Intents their parent screens
 * started. It types into EditTexts and taps, then waits with awaitHttp. The server's Codes and
 * Members state give the last captcha and SMS code and show what was stored. The assertions then
 * look at the toast, the screen, the stored account and the server record together.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AccountApi;
import server.Members;

/** Account & security (SafeSettingActivity): the mobile, the password, real-name verification. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * Handles on the server's code and member state, used to read the codes sent to the app and to
     * check what was saved.
     */
    private final AccountApi.Codes codes = TestSupport.server().state().of(AccountApi.Codes.class);
    private final Members members = TestSupport.server().state().of(Members.class);

    /** Changing the mobile: confirm, captcha, SMS code with countdown, check, update; the stored account has it. */
    @Test
    public void changesTheMobileWithCaptchaAndSmsCode() throws Exception {
        Account acc = TestSupport.signIn();
        SafeSettingActivity safe = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        // Before any change, the mobile row shows the bound-state text.
        assertEquals("已绑定/点击重新绑定", Posts.text(safe, R.id.tv_tel));
        TestSupport.tap(safe.findViewById(R.id.relative_tel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog shows the number masked: the first three digits, four stars, then everything
        // from the eighth digit, so 13812345678 becomes 138****5678.
        assertEquals("当前绑定手机号为" + acc.getMobile().substring(0, 3) + "****" + acc.getMobile().substring(7),
                ((TextView) confirm.findViewById(R.id.tv_explain)).getText().toString());
        TestSupport.tap(confirm.findViewById(R.id.tv_sure));
        // The confirm tap only starts an Intent; the test builds the mobile screen from that
        // Intent itself.
        SetAccountMobileActivity bind = Robolectric.buildActivity(SetAccountMobileActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();

        String mobile = TestSupport.freshMobile();
        ((EditText) bind.findViewById(R.id.tv_phone)).setText(mobile);
        // Tapping get-code with a full number first fetches a captcha, shown in a dialog.
        TestSupport.tap(bind.findViewById(R.id.tv_code));
        TestSupport.awaitHttp();
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_verify)).setText(codes.lastCaptcha());
        TestSupport.tap(captcha.findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
        // Once the SMS is sent, the button shows a countdown whose text ends in s.
        assertTrue(Posts.text(bind, R.id.tv_code).endsWith("s"));
        ((EditText) bind.findViewById(R.id.ed_code)).setText(codes.smsCode("2", mobile));
        TestSupport.tap(bind.findViewById(R.id.relative_light_bind));
        TestSupport.awaitHttp();

        // The new number must appear in four places: the toast, the account in memory, the
        // acc_info JSON preference and the server's member record.
        assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals(mobile, Constants.acc(bind).getMobile());
        assertEquals(mobile, JSON.parseObject(Constants.pref("acc_info")).getString("mobile"));
        assertEquals(mobile, members.get(acc.getId()).getString("mobile"));
    }

    /** A number someone holds and a wrong SMS code are refused with the reason; nothing changes. */
    @Test
    public void takenNumberAndWrongCodeAreRefused() throws Exception {
        Account acc = TestSupport.signIn();
        String taken = TestSupport.freshMobile();
        // Gives the number to another member, so the server has to refuse it.
        members.create(taken);
        SetAccountMobileActivity bind = bindScreen();
        // Sends the SMS on the server side directly, skipping the captcha, so a valid code exists
        // for the number.
        codes.sendSms("2", taken);
        ((EditText) bind.findViewById(R.id.tv_phone)).setText(taken);
        ((EditText) bind.findViewById(R.id.ed_code)).setText(codes.smsCode("2", taken));
        TestSupport.tap(bind.findViewById(R.id.relative_light_bind));
        TestSupport.awaitHttp();
        // A valid code still fails because the number belongs to someone else.
        assertEquals("手机号已存在", ShadowToast.getTextOfLatestToast());

        String free = TestSupport.freshMobile();
        codes.sendSms("2", free);
        String code = codes.smsCode("2", free);
        ((EditText) bind.findViewById(R.id.tv_phone)).setText(free);
        ((EditText) bind.findViewById(R.id.ed_code)).setText(LoginActivityTest.wrong(code));
        TestSupport.tap(bind.findViewById(R.id.relative_light_bind));
        TestSupport.awaitHttp();
        assertEquals("短信验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // After both refusals the screen stays open, and the number is unchanged both in the
        // stored account and on the server.
        assertFalse(bind.isFinishing());
        assertEquals(acc.getMobile(), Constants.acc(bind).getMobile());
        assertEquals(acc.getMobile(), members.get(acc.getId()).getString("mobile"));
    }

    /** "Get code" stays usable after a tap with a short number, and comes back when the countdown ends. */
    @Test
    public void getCodeStaysUsableAndComesBackAfterTheCountdown() throws Exception {
        TestSupport.signIn();
        SetAccountMobileActivity bind = bindScreen();
        TextView getCode = bind.findViewById(R.id.tv_code);
        ((EditText) bind.findViewById(R.id.tv_phone)).setText("1391");
        TestSupport.tap(getCode);
        assertTrue(getCode.isClickable());

        ((EditText) bind.findViewById(R.id.tv_phone)).setText(TestSupport.freshMobile());
        TestSupport.tap(getCode);
        TestSupport.awaitHttp();
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.ed_verify)).setText(codes.lastCaptcha());
        TestSupport.tap(captcha.findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
        // After a successful send, the button is disabled while the countdown runs.
        assertFalse(getCode.isClickable());
        // Advancing the main looper clock 61 seconds runs the countdown to its end without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    /** Setting a password (typed twice, the same) lets the member sign in with it. */
    @Test
    public void setsAPassword() throws Exception {
        Account acc = TestSupport.signIn();
        SafeSettingActivity safe = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        TestSupport.tap(safe.findViewById(R.id.relative_setting));
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.ed_two_password)).setText("secret888");
        ((EditText) set.findViewById(R.id.ed_new_password)).setText("secret889");
        TestSupport.tap(set.findViewById(R.id.relative_light_complete));
        // No awaitHttp comes before this check: the mismatch between the two fields is caught
        // before any request goes out.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.ed_new_password)).setText("secret888");
        TestSupport.tap(set.findViewById(R.id.relative_light_complete));
        TestSupport.awaitHttp();
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The server record accepts the new password.
        assertTrue(members.checkPassword(acc.getId(), "secret888"));
    }

    /** Real-name verification after the confirm dialog; then the verified panel and label show. */
    @Test
    public void verifiesTheRealNameAndShowsTheVerifiedPanel() throws Exception {
        TestSupport.signIn();
        SafeSettingActivity safe = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        TestSupport.tap(safe.findViewById(R.id.relative_ren));
        // The same Intent is used again below to reopen the screen after verification.
        Intent start = shadowOf(safe).getNextStartedActivity();
        RealCertifyActivity certify = Robolectric.buildActivity(RealCertifyActivity.class, start).setup().get();
        submit(certify, "张三", "11010519491231002X");
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(certify.isFinishing());
        // getCertified returns a boxed value, hence the cast; 1 marks the account as verified.
        assertEquals(1, (int) Constants.acc(certify).getCertified());

        certify = Robolectric.buildActivity(RealCertifyActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, certify.findViewById(R.id.linear_info).getVisibility());
        // Once verified, the screen shows the info panel instead of the input panel.
        assertEquals(View.GONE, certify.findViewById(R.id.linear_code).getVisibility());
        assertEquals("张三", Posts.text(certify, R.id.tv_user_name));
        // The shown ID keeps the first three and last four characters and masks the 11 in between.
        assertEquals("110***********002X", Posts.text(certify, R.id.tv_user_num));
        safe = Robolectric.buildActivity(SafeSettingActivity.class).setup().get();
        // A freshly built safety screen shows the verified label.
        assertEquals("已认证/点击变更", Posts.text(safe, R.id.tv_info));
    }

    /** An ID number the server refuses shows its reason; the account stays unverified. */
    @Test
    public void aMalformedIdNumberIsRefused() throws Exception {
        TestSupport.signIn();
        RealCertifyActivity certify = Robolectric.buildActivity(RealCertifyActivity.class).setup().get();
        // A number ending in XX is refused by the server with its format message.
        submit(certify, "张三", "1101051949123100XX");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(certify.isFinishing());
        // The account stays at 0 after the refusal.
        assertEquals(0, (int) Constants.acc(certify).getCertified());
    }

    /**
     * Fills in the name and number, taps save, confirms the dialog, then waits for the request.
     */
    private static void submit(RealCertifyActivity certify, String name, String id) throws Exception {
        ((EditText) certify.findViewById(R.id.ed_name)).setText(name);
        ((EditText) certify.findViewById(R.id.ed_number)).setText(id);
        TestSupport.tap(certify.findViewById(R.id.relative_light_save));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        TestSupport.awaitHttp();
    }

    /** The mobile screen as SafeSettingActivity's direct path opens it (binding, type 1). */
    private static SetAccountMobileActivity bindScreen() {
        // Built by hand, so the refusal and countdown tests skip the confirm dialog and open the
        // mobile screen directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetAccountMobileActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(SetAccountMobileActivity.class, intent).setup().get();
    }
}
