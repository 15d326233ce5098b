package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping delete real estate ad response from server.
 */

public class DeleteRealStateAdResponse extends IDSResponse {
}
