/*
 * One titled category inside a MenuItemGroupsData, holding its menu items; it is Serializable
 * because the group holding it is passed as one.
 */
package com.talvotro.model.business.module.menu.dto;

import java.io.Serializable;
import java.util.List;

public class MenuItemCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private List<MenuItemSubItems> items;

	public String getTitle() {
		return this.title;
	}

	public List<MenuItemSubItems> getItems() {
		return this.items;
	}
}
