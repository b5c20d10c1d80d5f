/*
 * Holds four tag strings and an enum of three thread styles: FILL, POINT and LINE.
 */
package com.zalrarex.messenger.sms.ultils;

public class Contans {
    public static final String TAG_CHAR = "char";
    public static final String TAG_TIME = "time";
    public static final String TAG_EMOJI = "emoji";
    public static final String TAG_GIFS = "gifs";

    public enum TYPE_THREAD {FILL, POINT, LINE}
}
