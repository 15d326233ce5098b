/*
 * Pair of a numeric category id and its name, set only in the constructor and never changed by the
 * class; the id is the value ItemCategoryIcon looks up.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import java.io.Serializable;

public class ItemCategory implements Serializable {

	private String item_category_name;
	private int itemCategoryId;

	public ItemCategory(int itemCategoryId, String item_category_name) {
		this.itemCategoryId = itemCategoryId;
		this.item_category_name = item_category_name;
	}

	public String getItem_category_name() {
		return item_category_name;
	}
	
	public int getItemCategoryId() {
		return itemCategoryId;
	}
	
}
