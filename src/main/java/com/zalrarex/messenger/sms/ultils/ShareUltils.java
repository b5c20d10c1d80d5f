package com.zalrarex.messenger.sms.ultils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrarex.messenger.sms.App;

import java.util.ArrayList;

/**
 * The app's settings, kept in one SharedPreferences file. Unset values read as "" and 0.
 */
public class ShareUltils {
    private static ShareUltils Intance;
    private static final String FILE = "setting";
    private static final String FRIST_OPEN = "frist_open";
    private static final String TEMPLATES = "list_templates";
    private static final String LOCK = "lock";
    private SharedPreferences preferences;

    public ShareUltils(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static ShareUltils getIntance() {
        if (Intance == null) {
            Intance = new ShareUltils(App.self());
        }
        return Intance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * def while the value has never been set.
     */
    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * An unset flag is on, as App starts them, except quick reply, which waits for notification
     * access.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, !key.equals("enablequicreply"));
    }

    public void putSetting(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putSetting(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putSetting(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * True until putFristOpen is called once.
     */
    public boolean fristOpenApp() {
        return preferences.getBoolean(FRIST_OPEN, true);
    }

    public void putFristOpen() {
        preferences.edit().putBoolean(FRIST_OPEN, false).apply();
    }

    /**
     * The templates as one string, each entry ending with "/".
     */
    public void putListTemplates(String templates) {
        preferences.edit().putString(TEMPLATES, templates).apply();
    }

    /**
     * Empty pieces are dropped, so "" gives no templates.
     */
    public String[] getListTemplates() {
        ArrayList<String> list = new ArrayList<>();
        for (String s : preferences.getString(TEMPLATES, "").split("/")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list.toArray(new String[0]);
    }

    /**
     * True while the rate gate is closed; only Helper.showRate opens it.
     */
    public boolean getLock() {
        return preferences.getBoolean(LOCK, true);
    }

    void putUnlock() {
        preferences.edit().putBoolean(LOCK, false).apply();
    }
}
