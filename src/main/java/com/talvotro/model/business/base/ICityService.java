package com.talvotro.model.business.base;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.talvotro.common.error.ErrorHandler;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
import com.talvotro.ui.module.startinitializer.activity.TestServersActivity;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.base.IDSService;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.dto.ServiceProperties;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.constant.ConstantsError;

import java.util.HashMap;

/***************************************************************************
 * Common Service Class Used to manage the Services data and passing to UI Also
 * listen if any request to Send or Received Also listen for any update data
 */
public abstract class ICityService extends IDSService
{
	private static final String TAG = "ICityService";
	protected HashMap<String, Object> serviceInputData;
	protected Object serviceOutputData;

	private final String loginServesConstant = "LoginViewICityService";

	/**
	 * Takes the url, asset url and request mode from the first configured service whose id equals
	 * getServiceId(). With no match, the base class values stay. A subclass can return false from
	 * isSetServiceId to skip the lookup.
	 */
	public ICityService(String name)
	{
		super(name);
		if (isSetServiceId())
		{
			for (ServiceProperties service : ICityManager.getInstance().getAppProperties().getServices())
			{
				if (service.getId() == getServiceId())
				{
					setUrl(service.getUrl());
					setAssetUrl(service.getAsset_url());
					req_mode = service.getReq_mode();
					break;
				}
			}
		}
	}

	protected boolean isSetServiceId()
	{
		return true;
	}

	public Object getData()
	{
		return serviceOutputData;
	}
 
	@Override
	public void clearAll()
	{
		if(serviceInputData!=null)
			serviceInputData.clear();
		serviceInputData = null;
		deleteAllNotifiers();
		serviceOutputData = null;
	}

	/**
	 * Keeps the input so a relogin can replay it, and registers this service on the shared bus at
	 * most once.
	 */
	protected void execute(HashMap<String, Object> data)
	{
		serviceInputData = data;
		if (!IDSRequest.getEventBus().isRegistered(this))
			IDSRequest.getEventBus().register(this);
	}

	/**
	 * The status is set before the context check, so a null context leaves the service marked
	 * active with no alarms scheduled.
	 */
	public void activateUpdateService()
	{
		if (!isUpdateServiceActivated())
		{
			setUpdateServiceStatus(true);
			Context context = ICityManager.getInstance().getApplicationContext();
			if (context != null)
				WakefulIntentService.scheduleAlarms(this, context, false);
		}
	}

	/**
	 * Returns the first positive interval of a matching service, or -1 when none matches or every
	 * interval is zero or negative.
	 */
	protected long getUpdateInterval()
	{
		for (ServiceProperties service : ICityManager.getInstance().getAppProperties().getServices())
		{
			if (service.getId() == getServiceId())
			{
				long update_interval_time = service.getUpdate_interval_time();
				if (update_interval_time > 0)
					return update_interval_time;
			}
		}
		return -1;
	}

	/**
	 * True when the reply carries this service's id as its tag, which
	 * ICityRequest.notifyOnSuccess puts on it. Replies to other services' requests share the bus
	 * and are left to them.
	 */
	protected boolean isOwnReply(IDSResponse response)
	{
		return (getServiceId() + "").equals(response.getTag());
	}

	/**
	 * onEvent
	 * 
	 * @param error
	 *            - Handle error notification from request.
	 */
	public void onEvent(IDSExceptions error)
	{
		// Unregisters before notifying, so no more bus events arrive until execute runs again.
		IDSRequest.getEventBus().unregister(this);
		notifyUIListeners(error);
	}

	@Override
	public <T> void notifyUIListeners(T response)
	{
		LogUtility.writeInfoLog(TAG, response.toString());
		// Code "1" is success, "-10" an expired session that triggers a relogin, and any other
		// non-empty code an error. An empty or null code becomes error type 6. Types other than
		// IDSResponse and IDSExceptions are ignored.
		if (response instanceof IDSResponse)
		{
			if (!TextUtils.isEmpty(((IDSResponse) response).getCode()))
			{
				if (((IDSResponse) response).getCode().equals("1"))
				{
					handleOnSuccess(response);
				} else
				{
					if (((IDSResponse) response).getCode().equals("-10"))
					{
						handleExpireSession(response);
					} else
					{
						handleOnError(response);
					}
				}
			} else
			{
				IDSExceptions notValidJsonException = new IDSExceptions(ExceptionConstants.NotIDsResponseException, response.toString());
				handleOnError(notValidJsonException);
			}
		} else if (response instanceof IDSExceptions)
		{
			handleOnError(response);
		}
	}

	/**
	 * handleExpireSession
	 * 
	 * @param responseRelogin
	 *            - Handle if user Session have been expires for instance he
	 *            will relogin
	 */
	private <T> void handleExpireSession(T responseRelogin)
	{
		handleRelogin(responseRelogin);
	}

	/**
	 * handleRelogin
	 * 
	 * @param responseExpireRelogin
	 *            - Handle Service relogin that it will be decided if we need to
	 *            relogin or not and will log once again to get service details.
	 */
	public <T> void handleRelogin(final T responseExpireRelogin)
	{
		handleLogin(loginServesConstant, new OnServiceListener()
		{
			@Override
			public <T> void update(short serviceId, T response)
			{
				ICityManager.getInstance().unRegister(loginServesConstant, serviceId);
				if (response != null && response instanceof IDSResponse && !TextUtils.isEmpty(((IDSResponse) response).getCode()))
				{
					if (((IDSResponse) response).getCode().equals("1"))
					{
						execute(serviceInputData);
					} else
					{
						handleError(serviceId);
					}
				} else
				{
					handleError(serviceId);
				}
			}

			@Override
			public <T> void onError(short serviceId, int type, T error)
			{
				handleError(serviceId);
			}

			private void handleError(short serviceId)
			{
				ICityManager.getInstance().unRegister(loginServesConstant, serviceId);
				if (responseExpireRelogin != null)
				{
					handleOnError(responseExpireRelogin);
				} else
				{
					handleOnError(new IDSExceptions(ConstantsError.ERROR_BUSINESS_SESSION_EXPIRE, "Session Invalid"));
				}
			}
		});
	}

