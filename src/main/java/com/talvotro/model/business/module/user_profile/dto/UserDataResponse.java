package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping userdata data response from server.
 */
public class UserDataResponse extends IDSResponse {

    private ProfileItem profile_item;

    public ProfileItem getProfile_item() {
        return profile_item;
    }

}
