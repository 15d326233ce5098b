/*
 * Base for server requests that tag each request with its service id, add session, language and
 * city parameters, and send either online through the parent class or offline from an asset file,
 * as req_mode chooses. Except for the configuration service, sending first asks ICityManager
 * whether the user may call the service. Successes and errors are posted on the shared event bus
 * carrying the request's tag, so listeners can match replies to requests.
 */
package com.talvotro.model.business.base;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.dto.Privilege;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.file.FileManager;
import com.renronor.library.engine.utilities.LogUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/***************************************************************************
 * Common Request Class Used to handle the Server Request which send to Server as
 * String Following the Json Object
 */
public abstract class ICityRequest extends IDSRequest
{
	private static final String TAG = 	"ICityRequest";

	protected short serviceId;

	public ICityRequest(short id, String url, String assetUrl, int req_mode)
	{
		// The tag is the id as text, e.g. id 12 gives tag "12"; the session and language put here
		// are overwritten by addCommonParams when the request is sent.
		this(id, url, assetUrl, id + "", req_mode);
		if (mParams == null)
			mParams = new HashMap<String, Object>();
		mParams.put("session_id",ICityManager.getInstance().getSesionId());
		mParams.put("language", ICityManager.getInstance().getCurrentLang());
		serviceId = id;
	}

	public ICityRequest(short id, String url, String assetUrl, String tag, int req_mode) {
		super(url, assetUrl, req_mode);
		serviceId = id;
		setTag(tag);
	}

	/**
	 * The response must be a String holding JSON; an IDSResponse result is tagged through
	 * notifyOnSuccess, any other type is posted untagged, and malformed JSON becomes a
	 * JSON_PARSING_ERROR error on the bus.
	 */
	protected <T, X> void parseJsonResponse(T response,  Class<X> className)
	{
		try
		{
			Gson gson = new Gson();
			X resp = gson.fromJson((String) response, className);
			if (resp instanceof IDSResponse)
			{
				notifyOnSuccess((IDSResponse) resp);
			} else
			{
					getEventBus().post(resp);
			}
		} catch (JsonSyntaxException ex)
		{
			IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
			onError(mIDSExceptions);
		}
	}
	
	public void send()
	{
		if (serviceId != ConstantsApplication.SERVICEID_CONFIGURATION)
		{
			// A refused request is not sent; checkUserPrivlige has already posted the error.
			if (checkUserPrivlige())
				sendRequest();
		}
		else
		{
			sendRequest();
		}
	}

	
	private void sendRequest(boolean isXmlParse)
	{
		
		if(!isXmlParse)
		addCommonParams();
		String mparamString = new JSONObject(getParams()).toString();
		// A req_mode matching neither constant sends nothing and posts nothing.
		switch (req_mode)
		{
		case ConstantsApplication.REQUST_MODE_OFFLINE:
			// offline response

			LogUtility.writeDebugLog(TAG, "assetUrl : " + assetUrl);
			sendOfflineRequest();
			break;
		case ConstantsApplication.REQUEST_MODE_ONLINE:
			// online response
			Uri.encode(mparamString, "UTF-8");
			
			LogUtility.writeDebugLog(TAG, "url : " + url);
			super.send();
			break;
		}
	}

	private void sendRequest()
	{
		sendRequest(false);
	}
	
	protected void addCommonParams() {
		getParams().put("session_id", ICityManager.getInstance().getSesionId());
		// Language is sent capitalised: "en" gives "En", "ar" gives "Ar", and any other language
		// falls back to "En".
		if (ICityManager.getInstance().getCurrentLang().equals("en")) {
			getParams().put("language", "En");
		} else if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
			getParams().put("language", "Ar");
		}
		else
		{
			getParams().put("language", "En");
		}
		if (CitySetting.getInstance().getCurrentCityItem() != null)
			getParams().put("cityId", CitySetting.getInstance().getCurrentCityItem().getCityId());
	}
	
	/**
	 * True only when the privilege list is non-empty and no entry's action id equals serviceId; a
	 * match or an empty list gives false. Each action id is parsed as a short, so a non-numeric
	 * one throws NumberFormatException.
	 */
	protected boolean checkIsFunctionMethod()
	{
		boolean result = false;
		boolean isFunctionMethod = false;
		for (Privilege privlige : ICityManager.getInstance().getSystemPrivileges().getPrivileges())
		{
			short action_id = Short.parseShort(privlige.getAction_ID());
			if (serviceId == action_id)
			{
				isFunctionMethod = false;
				return result;
			}

			isFunctionMethod = true;
		}
		if (isFunctionMethod)
		{
			result = true;
		} 
		else
		{
			result = false;
		}
		return result;
	}

	protected boolean checkUserPrivlige()
	{
		boolean result = true;
		ICityException privilageException = ICityManager.getInstance().isUserAllowed(serviceId);
		if (privilageException != null)
		{
			onError(privilageException);
			result = false;
		} else
		{
			result = true;
		}

		return result;
	}
	
	/**
	 * A null file content is still passed to onSuccessResponse. FileNotFoundException is caught
	 * before IOException because it is a subclass, and any other exception is reported with the
	 * FileNotFoundException type.
	 */
	protected void sendOfflineRequest()
	{
		Context context = ICityManager.getInstance().getApplicationContext();

		try
		{
			LogUtility.writeInfoLog("asseturl", assetUrl);
			String response = FileManager.getInstance().readFileFromAssets(context, assetUrl);
			if (response != null)
			{
				LogUtility.writeInfoLog(TAG, response);
			}
			onSuccessResponse(response);

		} catch (FileNotFoundException e)
		{
			onError(new IDSExceptions(ExceptionConstants.FileNotFoundException, e.getMessage()));
		} catch (IOException e)
		{
			onError(new IDSExceptions(ExceptionConstants.IOException, e.getMessage()));
		} catch (Exception e)
		{
			onError(new IDSExceptions(ExceptionConstants.FileNotFoundException, e.getMessage()));
		} 
	}
	
	@Override
	public void onError(IDSExceptions error)
	{
		error.setTag(getTag());
		getEventBus().post(error);
	}
	
	public void notifyOnSuccess(IDSResponse idsResponse)
	{
		idsResponse.setTag(getTag());
		getEventBus().post(idsResponse);
	}
	
	/**
	 * Unlike the IDSResponse overload, the string is posted without a tag.
	 */
	public void notifyOnSuccess(String idsResponse)
	{
		getEventBus().post(idsResponse);
	}	
}
