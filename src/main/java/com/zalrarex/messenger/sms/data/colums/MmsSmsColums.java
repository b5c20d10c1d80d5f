/*
 * Column names for message rows; they add to the _id, date, type and read inherited from
 * BaseColums.
 */
package com.zalrarex.messenger.sms.data.colums;

public interface MmsSmsColums extends BaseColums {
	public static final String THREAD_ID = "thread_id";
	public static final String ADDRESS = "address";
	public static final String STATUS = "status";
	public static final String BODY = "body";
	public static final String TRANSPORT_TYPE = "transport_type";
	/**
	 * The constant is called DATE_SEND, but the column it names is date_sent.
	 */
	public static final String DATE_SEND = "date_sent";
	public static final String LOCK = "locked";
	public static final String SIM_ID = "sim_id";
	public static final String MESSAGE_BOX="msg_box" ;

}
