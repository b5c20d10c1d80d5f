/*
 * Sends outgoing SMS and MMS, and writes sent, queued and draft rows, read marks and deletes
 * through the app's content resolver. A send resolves the thread id first, stores the rows and
 * then hands the message to SmsManager. After that it queues EventBus events on the main looper
 * through post(), so subscribers always receive them on the main thread. The instance is created
 * on first use and shared. It holds no state besides the main-thread Handler.
 */
package com.zalrarex.messenger.sms.ultils;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;

import com.google.android.mms.pdu_alt.EncodedStringValue;
import com.google.android.mms.pdu_alt.PduBody;
import com.google.android.mms.pdu_alt.PduComposer;
import com.google.android.mms.pdu_alt.PduPart;
import com.google.android.mms.pdu_alt.SendReq;
import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.data.colums.MmsSmsColums;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DraftModel;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.service.ServiceData;
import com.zalrarex.messenger.sms.ui.compound.SendView;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Sends SMS and MMS and writes the store: sent rows, read marks, deletes and drafts. Events for
 * the conversation screen are posted on the main looper, after the caller has put its "Sending.."
 * row in place.
 */
public class MmsSmsUltils {
    /**
     * Created on the first getIntance call and returned by every later call.
     */
    private static MmsSmsUltils Intance;
    /**
     * Bound to the main looper, so the events reach subscribers on the main thread whichever
     * thread runs a send.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MmsSmsUltils getIntance() {
        if (Intance == null) {
            Intance = new MmsSmsUltils();
        }
        return Intance;
    }

    private ContentResolver resolver() {
        return App.self().getContentResolver();
    }

    /**
     * Queues the delivery instead of posting at once, so events posted one after another arrive in
     * that same order.
     */
    private void post(final Object event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * A positive id is used as given. Zero or a negative id asks Telephony for the thread of this
     * address set, which creates one if needed. Duplicate addresses collapse in the set, so
     * {"123","123"} counts as one recipient.
     */
    private long threadIdOf(String[] addrs, long threadId) {
        if (threadId > 0) return threadId;
        return Telephony.Threads.getOrCreateThreadId(App.self(), new HashSet<>(Arrays.asList(addrs)));
    }

    /**
     * Sends what the compose bar holds: the YouTube link and the text, with the attachment as an
     * MMS when there is one. Then clears the compose bar.
     */
    public void sendMessage(String[] addrs, SendView sendView, long threadId) {
        // The link goes first on its own line, then the trimmed text. For example, link "u" and
        // text " hi " give "u\nhi".
        StringBuilder text = new StringBuilder();
        if (sendView.frPreviewlink.youtubeModel != null) {
            text.append(sendView.frPreviewlink.youtubeModel.url).append("\n");
        }
        text.append(sendView.edt.getText().toString().trim());
        // A chosen attachment alone decides between MMS and SMS; an empty text still goes out as
        // SMS.
        if (sendView.currentUri != null) {
            sendMms(text.toString(), addrs, sendView.currentUri, null, sendView.currentType, threadId);
        } else {
            sendSms(text.toString(), addrs, threadId, 0);
        }
        // sendMms catches and logs its own failures, so this reset runs even when the MMS was not
        // sent.
        sendView.resetState();
    }

    /**
     * Stores the text in the sent box for each address and hands it to SmsManager. sim is the SIM
     * slot; 0 is the default.
     */
    public void sendSms(String text, String[] addrs, long threadId, int sim) {
        // Every address shares this one thread id, so a group send lands in a single conversation.
        threadId = threadIdOf(addrs, threadId);
        SmsManager smsManager = SmsManager.getDefault();
        Uri[] uris = new Uri[addrs.length];
        for (int i = 0; i < addrs.length; i++) {
            // One sent-box row per address is written before sending, with status -1. No sent or
            // delivery intents are passed, so nothing here learns the outcome.
            uris[i] = putSms(addrs[i], text, -1, threadId, Telephony.Sms.MESSAGE_TYPE_SENT);
            // divideMessage splits the text into pieces that each fit one SMS; more than one piece
            // goes out as a multipart send.
            ArrayList<String> parts = smsManager.divideMessage(text);
            if (parts.size() > 1) smsManager.sendMultipartTextMessage(addrs[i], null, parts, null, null);
            else smsManager.sendTextMessage(addrs[i], null, text, null, null);
        }
        // Only the first row's id goes into UPDATE_SMS, paired with -1, while ACTION_PUT_ID
        // carries every Uri. No event is posted when the first insert returned null.
        if (uris.length > 0 && uris[0] != null) {
            post(new DataMmsSms<>(DataMmsSms.TypeData.UPDATE_SMS, new int[]{idOf(uris[0]), -1}));
            post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_PUT_ID, (Object) uris));
        }
    }

    private static int idOf(Uri uri) {
        String[] datas = uri.toString().split("/");
        return Integer.parseInt(datas[datas.length - 1]);
    }

    /**
     * Stores an SMS waiting to go out (queued box) with the given status; the Uri ends in its id.
     */
    public Uri putSmsToSql(String addr, String body, int status, long threadId) {
        return putSms(addr, body, status, threadIdOf(new String[]{addr}, threadId), Telephony.Sms.MESSAGE_TYPE_QUEUED);
    }

    /**
     * date and date_sent are both the current time in milliseconds. read is 1, so the app's own
     * messages never count as unread. The insert's Uri is returned as is and may be null.
     */
    private Uri putSms(String addr, String body, int status, long threadId, int box) {
        ContentValues values = new ContentValues();
        values.put(MmsSmsColums.ADDRESS, addr);
        values.put(MmsSmsColums.BODY, body);
        values.put(MmsSmsColums.THREAD_ID, threadId);
        values.put(MmsSmsColums.DATE, System.currentTimeMillis());
        values.put(MmsSmsColums.DATE_SEND, System.currentTimeMillis());
        values.put(MmsSmsColums.READ, 1);
        values.put(MmsSmsColums.TYPE, box);
        values.put(MmsSmsColums.STATUS, status);
        return resolver().insert(MmsSmsData.URI_SMS, values);
    }

    /**
     * Stores the MMS (text and media parts; media may be null for text alone) in the sent box and
     * hands its PDU to SmsManager.sendMultimediaMessage. ref is not used.
     */
    public void sendMms(String text, String[] addrs, Uri media, Object ref, MmsSms.TypeMMs typeMMs, long threadId) {
        threadId = threadIdOf(addrs, threadId);
        Context context = App.self();
        try {
            // The whole attachment is read into memory before anything is stored, so a read
            // failure leaves no rows behind.
            byte[] data = media == null ? new byte[0] : readAll(media);
            String ct = media == null ? null : contentType(media, typeMMs);
            // MMS times are stored in seconds, unlike putSms, which stores milliseconds.
            long now = System.currentTimeMillis() / 1000;

            ContentValues values = new ContentValues();
            values.put(MmsSmsColums.THREAD_ID, threadId);
            values.put(MmsSmsColums.DATE, now);
            values.put(MmsSmsColums.DATE_SEND, now);
            values.put(MmsSmsColums.READ, 1);
            values.put(MmsSmsColums.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_SENT);
            values.put("m_type", 128);
            values.put("ct_t", "application/vnd.wap.multipart.related");
            // The message row comes first because its id, mid, keys the part rows, the address
            // rows, the PDU file name and the PendingIntent request code. If the insert gives
            // null, idOf throws, the catch logs it and nothing is sent.
            Uri mmsUri = resolver().insert(MmsSmsData.URI_MMS, values);
            long mid = idOf(mmsUri);
            Uri partsUri = Uri.parse("content://mms/" + mid + "/part");
            if (!text.isEmpty()) {
                ContentValues tp = new ContentValues();
                tp.put("mid", mid);
                tp.put("ct", "text/plain");
                tp.put("text", text);
                resolver().insert(partsUri, tp);
            }
            Uri partUri = null;
            if (media != null) {
                ContentValues mp = new ContentValues();
                mp.put("mid", mid);
                mp.put("ct", ct);
                mp.put("name", media.getLastPathSegment());
                // The part row is created first; the media bytes are then written through that
                // part's own Uri.
                partUri = resolver().insert(partsUri, mp);
                java.io.OutputStream os = resolver().openOutputStream(partUri);
                os.write(data);
                os.close();
            }
            for (String addr : addrs) {
                ContentValues av = new ContentValues();
                av.put("address", addr);
                av.put("type", 151);
                av.put("charset", 106);
                resolver().insert(Uri.parse("content://mms/" + mid + "/addr"), av);
            }

            // The PDU is built apart from the stored rows, from the same text and bytes, because
            // it is the PDU that SmsManager sends.
            SendReq req = new SendReq();
            req.setTo(EncodedStringValue.encodeStrings(addrs));
            req.setFrom(new EncodedStringValue("insert-address-token"));
            // The transaction id is "T" plus the current milliseconds in hex, so 255 ms gives
            // "Tff".
            req.setTransactionId(("T" + Long.toHexString(System.currentTimeMillis())).getBytes());
            PduBody body = new PduBody();
            if (!text.isEmpty()) {
                PduPart tpart = new PduPart();
                tpart.setCharset(106);
                tpart.setContentType("text/plain".getBytes());
                tpart.setContentLocation("text.txt".getBytes());
                tpart.setContentId("<text>".getBytes());
                tpart.setData(text.getBytes("UTF-8"));
                body.addPart(tpart);
            }
            if (media != null) {
                PduPart part = new PduPart();
                part.setContentType(ct.getBytes());
                part.setContentLocation(("media" + extension(ct)).getBytes());
                part.setContentId("<media>".getBytes());
                part.setData(data);
                body.addPart(part);
            }
            req.setBody(body);
            // The size adds the media byte count to the text's character count. For example, a
            // 1000-byte image with "hi" gives 1002.
            req.setMessageSize(data.length + text.length());
            req.setContentType("application/vnd.wap.multipart.mixed".getBytes());
            byte[] pdu = new PduComposer(context, req).make();
            // The PDU goes to a cache file named after mid. The content Uri below must resolve to
            // that file through the package's MmsFileProvider authority.
            String fileName = "send." + mid + ".dat";
            FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), fileName));
            out.write(pdu);
            out.close();
            Uri contentUri = Uri.parse("content://" + context.getPackageName() + ".MmsFileProvider/" + fileName);
            // Using mid as the request code gives each message its own PendingIntent. The delivery
            // result comes back as an ACTION_MMS_SEND broadcast.
            PendingIntent sent = PendingIntent.getBroadcast(context, (int) mid,
                    new Intent(ServiceData.ACTION_MMS_SEND).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
            // Below Lollipop nothing is handed over, but the rows stay and both events below are
            // still posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SmsManager.getDefault().sendMultimediaMessage(context, contentUri, null, null, sent);
            }
            // Both events go out once the message is handed off, before any send result arrives.
            // The part Uri is null when there was no media.
            post(new DataMmsSms<>(DataMmsSms.TypeData.ACTION_SENDED_MMS, new MmsSmsData.Result(partUri, typeMMs)));
            post(new DataMmsSms<>(DataMmsSms.TypeData.UPDATE_STATUS_MMS, new int[]{(int) mid, -1}));
        } catch (Exception e) {
            Log.e("MmsSmsUltils", "send mms: " + e.toString());
        }
    }

    private byte[] readAll(Uri uri) throws Exception {
        String asset = "file:///android_asset/";
        InputStream in = uri.toString().startsWith(asset)
                ? App.self().getAssets().open(uri.toString().substring(asset.length()))
                : resolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * file: Uris skip the resolver lookup. When no type is known, the guess uses TypeMMs and the
     * lowercased name. For example, TYPE_AUDIO with "x.AMR" gives audio/amr, and any unmatched
     * image gives image/jpeg.
     */
    private String contentType(Uri uri, MmsSms.TypeMMs typeMMs) {
        String ct = "file".equals(uri.getScheme()) ? null : resolver().getType(uri);
        if (ct != null) return ct;
        String name = uri.toString().toLowerCase();
        if (typeMMs == MmsSms.TypeMMs.TYPE_AUDIO) return name.endsWith(".amr") ? "audio/amr" : "audio/mpeg";
        if (typeMMs == MmsSms.TypeMMs.TYPE_VIDEO) return name.endsWith(".3gp") ? "video/3gpp" : "video/mp4";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".png")) return "image/png";
        return "image/jpeg";
    }

    private String extension(String ct) {
        // Uses the subtype as the extension, so "image/jpeg" gives ".jpeg". Without a slash,
        // indexOf returns -1 and the whole string is kept, so "abc" gives ".abc".
        return "." + ct.substring(ct.indexOf('/') + 1);
    }

    public void markMessDelete(int id, boolean isSms) {
        resolver().delete(Uri.withAppendedPath(isSms ? MmsSmsData.URI_SMS : MmsSmsData.URI_MMS, String.valueOf(id)), null, null);
    }

    /**
     * Marks the thread's unread messages read, the SMS first when isSms, else the MMS, then the
     * other box.
     */
    public void markRead(int threadId, boolean isSms) {
        ContentValues values = new ContentValues();
        values.put(MmsSmsColums.READ, 1);
        // Only unread rows of this thread are touched. Both stores get the same update; isSms
        // changes only which runs first.
        String where = MmsSmsColums.THREAD_ID + "=? AND " + MmsSmsColums.READ + "=0";
        String[] args = new String[]{String.valueOf(threadId)};
        resolver().update(isSms ? MmsSmsData.URI_SMS : MmsSmsData.URI_MMS, values, where, args);
        resolver().update(isSms ? MmsSmsData.URI_MMS : MmsSmsData.URI_SMS, values, where, args);
    }

    public void markReadAll() {
        ContentValues values = new ContentValues();
        values.put(MmsSmsColums.READ, 1);
        // No thread filter: every unread SMS and MMS row is marked read.
        resolver().update(MmsSmsData.URI_SMS, values, MmsSmsColums.READ + "=0", null);
        resolver().update(MmsSmsData.URI_MMS, values, MmsSmsColums.READ + "=0", null);
    }

    public void markDeleteThread(int threadId) {
        // Deletes through the mms-sms conversations Uri, so one call covers the thread's SMS and
        // MMS alike.
        resolver().delete(Uri.parse("content://mms-sms/conversations/" + threadId), null, null);
    }

    /**
     * The thread's draft from the draft box, or null.
     */
    public DraftModel getDraft(int threadId) {
        DraftModel draft = null;
        // Ordered newest first, so moveToFirst takes the latest draft and older drafts are
        // ignored.
        Cursor c = resolver().query(Telephony.Sms.Draft.CONTENT_URI, null, MmsSmsColums.THREAD_ID + "=?",
                new String[]{String.valueOf(threadId)}, MmsSmsColums.DATE + " DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                draft = new DraftModel(c.getInt(c.getColumnIndex(MmsSmsColums.ID)), threadId,
                        c.getString(c.getColumnIndex(MmsSmsColums.BODY)));
                draft.date = c.getLong(c.getColumnIndex(MmsSmsColums.DATE));
            }
            c.close();
        }
        return draft;
    }

    /**
     * Each call inserts a new draft row instead of replacing one, and getDraft returns the newest.
     * The date is in milliseconds.
     */
    public void saveDraft(String body, int threadId, long[] recipientIds) {
        ContentValues values = new ContentValues();
        values.put(MmsSmsColums.THREAD_ID, threadId);
        values.put(MmsSmsColums.BODY, body);
        values.put(MmsSmsColums.DATE, System.currentTimeMillis());
        values.put(MmsSmsColums.TYPE, Telephony.Sms.MESSAGE_TYPE_DRAFT);
        values.put(MmsSmsColums.READ, 1);
        resolver().insert(Telephony.Sms.Draft.CONTENT_URI, values);
    }

    public void clearDrafts(DraftModel draft) {
        if (draft == null) return;
        // Deletes only the row with this draft's id, through the SMS Uri.
        resolver().delete(Uri.withAppendedPath(MmsSmsData.URI_SMS, String.valueOf(draft.id)), null, null);
    }

    /**
     * The recipients' names, or numbers where there is no name, joined by ", ".
     */
    public String getThreadTitle(Thread thread) {
        if (thread == null || thread.address == null) return "";
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < thread.address.length; i++) {
            if (i > 0) title.append(", ");
            // Names are matched to addresses by index, so name must be at least as long as address
            // when it is not null. An empty or null name falls back to the number, so names
            // {"Ann",""} with addresses {"1","2"} give "Ann, 2".
            title.append(thread.name != null && thread.name[i] != null && !thread.name[i].isEmpty() ? thread.name[i] : thread.address[i]);
        }
        return title.toString();
    }
}
