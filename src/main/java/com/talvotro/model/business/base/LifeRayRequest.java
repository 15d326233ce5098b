/*
 * Requests whose online work is done by a subclass's startRequest on an AsyncTask background
 * thread, with the JSON result passed to onSuccessResponse or a failure to onError on the main
 * thread; offline mode reads the asset file as in the base class.
 */
package com.talvotro.model.business.base;

import android.os.AsyncTask;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;

import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.Map;

import org.json.JSONObject;

public abstract class LifeRayRequest extends ICityRequest
{
	protected Map<String, String> params;	
	public LifeRayRequest(short id, Map<String, String> params, String url, String assetUrl, int req_mode) 
	{
		super(id, url, assetUrl, req_mode);
		this.params = params;
	}
	
	
	public void send ()
	{
		// Services absent from a non-empty privilege list skip the user check; otherwise a refused
		// check also posts a Privlige_Exception error.
		if(checkIsFunctionMethod())
		{
			SendRequest();
		} 
		else
		{
			if (checkUserPrivlige())
			{
				SendRequest();
			} 
			else
			{
				IDSExceptions privliigeException = new IDSExceptions(ExceptionConstants.Privlige_Exception, "Privlige Exception");
				onError(privliigeException);
			}
		}
	}
	
	private void SendRequest ()
	{
		switch (req_mode)
		{
		case ConstantsApplication.REQUST_MODE_OFFLINE:
			sendOfflineRequest();
			break;
			
		case ConstantsApplication.REQUEST_MODE_ONLINE:
			LifeRayAsyncTask task = new LifeRayAsyncTask ();
			task.execute();
			break;
		} 
	}
	
	protected abstract JSONObject startRequest() throws Exception;
	
	private class LifeRayAsyncTask extends AsyncTask<Void, Void, JSONObject>
	{
		Exception exception;
		public LifeRayAsyncTask()
		{
		}
		
		@Override
		public JSONObject doInBackground(Void... params)
		{
			JSONObject object = null;
			try 
			{
				object = startRequest();
			}
			catch (Exception e)
			{
				exception = e;
				LogUtility.writeDebugLog("exception", "exception: "+exception);
				e.printStackTrace();
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which
				// turns the stored exception into an error.
				cancel(true);
			}
			return object;
		}
		
		@Override
		protected void onCancelled ()
		{
			super.onCancelled();
			if(exception != null && exception instanceof IDSExceptions)
			{
				onError((IDSExceptions) exception);
			}
			else
			{
				// Exceptions that are not IDSExceptions are wrapped with type 0 and their message.
				onError(new IDSExceptions((short) 0,exception.getMessage()));
			}
		}
		
		@Override
		public  void onPostExecute(JSONObject resultJsonObject)
		{
			if(resultJsonObject != null)
			{
				onSuccessResponse(resultJsonObject.toString());
			}
			else
			{
				// A null result from startRequest counts as a failure.
				onError(new IDSExceptions((short) 0, "Empty response"));
			}
		}
	}
}
