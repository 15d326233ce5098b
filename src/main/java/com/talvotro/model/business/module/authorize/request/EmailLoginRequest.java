/*
 * Logs a user in by email through a Liferay mobile SDK session. startRequest picks the server,
 * opens a SessionImpl with the email and password, adds the current city id when the caller gave
 * none, and calls UserdetailsService.Login with all parameters as one JSON string. Any failure is
 * rethrown as an ICityException with AuthFailureError. onSuccessResponse parses the reply into an
 * AuthorizeResponse and posts it on the event bus, as AuthorizeRequest does.
 */
package com.talvotro.model.business.module.authorize.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.base.LifeRayRequest;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.ui.module.startinitializer.activity.TestServersActivity;
import com.talvotro.v62.userdetails.UserdetailsService;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;
import com.liferay.mobile.android.service.SessionImpl;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmailLoginRequest extends LifeRayRequest {

    private static final String TAG = "EmailLoginRequest";

    public EmailLoginRequest(short mServiceID,Map<String, String> params ,String url , String assetUrl, int req_mode) {
        // params is a Map<String, String> here, so every value, the city id included, must already
        // be text.
        super(mServiceID, params,  url, assetUrl, req_mode);

    }

    @Override
    protected JSONObject startRequest() throws Exception {
        try {
            // email and password become the session credentials and are also sent in the JSON body
            // below.
            // a server picked on the test servers screen takes the login too
            String server = TestServersActivity.chooseURL != null ? TestServersActivity.chooseURL : ICityManager.getInstance().getAppProperties().getLifeRay_ip();
            SessionImpl SessionImpl = new SessionImpl(server, params.get("email"), params.get("password"));
            // The service is bound to this session, so Login runs against the server and
            // credentials chosen above.
            UserdetailsService us = new UserdetailsService(SessionImpl);
            //Set city Id in the request params
            if (CitySetting.getInstance().getCurrentCityItem() != null &&
                    params.get("cityId") == null) {
                // Appending "" turns the id into a String to fit the map; an id of 12, for
                // example, becomes "12". A cityId the caller already set is kept.
                params.put("cityId", CitySetting.getInstance().getCurrentCityItem().getCityId() + "");
            }
               // The map is serialized after the city id is added, so the id reaches the body;
               // this string still holds the password.
               String mparamString=new JSONObject(params).toString();
            // the logged copy leaves out the password
            Map<String, String> logParams = new HashMap<String, String>(params);
            logParams.remove("password");
            LogUtility.writeInfoLog(TAG, "mparamString = " + new JSONObject(logParams).toString());
            LogUtility.writeInfoLog(TAG, "IP " + server);

            JSONObject result = us.Login(mparamString);
            LogUtility.writeInfoLog(TAG, " result = " + result);
            return result;
        } catch (Exception e) {
            // Every exception from the steps above, including one from Login, is wrapped with
            // AuthFailureError, and only the original message is kept.
            ICityException lifeRayException = new ICityException(ICityManager.getInstance().getApplicationContext(),
                    ExceptionConstants.AuthFailureError, e.getMessage());
            throw lifeRayException;
        }
    }

    @Override
    public <T> void onSuccessResponse(T resposne) {
        try {

            Gson gson = new Gson();
            // The reply is handled as in AuthorizeRequest: subscribers to AuthorizeResponse
            // receive it, and bad JSON goes to onError.
            AuthorizeResponse aAuthorizeResponse = gson.fromJson((String) resposne, AuthorizeResponse.class);
            IDSRequest.getEventBus().post(aAuthorizeResponse);
        } catch (JsonSyntaxException ex) {
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
            onError(mIDSExceptions);
        }
    }

}
