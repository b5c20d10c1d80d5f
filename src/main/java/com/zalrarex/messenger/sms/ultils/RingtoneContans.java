/*
 * Builds the notification sound titles and their Uris as two lists kept in step, so one index
 * names the same sound in both. getUri turns the index saved in App.indexRingtone back into a Uri,
 * and showChooseRing lets the user pick that index. Each call rebuilds the lists from
 * RingtoneManager.
 */
package com.zalrarex.messenger.sms.ultils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.zalrarex.messenger.sms.App;

import java.util.ArrayList;

/**
 * The notification sounds: index 0 is the system default, then the sounds RingtoneManager lists.
 */
public class RingtoneContans {

    private static void load(Context context, ArrayList<String> titles, ArrayList<Uri> uris) {
        // The default entry is added before the query, so the lists are never empty even when the
        // query fails, and index 0 is always there to fall back on.
        titles.add("Default");
        uris.add(Settings.System.DEFAULT_NOTIFICATION_URI);
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor c = manager.getCursor();
            // A null cursor ends the loop at once, leaving only the default.
            while (c != null && c.moveToNext()) {
                titles.add(c.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                uris.add(manager.getRingtoneUri(c.getPosition()));
            }
        } catch (Exception e) {
            Log.e("RingtoneContans", e.toString());
        }
    }

    /**
     * The sound at index, or the default when the index is no longer listed.
     */
    public static Uri getUri(Context context, int index) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        load(context, titles, uris);
        // With the default plus two sounds, index 5 or -1 gives entry 0, and index 2 gives the
        // second listed sound.
        return index >= 0 && index < uris.size() ? uris.get(index) : uris.get(0);
    }

    /**
     * Lets the user choose the sound; the choice goes to App.indexRingtone and is saved.
     */
    public static void showChooseRing(Context context) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        load(context, titles, uris);
        new AlertDialog.Builder(context)
                .setTitle("Notification sound")
                .setSingleChoiceItems(titles.toArray(new String[0]), Math.min(App.self().indexRingtone, titles.size() - 1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A row tap saves the choice at once, with no confirm button;
                                // Cancel closes the dialog and leaves the saved index as it was.
                                App.self().indexRingtone = which;
                                App.self().overridSetting();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
