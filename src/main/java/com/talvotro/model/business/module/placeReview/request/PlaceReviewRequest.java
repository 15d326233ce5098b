/*
 * Requests the reviews of a place with the caller's parameters and parses the reply into
 * PlaceReviewResponse. The constructor copies the map into mParams and also keeps the id it was
 * given in a field of its own. A parsed body goes to notifyOnSuccess. A JsonSyntaxException is
 * wrapped as a JSON_PARSING_ERROR and sent to onError, which logs it and posts it on the
 * IDSRequest event bus.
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
 * indicates details of place reviews.
 *
 */
public class PlaceReviewRequest extends ICityRequest {

    private static final String TAG = "PlaceReviewRequest";
    private short id = 0;

    public PlaceReviewRequest(short id, String url, String assetUrl, int req_mode, HashMap<String, Object> params) {
        super(id, url, assetUrl, req_mode);
        // Copies the entries, so later changes to the caller's map do not reach this request.
        mParams.putAll(params);
        this.id = id;
    }


    @Override
    public <T> void onSuccessResponse(T response) {

        try {
            LogUtility.writeInfoLog(TAG, response.toString());
            final Gson gson = new Gson();
            // The cast assumes the network layer hands over the raw JSON body as a String.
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
