/*
 * A search reply: a page of places, whether more pages follow, and top5 as raw text.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class SearchForPlacesResponse extends IDSResponse {

	private int isNext;
	/**
	 * getTop5String hands this text out unparsed.
	 */
	private String top5;
	private List<Place> places;

	/**
	 * True only when isNext is 1.
	 */
	public boolean isNext() {
		// Any value other than 1, including the default 0, reads as no next page.
		return isNext == 1;
	}

	public String getTop5String() {
		return top5;
	}

	public List<Place> getPlaces() {
		return places;
	}
}
