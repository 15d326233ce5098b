package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.PlacesListResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 *
 * This class used to make a request to  PlacesList to get a list of places.
 *
 */
public class PlacesListRequest extends ICityRequest {

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public PlacesListRequest(short messageType, HashMap<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The session id is added to the caller's map, overwriting any "session_id", and the same
        // map becomes mParams.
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
        PlacesListResponse placesListResp = gson.fromJson((String) response, PlacesListResponse.class);
        // Logging the size needs a parsed object with a non-null places list, so it is skipped
        // for a body that parses to null or that has no places list.
        if (placesListResp != null && placesListResp.getPlaces() != null) {
            LogUtility.writeInfoLog("PlacesListRequest : placesListResp size ", "" + placesListResp.getPlaces().size());
        }
        IDSRequest.getEventBus().post(placesListResp);
    }

    /**
     * This method provide the error in specefic scenario where the request can't be made due to some reasons.
     *
     * @param error : Complete details about the exception occurred.
     */
    @Override
    public void onError(IDSExceptions error){

    }
}
