/*
 * Extends Place with fuller data for one place: a description, facilities, images, visit, visitor
 * and check-in counts, a review count, checked-in Friend entries and two yes or no flags kept as
 * strings. has_child has both a raw string getter and a boolean reader, but has_offers has only a
 * boolean reader. Both readers treat "1" as true. Because the class is Serializable, each field
 * type must be serializable too, and Friend is.
 */
package com.talvotro.model.business.module.places.dto;

import java.io.Serializable;

public class PlaceDetails extends Place implements Serializable {

	private static final long serialVersionUID = 6489895081963062211L;
	private String description;
	private String[] facilities;
	private long visits;
	private long noOfReviews;
	/**
	 * String flag: isHas_child returns true only for "1" and false for any other non-null value,
	 * such as "0" or "".
	 */
	private String has_child;
	private Friend[] checked_in_users;
	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}
	private String[] images;
	private int menu_id;
	private long checkin ;
	private long visitors;
	private String has_offers;

	public Friend[] getChecked_in_users() {
		return checked_in_users;
	}

	public long getVisitors() {
		return visitors;
	}

	public void setVisitors(long visitors) {
		this.visitors = visitors;
	}

	public long getCheckin() {
		return checkin;
	}

	public void setCheckin(long checkin) {
		this.checkin = checkin;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String[] getFacilities() {
		return facilities;
	}

	public void setFacilities(String[] facilities) {
		this.facilities = facilities;
	}

	public long getVisits() {
		return visits;
	}

	/**
	 * The getter name differs from the field name noOfReviews, and the class has no setter for
	 * this count.
	 */
	public long getNumOfReviews() {
		return noOfReviews;
	}

	public void setVisits(long visits) {
		this.visits = visits;
	}

	public String getHas_child() {
		return has_child;
	}

	public boolean isHas_child(){
		// Calls equals on the field itself, so has_child must be set first; if it is null, this
		// throws NullPointerException.
		return has_child.equals("1")?true:false;
	}

	public void setHas_child(String has_child) {
		this.has_child = has_child;
	}

	public int getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(int menu_id) {
		this.menu_id = menu_id;
	}

	public boolean isHasOffers() {
        // Same rule as isHas_child: a null has_offers throws, "1" gives true, and any other string
        // gives false.
        return has_offers.equals("1")?true:false;
    }

	public void setHas_offers(String has_offers) {
		this.has_offers = has_offers;
	}
}
