/*
 * Read-only IDSResponse with a place id, a longitude and latitude pair, and long visit and visitor
 * counts; it has no setters.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class SubmitCheckInResponse extends IDSResponse {

	private long visits;
	private long visitors;
	private double longitude;
	private double latitude;
	private String place_id;
	
	public long getVisitors() {
		return visitors;
	}
	public long getVisits() {
		return visits;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public String getPlace_id() {
		return place_id;
	}
}
