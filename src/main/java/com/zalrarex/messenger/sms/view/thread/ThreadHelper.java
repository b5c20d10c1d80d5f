package com.zalrarex.messenger.sms.view.thread;

import android.graphics.Color;

import com.zalrarex.messenger.sms.ultils.Contans;
import com.zalrarex.messenger.sms.view.CreateStyle;

/**
 * The inbox row's style: the theme's item_thread style ("type": fill, point or line, and the
 * colours "name", "snippet", "date", "unread", "background"), or the built-in one.
 */
public class ThreadHelper {
    public Contans.TYPE_THREAD type = Contans.TYPE_THREAD.POINT;
    public int nameColor = Color.parseColor("#292926");
    public int snippetColor = Color.parseColor("#777777");
    public int dateColor = Color.parseColor("#B4B8C1");
    public int unreadColor = Color.parseColor("#5A7CFC");
    public int background = Color.TRANSPARENT;

    public ThreadHelper() {
        try {
            CreateStyle style = new CreateStyle("item_thread");
            type = Contans.TYPE_THREAD.valueOf(style.jRoot.getString("type").toUpperCase());
            nameColor = style.loadColor(style.jRoot.getString("name"));
            snippetColor = style.loadColor(style.jRoot.getString("snippet"));
            dateColor = style.loadColor(style.jRoot.getString("date"));
            unreadColor = style.loadColor(style.jRoot.getString("unread"));
            background = style.loadColor(style.jRoot.getString("background"));
        } catch (Exception e) {
            // the built-in style stays
        }
    }
}
