/*
 * Stored and read much like Place: ORMLite columns keyed by id, a foreign Provider, and a
 * getPosition that builds a LatLng for map clustering. The only values callers can change are
 * status and activate_status, through their setters.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.talvotro.model.business.module.common.dto.Provider;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A real-estate ad of the lists, search and map. type, category and zone hold configuration ids
 * as text; status is the ad state 1..7, activate_status 0 when the owner stopped it.
 */
public class RealStateItem implements Serializable, ClusterItem {

	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private String id;
	/**
	 * phone_number is a single String here, unlike the array in Place.
	 */
	@DatabaseField
	private String ad_code, type, category, zone, address, price, thumbnail, thumbnail2, email, phone_number;
	/**
	 * area is an Integer, so a missing area stays null instead of 0, and unboxing it into an int
	 * would then throw a NullPointerException.
	 */
	@DatabaseField
	private Integer area;
	@DatabaseField
	private int floor, price_announced, number_of_viewing, distinction_level, activate_status;
	/**
	 * status is a long, although its values are 1..7.
	 */
	@DatabaseField
	private long status, published_date;
	@DatabaseField
	private double latitude, longitude;
	/**
	 * Same foreign setup as in Place: a Provider with no id yet is created with the item, and the
	 * whole Provider is loaded when the item is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Provider provider;

	public String getId() {
		return id;
	}

	public String getAd_code() {
		return ad_code;
	}

	public String getType() {
		return type;
	}

	public String getCategory() {
		return category;
	}

	public String getZone() {
		return zone;
	}

	public String getAddress() {
		return address;
	}

	public String getPrice() {
		return price;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getThumbnail2() {
		return thumbnail2;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public Integer getArea() {
		return area;
	}

	public int getFloor() {
		return floor;
	}

	public int getPrice_announced() {
		return price_announced;
	}

	public int getNumber_of_viewing() {
		return number_of_viewing;
	}

	public int getDistinction_level() {
		return distinction_level;
	}

	public int getActivate_status() {
		return activate_status;
	}

	/**
	 * Changes only this object; saving it is left to the caller.
	 */
	public void setActivate_status(int activate_status) {
		this.activate_status = activate_status;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public long getPublished_date() {
		return published_date;
	}

	@Override
	public LatLng getPosition() {
		// A new LatLng is built on each call; an item with no coordinates sits at 0,0.
		return new LatLng(latitude, longitude);
	}

	public Provider getProvider() {
		return provider;
	}
}
