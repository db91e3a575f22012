/*
 * Robolectric tests for CouponListActivity against the in-process server that TestSupport
 * provides. open starts the screen with an optional member id and waits for its HTTP traffic.
 * claim taps a row's draw button and returns the toast the reply produced, so each test reads the
 * server's verdict as toast text. refusedClaims changes one coupon's stock through the coupons
 * handle and puts it back in a finally block.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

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

import server.CouponApi;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {
    /**
     * Live view of the server's coupon records, which tests edit directly to set up server-side
     * cases.
     */
    private final CouponApi.Coupons coupons = TestSupport.server().state().of(CouponApi.Coupons.class);

    /** Opens an organisation's coupons as its member page does: "id" is the member id, a Long. */
    private static CouponListActivity open(String organisation) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class);
        // A null organisation sends no "id" extra, which emptyList relies on to get an empty list.
        if (organisation != null) {
            Long memberId = TestSupport.server().state().of(CouponApi.Organisations.class).idOf(organisation);
            // memberId is a boxed Long, so Java resolves this call to the putExtra(String,
            // Serializable) overload rather than unboxing it to long.
            intent.putExtra("id", memberId);
        }
        CouponListActivity screen = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();
        TestSupport.awaitHttp();
        return screen;
    }

    private static String claim(CouponListActivity screen, int position) throws Exception {
        TestSupport.tap(Rows.row(screen, R.id.recycle_coupon_list, position).findViewById(R.id.tv_draw));
        TestSupport.awaitHttp();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The organisation's coupons page in sixteens; a claim lands in the member's wallet. */
    @Test
    public void listsPagesAndClaims() throws Exception {
        TestSupport.signIn();
        CouponListActivity screen = open("hotpot");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first page holds sixteen rows, and hotpot has more, so a load-more is needed to
        // reach the eighteen checked below.
        assertEquals(16, Rows.count(screen, R.id.recycle_coupon_list));
        assertEquals("满100减20元券", Rows.text(Rows.row(screen, R.id.recycle_coupon_list, 0), R.id.tv_name));
        screen.onLoadMore();
        // Runs main-looper work delayed by up to 1.5 s before waiting on HTTP; the count of 18 is
        // read only after both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestSupport.awaitHttp();
        assertEquals(18, Rows.count(screen, R.id.recycle_coupon_list));

        // Position 17 is the last row, which exists only once the second page has been appended.
        assertEquals("抽取成功！", claim(screen, 17));
        // A freshly built wallet screen loads from the server, so its first row shows the coupon
        // just claimed.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TestSupport.awaitHttp();
        assertEquals("锦江老火锅满400减60元", Rows.text(Rows.row(wallet, R.id.recycle_wallet, 0), R.id.tv_name));
    }

    /** The server refuses a second claim of one coupon, one with none left, and a claim while signed out. */
    @Test
    public void refusedClaims() throws Exception {
        TestSupport.signIn();
        CouponListActivity screen = open("tea");
        View claimedOut = Rows.row(screen, R.id.recycle_coupon_list, 2);
        assertEquals(View.VISIBLE, claimedOut.findViewById(R.id.tv_complete).getVisibility());
        assertEquals(View.GONE, claimedOut.findViewById(R.id.tv_draw).getVisibility());

        assertEquals("抽取成功！", claim(screen, 0));
        assertEquals("你已经领过这张优惠券了", claim(screen, 0));
        // Coupon 102's stock is set to zero on the server before the claim at position 1; the
        // finally restores 500 even when the assertion fails.
        coupons.get(102).put("leftCount", 0);
        try {
            assertEquals("优惠券已经领完了", claim(screen, 1));
        } finally {
            coupons.get(102).put("leftCount", 500);
        }

        // Clears the stored account and session id and expires server sessions, so the claim goes
        // out without a valid session.
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        Constants.sid(null, RuntimeEnvironment.getApplication());
        TestSupport.server().expireSessions();
        assertEquals("请先登录", claim(screen, 3));
    }

    /** Without an organisation the list is empty and says so. */
    @Test
    public void emptyList() throws Exception {
        CouponListActivity screen = open(null);
        assertEquals(0, Rows.count(screen, R.id.recycle_coupon_list));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_no).getVisibility());
    }
}
