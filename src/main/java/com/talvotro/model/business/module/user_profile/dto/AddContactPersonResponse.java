package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping add contact person response from server.
 */
public class AddContactPersonResponse extends IDSResponse {

}
