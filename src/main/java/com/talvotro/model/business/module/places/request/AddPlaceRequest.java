package com.talvotro.model.business.module.places.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.AddPlaceResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.utilities.LogUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 *
 * This class used to make a request to  AddPlace Request to add a place in database.
 *
 */
public class AddPlaceRequest extends ICityRequest {

    /**
     * Constructor with parameters.
     *
     * @param messageType : short value represents messageType.
     * @param params : Request params.
     * @param endpoint : the endPoint url.
     * @param cacheFileName : optimization Key value.
     * @param cachingMode : integer value represents cashingMode.
     */
    public AddPlaceRequest(short messageType, Map<String, Object> params, String endpoint, String cacheFileName, int cachingMode) {
        // The current session id is added to the caller's map, which is then held as mParams
        // without copying, so later changes by the caller reach this request. An existing
        // "session_id" entry is replaced.
        super(messageType, endpoint, cacheFileName, cachingMode);
        params.put("session_id", ICityManager.getInstance().getSesionId());
        mParams = params;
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
        // send the response data to required event bus listener.
        Gson gson = new Gson();
        // Parsed as the AddPlaceResponse that AddPlaceService listens for.
        IDSResponse addPlaceResp = gson.fromJson((String) response, AddPlaceResponse.class);
        // get current date time with Calendar()
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        // Logs when the response was handled, as year/month/day and 24-hour time from the default
        // calendar, before the result is posted.
        LogUtility.writeDebugLog("Time", "response time " + dateFormat.format(cal.getTime()) );
        IDSRequest.getEventBus().post(addPlaceResp);
    }
}
