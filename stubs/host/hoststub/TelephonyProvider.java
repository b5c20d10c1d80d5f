// Host stand-in (start and tests only) for Android's telephony provider, authorities sms, mms and
// mms-sms, on SQLite: threads kept up to date as messages come and go, canonical addresses, SMS
// boxes, MMS with parts and addresses, drafts and the thread-id lookup.
package hoststub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sms, mms and mms-sms data in one SQLite file and recomputes a thread in code after
 * each write, but never calls notifyChange, so content observers the app registers are not told of
 * changes the way the platform providers tell them.
 */
public class TelephonyProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "telephony_stub.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
                d.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0,"
                        + " recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1,"
                        + " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0, type INTEGER DEFAULT 0)");
                // Holds only some of the platform's sms columns, with none such as subject or
                // service_center, so a query naming a missing column throws here and an insert
                // carrying one gives -1 instead of a row.
                d.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
                        + " date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                        + " status INTEGER DEFAULT -1, type INTEGER, body TEXT, locked INTEGER DEFAULT 0,"
                        + " error_code INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, sim_id INTEGER DEFAULT -1)");
                // The pdu table likewise keeps only a few of the platform's MMS columns, without
                // ones such as m_id or m_size.
                d.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + " msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, m_type INTEGER, ct_t TEXT,"
                        + " locked INTEGER DEFAULT 0, st INTEGER, sub TEXT, sim_id INTEGER DEFAULT -1)");
                d.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, seq INTEGER DEFAULT 0, ct TEXT, name TEXT,"
                        + " chset INTEGER, cid TEXT, cl TEXT, _data TEXT, text TEXT)");
                d.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static List<String> seg(Uri uri) {
        List<String> s = new ArrayList<>(uri.getPathSegments());
        s.add(0, uri.getAuthority());
        return s;
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    private static int boxOf(String name) {
        switch (name) {
            case "inbox": return 1;
            case "sent": return 2;
            case "draft": return 3;
            case "outbox": return 4;
            case "failed": return 5;
            case "queued": return 6;
            default: return 0;
        }
    }

    private static String and(String a, String b) {
        if (a == null || a.isEmpty()) return b;
        if (b == null || b.isEmpty()) return a;
        return "(" + a + ") AND (" + b + ")";
    }

    private static String[] plus(String[] args, String... more) {
        String[] out = new String[(args == null ? 0 : args.length) + more.length];
        int i = 0;
        if (args != null) for (String a : args) out[i++] = a;
        for (String m : more) out[i++] = m;
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> s = seg(uri);
        String auth = s.get(0);
        if (auth.equals("sms")) {
            if (s.size() > 1 && isNumber(s.get(1)))
                return db.query("sms", projection, and(selection, "_id=?"), plus(args, s.get(1)), null, null, sort);
            if (s.size() > 1 && boxOf(s.get(1)) != 0)
                return db.query("sms", projection, and(selection, "type=?"), plus(args, String.valueOf(boxOf(s.get(1)))), null, null, sort);
            // Any other path under sms, such as conversations, lists the whole sms table here,
            // where the platform provider answers several of those paths with their own grouped
            // views.
            return db.query("sms", projection, selection, args, null, null, sort);
        }
        if (auth.equals("mms")) {
            if (s.size() > 1 && s.get(1).equals("part")) {
                if (s.size() > 2) return db.query("part", projection, and(selection, "_id=?"), plus(args, s.get(2)), null, null, sort);
                return db.query("part", projection, selection, args, null, null, sort);
            }
            if (s.size() > 2 && s.get(2).equals("part"))
                return db.query("part", projection, and(selection, "mid=?"), plus(args, s.get(1)), null, null, sort);
            if (s.size() > 2 && s.get(2).equals("addr"))
                return db.query("addr", projection, and(selection, "msg_id=?"), plus(args, s.get(1)), null, null, sort);
            if (s.size() > 1 && isNumber(s.get(1)))
                return db.query("pdu", projection, and(selection, "_id=?"), plus(args, s.get(1)), null, null, sort);
            return db.query("pdu", projection, selection, args, null, null, sort);
        }
        // mms-sms
        String what = s.size() > 1 ? s.get(1) : "";
        switch (what) {
            case "conversations":
                if (s.size() > 2)
                    return db.query("threads", projection, and(selection, "_id=?"), plus(args, s.get(2)), null, null, sort);
                return db.query("threads", projection, selection, args, null, null, sort == null ? "date DESC" : sort);
            case "canonical-address":
                return db.query("canonical_addresses", projection, "_id=?", new String[]{s.get(2)}, null, null, null);
            case "canonical-addresses":
                return db.query("canonical_addresses", projection, selection, args, null, null, sort);
            case "threadID":
                long id = getOrCreateThread(uri.getQueryParameters("recipient"));
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id"});
                c.addRow(new Object[]{id});
                return c;
        }
        return null;
    }

    /**
     * Matches an address by exact string, where the platform provider compares phone numbers
     * loosely, so two spellings of one number get two canonical ids and so two threads here.
     */
    private long addressId(String address) {
        Cursor c = db.query("canonical_addresses", new String[]{"_id"}, "address=?", new String[]{address}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("address", address);
        return db.insert("canonical_addresses", null, v);
    }

    long getOrCreateThread(List<String> recipients) {
        List<Long> ids = new ArrayList<>();
        for (String r : recipients) {
            long id = addressId(r);
            if (!ids.contains(id)) ids.add(id);
        }
        java.util.Collections.sort(ids);
        StringBuilder b = new StringBuilder();
        for (Long id : ids) b.append(b.length() == 0 ? "" : " ").append(id);
        Cursor c = db.query("threads", new String[]{"_id"}, "recipient_ids=?", new String[]{b.toString()}, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", b.toString());
        v.put("date", System.currentTimeMillis());
        return db.insert("threads", null, v);
    }

    /**
     * Recomputes a thread from its messages (drafts aside); a thread with neither messages nor a
     * draft is removed.
     */
    void updateThread(long threadId) {
        Cursor c = db.rawQuery("SELECT date, body, read, 0 AS mms FROM sms WHERE thread_id=? AND type!=3"
                + " UNION ALL SELECT p.date * 1000, (SELECT group_concat(text, '') FROM part WHERE mid=p._id AND ct='text/plain'),"
                + " p.read, 1 FROM pdu p WHERE p.thread_id=? ORDER BY 1 DESC", new String[]{"" + threadId, "" + threadId});
        int count = c.getCount();
        ContentValues v = new ContentValues();
        int unread = 0, attachment = 0;
        while (c.moveToNext()) {
            if (c.isFirst()) {
                v.put("date", c.getLong(0));
                v.put("snippet", c.getString(1) == null ? "" : c.getString(1));
                attachment = c.getInt(3);
            }
            if (c.getInt(2) == 0) unread = 1;
        }
        c.close();
        Cursor d = db.query("sms", new String[]{"_id"}, "thread_id=? AND type=3", new String[]{"" + threadId}, null, null, null);
        boolean draft = d.getCount() > 0;
        d.close();
        if (count == 0 && !draft) {
            db.delete("threads", "_id=?", new String[]{"" + threadId});
            return;
        }
        v.put("message_count", count);
        v.put("read", unread == 0 ? 1 : 0);
        v.put("has_attachment", attachment);
        db.update("threads", v, "_id=?", new String[]{"" + threadId});
    }

    private long threadOf(String table, String where, String[] args) {
        Cursor c = db.query(table, new String[]{"thread_id"}, where, args, null, null, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            c.close();
        }
    }

    private List<Long> threadsOf(String table, String where, String[] args) {
        List<Long> out = new ArrayList<>();
        Cursor c = db.query(true, table, new String[]{"thread_id"}, where, args, null, null, null, null);
        while (c.moveToNext()) out.add(c.getLong(0));
        c.close();
        return out;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> s = seg(uri);
        String auth = s.get(0);
        ContentValues v = new ContentValues(values);
        if (auth.equals("sms")) {
            if (s.size() > 1 && boxOf(s.get(1)) != 0) v.put("type", boxOf(s.get(1)));
            if (!v.containsKey("thread_id") || v.getAsLong("thread_id") <= 0) {
                List<String> r = new ArrayList<>();
                r.add(v.getAsString("address"));
                v.put("thread_id", getOrCreateThread(r));
            }
            if (!v.containsKey("date")) v.put("date", System.currentTimeMillis());
            long id = db.insert("sms", null, v);
            updateThread(v.getAsLong("thread_id"));
            return Uri.parse("content://sms/" + id);
        }
        if (auth.equals("mms")) {
            if (s.size() > 2 && s.get(2).equals("part")) {
                v.put("mid", Long.parseLong(s.get(1)));
                long id = db.insert("part", null, v);
                if (!v.containsKey("text")) {
                    ContentValues d = new ContentValues();
                    d.put("_data", new File(getContext().getFilesDir(), "part_" + id).getPath());
                    db.update("part", d, "_id=?", new String[]{"" + id});
                }
                updateThread(threadOf("pdu", "_id=?", new String[]{s.get(1)}));
                return Uri.parse("content://mms/part/" + id);
            }
            if (s.size() > 2 && s.get(2).equals("addr")) {
                v.put("msg_id", Long.parseLong(s.get(1)));
                long id = db.insert("addr", null, v);
                return Uri.parse("content://mms/" + s.get(1) + "/addr/" + id);
            }
            long id = db.insert("pdu", null, v);
            updateThread(v.getAsLong("thread_id"));
            return Uri.parse("content://mms/" + id);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<String> s = seg(uri);
        String table = s.get(0).equals("sms") ? "sms" : "pdu";
        if (s.size() > 1 && isNumber(s.get(1))) {
            selection = and(selection, "_id=?");
            args = plus(args, s.get(1));
        }
        List<Long> threads = threadsOf(table, selection, args);
        int n = db.update(table, values, selection, args);
        for (Long t : threads) updateThread(t);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> s = seg(uri);
        String auth = s.get(0);
        if (auth.equals("mms-sms") && s.size() > 2 && s.get(1).equals("conversations")) {
            String t = s.get(2);
            int n = db.delete("sms", "thread_id=?", new String[]{t});
            db.execSQL("DELETE FROM part WHERE mid IN (SELECT _id FROM pdu WHERE thread_id=?)", new Object[]{t});
            n += db.delete("pdu", "thread_id=?", new String[]{t});
            db.delete("threads", "_id=?", new String[]{t});
            return n;
        }
        String table = auth.equals("sms") ? "sms" : "pdu";
        if (s.size() > 1 && isNumber(s.get(1))) {
            selection = and(selection, "_id=?");
            args = plus(args, s.get(1));
        }
        List<Long> threads = threadsOf(table, selection, args);
        if (table.equals("pdu"))
            db.execSQL("DELETE FROM part WHERE mid IN (SELECT _id FROM pdu" + (selection == null ? "" : " WHERE " + selection)
                    + ")", args == null ? new Object[0] : args);
        int n = db.delete(table, selection, args);
        for (Long t : threads) updateThread(t);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI except an MMS part, where the platform sms and mms providers
        // give a MIME type for their message and list URIs.
        List<String> s = seg(uri);
        if (s.get(0).equals("mms") && s.size() > 2 && s.get(1).equals("part")) {
            Cursor c = db.query("part", new String[]{"ct"}, "_id=?", new String[]{s.get(2)}, null, null, null);
            try {
                return c.moveToFirst() ? c.getString(0) : null;
            } finally {
                c.close();
            }
        }
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> s = seg(uri);
        if (s.get(0).equals("mms") && s.size() > 2 && s.get(1).equals("part")) {
            Cursor c = db.query("part", new String[]{"_data"}, "_id=?", new String[]{s.get(2)}, null, null, null);
            String path = c.moveToFirst() ? c.getString(0) : null;
            c.close();
            if (path != null) {
                int m = mode.contains("w") ? ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                        | ParcelFileDescriptor.MODE_TRUNCATE : ParcelFileDescriptor.MODE_READ_ONLY;
                return ParcelFileDescriptor.open(new File(path), m);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }
}
