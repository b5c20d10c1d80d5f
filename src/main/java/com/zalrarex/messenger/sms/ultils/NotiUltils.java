/*
 * Copies a notification from another app that has a text-reply action into an ItemNoti, and
 * reposts it under this app's own channel. The repost uses colours read from ShareUltils. The
 * overlay reply box sends its typed text back through the original action's RemoteInputs. The
 * item's key.hashCode() ties the steps together: it is the reposted notification's id, its
 * PendingIntent request code and the id cancelled after a reply. The constructor creates the
 * channel on Android O and later, before any notification is posted.
 */
package com.zalrarex.messenger.sms.ultils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrarex.messenger.sms.R;
import com.zalrarex.messenger.sms.model.ItemNoti;

/**
 * Quick reply for other messengers: finds a notification's reply action, shows this app's own
 * notification in the Notification settings' colours, and the reply box over other apps.
 */
public class NotiUltils {
    static final String CHANNEL = "quick_reply";
    private final Context context;
    private final NotificationManager manager;

    public NotiUltils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Quick reply", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * The first action that takes typed text, or null.
     */
    public NotificationCompat.Action getRemoteAction(Notification notification) {
        // Actions are checked in order, and the first with at least one RemoteInput wins, so a
        // notification without a reply field yields null.
        for (int i = 0; i < NotificationCompat.getActionCount(notification); i++) {
            NotificationCompat.Action action = NotificationCompat.getAction(notification, i);
            if (action != null && action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) return action;
        }
        return null;
    }

    public ItemNoti getItem(StatusBarNotification sbn, NotificationCompat.Action action) {
        Notification n = sbn.getNotification();
        Bundle extras = NotificationCompat.getExtras(n);
        ItemNoti item = new ItemNoti();
        item.id = sbn.getId();
        // Without a key, the package and id stand in, as in "com.x|7".
        item.key = sbn.getKey() != null ? sbn.getKey() : sbn.getPackageName() + "|" + sbn.getId();
        item.pkg = sbn.getPackageName();
        // A missing title or text becomes "", and the CharSequence is flattened to a String, which
        // drops any styling.
        item.title = extras == null ? "" : String.valueOf(extras.getCharSequence(NotificationCompat.EXTRA_TITLE, ""));
        item.text = extras == null ? "" : String.valueOf(extras.getCharSequence(NotificationCompat.EXTRA_TEXT, ""));
        item.larngIcon = extras == null ? null : (Bitmap) extras.getParcelable(NotificationCompat.EXTRA_LARGE_ICON);
        item.pendingIntent = n.contentIntent;
        item.action = action;
        item.timePost = Helper.getIntance().fomatDate(sbn.getPostTime(), 0);
        // If the package's label cannot be read, the package name is shown instead.
        try {
            PackageManager pm = context.getPackageManager();
            item.nameApps = pm.getApplicationLabel(pm.getApplicationInfo(item.pkg, 0)).toString();
        } catch (Exception e) {
            item.nameApps = item.pkg;
        }
        return item;
    }

    /**
     * A stored 0 counts as unset, so the default is used in that case.
     */
    private int color(String key, int unset) {
        int c = ShareUltils.getIntance().getInt(key);
        return c == 0 ? unset : c;
    }

    /**
     * Colours the whole text; null becomes empty.
     */
    private CharSequence colored(String text, int color) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Posts the item as this app's notification (id key.hashCode()); its Reply opens the reply
     * box through "action.apps.reply".
     */
    public void pushNotif(ItemNoti item) {
        int bg = color("noti_bg", Color.WHITE), text = color("noti_text", Color.BLACK);
        // Two items with the same key replace each other's notification. FLAG_UPDATE_CURRENT makes
        // the reply intent carry the latest extras.
        int code = item.key.hashCode();
        PendingIntent reply = PendingIntent.getBroadcast(context, code,
                new Intent("action.apps.reply").setPackage(context.getPackageName()).putExtra("keycode", code),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.add)
                .setContentTitle(colored(item.title, text))
                .setContentText(colored(item.text, text))
                .setSubText(item.nameApps)
                .setColor(bg)
                .setColorized(true)
                .setAutoCancel(true)
                .setLargeIcon(item.larngIcon)
                .setContentIntent(item.pendingIntent)
                .addAction(new NotificationCompat.Action(R.drawable.add, "Reply", reply));
        manager.notify(code, builder.build());
    }

    /**
     * The reply box over other apps. Send puts the text into the original action's RemoteInput.
     * isRepeat is the service's count check for this conversation; the box is the same either way.
     */
    public void pushReply(final ItemNoti item, boolean isRepeat) {
        // The box is an app overlay window, so the app needs permission to draw over other apps.
        // Without it, addView throws.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(color("noti_bg", Color.WHITE));
        int pad = Helper.getIntance().dpToPx(12);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(item.nameApps + ": " + item.title);
        title.setTextColor(color("noti_text", Color.BLACK));
        TextView message = new TextView(context);
        message.setText(item.text);
        message.setTextColor(color("noti_text", Color.BLACK));
        final EditText edt = new EditText(context);
        edt.setHint("Reply");
        LinearLayout buttons = new LinearLayout(context);
        Button close = new Button(context);
        close.setText("Close");
        Button send = new Button(context);
        send.setText("Send");
        buttons.addView(close);
        buttons.addView(send);
        box.addView(title);
        box.addView(message);
        box.addView(edt);
        box.addView(buttons);

        // Flags 0 leave the window focusable, so the keyboard can type into edt. It spans the
        // screen width at the top.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                0, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        wm.addView(box, lp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeView(box);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edt.getText().toString().trim();
                // Blank text is ignored and the box stays open.
                if (text.isEmpty()) return;
                // On failure the box stays open for another try. On success this app's
                // notification, posted under the same hash, is removed.
                if (sendReply(item, text)) {
                    manager.cancel(item.key.hashCode());
                    wm.removeView(box);
                }
            }
        });
    }

    /**
     * Fills the original action's RemoteInput with text and fires it.
     */
    boolean sendReply(ItemNoti item, String text) {
        try {
            RemoteInput[] inputs = item.action.getRemoteInputs();
            Bundle results = new Bundle();
            // Every RemoteInput of the action gets the same text.
            for (RemoteInput input : inputs) results.putCharSequence(input.getResultKey(), text);
            Intent fill = new Intent().addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            RemoteInput.addResultsToIntent(inputs, fill, results);
            // The fill-in intent carries the results into the original app's reply intent. A null
            // action or a cancelled PendingIntent throws here, which returns false.
            item.action.getActionIntent().send(context, 0, fill);
            return true;
        } catch (Exception e) {
            Log.e("NotiUltils", "reply: " + e.toString());
            return false;
        }
    }
}
