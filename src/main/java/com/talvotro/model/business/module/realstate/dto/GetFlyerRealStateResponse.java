/*
 * Reply whose item array Gson fills from the JSON field real_estate; it stays null when that field
 * is absent.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetFlyerRealStateResponse extends IDSResponse {

	private RealStateItem[] real_estate;

	public RealStateItem[] getReal_estate() {
		return real_estate;
	}
}
