/*
 * Service id 7 loads the transaction history. viewTransactionHistory packs the parameters and a UI
 * request tag into one map. execute unpacks both into a ViewTransactionHistoryRequest and sends
 * it. onEvent unregisters from the bus and passes the parsed response to UI listeners. Nothing
 * runs on a wakeful call, and no update is activated.
 */
package com.talvotro.model.business.module.wallet.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.wallet.dto.ViewTransactionHistoryResponse;
import com.talvotro.model.business.module.wallet.request.ViewTransactionHistoryRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class ViewTransactionHistoryService extends ICityService {

	private final static String TAG = "ViewTransactionHistoryService";

	public ViewTransactionHistoryService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 7;
	}

	public <T> void onEvent(ViewTransactionHistoryResponse response) {
		IDSRequest.getEventBus().unregister(this);
		notifyUIListeners(response);
	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		// Both keys must be present: a missing uiRequestTagTransactions entry makes toString throw
		// NullPointerException, and a params value that is not a Map fails the cast.
		new ViewTransactionHistoryRequest(getServiceId(),
				(Map<String, Object>) data.get("params"), getUrl(),
				getAssetUrl(), req_mode, data.get("uiRequestTagTransactions").toString()).send();
	}

	public void viewTransactionHistory(Map<String, Object> params, String uiRequestTagTransactions) {
		HashMap<String, Object> dataHashmap = new HashMap<String, Object>();
		dataHashmap.put("params", params);
		dataHashmap.put("uiRequestTagTransactions", uiRequestTagTransactions);
		execute(dataHashmap);
	}

	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
