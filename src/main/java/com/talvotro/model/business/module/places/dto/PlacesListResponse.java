/*
 * Reply that adds a List of Place; getPlaces returns the same list object, or null when absent.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class PlacesListResponse extends IDSResponse {

	private List<Place> places;

	public List<Place> getPlaces() {
		return places;
	}
}
