/*
 * Holds the data for showing one notification: icons, text fields, intents, a colour, a count and
 * display flags, all as public fields.
 */
package com.zalrarex.messenger.sms.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import java.io.Serializable;

public class ItemNoti implements Serializable {
    public int id;
    /**
     * Two large-icon bitmaps kept side by side.
     */
    public Bitmap larngIcon;
    public Bitmap larngIcon2;

    public int icon;
    public String pkg;
    public String title;
    public String text;
    public String textNotif;
    /**
     * The intent for tapping the notification; readIntent is kept separately.
     */
    public PendingIntent pendingIntent;
    public PendingIntent readIntent;
    public int bgColorNoti;
    public int count;
    public String timePost;
    public String textinfo;
    public String nameApps;
    public String subtext;
    public String key;
    /**
     * Flags for how the notification is presented: heads-up, chat heads, lock screen and wake.
     */
    public boolean isHeadsUp;
    public boolean isChatHeads;
    public boolean isShowLock;
    public boolean isWake;
    public NotificationCompat.Action action;
    public String actionList;

}
