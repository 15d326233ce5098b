package com.talvotro.model.business.module.wallet.dto;

/**
 * Read-only holder with no setters, so fields are filled only by reflection. Gson, for example,
 * maps JSON keys to these exact field names, leaving a missing number 0 and a missing string null.
 */
public class Transaction {
	/**
	 * @return the ap
	 */
	public long getAp() {
		return ap;
	}
	/**
	 * @return the pp
	 */
	public long getPp() {
		return pp;
	}
	/**
	 * @return the group_id
	 */
	public int getGroup_id() {
		return group_id;
	}
	/**
	 * @return the transaction_description
	 */
	public String getTransaction_description() {
		return transaction_description;
	}
	/**
	 * @return the date_time
	 */
	public long getDate_time() {
		return date_time;
	}
	/**
	 * @return the transaction_title
	 */
	public String getTransaction_title() {
		return transaction_title;
	}
	private long ap;
	private long pp;
	private int group_id;
	private String transaction_description;
	private long date_time;
	private String transaction_title;
	private String date_time_string;

	/**
	 * @return the date_time_string
	 */
	public String getDate_time_string() {
		return date_time_string;
	}
	

}
