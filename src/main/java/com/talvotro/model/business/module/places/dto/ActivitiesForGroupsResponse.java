/*
 * Holds an array of GroupActivities, one entry per group, as a plain read and write container.
 */
package com.talvotro.model.business.module.places.dto;

public class ActivitiesForGroupsResponse {

	private GroupActivities[] results;

	public GroupActivities[] getResults() {
		return results;
	}

	public void setResults(GroupActivities[] results) {
		this.results = results;
	}
}
