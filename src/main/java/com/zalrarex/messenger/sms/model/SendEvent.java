/*
 * Event object for send actions: a TypeData tag plus an optional varargs payload.
 */
package com.zalrarex.messenger.sms.model;

public class SendEvent<T> {
    public TypeData type;
    public T[] data;

    /**
     * A call with only a type uses this constructor, so data stays null.
     */
    public SendEvent(TypeData type) {
        this.type = type;
    }


    public SendEvent(TypeData type, T... data) {
        this.type = type;
        this.data = data;
    }


    public enum TypeData {
        DATA_DELAY, DATA_EMOJI, DATA_LOCATION, DATA_IMG, DATA_AUDIO, DATA_VIDEO, DATA_TEMPLATES, DATA_LINK_YOUTUBE, DATA_CONTACT, ACTION_PICK_CONTACT
    }
}
