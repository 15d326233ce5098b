/*
 * Reply that adds one UserInfo, user_info, to what IDSResponse carries; callers can only read it.
 */
package com.talvotro.model.business.module.authorize.dto;

import com.talvotro.model.business.module.common.dto.UserInfo;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class AuthorizeResponse extends IDSResponse {

    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }
}
