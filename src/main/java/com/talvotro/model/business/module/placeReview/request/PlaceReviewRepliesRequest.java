/*
 * Requests the replies of a place review and parses the reply into PlaceReviewResponse, the same
 * response type PlaceReviewRequest produces. The constructor copies the caller's map into mParams.
 * A parsed body goes to notifyOnSuccess. A JsonSyntaxException is wrapped as a JSON_PARSING_ERROR
 * and passed to onError, which logs the message and posts the exception on the IDSRequest event
 * bus.
 */
package com.talvotro.model.business.module.placeReview.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * indicates request for reviews replies.
 *
 */
public class PlaceReviewRepliesRequest extends ICityRequest {

    private static final String TAG = "PlaceReviewRepliesRequest";

    public PlaceReviewRepliesRequest(short id,
                                     String url,
                                     String assetUrl,
                                     int req_mode,
                                     HashMap<String, Object> data) {
        super(id, url, assetUrl, req_mode);
        // Copies the entries, so changes to the caller's map after construction are not sent.
        mParams.putAll(data);
    }


    @Override
    public <T> void onSuccessResponse(T response) {


        try {
            LogUtility.writeInfoLog(TAG, response.toString());
            final Gson gson = new Gson();
            // Parses into the same type as the review list, so listeners handle replies and
            // reviews with one response class.
            PlaceReviewResponse resp = gson.fromJson((String) response, PlaceReviewResponse.class);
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
