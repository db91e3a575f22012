/*
 * Robolectric tests that drive the profile field editors, the message settings screen and the
 * district picker against the in-process test server. After each action they check both the member
 * record on the server (through Members) and the account the app stored locally (through
 * Constants). The helpers edit and pick build a screen, give it input, and wait with
 * TestSupport.awaitHttp after each step. That wait lets the request and its reply finish before
 * the test asserts anything. Tests that need an account call TestSupport.signIn first, because the
 * editors and settings act on the signed-in account.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.AccountProfile;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.http.District;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Members;

/**
 * The profile's field editors (started as AccountProfileActivity does), message settings (as
 * SettingActivity does) and the hometown picker (as AccountProfileActivity and HomeTownFragment do).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFieldsTest {
    /**
     * Server-side member records, read by account id to confirm a save reached the server and not
     * only the local copy.
     */
    private final Members members = TestSupport.server().state().of(Members.class);

    /** Nick, 小城号 and signature are saved on the server and in the stored account. */
    @Test
    public void savesNickNumberAndSignature() throws Exception {
        Account acc = TestSupport.signIn();
        // The nick is typed with spaces around it, so the later check against "小城新昵称" also proves
        // the value is trimmed before it is saved.
        Activity nick = edit(SetAccountNickActivity.class, "nick", acc.getNick(), R.id.ed_nick, "  小城新昵称 ");
        // The number contains the account id, so it differs from any number another account in the
        // same test would ask for.
        Activity no = edit(SetAccountNoActivity.class, "no", "", R.id.ed_town, "town_" + acc.getId());
        Activity desc = edit(SetAccountDescActivity.class, "desc", "", R.id.ed_signature, "住在小城里");
        // A save counts only if the editor closes with RESULT_OK; a refused save leaves the screen
        // open, as aTakenNumberIsRefused shows.
        for (Activity a : new Activity[]{nick, no, desc}) {
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
        // The "acc_info" preference holds the stored account as JSON. Comparing it with the server
        // record catches a save that reached only one side.
        JSONObject stored = JSON.parseObject(Constants.pref("acc_info"));
        JSONObject onServer = members.get(acc.getId());
        for (JSONObject m : new JSONObject[]{stored, onServer}) {
            assertEquals("小城新昵称", m.getString("nick"));
            assertEquals("town_" + acc.getId(), m.getString("no"));
            assertEquals("住在小城里", m.getString("desc"));
        }
    }

    /** Saving a nick or signature that was not edited keeps it as it was. */
    @Test
    public void savingUneditedFieldsKeepsThem() throws Exception {
        Account acc = TestSupport.signIn();
        // The signature is given a value first, so the unedited save below has something non-empty
        // to keep.
        edit(SetAccountDescActivity.class, "desc", "", R.id.ed_signature, "老签名");
        // A null text means nothing is typed, and the screen saves whatever it filled in from the
        // extra.
        Activity nick = edit(SetAccountNickActivity.class, "nick", acc.getNick(), R.id.ed_nick, null);
        Activity desc = edit(SetAccountDescActivity.class, "desc", "老签名", R.id.ed_signature, null);
        assertTrue(nick.isFinishing());
        assertTrue(desc.isFinishing());
        assertEquals(acc.getNick(), members.get(acc.getId()).getString("nick"));
        assertEquals("老签名", members.get(acc.getId()).getString("desc"));
        // Constants.acc reads the locally stored account, so the unchanged signature must survive
        // on the device too.
        assertEquals("老签名", Constants.acc(desc).getDesc());
    }

    /** A 小城号 someone else holds is refused with the server's reason; the screen stays. */
    @Test
    public void aTakenNumberIsRefused() throws Exception {
        Account first = TestSupport.signIn();
        // The first account claims the number before the second sign-in below asks for the same
        // one.
        edit(SetAccountNoActivity.class, "no", "", R.id.ed_town, "first_" + first.getId());
        TestSupport.signIn();
        Activity no = edit(SetAccountNoActivity.class, "no", "", R.id.ed_town, "first_" + first.getId());
        // The toast carries the server's refusal text as it was sent.
        assertEquals("小城号已被占用", ShadowToast.getTextOfLatestToast());
        assertFalse(no.isFinishing());
        // A refused number never reaches the stored account, so it is still null.
        assertEquals(null, Constants.acc(no).getNo());
    }

    /** The five switches change the account's message preferences; the screen shows them again. */
    @Test
    public void switchesUpdateTheMessagePreferences() throws Exception {
        Account acc = TestSupport.signIn();
        // The switches follow the order of the five preference assertions below: like, comment, @,
        // followed, accept any.
        int[] switches = {R.id.switch_prise, R.id.switch_comment, R.id.switch_member, R.id.switch_fan, R.id.switch_no};
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // The label reflects whether the system allows notifications; it turns to "已关闭" once they
        // are disabled further down.
        assertEquals("已开启", Posts.text(settings, R.id.tv_start));
        for (int id : switches) {
            // Each tap waits for its HTTP update, so every preference reaches the server before
            // the next switch is tapped.
            TestSupport.tap(settings.findViewById(id));
            TestSupport.awaitHttp();
        }
        AccountProfile profile = Constants.acc(settings).getProfile();
        // After one tap each, all five preferences read false in the stored profile.
        assertEquals(Boolean.FALSE, profile.getLikeMessage());
        assertEquals(Boolean.FALSE, profile.getCommentMessage());
        assertEquals(Boolean.FALSE, profile.getAtMessage());
        assertEquals(Boolean.FALSE, profile.getFollowedMessage());
        assertEquals(Boolean.FALSE, profile.getAcceptAnyMessage());
        assertEquals(acc.getId(), Constants.acc(settings).getId());
        // A second tap on the comment switch turns that preference back on, and the check is made
        // on the server's record.
        TestSupport.tap(settings.findViewById(R.id.switch_comment));
        TestSupport.awaitHttp();
        assertEquals(Boolean.TRUE, members.get(acc.getId()).getJSONObject("profile").getBoolean("commentMessage"));

        Context app = RuntimeEnvironment.getApplication();
        // Notifications are disabled through the shadow NotificationManager. A new screen is then
        // built so it reads this state during setup.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        assertEquals("已关闭", Posts.text(settings, R.id.tv_start));
        // The fresh screen restores the saved preferences as the activated state: likes off,
        // comments on after the second tap.
        assertFalse(settings.findViewById(R.id.switch_prise).isActivated());
        assertTrue(settings.findViewById(R.id.switch_comment).isActivated());
    }

    /** Province, city, county from the server's districts come back as the three Districts. */
    @Test
    public void picksProvinceCityAndCounty() throws Exception {
        // Positions 0, 1, 1 pick the first province, its second city and that city's second
        // county.
        CitySelectorActivity selector = pick(new Intent(), 0, 1, 1);
        assertTrue(selector.isFinishing());
        Intent result = shadowOf(selector).getResultIntent();
        // The result carries three serializable District objects under the keys province, city and
        // county.
        assertEquals("浙江省", ((District) result.getSerializableExtra("province")).getFullname());
        assertEquals("330200", ((District) result.getSerializableExtra("city")).getId());
        assertEquals("330212", ((District) result.getSerializableExtra("county")).getId());
    }

    /** Another province after a city was picked: the county tab waits for a city of that province. */
    @Test
    public void anotherProvinceDropsTheCity() throws Exception {
        // Only a province and a city are picked, so the list is left showing that city's counties.
        CitySelectorActivity selector = pick(new Intent(), 0, 1);
        // The province tab brings the list back to provinces, and position 1 then picks a
        // different one, whose cities load over HTTP.
        TestSupport.tap(selector.findViewById(R.id.textViewProvince));
        ListView list = selector.findViewById(R.id.listView);
        list.performItemClick(null, 1, 1);
        TestSupport.awaitHttp();
        // This adapter holds the new province's cities; the county tab must keep it, because no
        // city of that province is chosen yet.
        Object cities = list.getAdapter();
        TestSupport.tap(selector.findViewById(R.id.textViewCounty));
        assertSame(cities, list.getAdapter());
    }

    /** A caller asking for a hometown has the pick saved as the account's hometown. */
    @Test
    public void savesThePickAsTheHometownWhenAskedFor() throws Exception {
        Account acc = TestSupport.signIn();
        // The "hometown" extra makes the selector also save the pick to the account, not only
        // return it.
        CitySelectorActivity selector = pick(new Intent().putExtra("hometown", true), 0, 1, 1);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals("330212", Constants.acc(selector).getHometown());
        // The stored hometown name is the province, city and county names written one after
        // another.
        assertEquals("浙江省宁波市鄞州区", Constants.acc(selector).getHometownName());
        assertEquals("330212", members.get(acc.getId()).getString("hometown"));
    }

    /** Opens the editor with the extra its caller puts, types (unless text is null) and saves. */
    private static <T extends Activity> T edit(Class<T> type, String key, String value, int field, String text) throws Exception {
        // The intent carries the field's current value under the extra key that the real caller
        // uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        if (text != null) {
            ((EditText) screen.findViewById(field)).setText(text);
        }
        // The test taps save and then waits, so the update request and its handling finish before
        // the caller asserts.
        TestSupport.tap(screen.findViewById(R.id.tv_save));
        TestSupport.awaitHttp();
        return screen;
    }

    /** Picks by list position: e.g. 0, 1, 1 the first province, its second city and that city's second county. */
    private static CitySelectorActivity pick(Intent intent, int... positions) throws Exception {
        // setClass keeps any extras the caller already put in the intent, such as "hometown".
        intent.setClass(RuntimeEnvironment.getApplication(), CitySelectorActivity.class);
        CitySelectorActivity selector = Robolectric.buildActivity(CitySelectorActivity.class, intent).setup().get();
        // This first wait lets the province list load before any item is clicked.
        TestSupport.awaitHttp();
        ListView list = selector.findViewById(R.id.listView);
        for (int position : positions) {
            // Each click passes a null view and uses the position as the id. After every click the
            // test waits, because the next level's districts come from the server.
            list.performItemClick(null, position, position);
            TestSupport.awaitHttp();
        }
        return selector;
    }
}
