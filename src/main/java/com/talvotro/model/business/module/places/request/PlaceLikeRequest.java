package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.GetLikeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 *
 * This class used to make a request to Place Like in server.
 *
 */
public class PlaceLikeRequest  extends ICityRequest {
    private static final String TAG = "PlaceLikeRequest";

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public PlaceLikeRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode)  {
        // The session id is written into the caller's map, replacing any "session_id" entry, and
        // that same map is kept as mParams.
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
        // The response must be a String or the cast throws.
        GetLikeResponse placeLikeResponse = gson.fromJson((String) response, GetLikeResponse.class);
        // Logged only after Gson has parsed the body, so a body that fails to parse never reaches
        // the log.
        LogUtility.writeInfoLog(TAG, "onSuccessResponse()  :  response " + response.toString());
        IDSRequest.getEventBus().post(placeLikeResponse);
    }
}
