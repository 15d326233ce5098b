/*
 * Reply holding groups of items, which Gson reads from the JSON array groups; null when absent.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetTop10RealStateResponse extends IDSResponse {

	private RealStateGroup[] groups;


	public RealStateGroup[] getGroups() {
		return groups;
	}

}
