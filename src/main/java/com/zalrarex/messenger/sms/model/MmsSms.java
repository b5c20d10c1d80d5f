/*
 * One message record built on BaseInfo, adding thread id, body, data Uri, send date, status, lock
 * state and kind.
 */
package com.zalrarex.messenger.sms.model;

import android.net.Uri;

import java.io.Serializable;

public class MmsSms extends BaseInfo implements Serializable {
    public int threadId;
    public String body;
    public Uri dataUri;
    public long date_send;
    public int status;
    public boolean isSms;
    public int lock;
    public TypeMMs typeMMs;

    /**
     * Attachment kind for media messages: image, audio or video.
     */
    public enum TypeMMs {
        TYPE_IMG, TYPE_AUDIO, TYPE_VIDEO
    }

}
