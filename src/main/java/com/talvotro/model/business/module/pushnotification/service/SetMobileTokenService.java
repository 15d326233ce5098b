/*
 * Service with id 2222 that uploads the push token: setMobileToken calls execute with an empty
 * map, and execute runs the base step first, then builds and sends a SetMobileTokenRequest. When
 * the reply arrives through onEvent, the service unregisters itself from the shared event bus and
 * passes the reply to UI listeners unless its code is "-10". addExtraActionOnResponse stores the
 * current device token in the application settings.
 */
package com.talvotro.model.business.module.pushnotification.service;

import android.content.Intent;

import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.pushnotification.request.SetMobileTokenRequest;
import com.talvotro.model.business.module.pushnotification.response.SetMobileTokenResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class SetMobileTokenService extends ICityService {

	private static final String TAG ="UpdatePasswordService";
	@Override
	public short getServiceId() {
		return 2222;
	}
	
	public SetMobileTokenService() {
		super(TAG);
	}


	@Override
	protected void doWakefulWork(Intent intent) {

	}
	public void setMobileToken() {

		HashMap<String, Object> extraData = new HashMap<String, Object>();
		execute(extraData);
	}

	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);

		SetMobileTokenRequest setMobileTokenRequest = new SetMobileTokenRequest(getServiceId(),getUrl(), getAssetUrl(),req_mode);
		setMobileTokenRequest.send();
	}


	public <T> void onEvent(SetMobileTokenResponse response) {
		IDSRequest.getEventBus().unregister(this);
		// A reply with code "-10" is dropped without reaching the UI, though the service is still
		// unregistered.
		if (!response.getCode().equals("-10")) {
			notifyUIListeners(response);
		}

	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {

		ApplicationSetting.getInstance().setToken(
				ICityManager.getInstance().getDeviceToken());

	}

}
