package com.talvotro.model.business.module.places.request;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.LinkPlaceResponse;

import java.util.Map;

/**
 *
 * This class used to make a request to Place Linkin server.
 *
 */
public class LinkPlaceRequest extends ICityRequest{

    private static final String TAG = "LinkPlaceRequest";
    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public LinkPlaceRequest(short messageType, Map<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // Adds the session id to the caller's map, replacing any existing "session_id", and keeps
        // that same map as mParams. Parsing of the reply is delegated to the inherited
        // parseJsonResponse with LinkPlaceResponse as the target type.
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
        parseJsonResponse(response, LinkPlaceResponse.class);
    }
}
