package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 * This class used to make a request to Place Rate in server.
 */
public class PlaceRateRequest extends ICityRequest {

    private static final String TAG = "PlaceRateRequest";

    /**
     * Constructor with Parameters.
     *
     * @param messageType   : short value represents messageType.
     * @param params        : Request params.
     * @param endpoint      : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode   : integer value represents cashingMode.
     */
    public PlaceRateRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is put into the caller's map, overwriting any "session_id", and the map
        // is stored as mParams without copying.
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
        // The body is logged before parsing, so it is kept in the log even if Gson throws.
        LogUtility.writeInfoLog(TAG, (String) response);
        // send the response data to required event bus listener.
        Gson gson = new Gson();
        // Parsed into the generic IDSResponse, not a rating-specific type, so only the base
        // response fields reach subscribers.
        IDSResponse placeRateResponse = gson.fromJson((String) response, IDSResponse.class);
        notifyOnSuccess(placeRateResponse);
    }

    @Override
    public void onError(IDSExceptions error) {

    }
}
