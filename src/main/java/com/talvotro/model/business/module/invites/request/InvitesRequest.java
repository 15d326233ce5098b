/*
 * Builds an invite request: the caller's parameter map gets the current session id and becomes the
 * request's parameters, and a successful reply is parsed as a plain IDSResponse.
 */
package com.talvotro.model.business.module.invites.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.HashMap;

public class InvitesRequest extends ICityRequest {
    public InvitesRequest(short id, HashMap<String, Object> params, String url, String assetUrl, int req_mode) {

        super(id, url, assetUrl, req_mode);

        String sessionId = ICityManager.getInstance().getSesionId();
        // The caller's own map is changed here, so any session_id it already held is overwritten.
        params.put("session_id", sessionId);
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        parseJsonResponse(response, IDSResponse.class);
    }
}
