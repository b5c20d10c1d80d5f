/*
 * Answers whether permissions, the default SMS role and overlay access are held, and opens the
 * system screens that grant them. Checks go through the application context from App.self(), while
 * requests need a caller's Activity or Fragment so the answer comes back to that screen. The one
 * instance from getIntance holds no state, so the order of calls does not matter.
 */
package com.zalrarex.messenger.sms.ultils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zalrarex.messenger.sms.App;

/**
 * Permission checks and requests. The default SMS app request answers as request code 1.
 */
public class PermissionManager {
    private static PermissionManager Intance;
    // the SMS set first (InboxActivity asks with 12), then storage (the media screens ask with 0)
    public static String[] perReq = new String[]{Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public PermissionManager() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static PermissionManager getIntance() {
        if (Intance == null) {
            Intance = new PermissionManager();
        }
        return Intance;
    }

    /**
     * Checks against the application context, so the answer does not depend on which screen asks.
     */
    private boolean has(String permission) {
        return ActivityCompat.checkSelfPermission(App.self(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadSms() {
        return has(Manifest.permission.READ_SMS);
    }

    public boolean hasReadWrite() {
        return has(Manifest.permission.READ_EXTERNAL_STORAGE) && has(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean isDefaultSmsApp() {
        // When no default SMS app is set the platform call can return null, and equals then gives
        // false.
        return App.self().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(App.self()));
    }

    public void askForDefaultSmsApp(Activity activity) {
        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, activity.getPackageName());
        activity.startActivityForResult(intent, 1);
    }

    /**
     * True when every permission is granted; otherwise asks the fragment for the missing ones.
     */
    public boolean askPermission(Fragment fragment, Context context, String[] permissions) {
        // As soon as one entry is missing, the whole array is passed to requestPermissions under
        // request code 0, granted entries included, and the answer reaches the fragment's
        // onRequestPermissionsResult.
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, 0);
                return false;
            }
        }
        return true;
    }

    public boolean isMIUI() {
        return !TextUtils.isEmpty(System.getProperty("ro.miui.ui.version.name"))
                || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isAccessDraw() {
        // Below Android 6.0 overlays need no runtime grant, so the result is true without a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(App.self());
    }

    public void askNotificationListener(Activity activity) {
        // Uses startActivity, not a result request, so the caller learns of a change only by
        // checking again.
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
