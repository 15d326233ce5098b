/*
 * Service id 8 asks for the expiration plan. viewExpirationPlan wraps the caller's parameters
 * under the key params, and execute unwraps them into a ViewExpirationPlanRequest and sends it.
 * onEvent unregisters from the bus and forwards the parsed response to UI listeners. No periodic
 * update is started, and the wakeful hook does nothing.
 */
package com.talvotro.model.business.module.wallet.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.wallet.dto.ViewExpirationPlanResponse;
import com.talvotro.model.business.module.wallet.request.ViewExpirationPlanRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;
import java.util.Map;

public class ViewExpirationPlanService extends ICityService {

	private final static String TAG = "ViewExpirationPlanService";

	public ViewExpirationPlanService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 8;
	}

	public <T> void onEvent(ViewExpirationPlanResponse response) {
		IDSRequest.getEventBus().unregister(this);
		notifyUIListeners(response);
	}

	public void viewExpirationPlan(Map<String, Object> params) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("params", params);
		execute(data);
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		// The unchecked cast relies on a Map stored under params; a missing key passes null and
		// fails in the request constructor.
		new ViewExpirationPlanRequest(getServiceId(),
				(Map<String, Object>) data.get("params"), getUrl(),
				getAssetUrl(), req_mode).send();
	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {

	}

	@Override
	protected void doWakefulWork(Intent intent) {

	}

}
