/*
 * Offers reply. Gson fills offer_ads from the JSON key of the same name.
 */
package com.talvotro.model.business.module.offers.response;

import com.talvotro.model.business.module.offers.dto.OfferItem;

import java.util.List;

public class OffersResponse {
	List<OfferItem> offer_ads;

	public List<OfferItem> getOffers() {
		return offer_ads;
	}

}
