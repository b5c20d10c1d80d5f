/*
 * Holds the current theme and user settings as public mutable fields, shared across the process
 * through the static self() accessor, which returns null until onCreate has run. onCreate records
 * the instance and restores the do-not-disturb list. reloadTheme reads a theme path from a config
 * file on external storage, and reloadStyle then fills colors and image paths from the style data,
 * falling back to reset() on any exception. loadSave restores saved preferences, overridSetting
 * writes the same values back, and resetDefault restores defaults on a background thread before
 * restarting the inbox screen.
 */
package com.zalrarex.messenger.sms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.zalrarex.messenger.sms.cons.ThemeCons;
import com.zalrarex.messenger.sms.ui.activity.InboxActivity;
import com.zalrarex.messenger.sms.ultils.FixVersion;
import com.zalrarex.messenger.sms.ultils.Helper;
import com.zalrarex.messenger.sms.ultils.ShareUltils;
import com.zalrarex.messenger.sms.ultils.TypefaceHelper;
import com.zalrarex.messenger.sms.view.CreateStyle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

public class App extends MultiDexApplication {
    private static App mself = null;
    /**
     * Static flag, set to true only at the end of loadSave.
     */
    public static boolean IS_THEME_LOADDED = false;
    public int bgColor;
    public int menu_bg;
    public String menu_top;
    /**
     * blur starts at 15 and is put back to 15 by both reset and resetDefault.
     */
    public int blur = 15, bubble_l, bubble_r, textColor_l, textColor_r;
    public int settingColor;
    public int statusbar;
    /**
     * Mirrors the saved "list_disturb" string; overridListDisturb replaces its whole content.
     */
    public StringBuilder listDisturb = new StringBuilder();
    public FixVersion fixVersion = new FixVersion();
    public Typeface typeface = null;
    public String theme_path = "", pathOfBg = "";
    public int menu_text = Color.parseColor("#444444");
    public String im_contact, im_check, im_uncheck, st_on, st_off;
    public int indexRingtone = 0, time_color, error_mp3 = R.raw.error_sms;
    public boolean isSoundEnable = true, isEnableBubble = true, isVibartor = true, isEnableBackground = true, isEnableQuicReply = false;
    /**
     * Filled by appending the saved "app_fillter" string in loadSave.
     */
    public StringBuilder appFillter = new StringBuilder();
    public int menu_phone = Color.parseColor("#292926");

    public static App self() {
        return mself;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // From this point self() returns this instance instead of null.
        mself = this;
        listDisturb.append(ShareUltils.getIntance().getString("list_disturb"));
    }

    public void reloadTheme() {
        // The config is re-read only when no path is cached yet or a theme change is flagged; with
        // theme_path "x" and the flag false, nothing is reloaded or saved.
        if (theme_path.isEmpty() || ThemeCons.IS_THEME_CHANGE) {
            try (BufferedReader stream = new BufferedReader(
                        new FileReader(Environment.getExternalStorageDirectory() + "/Messenging_source/config.txt"))) {
                // Only the first line of the config file is used as the theme path;
                // try-with-resources closes the reader on every path.
                theme_path = stream.readLine();
                Log.e("theme_path", theme_path);
            } catch (Exception e) {
                // Any failure, such as a missing file, leaves an empty path.
                theme_path = "";
            }
            // The path goes through checkVer before it is stored under PATH_THEME and the style is
            // reloaded from it.
            theme_path = fixVersion.checkVer(theme_path);
            ShareUltils.getIntance().putSetting("PATH_THEME", theme_path);
            reloadStyle();
            Log.e("path of bg", pathOfBg);
        }
        // Persisted settings are overwritten only on a theme change, and only after reloadStyle,
        // so the new theme's colors are the ones written.
        if (ThemeCons.IS_THEME_CHANGE) {
            overridSetting();
        }
        // Clearing the flag makes later calls reuse the cached path.
        ThemeCons.IS_THEME_CHANGE = false;
    }


    public void reloadStyle() {
        try {
            // Any exception in this block, such as a missing key or an unparsable color string,
            // jumps to reset(), which overwrites every field assigned here with defaults.
            CreateStyle js = new CreateStyle("style");
            // blur is the only optional key; a missing key in any getString or getBoolean call
            // below throws a JSONException.
            if (js.jRoot.has("blur")) {
                blur = js.jRoot.getInt("blur");
            }
            menu_top = js.loadPathImg("menu_top");
            menu_bg = Color.parseColor(js.jRoot.getString("menu_bg"));
            menu_text = Color.parseColor(js.jRoot.getString("menu_text"));
            bgColor = Color.parseColor(js.jRoot.getString("background"));
            statusbar = Color.parseColor(js.jRoot.getString("statusbar"));
            settingColor = Color.parseColor(js.jRoot.getString("setting"));
            pathOfBg = js.loadPathImg("path_background");
            isEnableBubble = js.jRoot.getBoolean("isEnableCustomBB");
            menu_phone = Color.parseColor(js.jRoot.getString("menu_phone"));
            // Bubble colors are read only when custom bubbles are enabled; otherwise the previous
            // values stay in place.
            if (isEnableBubble) {
                JSONObject bb = js.getInnerObject("bubble");
                bubble_l = Color.parseColor(bb.getString("left_background"));
                bubble_r = Color.parseColor(bb.getString("right_background"));
                textColor_l = Color.parseColor(bb.getString("left_color"));
                textColor_r = Color.parseColor(bb.getString("right_color"));
                time_color = Color.parseColor(bb.getString("other_color"));
            }
            im_contact = js.loadPathImg("im_contact");
            im_check = js.loadPathImg("im_check");
            im_uncheck = js.loadPathImg("im_uncheck");
            st_on = js.loadPathImg("st_on");
            st_off = js.loadPathImg("st_off");
        } catch (Exception e) {
            reset();
        }
        // The typeface is recreated whether the style loaded or reset() ran.
        typeface = TypefaceHelper.create("font.ttf");
    }

