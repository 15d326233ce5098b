/*
 * Sends an edit-review call with the caller's parameters and turns the JSON reply into a generic
 * IcityResponse. The constructor copies the given map into mParams. A successful body is logged,
 * parsed with Gson and passed to notifyOnSuccess. When parsing throws JsonSyntaxException, the
 * message is wrapped as a JSON_PARSING_ERROR and handed to onError, which logs it and posts it on
 * the IDSRequest event bus for subscribed services.
 */
package com.talvotro.model.business.module.placeReview.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.base.dto.IcityResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * indicates request for editing review.
 *
 */
public class PlaceEditReviewRequest extends ICityRequest {

    private static final String TAG = "PlaceEditReviewRequest";


    public PlaceEditReviewRequest(short id,
                               String url,
                               String assetUrl,
                               int reqMode,
                               HashMap<String, Object> data) {
        super(id, url, assetUrl, reqMode);
        // Copies the entries, so edits the caller makes to its map afterwards are not sent.
        mParams.putAll(data);
    }


    @Override
    public <T> void onSuccessResponse(T response) {


        try {
            LogUtility.writeInfoLog(TAG, response.toString());
            final Gson gson = new Gson();
            // Relies on the response being the raw JSON string; the cast does not convert other
            // types.
            IcityResponse resp = gson.fromJson((String) response, IcityResponse.class);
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
