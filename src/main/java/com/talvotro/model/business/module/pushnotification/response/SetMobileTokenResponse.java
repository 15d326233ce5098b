/*
 * Adds no fields of its own; the token-upload reply is read only through its IDSResponse base.
 */
package com.talvotro.model.business.module.pushnotification.response;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class SetMobileTokenResponse extends IDSResponse {
	
	public SetMobileTokenResponse() {
		
	}

}
