/*
 * Conversation thread record built on BaseInfo, adding message count, snippet, draft and media
 * flags, and per-recipient arrays.
 */
package com.zalrarex.messenger.sms.model;

import java.io.Serializable;

public class Thread extends BaseInfo implements Serializable {
    public int count;
    public String snippet;
    public int isDraft;
    public int isMMs;
    public int[] contact_id;
    public long[] recipient_ids;
    public String[] photo;
    public String[] name;
}
