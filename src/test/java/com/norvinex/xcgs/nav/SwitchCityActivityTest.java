/*
 * Robolectric tests for SwitchCityActivity. Each test stores a location through
 * Constants.location, builds the activity with no extras and waits for its HTTP calls. It then
 * drives the city list, letter bar, search box or region picker, and checks that a pick finishes
 * with result code 100 and a "code" extra. A pick finishes the activity, so a test that checks a
 * second pick opens a new one. The delete, pickRegion and answerPicker helpers are package-visible
 * so other tests in this package can reuse them.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.views.SideLetterBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwitchCityActivityTest {
    /** Started as the city tab starts it (no extras). */
    private static SwitchCityActivity open(JSONObject location) throws Exception {
        // The location is stored before the activity is built so that its creation already sees
        // it; null leaves it unlocated, which shows the "还没有定位" row.
        Constants.location(location, RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume; awaitHttp then lets the requests those started
        // finish before any row is read.
        SwitchCityActivity cities = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
        TestSupport.awaitHttp();
        return cities;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter with no convertView, so rows that are
            // off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            // A row is its text, or holds it first.
            while (!(row instanceof TextView)) row = ((android.view.ViewGroup) row).getChildAt(0);
            rows.add(((TextView) row).getText().toString());
        }
        return rows;
    }

    /** The row at that position, laid out on screen. */
    private static View shown(ListView list, int position) {
        // setSelection only asks for a scroll; idling the main looper lets the layout pass run so
        // the row exists as a child.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The ListView holds only visible rows, so the position is shifted by the first visible
        // one: position 5 with row 3 first visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void touchLetter(SideLetterBar bar, String letter, int action) {
        // Aims at the vertical middle of the letter's band, assuming the bar splits its height
        // evenly among LETTERS: letter index 2 of 10 on a 500 px bar gives (2 + 0.5) * 500 / 10 =
        // 125.
        float y = (Arrays.asList(SideLetterBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideLetterBar.LETTERS.length;
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, bar.getWidth() / 2f, y, 0);
        bar.dispatchTouchEvent(e);
        // The event is recycled after dispatch, and the looper is then idled so any scroll or
        // overlay change the bar posts is applied before the checks.
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * All cities in pinyin order under their letters, the hot cities above them; the letter bar
     * moves the list; a tap on a city or a hot city returns its code.
     */
    @Test
    public void picksACityFromTheList() throws Exception {
        SwitchCityActivity cities = open(null);
        ListView list = cities.findViewById(R.id.lv_all_city);
        // Positions: 0 is the locate row, 1 the hot-city row, then each letter header followed by
        // its cities, down to 苏州市 at 12.
        assertEquals(Arrays.asList("还没有定位", "热门城市", "C", "成都市", "H", "杭州市", "M", "绵阳市", "N", "南京市", "宁波市", "S", "苏州市"), rows(list));

        SideLetterBar bar = cities.findViewById(R.id.side_letter_bar);
        touchLetter(bar, "S", MotionEvent.ACTION_DOWN);
        TextView overlay = cities.findViewById(R.id.tv_letter_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("S", overlay.getText().toString());
        // S (position 11) sits at the end of the list, so the scroll stops with the last row (12)
        // on screen rather than with S at the top.
        assertTrue(list.getFirstVisiblePosition() > 0 && list.getLastVisiblePosition() == 12);
        touchLetter(bar, "S", MotionEvent.ACTION_UP);
        assertEquals(View.GONE, overlay.getVisibility());

        // Position 5 is 杭州市 in the order above, so its code 330100 is expected.
        TestSupport.tap(shown(list, 5));
        assertTrue(cities.isFinishing());
        // A pick finishes with result code 100, not Activity.RESULT_OK.
        assertEquals(100, shadowOf(cities).getResultCode());
        assertEquals("330100", shadowOf(cities).getResultIntent().getStringExtra("code"));

        cities = open(null);
        // Position 1 is the hot-city row, and it holds a GridView of hot cities; child 1 is the
        // second hot city.
        GridView hot = shown(cities.findViewById(R.id.lv_all_city), 1).findViewById(R.id.gv_hot_city);
        assertEquals("江苏省南京市", ((TextView) hot.getChildAt(1).findViewById(R.id.tv_hot_city_name)).getText().toString());
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertEquals("320100", shadowOf(cities).getResultIntent().getStringExtra("code"));
    }

    /** Typed text finds cities by name, pinyin or initials; nothing found shows the empty view. */
    @Test
    public void searchesAsYouType() throws Exception {
        SwitchCityActivity cities = open(null);
        // Tapping the search bar swaps in the input row linear_ed.
        TestSupport.tap(cities.findViewById(R.id.linear_search));
        assertEquals(View.VISIBLE, cities.findViewById(R.id.linear_ed).getVisibility());
        EditText box = cities.findViewById(R.id.et_search);
        ListView results = cities.findViewById(R.id.lv_search_result);

        // Each check follows setText without idling, so the results list is expected to refilter
        // during the text change itself.
        box.setText("hz");
        // "hz" matches by initials and "ning" by pinyin; results show the province and the city,
        // unlike the rows of the main list.
        assertEquals(Arrays.asList("浙江省杭州市"), rows(results));
        box.setText("ning");
        assertEquals(Arrays.asList("浙江省宁波市"), rows(results));
        box.setText("州");
        // A character shared by two names lists both, with 杭州市 first.
        assertEquals(Arrays.asList("浙江省杭州市", "江苏省苏州市"), rows(results));
        box.setText("xyz");
        assertEquals(View.VISIBLE, cities.findViewById(R.id.empty_view).getVisibility());
        box.setText("南");
        assertEquals(View.GONE, cities.findViewById(R.id.empty_view).getVisibility());
        // The only match for "南" is 南京市, which returns 320100.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertEquals(100, shadowOf(cities).getResultCode());
        assertEquals("320100", shadowOf(cities).getResultIntent().getStringExtra("code"));
    }

    /** One press of the delete key on the view: down, then up. */
    static void delete(View view) {
        // The key is dispatched to the view itself, not through the activity, and both down and up
        // are sent so a listener on either action fires.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /** Delete on the empty search box goes back to the list and puts the keyboard away. */
    @Test
    public void deleteOnEmptySearchLeavesIt() throws Exception {
        SwitchCityActivity cities = open(null);
        TestSupport.tap(cities.findViewById(R.id.linear_search));
        InputMethodManager imm = (InputMethodManager) cities.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening the search also raises the soft keyboard, which the delete must then hide.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        delete(cities.findViewById(R.id.et_search));
        assertEquals(View.VISIBLE, cities.findViewById(R.id.linear_search).getVisibility());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * Taps the caller's 选择 (tv_save), picks the regions (full names) in the province/city/county
     * picker it opens, and hands the picker's result back to the caller.
     */
    static void pickRegion(Activity caller, String... fullnames) throws Exception {
        // The tap must start the picker for result, since answerPicker takes that started intent.
        TestSupport.tap(caller.findViewById(R.id.tv_save));
        answerPicker(caller, fullnames);
    }

    /** Picks the regions in the province/city/county picker the caller opened; hands its result back. */
    static void answerPicker(Activity caller, String... fullnames) throws Exception {
        // getNextStartedActivityForResult consumes the caller's next started intent, so each call
        // answers one picker launch.
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The picker is built from the caller's own intent, so it gets the same extras the caller
        // sent.
        CitySelectorActivity picker = Robolectric.buildActivity(CitySelectorActivity.class, pick).setup().get();
        TestSupport.awaitHttp();
        for (String name : fullnames) {
            ListView levels = picker.findViewById(R.id.listView);
            // Each name is looked up in the current level's rows; a name that is missing gives -1,
            // and the click then goes to row -1.
            int row = rows(levels).indexOf(name);
            levels.performItemClick(null, row, row);
            // Choosing a level loads the next one over HTTP, so the wait comes before the next
            // lookup.
            TestSupport.awaitHttp();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is delivered with the same intent the caller started, so it matches that
        // launch, and the idle runs whatever onActivityResult posts.
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The located city returns its city code; the province/city/county picker returns the most specific pick. */
    @Test
    public void locateEntryAndRegionPicker() throws Exception {
        JSONObject located = new JSONObject();
        // The district code 510104 and the city code 510100 differ; the locate row is expected to
        // return the city code.
        located.put("code", "510104");
        located.put("cityCode", "510100");
        located.put("city", "成都市");
        SwitchCityActivity cities = open(located);
        ListView list = cities.findViewById(R.id.lv_all_city);
        View locate = shown(list, 0);
        // The locate row is itself a TextView.
        assertEquals("当前定位：成都市", ((TextView) locate).getText().toString());
        TestSupport.tap(locate);
        assertEquals("510100", shadowOf(cities).getResultIntent().getStringExtra("code"));

        cities = open(null);
        // Province, city, then district: the most specific pick, 姑苏区, gives 320508.
        pickRegion(cities, "江苏省", "江苏省苏州市", "江苏省苏州市姑苏区");
        assertEquals(100, shadowOf(cities).getResultCode());
        assertEquals("320508", shadowOf(cities).getResultIntent().getStringExtra("code"));
    }
}
