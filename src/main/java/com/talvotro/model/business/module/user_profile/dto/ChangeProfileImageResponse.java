package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * This class responsible for wrapping change profile image response from server.
 */
public class ChangeProfileImageResponse extends IDSResponse {

    private String profile_picture;
    private String profile_thumbnail;

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getProfile_thumbnail() {
        return profile_thumbnail;
    }
}
