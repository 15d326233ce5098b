package com.talvotro.model.business.module.menu.dto;

import java.util.List;

/**
 * The menu of a place: its cuisines line and its item groups.
 */
public class MenuItemData {

	private List<String> cuisines;
	private List<MenuItemGroupsData> menuItemGroups;

	public List<String> getCuisines() {
		return this.cuisines;
	}

	public List<MenuItemGroupsData> getMenuItemGroups() {
		return this.menuItemGroups;
	}
}
