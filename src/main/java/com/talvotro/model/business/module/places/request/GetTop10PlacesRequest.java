package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.GetTop10PlacesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.Map;

/**
 *
 * This class used to make a request to get top 10 places of all average ratings.
 *
 */
public class GetTop10PlacesRequest extends ICityRequest{
    private static final String TAG = "GetTop10PlacesRequest";
    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public GetTop10PlacesRequest(short messageType, Map<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // Adds the session id to the caller's map, replacing any existing "session_id", and keeps
        // that same map as mParams rather than a copy.
        super(messageType, endpoint, cacheFileName, cachingMode);
        params.put("session_id", ICityManager.getInstance().getSesionId());
        mParams = params;
    }

    /**
     * This method will provide you the response data in success scenario.
     * Note: In this method parse the data and post to it to event bus .
     *
     * @param response : Response data from server (based on the content type - defined in the request method)
     */
    @Override
    public <T> void onSuccessResponse(T response) {
        // send the response data to required event bus listener.
        Gson gson = new Gson();
        // The raw body is logged before parsing, so it is recorded even if Gson then throws. A
        // response that is not a String fails the cast here.
        LogUtility.writeInfoLog(TAG, (String) response);
        GetTop10PlacesResponse mTop10PlacesResponse = gson.fromJson((String) response, GetTop10PlacesResponse.class);
        IDSRequest.getEventBus().post(mTop10PlacesResponse);
    }

    /**
     * This method provide the error in specefic scenario where the request can't be made due to some reasons.
     *
     * @param error : Complete details about the exception occurred.
     */
    @Override
    public void onError(IDSExceptions error){
        // Errors go to the bus unchanged, so listeners for this request receive IDSExceptions as
        // well as GetTop10PlacesResponse.
        IDSRequest.getEventBus().post(error);
    }
}
