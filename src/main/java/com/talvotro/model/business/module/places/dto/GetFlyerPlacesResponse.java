/*
 * Reply that adds an array of Place; getPlaces hands out that same array, or null when absent.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetFlyerPlacesResponse extends IDSResponse {

	private Place[] places;

	public Place[] getPlaces() {
		return places;
	}
}
