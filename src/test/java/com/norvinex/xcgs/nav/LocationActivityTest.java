/*
 * Checks the place search screen in its two modes, chosen by the boolean "location" extra. With
 * false it searches the signed-in account's hometown; with true it searches around a GPS fix or,
 * with no provider on, around a position the server works out. Every test starts with both GPS and
 * network providers off. open() builds the activity and waits for its HTTP calls, and places()
 * forces a measure and layout of the list so its row views exist before their texts are read. A
 * picked row finishes the screen with RESULT_OK and an intent carrying address, latitude,
 * longitude and region.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The system LocationManager. gpsOff and the GPS test both reconfigure it through its shadow.
     */
    private LocationManager locations;

    @Before
    public void gpsOff() {
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off so that, unless a test turns GPS back on, the screen has
        // no fix and relies on the server.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Started as the post editor starts it: "location" is true unless the post is a hometown post. */
    private static LocationActivity open(boolean location) throws Exception {
        LocationActivity search = Robolectric.buildActivity(LocationActivity.class,
                new Intent().putExtra("location", location)).setup().get();
        // Waits for the requests started during setup, so the list is filled before the test reads
        // it.
        TestSupport.awaitHttp();
        return search;
    }

    private static List<String> places(Activity search) {
        RecyclerView list = search.findViewById(R.id.recycle_view);
        List<String> places = new ArrayList<>();
        // A missing adapter or a hidden list gives an empty result instead of a failure, so a test
        // can assert that nothing was found.
        if (list.getAdapter() == null || list.getVisibility() != View.VISIBLE) return places;
        // Views are not laid out here on their own. A fixed 480 by 2000 pixel box is measured and
        // laid out so the RecyclerView creates its child views, and only rows that fit in that
        // height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            places.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_cur_city)).getText().toString());
        }
        return places;
    }

    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Idling the main looper runs the work queued by the text change, so the filtered results
        // show before the next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A hometown post searches places in the member's hometown and returns the picked one. */
    @Test
    public void picksAPlaceInTheHometown() throws Exception {
        Account acc = TestSupport.signIn();
        // The hometown is set on the account and saved through Constants.acc before the screen
        // opens, so the screen sees it at startup.
        acc.setHometown("330106");
        Constants.acc(acc, app);
        LocationActivity search = open(false);
        // In hometown mode the save button stays hidden; the GPS test checks that it is shown.
        assertEquals(View.GONE, search.findViewById(R.id.tv_save).getVisibility());
        assertEquals(Arrays.asList("西湖", "灵隐寺"), places(search));
        type(search, "灵隐");
        // Typing narrows the two results to the single one that contains the typed text.
        assertEquals(Arrays.asList("灵隐寺"), places(search));

        TestSupport.tap(((RecyclerView) search.findViewById(R.id.recycle_view)).getChildAt(0));
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("灵隐寺", result.getStringExtra("address"));
        assertEquals(30.2408, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(120.1010, result.getDoubleExtra("longitude", 0), 1e-6);
        // In hometown mode the region extra is the account's hometown code itself.
        assertEquals("330106", result.getStringExtra("region"));
    }

    /** Any other post searches around the phone's GPS fix. */
    @Test
    public void searchesAroundTheCurrentLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationActivity search = open(true);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_save).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated after the screen has opened, and the places are only asserted after
        // the looper is idled. The search therefore runs on the location update.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("中关村", "颐和园", "北京大学"), places(search));
        type(search, "大学");
        TestSupport.tap(((RecyclerView) search.findViewById(R.id.recycle_view)).getChildAt(0));
        assertEquals("北京大学", shadowOf(search).getResultIntent().getStringExtra("address"));
        // The region here comes with the picked place, since no hometown was set for this test.
        assertEquals("110108", shadowOf(search).getResultIntent().getStringExtra("region"));
    }

    /** Without GPS the server places the phone by its address; the region picker moves the search. */
    @Test
    public void ipLocationAndRegionPicker() throws Exception {
        LocationActivity search = open(true);
        assertEquals(Arrays.asList("西湖", "灵隐寺"), places(search));
        // The server's lookup for the phone is also stored on the client and is read back through
        // Constants.location.
        assertEquals("330100", Constants.location(app).getString("cityCode"));

        // Picks province, city and district in that order through the region picker helper shared
        // with SwitchCityActivityTest.
        SwitchCityActivityTest.pickRegion(search, "四川省", "四川省成都市", "四川省成都市武侯区");
        assertEquals(Arrays.asList("武侯祠"), places(search));

        type(search, "外滩");
        // A search with no match shows the empty view and hides the list, so places() would return
        // an empty list here.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recycle_view).getVisibility());
    }

    /** A hometown post of an account without a hometown has nowhere to search: the screen closes. */
    @Test
    public void noHometownCloses() throws Exception {
        Account acc = TestSupport.signIn();
        acc.setHometown(null);
        Constants.acc(acc, app);
        // With no hometown, the activity is already finishing when setup and the waited HTTP calls
        // are done.
        assertTrue(open(false).isFinishing());
    }
}
