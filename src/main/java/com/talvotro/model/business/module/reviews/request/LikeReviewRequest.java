/*
 * Sends the like or dislike request built by LikeReviewService, parses the reply into a
 * LikeResponse, and posts it on the shared event bus for whoever subscribes to that type. If Gson
 * rejects the body, a JSON_PARSING_ERROR exception goes to onError and nothing is posted.
 */
package com.talvotro.model.business.module.reviews.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.reviews.dto.likeResponse.LikeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * <p/>
 * Send request to like/dislike
 */
public class LikeReviewRequest extends ICityRequest {


    public LikeReviewRequest(short id, String url, String assetUrl, int req_mode,
                             HashMap<String, Object> params) {
        super(id, url, assetUrl, req_mode);
        this.mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        try {
            Gson gson = new Gson();
            // The response is cast to String, so the base request must deliver the raw body text.
            LikeResponse resp = gson.fromJson((String) response, LikeResponse.class);
            IDSRequest.getEventBus().post(resp);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR,
                                                             ex.getMessage());
            onError(mIDSExceptions);
        }
    }
}
