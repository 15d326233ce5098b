/*
 * A Job plus the full description text and url; every Job getter still applies.
 */
package com.talvotro.model.business.module.jobs.dto;

public class JobDetails extends Job {

	private String description;
	private String url;

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}
}
