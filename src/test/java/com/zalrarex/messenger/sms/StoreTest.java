/*
 * Exercises the SMS and MMS data layer against the content providers the host installs: reading
 * threads and messages, sending, drafts, deletion, read marks and incoming messages. setUp
 * registers the test object on the default EventBus, and its two subscribers append every thread
 * and message event to one events list, so tests can check which events arrived and in what order.
 * Threads are looked up by address through thread(), which re-reads the list on each call so it
 * reflects changes, and raw rows are read through sms().
 */
package com.zalrarex.messenger.sms;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.model.DraftModel;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.service.ServiceData;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import hoststub.Host;
import hoststub.Screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS/MMS store and sending, against the stand-in providers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Holds thread events as "type:first datum" strings and message events as their type, followed
     * by a message id when one is attached.
     */
    ArrayList<Object> events = new ArrayList<>();
    /**
     * Size of the service's thread list at the moment searching ends; -1 until that event arrives.
     */
    int loadedWhenDone = -1;

    @Subscribe
    public void onThread(DataThread e) {
        events.add(e.type + ":" + (e.data == null ? null : e.data[0]));
        // Taken inside the handler so the count reflects the list when the done event is posted,
        // not after later changes.
        if (e.type == DataThread.TypeData.ACTION_SEARCH_DONE) loadedWhenDone = Host.service.listAllThread.size();
    }

    @Subscribe
    public void onMessage(DataMmsSms e) {
        events.add(e.type);
        // Only an int[] payload adds a second entry, its first element, which the send test reads
        // as the row id just after UPDATE_SMS.
        if (e.data != null && e.data[0] instanceof int[]) events.add(((int[]) e.data[0])[0]);
    }

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.seed(Host.SEED);
        EventBus.getDefault().register(this);
    }

    private Thread thread(String address) {
        // Scans the first 100 threads by their first address; null when none matches, which the
        // delete test relies on.
        for (Thread t : MmsSmsData.getIntance().getListThread(0, 100)) if (t.address[0].equals(address)) return t;
        return null;
    }

    private Cursor sms(String where) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://sms"), null, where, null, null);
    }

    @Test
    public void threadsComeInPagesNewestFirst() {
        MmsSmsData.getIntance().init();
        // 18 threads in all: a first page of 15 and a second holding the remaining 3.
        assertEquals(18, MmsSmsData.getIntance().count);
        ArrayList<Thread> first = MmsSmsData.getIntance().getListThread(0, 15);
        assertEquals(15, first.size());
        assertEquals("Alice Nguyen", first.get(0).name[0]);
        // Newest first, and the newest seeded thread is unread.
        assertTrue(first.get(0).date > first.get(1).date);
        assertEquals(0, first.get(0).read);
        assertEquals(3, MmsSmsData.getIntance().getListThread(1, 15).size());
    }

    @Test
    public void theDataServiceHasEveryPageInOrderWhenDoneAndLetsGoWhenDestroyed() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 60; i++) {
            ContentValues v = new ContentValues();
            // Sixty distinct addresses, so each insert opens its own thread.
            v.put("address", "+1555020" + (1000 + i));
            v.put("type", 1);
            // Dates fall into seven hour-wide bands and the extra minus i keeps all 60 apart; for
            // example i = 8 gives now - 3600000 - 8.
            v.put("date", now - (i % 7) * 3600000L - i);
            v.put("read", 1);
            v.put("body", "hello " + i);
            Host.telephony.insert(Uri.parse("content://sms"), v);
        }
        // Cleared so the poll below waits for this load, not an earlier one.
        ServiceData.isThreadLoaded = false;
        Host.service.startGetData();
        Screen.until(() -> ServiceData.isThreadLoaded);
        // The 18 seeded threads plus the 60 new ones, and the full list must be sorted by date,
        // newest first.
        assertEquals(78, loadedWhenDone);
        ArrayList<Thread> all = Host.service.listAllThread;
        for (int i = 1; i < all.size(); i++) assertTrue(all.get(i - 1).date >= all.get(i).date);

        // A second service instance registers itself on the EventBus when created and unregisters
        // when destroyed.
        org.robolectric.android.controller.ServiceController<ServiceData> other = org.robolectric.Robolectric.buildService(ServiceData.class).create();
        assertTrue(EventBus.getDefault().isRegistered(other.get()));
        other.destroy();
        assertTrue(!EventBus.getDefault().isRegistered(other.get()));
    }

    @Test
    public void aThreadsMessagesAreNewestFirstWithStatusAndMediaMapped() throws Exception {
        Thread t = thread("+15550100006");
        // A queued message saved with status -6, which should read back unchanged.
        Uri queued = MmsSmsUltils.getIntance().putSmsToSql("+15550100006", "later", -6, t.id);
        ContentValues failed = new ContentValues();
        failed.put("address", "+15550100006");
        failed.put("body", "failed");
        // Type 5 is the platform's failed message type; this row should read back with status 4.
        failed.put("type", 5);
        failed.put("thread_id", t.id);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), failed);
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        new FileWriter(img).append((char) 1).close();
        // An image MMS from a one-byte file, giving the thread a non-SMS entry with a data URI.
        MmsSmsUltils.getIntance().sendMms("look", new String[]{"+15550100006"}, Uri.fromFile(img), null, MmsSms.TypeMMs.TYPE_IMG, t.id);

        ArrayList<MmsSms> list = MmsSmsData.getIntance().getListMmsSms(t.id);
        // Four entries, three of them added above.
        assertEquals(4, list.size());
        MmsSms mms = null;
        for (MmsSms m : list) if (!m.isSms) mms = m;
        assertTrue(mms.typeMMs == MmsSms.TypeMMs.TYPE_IMG && mms.dataUri != null);
        assertEquals("look", mms.body);
        int statusQueued = 0, statusFailed = 0;
        for (MmsSms m : list) {
            if ("later".equals(m.body)) statusQueued = m.status;
            if ("failed".equals(m.body)) statusFailed = m.status;
        }
        assertEquals(-6, statusQueued);
        assertEquals(4, statusFailed);
        assertTrue(queued.toString().startsWith("content://sms/"));
        // The last entry, the oldest, has type 1, the platform's inbox type.
        assertEquals(1, list.get(list.size() - 1).type);
    }

    @Test
    public void anSmsIsStoredAsSentHandedToSmsManagerAndItsRowTakesTheId() {
        Thread t = thread("+15550100002");
        // Sending stores the row as sent (type 2) and passes the address and text to SmsManager.
        MmsSmsUltils.getIntance().sendSms("hello there", t.address, t.id, 0);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550100002", sent.getDestinationAddress());
        assertEquals("hello there", sent.getText());
        Cursor c = sms("body='hello there'");
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(c.getColumnIndex("type")));
        int id = c.getInt(c.getColumnIndex("_id"));
        Screen.settle(100);
        assertTrue(events.contains(DataMmsSms.TypeData.UPDATE_SMS));
        // The update event carries the new row's id, recorded right after the event type.
        assertEquals(id, events.get(events.indexOf(DataMmsSms.TypeData.UPDATE_SMS) + 1));
        // The thread snippet now shows the sent text.
        assertEquals("hello there", thread("+15550100002").snippet);
    }

    @Test
    public void anMmsIsStoredWithItsPartAndHandedToSendMultimediaMessage() throws Exception {
        Thread t = thread("+15550100003");
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.gif");
        // The GIF header and the .gif name go with the image/gif part the query below expects.
        new FileWriter(img).append("GIF89a").close();
        // An attachment with an empty body still goes out through sendMultimediaMessage.
        MmsSmsUltils.getIntance().sendMms("", t.address, Uri.fromFile(img), null, MmsSms.TypeMMs.TYPE_IMG, t.id);
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentMultimediaMessageParams());
        Cursor part = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://mms/part"), null, "ct='image/gif'", null, null);
        assertTrue(part.moveToFirst());
        Screen.settle(100);
        // The sent event must arrive before the status update event.
        assertTrue(events.indexOf(DataMmsSms.TypeData.ACTION_SENDED_MMS) < events.indexOf(DataMmsSms.TypeData.UPDATE_STATUS_MMS));
    }

    @Test
    public void aDraftIsSavedReadBackAndCleared() {
        Thread t = thread("+15550100004");
        assertNull(MmsSmsUltils.getIntance().getDraft(t.id));
        // Saving marks the thread as having a draft, and the draft shows up in the thread's
        // message list.
        MmsSmsUltils.getIntance().saveDraft("half written", t.id, t.recipient_ids);
        DraftModel d = MmsSmsUltils.getIntance().getDraft(t.id);
        assertEquals("half written", d.body);
        assertEquals(1, thread("+15550100004").isDraft);
        assertEquals(1, MmsSmsData.getIntance().getListMmsSms(t.id).size());
        // Clearing takes the draft model read back, not the thread id.
        MmsSmsUltils.getIntance().clearDrafts(d);
        assertNull(MmsSmsUltils.getIntance().getDraft(t.id));
    }

    @Test
    public void deletingAMessageAThreadAndMarkingRead() {
        // Marking one thread read leaves the others unread until markReadAll.
        MmsSmsUltils.getIntance().markRead(thread("+15550100005").id, true);
        assertEquals(1, thread("+15550100005").read);
        assertEquals(0, thread("+15550100001").read);
        MmsSmsUltils.getIntance().markReadAll();
        assertEquals(1, thread("+15550100001").read);

        Thread alice = thread("+15550100001");
        ArrayList<MmsSms> list = MmsSmsData.getIntance().getListMmsSms(alice.id);
        // The list is newest first, so this deletes the newest message, and the snippet falls back
        // to the next newest.
        MmsSmsUltils.getIntance().markMessDelete(list.get(0).id, true);
        assertEquals(2, MmsSmsData.getIntance().getListMmsSms(alice.id).size());
        assertEquals("Sure, 12:30 at the usual place", thread("+15550100001").snippet);

        MmsSmsUltils.getIntance().markDeleteThread(thread("+15550100002").id);
        // A deleted thread no longer appears in the listing, so the lookup returns null.
        assertNull(thread("+15550100002"));
    }

    @Test
    public void anIncomingSmsIsStoredAnnouncedAndNotifiedUnlessOnDoNotDisturb() throws Exception {
        App.self().isSoundEnable = true;
        App.self().isVibartor = true;
        // Applies the sound and vibration flags so the notification channel is built with a sound.
        App.self().overridSetting();
        Host.deliverSms("+15550100007", "Are you home?");
        Thread t = thread("+15550100007");
        assertEquals("Are you home?", t.snippet);
        assertEquals(0, t.read);
        assertTrue(events.contains("INCOMING_SMS:" + t) || events.toString().contains("INCOMING_SMS:com.zalrarex"));
        assertTrue(events.contains(DataMmsSms.TypeData.INCOMING_SMS));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the thread id.
        Notification n = shadowOf(nm).getNotification(t.id);
        assertEquals("Are you home?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()).getSound());

        // Numbers on the do-not-disturb list are slash-separated; a listed sender's channel has no
        // sound and a vibration pattern of a single zero.
        App.self().overridListDisturb("+15550100008/");
        Host.deliverSms("+15550100008", "quiet please");
        Notification quiet = shadowOf(nm).getNotification(thread("+15550100008").id);
        assertNull(nm.getNotificationChannel(quiet.getChannelId()).getSound());
        assertArrayEquals(new long[]{0}, nm.getNotificationChannel(quiet.getChannelId()).getVibrationPattern());
        // a number that is only part of one on the list is not on it
        Host.deliverSms("+1555010000", "not quiet");
        assertNotNull(nm.getNotificationChannel(shadowOf(nm).getNotification(thread("+1555010000").id).getChannelId()).getSound());
    }
}
