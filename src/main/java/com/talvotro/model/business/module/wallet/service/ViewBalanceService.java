/*
 * Service id 6 fetches the wallet balance. viewBalance calls execute, which runs the base step,
 * sends a ViewBalanceRequest and activates periodic updates; each later wakeful run sends the same
 * request again. The parsed reply comes back through onEvent.
 */
package com.talvotro.model.business.module.wallet.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.wallet.dto.ViewBalanceResponse;
import com.talvotro.model.business.module.wallet.request.ViewBalanceRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class ViewBalanceService extends ICityService {

	private final static String TAG = "ViewBalanceService";

	public ViewBalanceService() {
		super(TAG);
	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {
	}

	@Override
	public short getServiceId() {
		return 6;
	}

	/**
	 * Chosen by the event bus from the parameter type. It unregisters before notifying, so after
	 * the first balance response this service gets no further bus events unless something
	 * registers it again.
	 */
	public <T> void onEvent(ViewBalanceResponse response) {
		IDSRequest.getEventBus().unregister(this);
		notifyUIListeners(response);
	}

	public void viewBalance() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		execute(data);
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		new ViewBalanceRequest(getServiceId(), getUrl(), getAssetUrl(),
				req_mode).send();
		activateUpdateService();
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		// Goes straight to the request and skips execute, so a timed refresh neither reruns the
		// base step nor activates updates again.
		new ViewBalanceRequest(getServiceId(), getUrl(), getAssetUrl(),
				req_mode).send();
	}

	// balance is refreshed every 30 seconds
	@Override
	protected long getUpdateInterval() {
		return 30000L;
	}
}
