package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping send message response from server.
 */
public class SendMessageResponse extends IDSResponse {
}
