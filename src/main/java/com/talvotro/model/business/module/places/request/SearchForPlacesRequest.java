package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.SearchForPlacesResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

/**
 *
 * This class used to make a request to SearchForPlaces to get a list of places.
 *
 */
public class SearchForPlacesRequest extends ICityRequest {

    /**
     * Constructor with Parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public SearchForPlacesRequest(short messageType, Map<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // Any Map is accepted. The session id is put into it, replacing an existing "session_id",
        // and the map is kept as mParams by reference.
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
        // Only malformed JSON is caught, and it becomes an IDSExceptions with code 11. onError is
        // not overridden here, so the ICityRequest implementation handles that error.
        try {
        // send the response data to required event bus listener.
        Gson gson = new Gson();
        SearchForPlacesResponse searchForPlacesResp = gson.fromJson((String) response, SearchForPlacesResponse.class);
        notifyOnSuccess(searchForPlacesResp);
        }catch (JsonSyntaxException ex){
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }

}
