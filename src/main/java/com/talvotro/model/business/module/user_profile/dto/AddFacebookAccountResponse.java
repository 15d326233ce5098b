package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * The Facebook id now linked to the user; empty after unlinking.
 */
public class AddFacebookAccountResponse extends IDSResponse {

    private String facebook;

    public String getFacebook() {
        return facebook;
    }
}
