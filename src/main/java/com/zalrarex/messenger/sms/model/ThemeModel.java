/*
 * Serializable description of a theme: name, package, icons, path, cover and flags.
 */
package com.zalrarex.messenger.sms.model;

import java.io.Serializable;

public class ThemeModel implements Serializable {
    public String name;
    public String pkg;
    public String[] icon;
    public boolean isInstall = false;
    /**
     * version and isGG start at -1 and cover starts as an empty string until they are assigned.
     */
    public int version = -1;
    public int isGG = -1;
    public String path;
    public String cover = "";
    public String im_pre;
    public boolean isCheck;

    public ThemeModel(String name, String pkg, String[] icon) {
        this.pkg = pkg;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Leaves every field at its default; callers set them afterwards.
     */
    public ThemeModel() {
    }
}
