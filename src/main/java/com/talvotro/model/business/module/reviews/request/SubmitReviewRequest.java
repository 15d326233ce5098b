/*
 * Sends a new review built by SubmitReviewService and parses the reply only into the base
 * IcityResponse type. The parsed object goes out on the shared event bus, and a parse failure is
 * passed to onError as JSON_PARSING_ERROR.
 */
package com.talvotro.model.business.module.reviews.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * <p/>
 * Submit new review to backend
 */
public class SubmitReviewRequest extends ICityRequest {

    public SubmitReviewRequest(short id, String url, String assetUrl, int req_mode,
                               HashMap<String, Object> params) {
        super(id, url, assetUrl, req_mode);
        // Copies the entries into the inherited parameter map instead of replacing it, so later
        // changes to the caller's map do not reach this request.
        this.mParams.putAll(params);
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        try {
            Gson gson = new Gson();
            IcityResponse resp = gson
                    .fromJson((String) response, IcityResponse.class);
            IDSRequest.getEventBus().post(resp);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR,
                                                             ex.getMessage());
            onError(mIDSExceptions);
        }
    }
}
