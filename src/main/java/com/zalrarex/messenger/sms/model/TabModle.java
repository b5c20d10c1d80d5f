/*
 * Holds one tab's drawable resource and title.
 */
package com.zalrarex.messenger.sms.model;

public class TabModle {
    public int drawable;
    public String title;

    public TabModle(int drawable, String title) {
        this.drawable = drawable;
        this.title = title;
    }
}
