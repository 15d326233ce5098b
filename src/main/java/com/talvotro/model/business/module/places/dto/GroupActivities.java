/*
 * Plain container for one group's name, its array of SearchKeyword activities and a double version
 * number for that activity set.
 */
package com.talvotro.model.business.module.places.dto;

public class GroupActivities {

	private SearchKeyword[] activities;
	private String group;
	/**
	 * A double, like the activities_version field on SearchKeyword; nothing here copies one into
	 * the other.
	 */
	private double activities_version;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public double getActivities_version() {
		return activities_version;
	}

	public void setActivities_version(double activities_version) {
		this.activities_version = activities_version;
	}

	public SearchKeyword[] getActivities() {
		return activities;
	}

	public void setActivities(SearchKeyword[] activities) {
		this.activities = activities;
	}
}
