package com.talvotro.model.business.module.wallet.dto;

/**
 * One expiration entry: expiredAP is an int here, while ExpirationPlan keeps its total as a long,
 * and date is a long.
 */
public class ExpirationHistory {
	/**
	 * @return the expiredAP
	 */
	public int getExpiredAP() {
		return expiredAP;
	}
	/**
	 * @param expiredAP the expiredAP to set
	 */
	public void setExpiredAP(int expiredAP) {
		this.expiredAP = expiredAP;
	}
	/**
	 * @return the date
	 */
	public long getDate() {
		return date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(long date) {
		this.date = date;
	}

	private int expiredAP;
	private long date;
}
