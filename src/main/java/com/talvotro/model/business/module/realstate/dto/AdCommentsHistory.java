/*
 * Reply carrying an ad's comment messages; Gson fills the array from the JSON field messages.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class AdCommentsHistory extends IDSResponse {

	private Message[] messages;


	public Message[] getMessages() {
		return messages;
	}

   
}
