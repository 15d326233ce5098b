/*
 * Search keyword that also groups malls, compounds and areas for a zone, each as a serialized
 * SearchKeyword array, and links the zone to a district through a string id.
 */
package com.talvotro.model.business.module.common.dto;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Zone extends SearchKeyword implements Serializable {
	private static final long serialVersionUID = -7707078534288809330L;
	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private SearchKeyword[] malls_of_zones;
	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private SearchKeyword[] compounds_of_zones;
	@DatabaseField( dataType = DataType.SERIALIZABLE )
	private SearchKeyword[] areas_of_zones;
	@DatabaseField
	private String district_id;
	
	public SearchKeyword[] getAreas() {
		return areas_of_zones;
	}
	
	public SearchKeyword[] getMalls() {
		return malls_of_zones;
	}
	
	public SearchKeyword[] getCompounds() {
		return compounds_of_zones;
	}
	
	/**
	 * Returns the raw string; getDistrictID below gives it as an int.
	 */
	public String getDistrictId() {
		return district_id;
	}
	
	public void setDistrictId( String district_id ) {
		this.district_id = district_id;
	}
	
	/**
	 * Parses district_id to an int: null gives 0, "12" gives 12, and a non-numeric value makes
	 * parseInt throw NumberFormatException.
	 */
	public int getDistrictID(){
		return (district_id == null) ? 0 : Integer.parseInt( district_id );
	}
	
}
