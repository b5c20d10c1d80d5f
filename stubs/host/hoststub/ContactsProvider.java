// Host stand-in (start and tests only) for Android's contacts provider (com.android.contacts), on
// SQLite: phone lookup, the phones filter that android-chips queries, and a picked phone row.
package hoststub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.List;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "contacts_stub.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, photo TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * Answers any projection: the columns it knows are filled, others are null.
     */
    private Cursor rows(String[] projection, String where, String[] args) {
        if (projection == null) projection = new String[]{"_id", "display_name", "data1", "photo_uri"};
        MatrixCursor out = new MatrixCursor(projection);
        Cursor c = db.query("contacts", null, where, args, null, null, "name");
        while (c.moveToNext()) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": case "contact_id": case "data_id": row[i] = c.getLong(0); break;
                    case "display_name": case "display_name_alt": row[i] = c.getString(1); break;
                    case "data1": case "number": case "normalized_number": row[i] = c.getString(2); break;
                    case "photo_uri": case "photo_thumb_uri": row[i] = c.getString(3); break;
                    case "data2": row[i] = 2; break;
                    case "display_name_source": row[i] = 40; break;
                    case "lookup": row[i] = "lookup" + c.getLong(0); break;
                    case "mimetype": row[i] = "vnd.android.cursor.item/phone_v2"; break;
                }
            }
            out.addRow(row);
        }
        c.close();
        return out;
    }

    /**
     * Unlike the real contacts provider, which applies them, selection and sort are ignored here:
     * the URI alone picks the rows, which are always ordered by name.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> s = uri.getPathSegments();
        if (s.size() >= 2 && s.get(0).equals("phone_lookup")) {
            String number = PhoneNumberUtils.normalizeNumber(s.get(1));
            MatrixCursor out = new MatrixCursor(projection == null ? new String[]{"_id", "display_name"} : projection);
            Cursor all = rows(projection, null, null);
            Cursor nums = db.query("contacts", new String[]{"number"}, null, null, null, null, "name");
            // Stops at the first matching contact, whereas the real phone lookup returns every
            // contact with that number.
            while (all.moveToNext() && nums.moveToNext()) {
                if (PhoneNumberUtils.compare(number, nums.getString(0))) {
                    Object[] row = new Object[all.getColumnCount()];
                    for (int i = 0; i < row.length; i++) row[i] = all.isNull(i) ? null : all.getString(i);
                    out.addRow(row);
                    break;
                }
            }
            all.close();
            nums.close();
            return out;
        }
        // data/phones, data/phones/<id>, data/phones/filter/<text>
        if (s.size() >= 3 && s.get(2).equals("filter")) {
            String q = s.size() > 3 ? s.get(3) : "";
            return rows(projection, "name LIKE ? OR number LIKE ?", new String[]{"%" + q + "%", "%" + q + "%"});
        }
        if (s.size() >= 3) return rows(projection, "_id=?", new String[]{s.get(2)});
        return rows(projection, null, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("contacts", null, values)));
    }

    /**
     * Changes nothing and returns 0, where the real provider updates or deletes the matching rows;
     * getType below likewise gives null instead of a MIME type.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
