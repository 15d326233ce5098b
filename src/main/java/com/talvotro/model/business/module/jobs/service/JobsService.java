/*
 * Loads one page of jobs in a given category. sendRequest stores the category and page in a map,
 * execute builds a JobsRequest from them and sends it, and onEvent takes the JobsResponse from the
 * event bus. A reply that fails isOwnReply is skipped and the service stays registered. A matching
 * reply unregisters the service, then notifies success.
 */
package com.talvotro.model.business.module.jobs.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.jobs.request.JobsRequest;
import com.talvotro.model.business.module.jobs.response.JobsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class JobsService extends ICityService {
	private static final String TAG = "JobsService";
	
	public JobsService() {
	        super(TAG);
	    }

	    @Override
	    public short getServiceId() {
	        return 1632;
	    }

	public void onEvent(JobsResponse response)
	{
		// JobsSearchService takes the same response type, so this check keeps each service to its
		// own reply.
		if (!isOwnReply(response)) return;
		
		IDSRequest.getEventBus().unregister(this);
		notifyOnSuccess(response);
	}
	 public void sendRequest(String category, String page)
	    {
		 	
		 	HashMap<String, Object> data = new HashMap<String, Object>(); 
		 	data.put("category", category);
		 	data.put("page",page);
			execute(data);
	    }
	 @Override
	    protected void execute(HashMap<String, Object> data) {
		 	super.execute(data);
		 	
		 	// Category and page come back out of the map that sendRequest filled, converted with
		 	// toString.
		 	JobsRequest loadRequest= new JobsRequest(getServiceId(),getUrl(),getAssetUrl(),req_mode,data.get("category").toString(),data.get("page").toString());
		 	loadRequest.send();
	      
	    }

	@Override
	protected <T> void addExtraActionOnResponse(T response) {
		// Nothing
		
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		
	}

	
}
