/*
 * Event object pairing a TypeData tag, either send or forward, with an optional payload array.
 */
package com.zalrarex.messenger.sms.model;

public class DataNew<T> {
    public TypeData type;
    public T[] data;

    /**
     * With only a type, data stays null.
     */
    public DataNew(TypeData type) {
        this.type = type;
    }


    public DataNew(TypeData type, T... data) {
        this.type = type;
        this.data = data;
    }


    public enum TypeData {
        DATA_SEND, DATA_FORWORD
    }
}
