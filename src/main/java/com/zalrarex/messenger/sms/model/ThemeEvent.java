/*
 * Theme event: a Type tag plus an optional varargs payload; data is null when only a type is
 * given.
 */
package com.zalrarex.messenger.sms.model;

public class ThemeEvent<T> {
    public Type type;
    public T[] data;

    public ThemeEvent(Type type, T... data) {
        this.type = type;
        this.data = data;
    }

    public ThemeEvent(Type type) {
        this.type = type;
    }

    public enum Type {
        RELOAD_THEME, RELOAD_BACKGROUND, DATA_THEME, UNLOCK
    }
}
