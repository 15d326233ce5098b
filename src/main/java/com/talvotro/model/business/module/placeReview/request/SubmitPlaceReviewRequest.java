/*
 * Submits a new review with the caller's parameters and parses the reply into
 * PlaceReplyItemResponse, the wrapper for the created entry. The constructor copies the given map
 * into mParams before sending. A successful body is logged, parsed with Gson and passed to
 * notifyOnSuccess. A JsonSyntaxException becomes a JSON_PARSING_ERROR exception that onError logs
 * and posts on the IDSRequest event bus, where services waiting on an IDSExceptions event receive
 * it.
 */
package com.talvotro.model.business.module.placeReview.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceReplyItemResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * indicates details for add the review.
 *
 */
public class SubmitPlaceReviewRequest extends ICityRequest {

    private static final String TAG = "SubmitPlaceReviewRequest";


    public SubmitPlaceReviewRequest(short id,
                                    String url,
                                    String assetUrl,
                                    int reqMode,
                                    HashMap<String, Object> data) {
        super(id, url, assetUrl, reqMode);
        // The map's entries are copied, so the submitted fields are fixed at construction.
        mParams.putAll(data);
    }


    @Override
    public <T> void onSuccessResponse(T response) {


        try {
            LogUtility.writeInfoLog(TAG, response.toString());
            final Gson gson = new Gson();
            // The reply is read as a single-item response, not the list type used when loading
            // reviews.
            PlaceReplyItemResponse resp = gson.fromJson((String) response, PlaceReplyItemResponse.class);
            notifyOnSuccess(resp);
        } catch (JsonSyntaxException ex) {
            final IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }

    @Override
    public void onError(IDSExceptions error) {
        LogUtility.writeInfoLog(TAG, error.getMessage());
        IDSRequest.getEventBus().post(error);
    }
}
