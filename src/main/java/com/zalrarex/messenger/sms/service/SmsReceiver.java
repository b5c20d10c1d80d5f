/*
 * onReceive loads the saved settings when the theme isn't loaded yet, then dispatches on the
 * intent's action. receive joins the message parts, inserts one inbox row, reads that row back
 * through MmsSmsData, posts the thread and the message on EventBus, and then notifies. The
 * notification's Reply action is a broadcast back to this same receiver, where reply sends the
 * typed text through MmsSmsUltils, posts DATA_REPLY events and cancels the notification. Both the
 * pending intents and the notification are keyed by thread id.
 */
package com.zalrarex.messenger.sms.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.telephony.SmsMessage;

import com.zalrarex.messenger.sms.App;
import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.data.MmsSmsData;
import com.zalrarex.messenger.sms.data.colums.MmsSmsColums;
import com.zalrarex.messenger.sms.model.DataMmsSms;
import com.zalrarex.messenger.sms.model.DataThread;
import com.zalrarex.messenger.sms.model.MmsSms;
import com.zalrarex.messenger.sms.model.Thread;
import com.zalrarex.messenger.sms.ui.activity.DetailActivity;
import com.zalrarex.messenger.sms.ultils.MmsSmsUltils;
import com.zalrarex.messenger.sms.ultils.RingtoneContans;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes an incoming SMS (SMS_DELIVER, the default SMS app's broadcast): stores it in the inbox,
 * tells the screens and shows a notification with a Reply action (ServiceData.OPEN_REPLY).
 */
public class SmsReceiver extends BroadcastReceiver {
    /**
     * RemoteInput stores the typed text under this key, and reply reads it back with the same key.
     */
    public static final String KEY_REPLY = "reply";
    /**
     * Carries the thread id from the Reply pending intent into reply.
     */
    public static final String EXTRA_THREAD = "thread_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Loading the saved settings first means notify has the sound, vibration and
        // do-not-disturb values to read.
        if (!App.IS_THEME_LOADDED) App.self().loadSave();
        if (Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
            receive(context, intent);
        } else if (ServiceData.OPEN_REPLY.equals(intent.getAction())) {
            reply(context, intent);
        }
    }

    private void receive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) return;
        StringBuilder body = new StringBuilder();
        // The parts' bodies are joined in order, and the sender's address is taken from the first
        // part.
        for (SmsMessage m : messages) body.append(m.getDisplayMessageBody());
        String address = messages[0].getDisplayOriginatingAddress();
        // Finds the thread for this sender, or creates one, so the inserted row joins that
        // conversation.
        long threadId = Telephony.Threads.getOrCreateThreadId(context, address);

        ContentValues values = new ContentValues();
        values.put(MmsSmsColums.ADDRESS, address);
        values.put(MmsSmsColums.BODY, body.toString());
        values.put(MmsSmsColums.THREAD_ID, threadId);
        // DATE is the time of receipt on this device, while DATE_SEND is the first part's own
        // timestamp.
        values.put(MmsSmsColums.DATE, System.currentTimeMillis());
        values.put(MmsSmsColums.DATE_SEND, messages[0].getTimestampMillis());
        values.put(MmsSmsColums.READ, 0);
        values.put(MmsSmsColums.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        Uri uri = context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);

        MmsSms mmsSms = null;
        // The row is read back so that the posted MmsSms carries its stored id; if the insert
        // returned null, a null message is posted.
        Cursor c = uri == null ? null : context.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) mmsSms = MmsSmsData.getIntance().readSms(c);
            c.close();
        }
        Thread thread = MmsSmsData.getIntance().getThreadById((int) threadId);
        EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.INCOMING_SMS, thread));
        EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.INCOMING_SMS, mmsSms));
        // Both events are posted even when the thread can't be read, but the notification is shown
        // only when it can.
        if (thread != null) notify(context, thread, address, body.toString());
    }

    /**
     * Sound and vibration follow the drawer's settings; a number on the do-not-disturb list gets a
     * silent notification. Each combination has its own channel, since a channel keeps its sound.
     */
    private void notify(Context context, Thread thread, String address, String body) {
        // Wrapping both sides in slashes matches whole entries only: with listDisturb "111/222/",
        // the string "/111/222/" contains "/222/" but not "/22/".
        boolean allowed = !("/" + App.self().listDisturb).contains("/" + address + "/");
        boolean sound = allowed && App.self().isSoundEnable;
        boolean vibrate = allowed && App.self().isVibartor;
        Uri soundUri = sound ? RingtoneContans.getUri(context, App.self().indexRingtone) : null;
        // Ringtone 3 with vibration gives "sms_3_vib", and sound off without vibration gives
        // "sms_off_novib".
        String channel = "sms_" + (sound ? App.self().indexRingtone : "off") + "_" + (vibrate ? "vib" : "novib");
        // The single-zero pattern is used when vibration is off.
        long[] pattern = vibrate ? new long[]{0, 300, 200, 300} : new long[]{0};

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(channel, "Messages", NotificationManager.IMPORTANCE_HIGH);
            ch.setSound(soundUri, soundUri == null ? null : new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            ch.enableVibration(vibrate);
            ch.setVibrationPattern(pattern);
            manager.createNotificationChannel(ch);
        }
        // Using thread.id as the request code keeps one pending intent per thread, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent open = PendingIntent.getActivity(context, thread.id,
                DetailActivity.newActivity(context, thread).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Intent replyIntent = new Intent(ServiceData.OPEN_REPLY).setClass(context, SmsReceiver.class).putExtra(EXTRA_THREAD, thread.id);
        // From Android S the intent must be mutable so the system can add the RemoteInput text to
        // it.
        PendingIntent reply = PendingIntent.getBroadcast(context, thread.id, replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        NotificationCompat.Action action = new NotificationCompat.Action.Builder(R.drawable.add, "Reply", reply)
                .addRemoteInput(new RemoteInput.Builder(KEY_REPLY).setLabel("Reply").build()).build();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.add)
                .setContentTitle(MmsSmsUltils.getIntance().getThreadTitle(thread))
                .setContentText(body)
                .setContentIntent(open)
                .setAutoCancel(true)
                .addAction(action)
                .setVibrate(pattern)
                .setSound(soundUri);
        // Using thread.id as the notification id gives one notification per thread, which a newer
        // message replaces and which reply cancels by that same id.
        manager.notify(thread.id, builder.build());
    }

    /**
     * Sends the reply typed in the notification to its thread and tells the inbox and an open
     * conversation (DATA_REPLY).
     */
    private void reply(Context context, Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        // A missing extra gives 0.
        int threadId = intent.getIntExtra(EXTRA_THREAD, 0);
        CharSequence text = results == null ? null : results.getCharSequence(KEY_REPLY);
        Thread thread = MmsSmsData.getIntance().getThreadById(threadId);
        // With no text, an empty reply or an unknown thread, the method returns and the
        // notification stays.
        if (text == null || text.length() == 0 || thread == null) return;
        MmsSmsUltils.getIntance().sendSms(text.toString(), thread.address, threadId, 0);
        EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.DATA_REPLY, MmsSmsData.getIntance().getThreadById(threadId)));
        EventBus.getDefault().post(new DataMmsSms<>(DataMmsSms.TypeData.DATA_REPLY, text.toString()));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(threadId);
    }
}
