/*
 * Adds detail fields to a list item, and Gson fills them by field name from the details JSON, so
 * renaming a field stops it from being read.
 */
package com.talvotro.model.business.module.realstate.dto;

public class RealStateItemDetails extends RealStateItem {

	private String site;

	private int bathrooms_number;

	private int direction;

	private int finishing;

	private String description;

	private int numOfkitchen;

	private int rooms_number;

	private String[] images;

	private String urlAds;

	private String[] facilities;

	private String compound_name;

	public String getSite() {
		return site;
	}

	public String getDescription() {
		return description;
	}

	public String[] getFacilities() {
		return facilities;
	}

	public int getDirection() {
		return direction;
	}

	public int getFinishing() {
		return finishing;
	}

	public int getNumOfkitchen() {
		return numOfkitchen;
	}

	/**
	 * The getter names differ from the field names: this one returns bathrooms_number, and
	 * getNumOfRoom returns rooms_number.
	 */
	public int getNumOfBathroom() {
		return bathrooms_number;
	}

	public int getNumOfRoom() {
		return rooms_number;
	}

	public String[] getImages() {
		return images;
	}

	public String getCompound_name() {
		return compound_name;
	}

	public String getUrlAds() {
		return urlAds;
	}

	/**
	 * urlAds is the only field with a setter, so it alone can be changed after parsing.
	 */
	public void setUrlAds(String urlAds) {
		this.urlAds = urlAds;
	}

}
