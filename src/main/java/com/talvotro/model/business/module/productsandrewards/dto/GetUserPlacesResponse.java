/*
 * Response holding an array of user places; the getter is named for promotion items but returns
 * that same places array.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetUserPlacesResponse extends IDSResponse {

	private GetUserPlacesItems[] places;

	public GetUserPlacesResponse() {
	}

	public GetUserPlacesItems[] getPlacesPromotionItems() {
		return places;
	}

}
