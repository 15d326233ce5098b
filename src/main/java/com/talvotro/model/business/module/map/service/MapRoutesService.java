/*
 * Requests driving directions. getRoutes sets the app mode to 1 and builds a query URL from the
 * origin, destination, sensor, alternatives, mode and language parameters. It hands that URL,
 * together with the raw parameters, to execute, which sends a MapRoutesRequst. The parsed
 * GMapRouteResponse comes back on the event bus to onEvent, which resets the mode to 0,
 * unregisters the service and passes the reply to the UI listeners rather than to notifyOnSuccess.
 */
package com.talvotro.model.business.module.map.service;

import android.content.Intent;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.map.request.MapRoutesRequst;
import com.talvotro.model.business.module.map.dto.GMapRouteResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MapRoutesService extends ICityService {

	private static final String TAG = "MapRoutesService";
	
	
	public MapRoutesService() {
		super(TAG);
	}

	@Override
	public short getServiceId() {
		return 23;
	}
	
	 /**
	  * Takes the route reply; mode returns to 0 before listeners run, pairing with the 1 set in
	  * getRoutes.
	  */
	 public void onEvent(GMapRouteResponse response) {
	        ICityManager.getInstance().getAppProperties().setMode(0);
	        IDSRequest.getEventBus().unregister(this);
	        notifyUIListeners(response);
	    }

	

	public void getRoutes(Map<String, Object> mParam)
	{
		ICityManager.getInstance().getAppProperties().setMode(1);
		/* Build the directions request URL from the given parameters */
		
		String updatedurl =  getUrl()+"?origin="+encode(mParam.get("origin"))+"&destination="+encode(mParam.get("destination"))+"&sensor="+encode(mParam.get("sensor"))+"&alternatives="+encode(mParam.get("alternatives"))+"&mode="+encode(mParam.get("mode"))+"&language="+encode(mParam.get("language"));
		// The URL above appends each value URL-encoded; a missing key becomes the literal text null.
		LogUtility.writeDebugLog(TAG, updatedurl);
		// execute receives only this map, so both the built URL and the original parameters travel
		// inside it.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("mParam", mParam);
		data.put("updatedurl", updatedurl);
		execute(data);
		
	}
	
	@Override
	protected void execute(HashMap<String, Object> data) {
		super.execute(data);
		// The built URL, not getUrl(), becomes the request URL. mParam is cast to a raw Map
		// without any check.
		MapRoutesRequst locRequest = new MapRoutesRequst(getServiceId(),(Map)data.get("mParam"), data.get("updatedurl").toString(), getAssetUrl(), req_mode);
		locRequest.send();
		
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding. For example, "New York"
	 * encodes as New+York. Java platforms must support UTF-8, so the fallback that returns the
	 * unencoded text is not expected to run.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected <T> void addExtraActionOnResponse(T response) {
		
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		
	}

}
