/*
 * Robolectric tests of the wallet and spending-record screens. Coupons are claimed and redeemed
 * directly through the server's Coupons state rather than through the UI, so each test sets up
 * exactly the rows it expects. It then opens a screen with open, which waits for the first HTTP
 * load. The tests check row text, which taps start another screen, the redeem code on the detail
 * screen, empty views, and that paging stops after a page shorter than requested.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CouponApi;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    /**
     * Server-side coupon state shared by the helpers and tests; coupons are addressed by numeric
     * id.
     */
    private final CouponApi.Coupons coupons = TestSupport.server().state().of(CouponApi.Coupons.class);

    /** Claims a coupon for the member as its claim path does; returns the redeem code. */
    private String claim(Account me, long couponId) {
        // draw returns a plain object that is cast to JSONObject; the redeem code sits under
        // consume.password.
        return ((JSONObject) coupons.draw(me.getId(), couponId)).getJSONObject("consume").getString("password");
    }

    /**
     * Works for both screens because it needs only the class; the wait covers the list load that
     * setup starts.
     */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        TestSupport.awaitHttp();
        return activity;
    }

    /** The wallet lists the claimed coupons, newest first; a cash coupon opens its detail with the redeem code. */
    @Test
    public void listsCouponsAndShowsTheRedeemCode() throws Exception {
        Account me = TestSupport.signIn();
        // Coupon 101 is claimed first and 102 second. Newest first therefore puts 102, the
        // discount coupon, at row 0 and 101, the cash coupon, at row 1.
        String code = claim(me, 101);
        claim(me, 102);
        MyWalletActivity wallet = open(MyWalletActivity.class);
        assertEquals(2, Rows.count(wallet, R.id.recycle_wallet));
        View discount = Rows.row(wallet, R.id.recycle_wallet, 0);
        assertEquals("8.5折", Rows.text(discount, R.id.tv_z));
        View cash = Rows.row(wallet, R.id.recycle_wallet, 1);
        assertEquals("西湖龙井茶社满50减10元券", Rows.text(cash, R.id.tv_name));
        assertEquals("10", Rows.text(cash, R.id.tv_price));
        assertEquals("27天后到期", Rows.text(cash, R.id.tv_hour));

        // Tapping a discount coupon starts nothing; a cash coupon opens its detail, which is built
        // from the captured intent.
        TestSupport.tap(discount.findViewById(R.id.relative_wallet));
        assertNull(shadowOf(wallet).getNextStartedActivity());
        TestSupport.tap(cash.findViewById(R.id.relative_wallet));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, next).setup().get();
        assertEquals("10", Posts.text(detail, R.id.tv_money));
        // The code stays hidden until tv_use is tapped, and then it must equal the code returned
        // by the claim.
        assertEquals(View.GONE, detail.findViewById(R.id.linear_code).getVisibility());
        TestSupport.tap(detail.findViewById(R.id.tv_use));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_code).getVisibility());
        assertEquals(code, Posts.text(detail, R.id.tv_code));
    }

    /** A redeemed coupon leaves the wallet and shows in the spending records, opened from the wallet. */
    @Test
    public void redeemedCouponsAreSpendingRecords() throws Exception {
        Account me = TestSupport.signIn();
        String used = claim(me, 201);
        claim(me, 202);
        // Redeeming moves coupon 201 out of the wallet, leaving only 202 there.
        assertTrue(coupons.redeem(used));
        MyWalletActivity wallet = open(MyWalletActivity.class);
        assertEquals(1, Rows.count(wallet, R.id.recycle_wallet));
        assertEquals("老宁波面馆早餐9折券", Rows.text(Rows.row(wallet, R.id.recycle_wallet, 0), R.id.tv_name));

        // tv_save opens the spending records. The wait after setup lets that screen load its list.
        TestSupport.tap(wallet.findViewById(R.id.tv_save));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        ExpenseRecordActivity records = Robolectric.buildActivity(ExpenseRecordActivity.class, next).setup().get();
        TestSupport.awaitHttp();
        assertEquals(1, Rows.count(records, R.id.recycle_wallet));
        assertEquals("老宁波面馆满20减3元券", Rows.text(Rows.row(records, R.id.recycle_wallet, 0), R.id.tv_name));
    }

    /** Both lists page until a short page, then ask no more; a member with none sees the empty view. */
    @Test
    public void pagingEndsAndEmptyLists() throws Exception {
        Account me = TestSupport.signIn();
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // With no coupons, the empty view shows and the list's swipe layout is hidden.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.linear_no).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.swipe_wallet).getVisibility());
        ExpenseRecordActivity records = open(ExpenseRecordActivity.class);
        assertEquals(View.VISIBLE, records.findViewById(R.id.linear_no).getVisibility());

        // 17 coupons of the hotpot house: 12 kept, 5 redeemed, then 15 of those
        String[] codes = new String[17];
        // Claims coupons 401 to 417 in order and keeps their codes. Indexes 12 to 16 are then
        // redeemed, leaving twelve in the wallet and five in the records.
        for (int i = 0; i < 17; i++) codes[i] = claim(me, 401 + i);
        for (int i = 0; i < 17; i++) if (i >= 12) coupons.redeem(codes[i]);
        wallet = open(MyWalletActivity.class);
        // Wallet pages are ten: 10 rows, then load more adds 2 for 12. That two-row page is short,
        // so after coupon 418 is claimed, another load more must not request, and the count stays
        // 12.
        assertEquals(10, Rows.count(wallet, R.id.recycle_wallet));
        wallet.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(12, Rows.count(wallet, R.id.recycle_wallet));
        claim(me, 418);
        wallet.onLoadMore();
        TestSupport.awaitHttp();
        assertEquals(12, Rows.count(wallet, R.id.recycle_wallet));

        // Redeeming the other twelve makes seventeen records. The first records page shows
        // fifteen.
        for (int i = 0; i < 12; i++) coupons.redeem(codes[i]);
        records = open(ExpenseRecordActivity.class);
        assertEquals(15, Rows.count(records, R.id.recycle_wallet));
        // Fetching row 14, the last of the first page, is expected to trigger loading the next
        // page. That page brings two more rows, for seventeen.
        Rows.row(records, R.id.recycle_wallet, 14);
        TestSupport.awaitHttp();
        assertEquals(17, Rows.count(records, R.id.recycle_wallet));
        // The last records page held two, fewer than fifteen, so reaching row 16 after one more
        // redeem must not load it.
        coupons.redeem(claim(me, 101));
        Rows.row(records, R.id.recycle_wallet, 16);
        TestSupport.awaitHttp();
        assertEquals(17, Rows.count(records, R.id.recycle_wallet));
    }
}
