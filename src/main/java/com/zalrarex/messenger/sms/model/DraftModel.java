/*
 * Holds one draft's id, thread id and body.
 */
package com.zalrarex.messenger.sms.model;

public class DraftModel {
    public int id;
    public int thread_id;
    public String body;
    public long date;

    /**
     * date is not set here and stays 0 until it is assigned.
     */
    public DraftModel(int id, int thread_id, String body) {
        this.id = id;
        this.thread_id = thread_id;
        this.body = body;
    }
}
