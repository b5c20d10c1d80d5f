/*
 * One emoji entry: a database id, a code string and the path of its image.
 */
package com.zalrarex.messenger.sms.model;

public class ItemEmoji {
    /**
     * Stays 0 until it is set; SessectionData.addEmoji sets it from the database.
     */
    public int id;
    /**
     * Empty or null for image-only emoji; otherwise the character text.
     */
    public String code;
    public String path;

    public ItemEmoji(String path) {
        this.path = path;
    }

    public ItemEmoji(String code, String path) {
        this.code = code;
        this.path = path;
    }

    public ItemEmoji(int id, String code, String path) {
        this.id = id;
        this.code = code;
        this.path = path;
    }
}
