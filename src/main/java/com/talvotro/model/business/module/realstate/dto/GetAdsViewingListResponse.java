/*
 * Reply whose User array Gson fills from the JSON field views; it stays null when that field is
 * absent.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.talvotro.model.business.module.notifications.dto.User;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GetAdsViewingListResponse extends IDSResponse {

	
	private User[] views;


	public User[] getViews() {
		return views;
	}

}
