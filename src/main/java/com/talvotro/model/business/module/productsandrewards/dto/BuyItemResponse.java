/*
 * Response for buying an item; it adds no fields to what IDSResponse already carries.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class BuyItemResponse extends IDSResponse {

	// CONSTRUCTOR
	public BuyItemResponse() {
		super();

	}

}