	/**
	 * handleLogin
	 * 
	 * @param TAG - is equal loginServesConstant detect which Service login it will handle.
	 * @param onserviceListener - Listener handling the result of the service login.
	 */
	public void handleLogin(String TAG, OnServiceListener onserviceListener)
	{
		if (!ICityManager.getInstance().getUserInfo().isUserGuest())
		{
			short serivesLoginID;
			if (ICityManager.getInstance().isFacebookUserRemmeber())
				serivesLoginID = 2;
			else if (ICityManager.getInstance().isGoogleUserRemmeber())
				serivesLoginID = 1681;
			else
				serivesLoginID = 1; 
			
			ICityManager.getInstance().register(TAG, serivesLoginID, onserviceListener);
			
			if (ICityManager.getInstance().isFacebookUserRemmeber())
				ICityManager.getInstance().reloginFaceBookService();
			else if (ICityManager.getInstance().isGoogleUserRemmeber()) 
				ICityManager.getInstance().getLoginWithGoogleService().onReloginWithGmail();
			else
				ICityManager.getInstance().getEmailLoginService().onEMAILRelogin();
		} 
		else
		{
			ICityManager.getInstance().register(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES, onserviceListener);
			AuthorizeController.getGuestPriviliges(null);
		}
	}

	/**
	 * handleOnSuccess
	 * 
	 * @param response
	 *            - Handle OnSuccess Response.
	 */
	protected <T> void handleOnSuccess(T response)
	{
		updateBalance(response);
		addExtraActionOnResponse(response);
		notifyOnSuccess(response);
	}
	
	/**
	 * handleOnError
	 * 
	 * @param response
	 *            - Handle OnError Response.
	 */
	protected <T> void handleOnError(T response)
	{
		// IDSResponse errors are mapped through ErrorHandler and keep the response's tag. When no
		// mapping exists, or for exceptions, the raw response is passed on with its error type.
		int errorType = getErrorType(response);
		com.renronor.library.engine.datamodel.exceptions.IDSExceptions error = null;
		if (errorType == Constants.ERROR_TYPE_BUISINESS)
		{
			error = ErrorHandler.getEquivlantIDsException((IDSResponse) response);
		}
		if (error != null)
		{
			if (response != null && response instanceof IDSResponse)
			{
				error.setTag(((IDSResponse) response).getTag());
			}
			handleCommonBusinessError(error);
			notifyOnError(error, errorType);
		} 
		else
		{
			handleCommonBusinessError(response);
			notifyOnError(response, errorType);
		}
	}

	/**
	 * getErrorType
	 * 
	 * @param response
	 *            - Check response if instanceof IDS Response or IDS Exception.
	 * @return - Return if IDS Response it will return 1 else return 0 if IDS Exception.
	 */
	protected <T> int getErrorType(T response)
	{
		int errorType = Constants.ERROR_TYPE_SYSTEM;
		if (response instanceof IDSResponse)
			errorType = Constants.ERROR_TYPE_BUISINESS;
		return errorType;
	}

	/**
	 * handleCommonBusinessError
	 * 
	 * @param response
	 *            - Error response to check for common business errors.
	 */
	protected <T> void handleCommonBusinessError(T response)
	{
		if (response instanceof com.renronor.library.engine.datamodel.exceptions.IDSExceptions)
		{
			((com.renronor.library.engine.datamodel.exceptions.IDSExceptions) response).getType();
		}
	}

	/**
	 * updateBalance
	 * 
	 * @param response
	 *            - Update User Business Logic depends on Rule Response.
	 */
	protected <T> void updateBalance(T response)
	{
		IDSResponse res = (IDSResponse) response;
		// The balance changes only when all three values are at least 0 and user info exists.
		if (res.getAp() > -1 && res.getPp() > -1 && res.getNotification() > -1)
		{
			if (ICityManager.getInstance().getUserInfo() != null)
			{
				ICityManager.getInstance().getUserInfo().updateBalance(res.getAp(), res.getPp(), res.getNotification());
			}
		}
	}

	@Override
	public String getUrl()
	{
		String url = super.getUrl();
		// A relative url gets the base url and the current city path in front of it, so a current
		// city must be set.
		if (!URLUtil.isValidUrl(url))
		{
			url = ICityManager.getInstance().getAppProperties().getUrl_base() + CitySetting.getInstance().getCurrentCityItem().getUrlPath() + url;
		}
		// A server picked on the test servers screen takes every request, on the same path.
		if (TestServersActivity.chooseURL != null)
		{
			url = url.replaceFirst("^\\w+://[^/]+", TestServersActivity.chooseURL);
		}

		return url;
	}

	@Override
	public String getAssetUrl()
	{
		String assetUrl = super.getAssetUrl();
		// Service id 0 reads a per-city file, e.g. asset url "data/" with city id 5 gives
		// "data/5.txt".
		if (getServiceId() == 0)
			assetUrl += CitySetting.getInstance().getCurrentCityItem().getCityId() + ".txt";
		return assetUrl;
	}
}
