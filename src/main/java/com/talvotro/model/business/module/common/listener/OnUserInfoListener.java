package com.talvotro.model.business.module.common.listener;

/**
 * Implemented by UI parts that react to a balance change; each call carries the old and new values
 * together.
 */
public interface OnUserInfoListener {
	/***
	 * This method notify UI when this is a balance change
	 *
	 * @param previousBalance balance before the change
	 * @param points_number
	 * @param points_value    new Balance
	 */
	public abstract void notifyBalanceChange(
            long previousBalance,
            long points_number,
            long points_value);
}
