/*
 * Serves both as a data holder read through getters and as a map marker: getPosition gives the
 * clustering library a point built from latitude and longitude. The only value callers can change
 * is isLike, through setLike.
 */
package com.talvotro.model.business.module.places.dto;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.talvotro.model.business.module.common.dto.Provider;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A place of the lists, search and map; favourite places are ORMLite rows of table "place",
 * keyed by id. category, group and zone hold configuration ids as text.
 */
public class Place implements Serializable, ClusterItem {

	private static final long serialVersionUID = 1L;
	/**
	 * id = true makes id the primary key, so two places with the same id map to one row.
	 */
	@DatabaseField(id = true)
	private String id;
	/**
	 * The annotation applies to every field named in this declaration, and each field gets its own
	 * column.
	 */
	@DatabaseField
	private String title, address, category, group, zone, parent_name, thumbnail, thumbnail2;
	@DatabaseField
	private String email, hotline, site, facebook, twitter;
	/**
	 * Stored as one serialized value, since the array has no column type of its own.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private String[] phone_number;
	@DatabaseField
	private float average_rating;
	/**
	 * distance is a stored column too, so a saved place keeps the distance it had when it was
	 * saved.
	 */
	@DatabaseField
	private double distance, latitude, longitude;
	/**
	 * distinction_level is read by both getDistinction_level and isDistinctive.
	 */
	@DatabaseField
	private int distinction_level, likes;
	@DatabaseField
	private boolean isLike;
	/**
	 * The provider is stored as a foreign row: foreignAutoCreate makes ORMLite insert a Provider
	 * whose id is not yet set when the place is created, and foreignAutoRefresh loads the whole
	 * Provider when the place is read.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Provider provider;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	public String getGroup() {
		return group;
	}

	public String getZone() {
		return zone;
	}

	public String getParent_name() {
		return parent_name;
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

	public String[] getPhone_number() {
		return phone_number;
	}

	public String getHotline() {
		return hotline;
	}

	public String getSite() {
		return site;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getTwitter() {
		return twitter;
	}

	public float getAverage_rating() {
		return average_rating;
	}

	public double getDistance() {
		return distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public LatLng getPosition() {
		// A new LatLng is built on each call; a place with no coordinates sits at 0,0.
		return new LatLng(latitude, longitude);
	}

	public int getDistinction_level() {
		return distinction_level;
	}

	/**
	 * Returns the same int as getDistinction_level.
	 */
	public int isDistinctive() {
		return distinction_level;
	}

	public int getLikes() {
		return likes;
	}

	public boolean isLike() {
		return isLike;
	}

	/**
	 * Changes only this object; a stored row keeps its old value until the place is saved again.
	 */
	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}

	public Provider getProvider() {
		return provider;
	}
}
