/*
 * Holds one page of transactions plus the isNext flag. Neither field has a setter, so they can
 * only be set by reflection, as a JSON parser does.
 */
package com.talvotro.model.business.module.wallet.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class ViewTransactionHistoryResponse extends IDSResponse {
	/**
	 * @return the isNext
	 */
	public boolean isNext() {
		return isNext;
	}
	/**
	 * @return the transactionsList
	 */
	public List<Transaction> getTransactionsList() {
		return transactionsList;
	}
	private boolean isNext;
	private List<Transaction> transactionsList;
}
