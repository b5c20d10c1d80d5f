/*
 * Reads conversations and their messages from the platform SMS/MMS provider through the app's
 * content resolver. getListThread pages the thread table by moving a cursor to page * size.
 * readThread fills each Thread, turning every recipient id into an address through the
 * canonical-address table and then into a contact name, photo and id through a phone lookup, and
 * asks MmsSmsUltils whether a draft exists. getListMmsSms merges the thread's SMS rows with its
 * MMS rows, whose text and media come from their parts, and sorts them newest first;
 * getListSmsByThread runs this on a worker thread and posts the list on EventBus.
 */
package com.zalrarex.messenger.sms.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.data.colums.MmsSmsColums;
import com.zalrarex.messenger.sms.data.colums.ThreadColums;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reads conversations and messages from the platform's SMS/MMS store.
 */
public class MmsSmsData {
    static MmsSmsData Intance;
    /**
     * readThread reads its columns from this query, including the space-separated recipient_ids.
     */
    public static final Uri URI_THREADS = Uri.parse("content://mms-sms/conversations?simple=true");
    /**
     * Appending a recipient id gives that id's row, whose address column getAddress reads.
     */
    public static final Uri URI_ADDRESS = Uri.parse("content://mms-sms/canonical-address");
    public static final Uri URI_SMS = Uri.parse("content://sms");
    public static final Uri URI_MMS = Uri.parse("content://mms");
    /**
     * readMms finds a message's parts here by mid, and appends a part's _id to point at that
     * part's content.
     */
    public static final Uri URI_PART = Uri.parse("content://mms/part");
    // thread count, set by init()
    public int count;

    public static MmsSmsData getIntance() {
        if (Intance == null) {
            Intance = new MmsSmsData();
        }
        return Intance;
    }

    /**
     * A sent or received MMS's media, as DetailActivity takes it.
     */
    public static class Result {
        public Uri data;
        public MmsSms.TypeMMs typeMMs;

        public Result(Uri data, MmsSms.TypeMMs typeMMs) {
            this.data = data;
            this.typeMMs = typeMMs;
        }
    }

    private ContentResolver resolver() {
        return App.self().getContentResolver();
    }

    /**
     * count is set only here; the other methods never refresh it.
     */
    public void init() {
        count = getCountOfthread();
    }

    public int getCountOfthread() {
        Cursor c = resolver().query(URI_THREADS, new String[]{ThreadColums.ID}, null, null, null);
        // A null cursor counts as zero threads.
        if (c == null) return 0;
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Page page (from 0) of size threads, newest first.
     */
    public ArrayList<Thread> getListThread(int page, int size) {
        ArrayList<Thread> list = new ArrayList<>();
        // The whole thread table is queried for every page, and only rows from page * size onward
        // are read; page 2 with size 20 starts at row 40 and reads rows 40 to 59, or fewer at the
        // end.
        Cursor c = resolver().query(URI_THREADS, null, null, null, ThreadColums.DATE + " DESC");
        if (c == null) return list;
        // moveToPosition fails when the offset is at or past the row count, so a page beyond the
        // end returns an empty list; the size check runs before moveToNext, so the cursor stops at
        // the last row read.
        if (c.moveToPosition(page * size)) {
            do {
                list.add(readThread(c));
            } while (list.size() < size && c.moveToNext());
        }
        c.close();
        return list;
    }

    public Thread getThreadById(int id) {
        // Returns null when no thread has this id or the cursor is null.
        Cursor c = resolver().query(URI_THREADS, null, ThreadColums.ID + "=?", new String[]{String.valueOf(id)}, null);
        Thread thread = null;
        if (c != null) {
            if (c.moveToFirst()) thread = readThread(c);
            c.close();
        }
        return thread;
    }

    private Thread readThread(Cursor c) {
        Thread thread = new Thread();
        thread.id = c.getInt(c.getColumnIndex(ThreadColums.ID));
        thread.date = c.getLong(c.getColumnIndex(ThreadColums.DATE));
        thread.count = c.getInt(c.getColumnIndex(ThreadColums.COUNT));
        thread.read = c.getInt(c.getColumnIndex(ThreadColums.READ));
        String snippet = c.getString(c.getColumnIndex(ThreadColums.SNIPPET));
        thread.snippet = snippet == null ? "" : snippet;
        thread.isMMs = c.getInt(c.getColumnIndex(ThreadColums.ISMMS));
        thread.error = c.getInt(c.getColumnIndex(ThreadColums.ERROR));
        String ids = c.getString(c.getColumnIndex("recipient_ids"));
        // A null recipient_ids gives zero-length arrays; "12 15" gives two recipients.
        String[] parts = ids == null ? new String[0] : ids.trim().split(" ");
        int n = parts.length;
        // All five arrays have length n, and index i refers to the same recipient in each of them.
        thread.recipient_ids = new long[n];
        thread.address = new String[n];
        thread.name = new String[n];
        thread.photo = new String[n];
        thread.contact_id = new int[n];
        for (int i = 0; i < n; i++) {
            // Each recipient costs one address query and one contact lookup, so reading a page of
            // threads makes several provider queries per thread.
            thread.recipient_ids[i] = Long.parseLong(parts[i]);
            thread.address[i] = getAddress(thread.recipient_ids[i]);
            readContact(thread, i);
        }
        // isDraft is 1 when MmsSmsUltils returns a draft for the thread, and 0 otherwise.
        thread.isDraft = MmsSmsUltils.getIntance().getDraft(thread.id) == null ? 0 : 1;
        return thread;
    }

    private String getAddress(long recipientId) {
        String address = "";
        // An unknown id or a null cursor leaves the address "".
        Cursor c = resolver().query(Uri.withAppendedPath(URI_ADDRESS, String.valueOf(recipientId)), null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) address = c.getString(c.getColumnIndex(MmsSmsColums.ADDRESS));
            c.close();
        }
        return address;
    }

