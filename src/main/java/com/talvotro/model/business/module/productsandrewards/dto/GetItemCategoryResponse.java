/*
 * Response listing item categories; the list stays null unless something fills the private field,
 * as the class has no setter.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;

public class GetItemCategoryResponse extends IDSResponse {
	
	private ArrayList<ItemCategory> data;

	public GetItemCategoryResponse() {
	}

	public ArrayList<ItemCategory> getData() {
		return data;
	}
	
}
