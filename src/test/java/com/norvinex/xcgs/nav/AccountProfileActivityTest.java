/*
 * Drives the profile screen that a signed-in member reaches from their own page. Each row tap
 * opens a dialog, picker or editor; the test answers it, then checks the screen and the member
 * record held by the test server. open and onServer are package-level helpers for reuse.
 * chooseHometown answers the city picker by posting a result Intent that carries a District, and
 * assertEditor checks which editor a row opens and with which extra. Every save is awaited with
 * awaitHttp before either side is read.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import server.Members;

@RunWith(RobolectricTestRunner.class)
public class AccountProfileActivityTest {

    /** The member's profile, opened from the own page. */
    static AccountProfileActivity open(Account me) throws Exception {
        // Goes through the member's own index page, so the profile gets the Intent that a real tap
        // builds.
        MemberIndexActivity own = MemberIndexActivityTest.open(me.getId());
        TestSupport.tap(own.findViewById(R.id.relative_information));
        return Posts.start(shadowOf(own).getNextStartedActivity());
    }

    static JSONObject onServer(Account me) {
        // Reads the member JSON straight from the server's Members state by id, not from the app's
        // stored account.
        return TestSupport.server().state().of(Members.class).get(me.getId());
    }

    /**
     * Shows the account; gender, birthday and hometown are saved on the server and shown; the
     * field editors and the avatar screen open with the current values.
     */
    @Test
    public void savesGenderBirthdayAndHometown() throws Exception {
        Account me = TestSupport.signIn();
        AccountProfileActivity screen = open(me);
        assertEquals(me.getNick(), Posts.text(screen, R.id.tv_name));
        // A fresh account starts with the unknown-gender label.
        assertEquals("未知", Posts.text(screen, R.id.tv_sex));

        TestSupport.tap(screen.findViewById(R.id.relative_sex));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_men));
        // Waits for the save to reach the server before the screen or the record is read.
        TestSupport.awaitHttp();
        assertEquals("女", Posts.text(screen, R.id.tv_sex));
        assertEquals(2, onServer(me).getIntValue("gender"));

        TestSupport.tap(screen.findViewById(R.id.relative_bth));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.pickerview_date)).updateDate(1990, 4, 3);
        TestSupport.tap(picker.findViewById(R.id.pickerview_submit));
        TestSupport.awaitHttp();
        assertEquals("1990-05-03", Posts.text(screen, R.id.tv_birthday));
        // The server keeps a date, so it is formatted with the same pattern before it is compared.
        assertEquals("1990-05-03", new SimpleDateFormat("yyyy-MM-dd").format(onServer(me).getDate("birthday")));

        TestSupport.tap(screen.findViewById(R.id.relative_home));
        chooseHometown(screen, "330106", "西湖区");
        assertEquals("浙江省杭州市西湖区", Posts.text(screen, R.id.tv_home));
        // The server stores only the county code.
        assertEquals("330106", onServer(me).getString("hometown"));

        assertEditor(screen, R.id.relative_nickname, SetAccountNickActivity.class, "nick", me.getNick());
        // The editors receive empty strings, not null, for a signature and number that were never
        // set.
        assertEditor(screen, R.id.relative_signature, SetAccountDescActivity.class, "desc", "");
        assertEditor(screen, R.id.relative_num, SetAccountNoActivity.class, "no", "");
        TestSupport.tap(screen.findViewById(R.id.im_photo));
        Intent avatar = shadowOf(screen).getNextStartedActivity();
        assertEquals(BigImageViewActivity.class.getName(), avatar.getComponent().getClassName());
        // activityType arrives as the string 1 and memberId as a long equal to the signed-in
        // member's id.
        assertEquals("1", avatar.getStringExtra("activityType"));
        assertEquals((long) me.getId(), avatar.getLongExtra("memberId", 0));
    }

    /** A hometown the server refuses leaves the stored account and the screen as they were. */
    @Test
    public void refusedHometownKeepsTheAccount() throws Exception {
        Account me = TestSupport.signIn();
        AccountProfileActivity screen = open(me);
        TestSupport.tap(screen.findViewById(R.id.relative_home));
        chooseHometown(screen, "999999", "无此地");
        // After the refusal, the stored account is still this member.
        assertEquals(me.getId(), Constants.acc(screen).getId());
        // The hometown text stays empty and the name is unchanged.
        assertEquals("", Posts.text(screen, R.id.tv_home));
        assertEquals(me.getNick(), Posts.text(screen, R.id.tv_name));
    }

    /** Answers the city picker the profile opened with that county. */
    static void chooseHometown(AccountProfileActivity screen, String code, String name) throws Exception {
        // The profile opened the picker for a result; this is the Intent that gets answered below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity.class.getName(), pick.getComponent().getClassName());
        District county = new District();
        county.setId(code);
        county.setName(name);
        // receiveResult delivers RESULT_OK with the District under the county key, as the picker
        // would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("county", county));
        // The result starts a save request, so the test waits for it.
        TestSupport.awaitHttp();
    }

    /**
     * Taps the row, then checks the class of the next started activity and the string extra under
     * the given key.
     */
    static void assertEditor(AccountProfileActivity screen, int row, Class<?> editor, String key, String value) throws Exception {
        TestSupport.tap(screen.findViewById(row));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
    }
}