    /**
     * Name, photo and contact id of recipient i from the contacts; "", "" and 0 when unknown.
     */
    private void readContact(Thread thread, int i) {
        thread.name[i] = "";
        thread.photo[i] = "";
        // An empty address skips the lookup, leaving name and photo "" and contact_id at its array
        // default of 0.
        if (thread.address[i].isEmpty()) return;
        // A failed lookup is logged and keeps the defaults set above, so one bad address doesn't
        // stop the thread from being read.
        try {
            // When several contacts match the number, the first row is used.
            Cursor c = resolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(thread.address[i])),
                    new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI},
                    null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    thread.contact_id[i] = c.getInt(0);
                    thread.name[i] = c.getString(1) == null ? "" : c.getString(1);
                    thread.photo[i] = c.getString(2) == null ? "" : c.getString(2);
                }
                c.close();
            }
        } catch (Exception e) {
            Log.e("MmsSmsData", "contact: " + e.toString());
        }
    }

    /**
     * Loads the thread's SMS and MMS on a worker thread and answers with DataMmsSms(DATA_MMSSMS),
     * newest first.
     */
    public void getListSmsByThread(final int threadId) {
        // The fully qualified name is needed because the model class Thread shadows
        // java.lang.Thread; the list is posted from this worker thread.
        new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_MMSSMS, getListMmsSms(threadId)));
            }
        }).start();
    }

    public ArrayList<MmsSms> getListMmsSms(int threadId) {
        ArrayList<MmsSms> list = new ArrayList<>();
        String[] args = new String[]{String.valueOf(threadId)};
        // SMS rows of type 3 are left out.
        Cursor c = resolver().query(URI_SMS, null, MmsSmsColums.THREAD_ID + "=? AND " + MmsSmsColums.TYPE + "!=3", args, null);
        if (c != null) {
            while (c.moveToNext()) list.add(readSms(c));
            c.close();
        }
        // The thread's MMS rows are added after its SMS rows, and the sort below interleaves them.
        c = resolver().query(URI_MMS, null, MmsSmsColums.THREAD_ID + "=?", args, null);
        if (c != null) {
            while (c.moveToNext()) list.add(readMms(c));
            c.close();
        }
        // readMms has already scaled MMS dates to milliseconds, so both kinds compare on one
        // scale: an SMS at 1,000,000 ms sorts after an MMS stored as 2,000 s (2,000,000 ms).
        Collections.sort(list, new Comparator<MmsSms>() {
            @Override
            public int compare(MmsSms a, MmsSms b) {
                // Comparing b to a gives descending order, and Long.compare avoids the overflow
                // that subtracting two longs could cause.
                return Long.compare(b.date, a.date);
            }
        });
        return list;
    }

    /**
     * SmsReceiver also calls this method on the row it has just inserted. Columns are found by
     * name, so the cursor must contain all of them, and the address becomes a one-element array.
     */
    public MmsSms readSms(Cursor c) {
        MmsSms m = new MmsSms();
        m.isSms = true;
        m.id = c.getInt(c.getColumnIndex(MmsSmsColums.ID));
        m.threadId = c.getInt(c.getColumnIndex(MmsSmsColums.THREAD_ID));
        m.address = new String[]{c.getString(c.getColumnIndex(MmsSmsColums.ADDRESS))};
        String body = c.getString(c.getColumnIndex(MmsSmsColums.BODY));
        m.body = body == null ? "" : body;
        m.date = c.getLong(c.getColumnIndex(MmsSmsColums.DATE));
        m.date_send = c.getLong(c.getColumnIndex(MmsSmsColums.DATE_SEND));
        m.read = c.getInt(c.getColumnIndex(MmsSmsColums.READ));
        m.lock = c.getInt(c.getColumnIndex(MmsSmsColums.LOCK));
        m.type = c.getInt(c.getColumnIndex(MmsSmsColums.TYPE));
        // The SMS type is passed as the box.
        m.status = mapStatus(m.type, c.getInt(c.getColumnIndex(MmsSmsColums.STATUS)));
        return m;
    }

    /**
     * The provider's box and status as SmsAdapter shows them: failed box 4 (resend), outbox and
     * queued -5 (sending) unless waiting for a delay (-6); otherwise the status as stored (-1 sent,
     * 0 delivered).
     */
    static int mapStatus(int box, int status) {
        // Examples: (5, -1) gives 4; (4, -1) gives -5; (6, -6) gives -6; (2, 0) gives 0.
        if (box == 5) return 4;
        if ((box == 4 || box == 6) && status != -6) return -5;
        return status;
    }

    private MmsSms readMms(Cursor c) {
        MmsSms m = new MmsSms();
        m.isSms = false;
        m.id = c.getInt(c.getColumnIndex(MmsSmsColums.ID));
        m.threadId = c.getInt(c.getColumnIndex(MmsSmsColums.THREAD_ID));
        // MMS dates are stored in seconds
        m.date = c.getLong(c.getColumnIndex(MmsSmsColums.DATE)) * 1000;
        m.date_send = c.getLong(c.getColumnIndex(MmsSmsColums.DATE_SEND)) * 1000;
        m.read = c.getInt(c.getColumnIndex(MmsSmsColums.READ));
        m.lock = c.getInt(c.getColumnIndex(MmsSmsColums.LOCK));
        int box = c.getInt(c.getColumnIndex(MmsSmsColums.MESSAGE_BOX));
        // Box 1 maps to type 1 and every other box maps to 2.
        m.type = box == 1 ? 1 : 2;
        // No MMS status is read, so -1 is passed and only the box decides the result: box 4 gives
        // -5, and box 1 gives -1.
        m.status = mapStatus(box, -1);
        // The body starts empty so that text parts can be appended to it.
        m.body = "";
        Cursor p = resolver().query(URI_PART, null, "mid=?", new String[]{String.valueOf(m.id)}, null);
        if (p != null) {
            while (p.moveToNext()) {
                String ct = p.getString(p.getColumnIndex("ct"));
                // Parts without a content type are skipped.
                if (ct == null) continue;
                Uri partUri = Uri.withAppendedPath(URI_PART, p.getString(p.getColumnIndex("_id")));
                // Text parts are joined in cursor order: "Hi " followed by "there" gives "Hi
                // there".
                if (ct.equals("text/plain")) {
                    String text = p.getString(p.getColumnIndex("text"));
                    if (text != null) m.body += text;
                } else if (typeOf(ct) != null) {
                    m.dataUri = partUri;
                    m.typeMMs = typeOf(ct);
                }
            }
            p.close();
        }
        return m;
    }

    /**
     * The match is by prefix only, so "image/jpeg" and "image/png" both give TYPE_IMG; any other
     * type gives null, which readMms treats as not media.
     */
    static MmsSms.TypeMMs typeOf(String contentType) {
        if (contentType.startsWith("image/")) return MmsSms.TypeMMs.TYPE_IMG;
        if (contentType.startsWith("audio/")) return MmsSms.TypeMMs.TYPE_AUDIO;
        if (contentType.startsWith("video/")) return MmsSms.TypeMMs.TYPE_VIDEO;
        return null;
    }
}
