/*
 * IDSResponse wrapping a single PlaceDetails.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class PlaceDetailsResponse extends IDSResponse {

	private PlaceDetails place;

	public PlaceDetails getPlace() {
		return place;
	}

	/**
	 * Despite the plural name, this sets the one place that getPlace returns.
	 */
	public void setPlaces(PlaceDetails place) {
		this.place = place;
	}

}
