/*
 * IDSResponse holding a list of PlaceGroup. Both getters replace a null list with a new empty list
 * stored back in the field, so neither one returns null.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;
import java.util.List;

public class GetTop10PlacesResponse extends IDSResponse {

	private List<PlaceGroup> groups;

	/**
	 * Builds a new list that keeps only groups whose places array is non-empty, leaving the stored
	 * list unchanged; groups with 3, 0 and 2 places give a list of two.
	 */
	public List<PlaceGroup> getGroupsWithoutEmptyPlace() {
		if(groups == null){
			groups = new ArrayList<PlaceGroup>();
		}
		List<PlaceGroup> groupsList = new ArrayList<PlaceGroup>();
		for (PlaceGroup placeGroup : groups) {
			if (placeGroup.getPlaces().length > 0) {
				groupsList.add(placeGroup);
			}
		}
		return groupsList;
	}

	public List<PlaceGroup> getGroups() {
		
		if(groups == null){
			groups = new ArrayList<PlaceGroup>();
		}
		return groups;
	}

	public void setGroups(List<PlaceGroup> groups) {
		this.groups = groups;
	}

}
