/*
 * Listens to status-bar notifications and, for packages in the saved app filter, replaces any
 * notification that has a reply action with one built by NotiUltils. The parsed item is kept in
 * listNotif under the hash code of its key. A later "action.apps.reply" broadcast with a "keycode"
 * extra looks that item up, checks overlay permission, collapses the status bar and asks
 * NotiUltils to show a reply. Per-key reply counts kept in the "notif" preferences are passed to
 * pushReply. onCreate sets up the preferences, helper and receiver that every later callback
 * relies on.
 */
package com.zalrarex.messenger.sms.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.zalrarex.messenger.sms.model.ItemNoti;
import com.zalrarex.messenger.sms.ui.activity.PermissionActivity;
import com.zalrarex.messenger.sms.ultils.NotiUltils;
import com.zalrarex.messenger.sms.ultils.PermissionManager;
import com.zalrarex.messenger.sms.ultils.ShareUltils;

import java.util.HashMap;

/**
 * Requires API 18, where notification listeners were added; onNotificationPosted also uses API 21
 * calls such as getKey.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifService extends NotificationListenerService {
    /**
     * Set in onCreate and cleared in onDestroy, so other code can tell whether the listener is
     * live.
     */
    public static boolean IS_RUNNING;
    /**
     * Keyed by itemNoti.key.hashCode(); the reply broadcast's "keycode" extra must carry that same
     * value to find an item, and a missing extra reads as 0.
     */
    public HashMap<Integer, ItemNoti> listNotif = new HashMap<>();
    private NotiUltils notiUltils;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PermissionManager permissionManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; only the reply action is handled, and
     * any other action falls through the switch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("action noti", action);
            switch (action) {
                case "action.apps.reply":
                    // The two overlay checks run in order: the MIUI-specific check first, then
                    // Settings.canDrawOverlays on Android 6.0 (API 23) and later; either failing
                    // opens PermissionActivity and stops.
                    if (permissionManager.isMIUI() && !permissionManager.isAccessDraw()) {
                        showToastPermission();
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(NotifService.this)) {
                        showToastPermission();
                        return;
                    }
                    int key = intent.getIntExtra("keycode", 0);
                    ItemNoti item = listNotif.get(key);
                    Log.e("id get", key + "/" + item + "/" + listNotif.size() + "/" + listNotif.toString());
                    if (item != null) {
                        colseStatusbar();
                        // The count is read before it is incremented, so with stored counts 0, 1,
                        // 2, 3 only the fourth reply for a key gets true, and every later one gets
                        // false.
                        notiUltils.pushReply(item, checkCountSave(item.key.hashCode()));
                        saveCountKey(item.key.hashCode());
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IS_RUNNING = true;
        Log.e("aaaaaaaaaa", "notification create");
        preferences = getSharedPreferences("notif", Context.MODE_PRIVATE);
        editor = preferences.edit();
        notiUltils = new NotiUltils(this);
        permissionManager = new PermissionManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.apps.reply");
        registerReceiver(receiver, filter);
    }

    /**
     * Counts are stored with the key hash as the preference name, so hash 12345 is saved under
     * "12345"; a missing entry starts at 0.
     */
    private void saveCountKey(int code) {
        int count = this.preferences.getInt(code + "", 0);
        count++;
        // commit writes to disk synchronously before returning.
        this.editor.putInt(code + "", count).commit();
    }

    /**
     * True only when exactly three replies have been counted, not three or more.
     */
    private boolean checkCountSave(int code) {
        int count = this.preferences.getInt(code + "", 0);
        return count == 3;
    }

    private void showToastPermission() {
        Intent i = new Intent(this, PermissionActivity.class);
        // NEW_TASK is needed because the activity is started from a service context, which has no
        // task of its own.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        Toast.makeText(this, "Permission denied, you want allow permission if use reply!", Toast.LENGTH_SHORT).show();
    }

    public void colseStatusbar() {
        // ACTION_CLOSE_SYSTEM_DIALOGS asks the system to collapse the notification shade so the
        // reply UI is not hidden behind it.
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(it);
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        // Restarts itself only when the "isUse" flag in the "notif" preferences is true; the
        // default is false.
        if (preferences.getBoolean("isUse", false)) {
            startService(new Intent(this, NotifService.class));
        }
    }

    @TargetApi(21)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // Skips this app's own notifications, which include the replacements it posts, and ongoing
        // ones.
        if (!sbn.getPackageName().equalsIgnoreCase(getPackageName()) && !sbn.isOngoing()) {
            // the quick-reply screen's choice (none is ""); the nine messengers until it is saved
            String appFillter = ShareUltils.getIntance().getString("app_fillter",
                    "com.whatsapp|jp.naver.line.android|com.google.android.talk|com.google.android.apps.messaging|com.google.android.gm|com.facebook.orca|org.telegram.messenger|com.viber.voip|com.skype.raider");

            // Matching is a substring test against the whole string, not a split on "|".
            if (appFillter.contains(sbn.getPackageName())) {
                Notification noti = sbn.getNotification();
                NotificationCompat.Action replyAction = notiUltils.getRemoteAction(noti);
                // Notifications without a reply action are left untouched.
                if (replyAction == null) {
                    return;
                }
                // The original is cancelled before the copy is pushed, so the user sees only the
                // replacement.
                cancelNotification(sbn.getKey());

                ItemNoti itemNoti = notiUltils.getItem(sbn,replyAction);

                notiUltils.pushNotif(itemNoti);

                // A later notification with the same key overwrites the earlier entry.
                listNotif.put(itemNoti.key.hashCode(), itemNoti);
                Log.e("put item",itemNoti.key.hashCode() + "/" + listNotif.toString());
            }
        }

    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Only removals of this app's own notifications are handled; the map entry removed is the
        // one whose key equals the notification id.
        if (sbn.getPackageName().equals(getPackageName())) {
            int key = sbn.getId();
            Log.e("key del:", key+"/"+listNotif.toString());
            listNotif.remove(key);
        }
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
        IS_RUNNING = false;
        Log.e("aaaaaaaaaaaa", "servce destroy");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

}
