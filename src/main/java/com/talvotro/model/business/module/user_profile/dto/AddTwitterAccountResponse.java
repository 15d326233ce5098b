package com.talvotro.model.business.module.user_profile.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * The Twitter account now saved for the user; empty after unlinking.
 */
public class AddTwitterAccountResponse extends IDSResponse {

    private String twitter;

    public String getTwitter() {
        return twitter;
    }
}
