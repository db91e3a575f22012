package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Blog;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** The QR scanner, opened from the home bar; what a scanned code opens. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private Intent scanner;

    /** The device has a camera the app may use; the scanner as the home bar's scan opens it. */
    @Before
    public void camera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        MainActivity main = HomeTabsTest.main();
        TestSupport.tap(main.findViewById(R.id.im_sao));
        scanner = shadowOf(main).getNextStartedActivity();
    }

    /** A code of a post's share link opens the post. */
    @Test
    public void opensScannedPost() throws Exception {
        long lake = Posts.post("p1");
        Intent opened = scan(Constants.URL_BASE + "/s/m/b/index.html?id=" + lake);
        assertEquals(BlogDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Long.valueOf(lake), ((Blog) opened.getSerializableExtra("blog")).getId());
    }

    /**
     * The app's own links open the member (share link or entry path), the city or the post (entry
     * paths); any other own page opens in the in-app browser; a foreign link asks first; a code
     * that is no link only says so, as does a link no app on the device opens.
     */
    @Test
    public void linkRules() throws Exception {
        long lin = Posts.member("lin");
        assertEquals(lin, scan(Constants.URL_BASE + "/s/m/a/index.html?id=" + lin).getLongExtra("memberId", 0));
        assertEquals(lin, scan(Constants.URL_PREFIX + "/p/a/entry/" + lin + "/app").getLongExtra("memberId", 0));
        Intent city = scan(Constants.URL_BASE + "/s/m/c/index.html?id=330100");
        assertEquals(CityHomeActivity.class.getName(), city.getComponent().getClassName());
        assertEquals(330100L, city.getLongExtra("locId", 0));
        assertEquals(330100L, scan(Constants.URL_PREFIX + "/p/city/entry/330100/app").getLongExtra("locId", 0));
        long tea = Posts.post("p3");
        assertEquals(Long.valueOf(tea), ((Blog) scan(Constants.URL_PREFIX + "/p/blog/entry/" + tea + "/app").getSerializableExtra("blog")).getId());
        Intent page = scan(Constants.URL_BASE + "/s/m/app/index.html");
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.URL_BASE + "/s/m/app/index.html", page.getStringExtra("url"));

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanner).setup().get();
        show(scan, "https://elsewhere.example.org/x");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("打开链接", ((TextView) ask.findViewById(R.id.tv_sure)).getText().toString());
        TestSupport.tap(ask.findViewById(R.id.tv_sure));
        Intent outside = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example.org/x", outside.getDataString());
        assertTrue(scan.isFinishing());

        scan = Robolectric.buildActivity(ScanActivity.class, scanner).setup().get();
        show(scan, "6901234567892");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("扫描结果可能是条码，无法跳转", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        scan = Robolectric.buildActivity(ScanActivity.class, scanner).setup().get();
        show(scan, "nosuchapp://open");
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有可以打开该链接的应用", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }

    /** A new scanner shows the code; returns what it opened (it closes). */
    private Intent scan(String text) throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanner).setup().get();
        show(scan, text);
        TestSupport.awaitHttp();
        assertTrue(scan.isFinishing());
        return shadowOf(scan).getNextStartedActivity();
    }

    /** The camera sees a QR code of the text. */
    private static void show(ScanActivity scan, String text) throws Exception {
        BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] px = new int[240 * 240];
        for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) px[y * 240 + x] = bits.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        frame.setPixels(px, 0, 240, 0, 0, 240, 240);
        ((QRCodeView) scan.findViewById(R.id.code_view)).feedFrame(frame);
    }
}
