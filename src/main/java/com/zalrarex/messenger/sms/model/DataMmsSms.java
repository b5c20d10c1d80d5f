/*
 * Event object pairing a TypeData tag with an optional varargs payload.
 */
package com.zalrarex.messenger.sms.model;

public class DataMmsSms<T> {
    public TypeData type;
    public T[] data;

    /**
     * A call with only a type picks this overload, so data stays null rather than becoming an
     * empty array.
     */
    public DataMmsSms(TypeData type) {
        this.type = type;
    }


    /**
     * Extra arguments are stored as the data array; passing an existing T[] stores that array
     * itself.
     */
    public DataMmsSms(TypeData type, T... data) {
        this.type = type;
        this.data = data;
    }


    public enum TypeData {
        DATA_MMSSMS, INCOMING_SMS, UPDATE_DATA_MMS, DATA_UPDATE_NEW_MMS, UPDATE_SMS, DATA_SEND, UPDATE_STATUS_MMS, DATA_SMS_DELAY,
        ACTION_DEL, ACTION_CANCEL_DEL, ACTION_FORWARD, ACTION_COPY, ACTION_INFO, ACTION_SHOW_CONFIRM_DEL, ACTION_SENDED_MMS, ACTION_PUT_ID,
        DATA_REPLY,
    }
}
