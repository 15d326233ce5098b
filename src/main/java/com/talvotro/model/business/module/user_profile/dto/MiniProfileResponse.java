/*
 * Server response carrying a single UserInfo under profile_item.
 */
package com.talvotro.model.business.module.user_profile.dto;

import com.talvotro.model.business.module.common.dto.UserInfo;
import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping MiniProfile response from server.
 */

public class MiniProfileResponse extends IDSResponse {
    private UserInfo profile_item;

    public UserInfo getProfile_item() {
        return profile_item;
    }

    /**
     * Allows the parsed profile item to be replaced after parsing.
     */
    public void setProfile_item(UserInfo profile_item) {
        this.profile_item = profile_item;
    }
}
