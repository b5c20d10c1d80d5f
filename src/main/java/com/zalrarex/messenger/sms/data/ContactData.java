/*
 * Holds one lazily created ContactData that reads a picked phone row through the app's content
 * resolver and returns its display name and number as a two-element array.
 */
package com.zalrarex.messenger.sms.data;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zalrarex.messenger.sms.App;

/**
 * Reads contacts from the contacts provider.
 */
public class ContactData {
    static ContactData Intance;

    /**
     * Builds the instance on the first call and returns that same one on every later call.
     */
    public static ContactData getIntance() {
        if (Intance == null) {
            Intance = new ContactData();
        }
        return Intance;
    }

    /**
     * The picked phone row as [0] name, [1] number; both "" when the row can't be read.
     */
    public String[] getNameIdOfContact(Uri picked) {
        String[] result = new String[]{"", ""};
        Cursor c = App.self().getContentResolver().query(picked, new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // A null column becomes "", so callers can use both entries without null checks; a
                // null cursor or an empty row leaves both entries "".
                result[0] = c.getString(0) == null ? "" : c.getString(0);
                result[1] = c.getString(1) == null ? "" : c.getString(1);
            }
            c.close();
        }
        return result;
    }
}
