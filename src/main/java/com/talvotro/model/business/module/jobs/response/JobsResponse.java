/*
 * Carries one page of job listings, with a flag that says whether a further page exists.
 */
package com.talvotro.model.business.module.jobs.response;

import com.talvotro.model.business.module.jobs.dto.Job;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class JobsResponse extends IDSResponse{
	
	List<Job> data;
	
	int isNext;

	/**
	 * @return the isNext
	 */
	public boolean isNext() {
		// The server sends isNext as an integer: only 1 means another page follows, so 0, 2 or any
		// other value reads as false.
		return this.isNext ==1;
	}

	public List<Job> getJobs() {
		return this.data;
	}
}
