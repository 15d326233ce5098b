/*
 * Requests a menu's items. The constructor builds the parameters from the manager's session id and
 * current language, plus the given id as menu_id. onSuccessResponse parses the reply text into a
 * MenuItemsResponse and posts it on the event bus. A JSON syntax error is wrapped as a
 * JSON_PARSING_ERROR exception and routed to onError, which posts that exception on the same bus
 * instead of a response.
 */
package com.talvotro.model.business.module.menu.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.menu.response.MenuItemsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class MenuItemsRequest extends ICityRequest {

	
	public MenuItemsRequest(short id, String url, String assetUrl,
			int req_mode,String place_id) {
		super(id, url, assetUrl, req_mode);
		 // A fresh map is built for each request and then assigned to the inherited mParams field.
		 Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("session_id", ICityManager.getInstance().getSesionId());
		mParams.put("language",ICityManager.getInstance().getCurrentLang() );
		// The place_id argument is sent under the key menu_id.
		mParams.put("menu_id", place_id);
		this.mParams=mParams;
	}

	@Override
	public <T> void onSuccessResponse(T response) {
			
		try {
			Gson gson = new Gson();
	        MenuItemsResponse newsAllResponseItem = gson.fromJson((String)response, MenuItemsResponse.class);
	        IDSRequest.getEventBus().post(newsAllResponseItem);
		}
		catch(JsonSyntaxException ex)
		{
			// The parser's message becomes the exception's detail, so listeners can see why
			// parsing failed.
			IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR,ex.getMessage());
			onError(mIDSExceptions);
		}
        
		
	}
	@Override
	public void onError(IDSExceptions error) {
		// We don't log the exception.
		
		IDSRequest.getEventBus().post(error);
	}

}
