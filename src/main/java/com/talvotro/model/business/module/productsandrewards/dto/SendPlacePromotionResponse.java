/*
 * Response for sending a place promotion; it carries nothing beyond the IDSResponse base fields.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class SendPlacePromotionResponse extends IDSResponse {

	// CONSTRUCTOR
	public SendPlacePromotionResponse() {
		super();

	}

}
