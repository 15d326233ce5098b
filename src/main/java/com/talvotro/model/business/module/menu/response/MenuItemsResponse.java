/*
 * Wraps a menu items reply and exposes its data field as a single MenuItemData through
 * getMenuItem.
 */
package com.talvotro.model.business.module.menu.response;

import com.talvotro.model.business.module.menu.dto.MenuItemData;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class MenuItemsResponse extends IDSResponse {
	
	MenuItemData data;

	/**
	 * @return the menu_item
	 */
	public MenuItemData getMenuItem() {
		return this.data;
	}

	
	

}
