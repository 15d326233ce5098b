/*
 * Holds a district id and its item ids; getIds swaps a null list for a new empty one, so callers
 * never receive null.
 */
package com.talvotro.ui.module.home.dto;

import java.util.ArrayList;
import java.util.List;

public class HomeDistrictItem {

	private String district_id;
	private List<String> items_ids;

	public String getId() {
		return district_id;
	}

	public List<String> getIds() {
		if (items_ids == null) {
			items_ids = new ArrayList<String>();
		}
		return items_ids;
	}

}
