/*
 * Reply holding one detailed item, which Gson reads from the JSON object real_estate; null when
 * absent.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetRealStateItemDetailsResponse extends IDSResponse {

	private RealStateItemDetails real_estate;

	public RealStateItemDetails getReal_estate() {
		return real_estate;
	}
}
