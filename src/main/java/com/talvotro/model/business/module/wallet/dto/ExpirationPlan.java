package com.talvotro.model.business.module.wallet.dto;

/**
 * Holds the total expiredAP and the dated entries. Both are plain bean fields, and
 * expiration_history stays null until it is set.
 */
public class ExpirationPlan {
	/**
	 * @return the expiredAP
	 */
	public long getExpiredAP() {
		return expiredAP;
	}
	/**
	 * @param expiredAP the expiredAP to set
	 */
	public void setExpiredAP(long expiredAP) {
		this.expiredAP = expiredAP;
	}
	/**
	 * @return the expiration_history
	 */
	public ExpirationHistory[] getExpiration_history() {
		return expiration_history;
	}
	/**
	 * @param expiration_history the expiration_history to set
	 */
	public void setExpiration_history(ExpirationHistory[] expiration_history) {
		this.expiration_history = expiration_history;
	}
	private long expiredAP;
	private ExpirationHistory[] expiration_history;
}
