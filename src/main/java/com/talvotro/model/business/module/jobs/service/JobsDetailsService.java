/*
 * Fetches one job's details. sendRequest puts the id into a map, execute builds a
 * JobsDetailsRequest from that map and sends it, and onEvent receives the JobsDetailsResponse
 * posted on the shared event bus. On a reply the service unregisters itself from the bus before
 * notifying success, so later replies no longer reach this instance.
 */
package com.talvotro.model.business.module.jobs.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.jobs.request.JobsDetailsRequest;
import com.talvotro.model.business.module.jobs.response.JobsDetailsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class JobsDetailsService extends  ICityService  {
	private static final String TAG = "JobsDetailsService";
	
	public JobsDetailsService() {
	        super(TAG);
	    }

	    @Override
	    public short getServiceId() {
	        return 1634;
	    }

	public void onEvent(JobsDetailsResponse response)
	{
		
		IDSRequest.getEventBus().unregister(this);
		notifyOnSuccess(response);
	}
	 public void sendRequest(String id)
	    {
		 	
		 	HashMap<String, Object> data = new HashMap<String, Object>(); 
		 	data.put("id", id);
			execute(data);
	    }
	 @Override
	    protected void execute(HashMap<String, Object> data) {
		 	// super.execute runs first with the same map. The request is then built from the
		 	// service's own id, URL, asset URL and req_mode.
		 	super.execute(data);
		 	
		 	// The id is read back from the map that sendRequest filled, so it must be present
		 	// there when execute is called.
		 	JobsDetailsRequest loadRequest= new JobsDetailsRequest(getServiceId(),getUrl(),getAssetUrl(),req_mode,data.get("id").toString());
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
