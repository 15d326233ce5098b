/*
 * Wraps a job details reply and exposes its single data field as the job details through one
 * getter.
 */
package com.talvotro.model.business.module.jobs.response;

import com.talvotro.model.business.module.jobs.dto.JobDetails;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class JobsDetailsResponse extends IDSResponse {
	JobDetails data;

	/**
	 * @return the jobDetails
	 */
	public JobDetails getJobDetails() {
		return this.data;
	}
	
}
