/*
 * Sends the caller's image-change parameter map with session_id added and parses the reply into a
 * ChangeProfileImageResponse for ChangeProfileImageService.
 */
package com.talvotro.model.business.module.user_profile.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.user_profile.dto.ChangeProfileImageResponse;

import java.util.Map;

public class ChangeProfileImageRequest extends ICityRequest {

    public ChangeProfileImageRequest(short id, Map<String, Object> mParams, String url, String assetUrl, String tag, int req_mode) {
        super(id, url, assetUrl ,tag, req_mode);
        // The parameter shadows the field, so session_id goes into the caller's map, which is then
        // kept as the request parameters; a null map throws.
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, ChangeProfileImageResponse.class);
    }
}
