/*
 * One item of a MenuItemCategory: its title, description, icon and list of sizes, all read-only to
 * callers.
 */
package com.talvotro.model.business.module.menu.dto;

import java.io.Serializable;
import java.util.List;

public class MenuItemSubItems implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the value that Java would otherwise compute from the class
	 * shape, so a compatible change to the fields does not break reading serialized items.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String description;
	private String icon;
	private List<MenuItemSubItemsSize> sizes;

	public String getTitle() {
		return this.title;
	}

	public String getDescription() {
		return this.description;
	}

	public String getIcon() {
		return this.icon;
	}

	public List<MenuItemSubItemsSize> getSizes() {
		return this.sizes;
	}
}
