/*
 * Parses a directions reply into a GMapRouteResponse and posts it on the event bus. The code is
 * set to "1" with the message "Success" when the status is "OK", and to "0" otherwise. A body that
 * fails to parse, or parses to null, is replaced by an empty object built from "{}", so a parse
 * failure still results in a posted response.
 */
package com.talvotro.model.business.module.map.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.map.dto.GMapRouteResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.Map;

public class MapRoutesRequst  extends ICityRequest {
	
	private static final String TAG = "MapRoutesRequst";

	public MapRoutesRequst(short id,Map<String, Object> mParam,String url, String assetUrl, int reqMode) {
		super(id, url, null, reqMode);
		// The caller's parameter map is stored as given rather than rebuilt; the full query is
		// already part of url.
		this.mParams = mParam;
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
		Gson gson = new Gson();
		GMapRouteResponse routesRes = null;
		try {
			routesRes= gson.fromJson((String)response, GMapRouteResponse.class);
		} catch (JsonParseException e) {
			LogUtility.writeInfoLog(TAG, "routes response could not be parsed");
		}
		if (routesRes == null) {
			routesRes = gson.fromJson("{}", GMapRouteResponse.class);
		}
		
		// Logs the route count, which is 0 when routes is null, followed directly by the status
		// with no separator.
		LogUtility.writeInfoLog(TAG, "routesRes.getRoutes().length"+(routesRes.getRoutes() == null ? 0 : routesRes.getRoutes().length)+routesRes.getStatus());
		
		// The literal is compared first, so a null status falls to the failure branch instead of
		// throwing.
		if("OK".equals(routesRes.getStatus()))
		{
			routesRes.setCode("1");
			routesRes.setMessage("Success");
		}
		else
		{
			routesRes.setCode("0");
		}
		
		
		IDSRequest.getEventBus().post(routesRes);
		
	}

}