    private void reset() {
        // Clearing theme_path makes the next reloadTheme read the config file again.
        theme_path = "";
        menu_phone = Color.parseColor("#292926");
        menu_top = "";
        menu_bg = Color.parseColor("#ffffff");
        menu_text = Color.parseColor("#444444");
        pathOfBg = "";
        blur = 15;
        isEnableBubble = true;
        bubble_l = Color.parseColor("#EEEFF6");
        bubble_r = Color.parseColor("#5A7CFC");
        textColor_l = Color.parseColor("#292926");
        textColor_r = Color.parseColor("#ffffff");
        time_color = Color.parseColor("#B4B8C1");
        bgColor = Color.parseColor("#ffffff");
        statusbar = Color.parseColor("#000000");
        settingColor = Color.parseColor("#555555");

        // Default images are android.resource URIs built from the package name and the drawable
        // id.
        im_contact = "android.resource://" + getPackageName() + "/drawable/" + R.drawable.unknow;
        im_check = "android.resource://" + getPackageName() + "/drawable/" + R.drawable.check;
        im_uncheck = "android.resource://" + getPackageName() + "/drawable/" + R.drawable.uncheck;
        st_on = "android.resource://" + getPackageName() + "/drawable/" + R.drawable.st_on;
        st_off = "android.resource://" + getPackageName() + "/drawable/" + R.drawable.st_off;
    }

    public void loadSave() {
        appFillter.append(ShareUltils.getIntance().getString("app_fillter"));
        // These keys are the same ones overridSetting writes, so a save followed by a load
        // round-trips the values.
        pathOfBg = ShareUltils.getIntance().getString("background");
        bubble_l = ShareUltils.getIntance().getInt("bb_l");
        bubble_r = ShareUltils.getIntance().getInt("bb_r");
        textColor_l = ShareUltils.getIntance().getInt("text_l");
        textColor_r = ShareUltils.getIntance().getInt("text_r");
        indexRingtone = ShareUltils.getIntance().getInt("indexringtone");
        // blur keeps its default until one has been saved
        if (ShareUltils.getIntance().getInt("blur") != 0) blur = ShareUltils.getIntance().getInt("blur");
        time_color = ShareUltils.getIntance().getInt("time");
        isEnableQuicReply = ShareUltils.getIntance().getBoolean("enablequicreply");
        isSoundEnable = ShareUltils.getIntance().getBoolean("enablesound");
        isEnableBackground = ShareUltils.getIntance().getBoolean("enablebackground");
        isVibartor = ShareUltils.getIntance().getBoolean("vibartor");
        IS_THEME_LOADDED = true;
    }

    public void resetDefault(final Context context) {
        // The work runs on a new thread, so these fields are written off the calling thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File f = new File(
                            Environment.getExternalStorageDirectory() + "/Messenging_source/config.txt");
                    // The result of delete is ignored; once the file is gone, the next reloadTheme
                    // finds no path and falls back to an empty one.
                    f.delete();
                } catch (Exception e) {
                }
                reset();
                // Sound, background, vibration, ringtone and blur go back to their defaults;
                // isEnableQuicReply keeps its current value and is written back unchanged.
                indexRingtone = 0;
                isSoundEnable = true;
                isEnableBackground = true;
                isVibartor = true;
                blur = 15;
                // Settings are persisted before the inbox is restarted, so the new screen reads
                // the defaults.
                overridSetting();
                Helper.getIntance().startClearTop(context, InboxActivity.class);
            }
        });
        t.start();
    }

    /**
     * Writes every key loadSave reads except "app_fillter", which is only read there.
     */
    public void overridSetting() {
        ShareUltils.getIntance().putSetting("enablequicreply", isEnableQuicReply);
        ShareUltils.getIntance().putSetting("background", pathOfBg);
        ShareUltils.getIntance().putSetting("bb_l", bubble_l);
        ShareUltils.getIntance().putSetting("bb_r", bubble_r);
        ShareUltils.getIntance().putSetting("text_l", textColor_l);
        ShareUltils.getIntance().putSetting("text_r", textColor_r);
        ShareUltils.getIntance().putSetting("time", time_color);
        ShareUltils.getIntance().putSetting("indexringtone", indexRingtone);
        ShareUltils.getIntance().putSetting("enablesound", isSoundEnable);
        ShareUltils.getIntance().putSetting("vibartor", isVibartor);
        ShareUltils.getIntance().putSetting("enablebackground", isEnableBackground);
        ShareUltils.getIntance().putSetting("blur", blur);
    }

    public void overridListDisturb(String input) {
        // Truncating before appending makes the input replace the list rather than extend it, and
        // the result is then persisted.
        listDisturb.setLength(0);
        listDisturb.append(input);
        ShareUltils.getIntance().putSetting("list_disturb", listDisturb.toString());
    }
}
