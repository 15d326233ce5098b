package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping add identification response from server.
 */
public class AddIdentificationResponse extends IDSResponse {
}
