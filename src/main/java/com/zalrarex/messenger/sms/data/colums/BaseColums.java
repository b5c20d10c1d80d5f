/*
 * Column name constants that MmsSmsColums and ThreadColums both inherit.
 */
package com.zalrarex.messenger.sms.data.colums;

public interface BaseColums {
	public static final String ID = "_id";
    public static final String DATE = "date";
    public static final String TYPE = "type";
    public static final String READ = "read";
}
