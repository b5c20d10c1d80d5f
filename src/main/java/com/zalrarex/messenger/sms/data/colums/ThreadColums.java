/*
 * Column names for conversation thread rows, on top of the shared BaseColums names.
 */
package com.zalrarex.messenger.sms.data.colums;

public interface ThreadColums extends BaseColums {
	public static final String COUNT = "message_count";
	public static final String SNIPPET = "snippet";
	public static final String ISDRAFT = "has_draft";
	/**
	 * ISMMS names the has_attachment column.
	 */
	public static final String ISMMS = "has_attachment";
	public static final String ERROR = "error";
	public static final String LAST_SIM = "last_sim_id";

}
