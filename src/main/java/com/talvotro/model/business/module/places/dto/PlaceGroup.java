package com.talvotro.model.business.module.places.dto;

import java.util.Arrays;
import java.util.List;

/**
 * The top places of one group; id is the group's configuration id.
 */
public class PlaceGroup {

	private String id;
	private Place[] places;

	public String getID() {
		return id;
	}

	public Place[] getPlaces() {
		return places;
	}

	public List<Place> getPlacesList() {
		return Arrays.asList(places);
	}
}
