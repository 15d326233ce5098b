/*
 * Fetches the city list and passes the parsed result on through a shared event bus. The parameter
 * map is set to a new empty map both in the constructor and in addCommonParams, so this class adds
 * no parameters of its own. A successful body is read as JSON into a CitiesResponse and posted on
 * IDSRequest's event bus. Malformed JSON is reported through onError as a JSON parsing error.
 */
package com.talvotro.model.business.module.cities.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.cities.response.CitiesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * GetAllCities Request, this Class will handle Get All Cities Web Service.
 */
public class CitiesRequest extends ICityRequest {


    public CitiesRequest(short mServiceId, String mURL, String subUrl, int req_mode) {

        super(mServiceId, mURL, subUrl,req_mode);
        this.mParams = new HashMap<>();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    protected void addCommonParams() {
        this.mParams = new HashMap<>();
    }


    @Override
    public <T> void onSuccessResponse(T response) {
        Gson gson;
        try {
            gson = new Gson();
            // The response is cast to String, so the raw body text is expected here; a handler
            // taking a CitiesResponse, such as CitiesService.onEvent, receives what is posted.
            CitiesResponse allCityResponseItem = gson.fromJson((String) response, CitiesResponse.class);
            IDSRequest.getEventBus().post(allCityResponseItem);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }
}
