/*
 * Abstract serializable base that holds the id, type, read, date, address, error and selection
 * fields shared by MmsSms and Thread.
 */
package com.zalrarex.messenger.sms.model;

import java.io.Serializable;

public abstract class BaseInfo implements Serializable {
    public boolean isCheck = false;
    public int id;
    public int type;
    public int read;
    public long date;
    public String[] address;
    public int error;

    public BaseInfo() {

    }

}
