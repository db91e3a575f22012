package com.norvinex.xcgs.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.norvinex.xcgs.bean.Mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone book: every phone number of every contact, in name order.
 */
public class PhoneUtil {
    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * One Mobile per contact number (id 0: no account known yet), the number reduced to its digits
     * without the country code 86, as accounts are registered. Empty when the book can't be read.
     */
    public List<Mobile> getCustomPhoneBean() {
        List<Mobile> mobiles = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                columns, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null) continue;
                number = number.replaceAll("[^0-9]", "");
                if (number.length() > 11 && number.startsWith("86")) number = number.substring(2);
                if (number.isEmpty()) continue;
                Mobile mobile = new Mobile();
                mobile.setName(cursor.getString(0));
                mobile.setTelPhone(number);
                mobiles.add(mobile);
            }
        } catch (SecurityException e) {
            // Without the contacts permission the book is empty.
        }
        return mobiles;
    }
}
