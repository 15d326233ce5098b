package com.talvotro.model.business.module.productsandrewards.dto;

/**
 * A place owned by the business user; mName is the mall it lies in.
 */
public class GetUserPlacesItems {

	private String placeId;
	private String name;
	private String mName;
	private String placeImage;
	private String placeZone;

	public String getPlaceId() {
		return placeId;
	}

	public String getName() {
		return name;
	}

	public String getMName() {
		return mName;
	}

	public String getPlaceImage() {
		return placeImage;
	}

	public String getPlaceZone() {
		return placeZone;
	}
}
