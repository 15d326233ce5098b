/*
 * Read-only IDSResponse pairing a place id with that place's average rating.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetPlaceRatingResponse extends IDSResponse {
	private String place_id;
	private double average_rating;

	public String getPlace_id() {
		return place_id;
	}

	/**
	 * Reads average_rating, although the getter name leaves out the word average.
	 */
	public double getRating() {
		return average_rating;
	}
}
