package com.talvotro.model.business.module.menu.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A menu group; it is handed to its screen as a Serializable argument, so everything it holds is
 * Serializable too. The id picks the group's name, icon and colours.
 */
public class MenuItemGroupsData implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private List<MenuItemCategory> categorys;

	public int getId() {
		return this.id;
	}

	public List<MenuItemCategory> getCategorys() {
		return this.categorys;
	}
}
