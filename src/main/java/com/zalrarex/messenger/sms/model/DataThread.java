/*
 * Event object for thread lists: a TypeData tag plus an optional varargs payload.
 */
package com.zalrarex.messenger.sms.model;

public class DataThread<T> {
    public TypeData type;
    public T[] data;

    /**
     * A call with only a type resolves to this constructor, leaving data null.
     */
    public DataThread(TypeData type) {
        this.type = type;
    }


    /**
     * The varargs form stores its arguments as the data array; with no extra arguments Java
     * chooses the single-argument constructor above instead.
     */
    public DataThread(TypeData type, T... data) {
        this.type = type;
        this.data = data;
    }


    public enum TypeData {
        DATA_THREAD, UPDATE_THREAD, INCOMING_SMS, DATA_IMG, ACTION_DEL,
        ACTION_SEARCH_DONE,
        ACTION_CANCEL_DEL, ACTION_READ_ALL, ACTION_CLEAR_PAINT,
        DATA_THEME, RELOAD_BACKGROUND, REMOVE_THREAD, UPDATE_UI,
        DATA_DRAFT, SWIPE_DEL, DATA_REPLY, DATA_NEW
    }
}
