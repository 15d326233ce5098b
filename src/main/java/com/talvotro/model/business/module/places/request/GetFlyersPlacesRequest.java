package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.GetFlyerPlacesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.HashMap;

/**
 *
 * This class used to make a request to FlyersPlaces to get a list of places.
 *
 */
public class GetFlyersPlacesRequest extends ICityRequest
{
    private static final String TAG = "GetFlyersPlacesRequest";

    /**
     * Constructor with Parameters.
     * <p>
     *
     * @param messageType   : short value represents messageType.
     * @param endpoint      : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode   : integer value represents cashingMode.
     */
    public GetFlyersPlacesRequest(short messageType, String endpoint, String cacheFileName, int cachingMode) {
        // This request takes no parameters from the caller; it builds its own map holding only the
        // session id.
        super(messageType, endpoint, cacheFileName, cachingMode);
        mParams = new HashMap<>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
    }

    /**
     * Returns the http method of this request.
     *
     * @return 1 (POST).
     */
    @Override
    public int getMethod() {
        return 1;
    }

    /**
     * This method will provide you the response data in success scenario.
     * Note: In this method parse the data and post to it to event bus .
     *
     * @param response : Response data from server (based on the content type - defined in the request method)
     */
    @Override
    public <T> void onSuccessResponse(T response) {
        try {
            // The raw body is logged first, so it appears in the log even when parsing then fails.
            LogUtility.writeInfoLog(TAG, response.toString());
            Gson gson = new Gson();
            GetFlyerPlacesResponse mFlyersPlacesRespose = gson.fromJson((String) response, GetFlyerPlacesResponse.class);
            IDSRequest.getEventBus().post(mFlyersPlacesRespose);
        } catch (JsonSyntaxException ex) {
            // Malformed JSON becomes an IDSExceptions with code 11 and goes through onError, so
            // subscribers get it on the same bus as a normal result. Other exceptions, such as a
            // failed String cast, are not caught.
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }


    /**
     * This method provide the error in specefic scenario where the request can't be made due to some reasons.
     *
     * @param error : Complete details about the exception occurred.
     */
    @Override
    public void onError(IDSExceptions error) {
        LogUtility.writeInfoLog(TAG, error.getMessage());
        // Parse failures from above and errors delivered to this callback are both logged and then
        // posted.
        IDSRequest.getEventBus().post(error);
    }
}
