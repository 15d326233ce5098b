/*
 * Reply for offer categories: Gson fills the categories array, which getItems returns, or null if
 * the key is absent.
 */
package com.talvotro.model.business.module.offers.response;

import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class OffersCategoriesResponse extends IDSResponse {

	private CategoryCriteria[] categories;

	public CategoryCriteria[] getItems() {
		return categories;
	}

}
