/*
 * Page of items with a boolean isNext flag; without setters they stay null and false unless the
 * fields are filled externally.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class ItemsListResponse extends IDSResponse {

	private boolean isNext;
	private Item[] items;

	public ItemsListResponse() {
	}

	public boolean getIsNext() {
		return isNext;
	}

	public Item[] getItems() {
		return items;
	}
}
