/*
 * Drives the tag picker screen in a simulated Android runtime: each test signs in, starts the
 * screen with no extras, waits for its HTTP replies, then taps chips in the category and hot-tag
 * flows and types into the edit box that sits inside the tag flow. The helpers read the view tree
 * directly, taking chip labels from TextView text but added tags from each chip's view tag. The
 * second test changes the signed-in member on the server and locally, then opens a new screen, so
 * each screen is checked against one account state.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Members;

@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {
    /** Started as the post editor starts it (no extras). */
    private static AddTagActivity open() throws Exception {
        // setup() runs the activity from create to resume; awaitHttp follows so any replies the
        // screen waits on have arrived before the tests read its flows.
        AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class).setup().get();
        TestSupport.awaitHttp();
        return tags;
    }

    /** A category chip, a hot tag and a typed tag are added; a tap arms a tag, a second removes it. */
    @Test
    public void buildsTheTagList() throws Exception {
        TestSupport.signIn();
        AddTagActivity tags = open();
        // For an ordinary account the category flow holds exactly these seven labels in this
        // order; the second test expects three more for a certified account.
        assertEquals(Arrays.asList("特产", "景点", "民俗", "美食", "商业", "酒店", "生活"), texts(tags.findViewById(R.id.tfl_categories)));
        List<String> hots = texts(tags.findViewById(R.id.tfl_hots));
        // Hot tags must leave out a label already shown as a category (美食) and a privileged one
        // (人文); the list is passed as the message so a failure shows what came.
        assertTrue(hots.toString(), hots.contains("小吃") && !hots.contains("美食") && !hots.contains("人文"));

        TestSupport.tap(chip(tags, R.id.tfl_categories, "美食"));
        TestSupport.tap(chip(tags, R.id.tfl_hots, "小吃"));
        // The trailing space is what commits typed text as a tag, and the expected list shows 老城墙
        // added without it.
        editBox(tags).setText("老城墙 ");
        // Tags keep the order they were added in: category chip, then hot tag, then typed tag.
        assertEquals(Arrays.asList("美食", "小吃", "老城墙"), added(tags));

        // Child 0 of the tag flow is the first added tag, 美食, not the edit box.
        TextView food = (TextView) ((ViewGroup) tags.findViewById(R.id.fl_tag_edit)).getChildAt(0);
        // The first tap only arms the tag, shown by the appended ×; the tag is removed by the
        // second tap.
        TestSupport.tap(food);
        assertEquals("美食 ×", food.getText().toString());
        TestSupport.tap(food);
        assertEquals(Arrays.asList("小吃", "老城墙"), added(tags));

        // Saving sets RESULT_OK and returns the remaining tags as a string list extra named tags.
        TestSupport.tap(tags.findViewById(R.id.tv_save));
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList("小吃", "老城墙")),
                shadowOf(tags).getResultIntent().getExtras().getStringArrayList("tags"));
    }

    /** 人文/政府/人物 are refused to ordinary accounts and offered to, and taken from, certified ones. */
    @Test
    public void privilegedCategoriesOnlyForCertified() throws Exception {
        TestSupport.signIn();
        AddTagActivity tags = open();
        // Privileged names typed by an ordinary account are dropped, so nothing is added.
        editBox(tags).setText("人文 ");
        editBox(tags).setText("人物 ");
        assertEquals(new ArrayList<String>(), added(tags));

        // A fresh sign-in whose server record is then marked certified for 人文 and 人物;
        // Constants.acc with a context saves the member built from that record as the local
        // account.
        Account acc = TestSupport.signIn();
        JSONObject member = TestSupport.server().state().of(Members.class).get(acc.getId());
        member.put("certified", 2);
        member.put("certifiedTags", "人文,人物");
        Constants.acc(Members.self(member), tags);
        tags = open();
        // 人文 and 人物 now appear among the categories; 政府 does not, as it is not in certifiedTags.
        assertEquals(Arrays.asList("人文", "特产", "景点", "民俗", "美食", "人物", "商业", "酒店", "生活"),
                texts(tags.findViewById(R.id.tfl_categories)));
        TestSupport.tap(chip(tags, R.id.tfl_categories, "人文"));
        TestSupport.tap(chip(tags, R.id.tfl_categories, "人物"));
        // 政府 is still refused when typed, because this account is certified only for 人文 and 人物.
        editBox(tags).setText("政府 ");
        assertEquals(Arrays.asList("人文", "人物"), added(tags));
        // Once 人文 is a category it is still kept out of the hot tags.
        assertFalse(texts(tags.findViewById(R.id.tfl_hots)).contains("人文"));
    }

    /** The texts of the flow's chips (or labels), in order. */
    static List<String> texts(ViewGroup flow) {
        List<String> texts = new ArrayList<>();
        // Each child is cast to TextView, so a flow holding anything else fails here with
        // ClassCastException.
        for (int i = 0; i < flow.getChildCount(); i++) texts.add(((TextView) flow.getChildAt(i)).getText().toString());
        return texts;
    }

    private static View chip(Activity a, int flow, String text) {
        ViewGroup group = a.findViewById(flow);
        // With no chip of that label indexOf gives -1 and getChildAt returns null, so the failure
        // shows up at the tap that follows.
        return group.getChildAt(texts(group).indexOf(text));
    }

    private static EditText editBox(Activity a) {
        ViewGroup flow = a.findViewById(R.id.fl_tag_edit);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Returns the first EditText found; the AssertionError below gives a clear failure
            // when the box is missing.
            if (flow.getChildAt(i) instanceof EditText) return (EditText) flow.getChildAt(i);
        }
        throw new AssertionError("no edit box");
    }

    /** The tags added, in order (the edit box left out). */
    private static List<String> added(Activity a) {
        ViewGroup flow = a.findViewById(R.id.fl_tag_edit);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            View v = flow.getChildAt(i);
            // The view tag holds the plain tag string; the chip text is not used because an armed
            // chip's text gains " ×".
            if (!(v instanceof EditText)) tags.add((String) v.getTag());
        }
        return tags;
    }
}
