package com.talvotro.model.business.module.common.dto;

import com.talvotro.model.business.module.places.dto.SearchKeyword;

import java.io.Serializable;
import java.util.List;

/**
 * A district of the configuration; its zones are attached on the client from ZonesData.
 */
public class DistrictsItem extends SearchKeyword implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SearchKeyword> zones;

	public List<SearchKeyword> getZones() {
		return zones;
	}

	public void setZones(List<SearchKeyword> zones) {
		this.zones = zones;
	}
}
