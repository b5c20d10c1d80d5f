package com.zalrarex.messenger.sms.cons;

/**
 * Flags shared by the theme apply and the screens that pick it up.
 */
public class ThemeCons {
    // set when a new theme is written; App.reloadTheme reads and clears it
    public static boolean IS_THEME_CHANGE = false;
    // set when a theme apply should be reported; BaseActivity.checkTheme reads and clears it
    public static boolean IS_APPLY = false;
}
