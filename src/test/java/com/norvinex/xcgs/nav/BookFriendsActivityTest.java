/*
 * Tests the contacts-based friend finder by registering PhoneBook as the contacts provider, so the
 * screen reads rows the test supplies instead of device contacts. open fills those rows, builds
 * the screen and waits until it has read the book; showRows scrolls and then lets the account
 * lookups started for visible rows be answered. Numbers given to members created on the test
 * server stand for contacts with accounts, bare fresh numbers for contacts without. Each row then
 * offers either a follow control or an SMS invite, and the signed-out test shows that invites are
 * the fallback when lookups fail.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.adapter.BooksFriendsAdapter;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.FollowApi;
import server.Members;

@RunWith(RobolectricTestRunner.class)
public class BookFriendsActivityTest {
    /** The phone book: the device's contacts provider, holding the rows a test puts. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static and shared by every query: each row is {name, number}. open clears it first, so
         * rows from an earlier opening in the same test do not carry over.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the columns the caller projected, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column named as the phone number gets the number and every other column
                    // gets the name, so any projection is answered whatever the Uri or selection.
                    values[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? row[1] : row[0];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the screen (no extras, as the 关注 tab and friend finder start it) on these contacts. */
    private static BookFriendsActivity open(String[]... contacts) throws Exception {
        PhoneBook.rows.clear();
        for (String[] c : contacts) PhoneBook.rows.add(c);
        // Registered under ContactsContract.AUTHORITY so the screen's contacts queries reach this
        // class.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        BookFriendsActivity books = Robolectric.buildActivity(BookFriendsActivity.class).setup().get();
        RecyclerView list = books.findViewById(R.id.recycle_books);
        // Either outcome shows the book was read: rows in the list, or the no-data note for an
        // empty book.
        TestSupport.until(() -> list.getAdapter().getItemCount() != 0 || books.findViewById(R.id.linear_no_data).getVisibility() == View.VISIBLE,
                "the phone book was never read");
        return books;
    }

    /** Scrolls the row at first into view, then lets the account lookups the shown rows start answer. */
    private static RecyclerView showRows(BookFriendsActivity books, int first) throws Exception {
        RecyclerView list = books.findViewById(R.id.recycle_books);
        // Scrolling lays out the rows around that position; lookups start for rows as they come
        // into view.
        list.scrollToPosition(first);
        // Idles 100 ms of looper time before each HTTP wait, twice over, so work the screen posts
        // with a delay can also send its request and be answered.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestSupport.awaitHttp();
        }
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // Throws NullPointerException when the row at that position is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String memberMobile() {
        String mobile = TestSupport.freshMobile();
        // Creating a member with the number makes it belong to an account on the server.
        TestSupport.server().state().of(Members.class).create(mobile);
        return mobile;
    }

    /** Contacts with accounts can be followed, the others invited by SMS. */
    @Test
    public void followsOrInvitesContacts() throws Exception {
        Account me = TestSupport.signIn();
        String member = memberMobile();
        String stranger = TestSupport.freshMobile();
        // The member's number is written as +86, a space, then a dash after the third digit; the
        // follow control showing proves the screen matches it to the plain mobile.
        BookFriendsActivity books = open(new String[]{"阿明", "+86 " + member.substring(0, 3) + "-" + member.substring(3)},
                new String[]{"小芳", stranger});
        RecyclerView list = showRows(books, 0);
        assertEquals("阿明", ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.linear_attention).getVisibility());
        // The stranger's number belongs to no account, so that row offers an invite.
        assertEquals(View.VISIBLE, row(list, 1, R.id.linear_yq).getVisibility());

        TestSupport.tap(row(list, 0, R.id.linear_attention));
        TestSupport.awaitHttp();
        assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
        // The followed member is found by mobile on the server and checked as followed by this
        // account.
        long followed = TestSupport.server().state().of(Members.class).byMobile(member).getLongValue("id");
        assertTrue(TestSupport.server().state().of(FollowApi.Follows.class).follows(me.getId(), followed));

        TestSupport.tap(row(list, 1, R.id.linear_yq));
        Intent sms = shadowOf(books).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS is addressed to the stranger's number exactly as listed.
        assertEquals("smsto:" + stranger, sms.getData().toString());
        // The message ends with the invite page address carrying the sender's member id.
        assertTrue(sms.getStringExtra("sms_body").endsWith(Constants.URL_BASE + "/s/m/a/index.html?id=" + me.getId()));
    }

    /** Accounts are looked up ten rows at a time, as rows come into view; an empty book says so. */
    @Test
    public void looksUpInGroupsOfTenAndShowsAnEmptyBook() throws Exception {
        TestSupport.signIn();
        List<String[]> contacts = new ArrayList<>();
        // Eleven strangers first, then one member at position 11, so the member falls outside the
        // first group of ten.
        for (int i = 0; i < 11; i++) contacts.add(new String[]{"联系人" + i, TestSupport.freshMobile()});
        contacts.add(new String[]{"老同学", memberMobile()});
        BookFriendsActivity books = open(contacts.toArray(new String[0][]));
        RecyclerView list = showRows(books, 0);
        assertEquals(12, list.getAdapter().getItemCount());
        BooksFriendsAdapter rows = (BooksFriendsAdapter) list.getAdapter();
        // Row 11 is not laid out yet, so it has no view holder.
        assertEquals(null, list.findViewHolderForAdapterPosition(11));
        // Its item's id is still 0: no account has been looked up for it.
        assertEquals(0L, (long) rows.getItem(11).getId());
        // Scrolling to row 11 brings it into view, and the lookup for its group finds the member.
        list = showRows(books, 11);
        assertEquals(View.VISIBLE, row(list, 11, R.id.linear_attention).getVisibility());

        // With no contacts the list is hidden and the no-data note shown.
        books = open();
        assertEquals(View.VISIBLE, books.findViewById(R.id.linear_no_data).getVisibility());
        assertEquals(View.GONE, books.findViewById(R.id.recycle_books).getVisibility());
    }

    /** Signed out, the lookup is refused and every contact stays an invite. */
    @Test
    public void lookupNeedsASignedInMember() throws Exception {
        // The local account is cleared and the server drops its sessions, so the lookup has no
        // valid session.
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        TestSupport.server().expireSessions();
        BookFriendsActivity books = open(new String[]{"阿明", memberMobile()});
        RecyclerView list = showRows(books, 0);
        // Even a number that belongs to a member stays an invite while signed out.
        assertEquals(View.VISIBLE, row(list, 0, R.id.linear_yq).getVisibility());
        assertEquals(View.GONE, row(list, 0, R.id.linear_attention).getVisibility());
    }
}
