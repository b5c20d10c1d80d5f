/*
 * Holds an app's icon, name and package; isOpen starts true.
 */
package com.zalrarex.messenger.sms.model;

public class ItemApps {
    public String icon;
    public String name;
    public String pkg;
    public boolean isOpen=true;
    public ItemApps(String icon, String name, String pkg) {
        this.icon = icon;
        this.name = name;
        this.pkg = pkg;
    }
}
