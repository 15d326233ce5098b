/*
 * Logs a user into the server with a Google account by sending LoginWithGoogleRequest through the
 * AuthorizeService machinery. loginWithGmail starts the Google picker; the activity result comes
 * back through onResult, which turns the account into a parameter map and executes the request,
 * while onReloginWithGmail re-sends using only the stored email. Server replies arrive in onEvent,
 * which branches on the response code, and addExtraActionOnResponse stores the email and Google ID
 * in UserSetting. The google_id field links these steps: getLoginMap sets it and the response
 * handler persists it.
 */
package com.talvotro.model.business.module.social.service.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.model.business.module.authorize.request.LoginWithGoogleRequest;
import com.talvotro.model.business.module.authorize.service.AuthorizeService;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.interfaces.OnLoginData;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

/**
 * loginWithGoogle service to login into iCity app with Google account.
 *
 */
public class LoginWithGoogleService extends AuthorizeService {

    private final static String TAG = LoginWithGoogleService.class.getSimpleName();
    /**
     * Last Google ID passed to getLoginMap; it stays null, or keeps an earlier value, when a
     * request goes out through onReloginWithGmail.
     */
    String google_id ;
    public LoginWithGoogleService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        // Passed as the service ID to each LoginWithGoogleRequest built in execute.
        return 1681;
    }
    /**
     * The map is sent empty when no email is stored, since the key is only added for a non-empty
     * value.
     */
    public void onReloginWithGmail(){
        HashMap<String,Object> params = new HashMap<>();
        String email=UserSetting.getInstance().getEmail();
        if(!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        execute(params);
    }
    public void loginWithGmail(Activity context){
        GoogleApiUtility.getInstance().signIn(context);
    }
    /**
     * Records googleId for later persistence and builds the request body with user_type set to
     * "1"; null names or email are put into the map as null values.
     */
    public HashMap<String, Object> getLoginMap(        String googleId,
                                                       String firstName,
                                                       String lastName,
                                                       String email,
                                                       String image){
        google_id = googleId;
        HashMap<String,Object> params = new HashMap<>();
        params.put("user_type","1");
        params.put("last_name",lastName);
        params.put("email",email);
        params.put("first_name",firstName);
        params.put("google_id",googleId);
        return params;
    }
    private void register(HashMap<String, Object> params){
        execute(params);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        (new LoginWithGoogleRequest(getServiceId(), data, getUrl(), getAssetUrl(), req_mode)).send();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        super.addExtraActionOnResponse(response);
        String email = null;
        // "email" wins over "business_email"; if neither was sent, the stored email is left
        // unchanged.
        if (serviceInputData.get("email") != null) {
            email = serviceInputData.get("email").toString();
        } else if (serviceInputData.get("business_email") != null) {
            email = serviceInputData.get("business_email").toString();
        }
        if (email != null) {
            UserSetting.getInstance().setEmail(email);
        }
        // Persisted only if getLoginMap has run on this instance.
        if(google_id!= null){
            UserSetting.getInstance().setGoogleID(google_id);
        }
    }
    public void onResult(Intent data) {
        GoogleApiUtility.getInstance().onGoogleResult(data, new OnLoginData() {
            @Override
            public void onLoginData(HashMap<String, Object> params) {
                // A null map means Google sign-in failed: no request is sent, the loading dialog
                // is hidden and listeners receive an ICityException carrying the Google failure
                // message.
                if(params != null){
                    UIManager.getInstance().showLoadingDialog();
                    register(params);
                }else{
                    UIManager.getInstance().hideLoadingDialog();
                    ICityException failException = new ICityException(ICityManager.getInstance().getApplicationContext(), ExceptionConstants.LoginGoogle,
                            UIManager.getInstance().getCurrActivity().getResources().getString(
                                    R.string.error_failed_with_google));
                    notifyUIListeners(failException);

                }
            }
        });
    }

    @Override
    public void onEvent(AuthorizeResponse authorizeResponse) {
        // Code "1" runs base handling, then builds a UserInfo from user_info for handleResponse.
        // Code "31" with user_info present unregisters this service from the event bus and reports
        // success with the raw response, skipping base handling. Any other code, or "31" without
        // user_info, goes to the base handler.
        if (authorizeResponse.getCode() != null && authorizeResponse.getCode().equals("1")) {
            super.onEvent(authorizeResponse);
            UserInfo userInfo = UserInfo.create(
                    authorizeResponse.getUser_info().getSessionId(),
                    authorizeResponse.getUser_info().getFirstName(),
                    authorizeResponse.getUser_info().getLastName(),
                    authorizeResponse.getUser_info().getProfile_Thumbnail(),
                    authorizeResponse.getUser_info().getUserGroup());
            handleResponse(authorizeResponse, userInfo);
        } else if (authorizeResponse.getCode() != null && authorizeResponse.getCode().equals("31") && authorizeResponse.getUser_info() != null) {
            IDSRequest.getEventBus().unregister(this);
            notifyOnSuccess(authorizeResponse);
        } else {
            super.onEvent(authorizeResponse);
        }
    }

    @Override
    public void onEvent(IDSExceptions error) {
        super.onEvent(error);
    }

    @Override
    protected void handleResponse(AuthorizeResponse authorizeResponse, UserInfo userInfo) {
        super.handleResponse(authorizeResponse, userInfo);
    }
}
