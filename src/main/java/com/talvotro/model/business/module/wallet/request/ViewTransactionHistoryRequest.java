/*
 * Sends the caller's transaction-history parameters unchanged, with no session id added here,
 * under a UI request tag handed to the base constructor. The reply goes to the inherited
 * parseJsonResponse with ViewTransactionHistoryResponse as the target type.
 */
package com.talvotro.model.business.module.wallet.request;

import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.wallet.dto.ViewTransactionHistoryResponse;

import java.util.Map;

public class ViewTransactionHistoryRequest extends ICityRequest {

	public ViewTransactionHistoryRequest(short id, Map<String, Object> params,
			String url, String assetUrl, int reqMode, String uiRequestTagTransactions) {
		super(id, url, assetUrl, uiRequestTagTransactions, reqMode);
		mParams = params;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		parseJsonResponse(response, ViewTransactionHistoryResponse.class);
	}


}
