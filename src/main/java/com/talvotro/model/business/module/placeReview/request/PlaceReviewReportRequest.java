/*
 * Sends a report call for a review and posts the parsed PlaceReportReviewResponse directly on the
 * IDSRequest event bus, not through notifyOnSuccess. The constructor copies the caller's map into
 * mParams. A body that fails JSON parsing becomes a JSON_PARSING_ERROR exception. Because this
 * class does not override onError, that exception is passed to the onError it inherits from
 * ICityRequest.
 */
package com.talvotro.model.business.module.placeReview.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.placeReview.response.PlaceReportReviewResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * indicates details for reviews report.
 *
 */
public class PlaceReviewReportRequest extends ICityRequest {

    private static final String TAG = "PlaceReviewReportRequest";

    public PlaceReviewReportRequest(short id,
                                    String url,
                                    String assetUrl,
                                    int req_mode,
                                    HashMap<String, Object> data) {
        super(id, url, assetUrl, req_mode);
        // Entries are copied, so the parameters sent are those given at construction.
        mParams.putAll(data);
    }


    @Override
    public <T> void onSuccessResponse(T response) {


        try {
            LogUtility.writeInfoLog(TAG, response.toString());
            final Gson gson = new Gson();
            PlaceReportReviewResponse resp = gson.fromJson((String) response, PlaceReportReviewResponse.class);
            // Only subscribers registered for PlaceReportReviewResponse at posting time receive
            // this result.
            IDSRequest.getEventBus().post(resp);
        } catch (JsonSyntaxException ex) {
            final IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }


    }

}
