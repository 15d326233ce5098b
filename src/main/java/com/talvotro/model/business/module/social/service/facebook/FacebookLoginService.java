/*
 * Signs a user in with Facebook and then with the app's own server. login runs the SDK login for
 * profile, email and birthday. On success it shows a loading dialog and sends the Facebook token
 * to the server in a FacebookLoginRequest. onEvent then branches on the server's response code,
 * and handleResponse logs out of Facebook when the server reports the token as invalid.
 * Cancellation and errors reach UI listeners as ICityException values.
 */
package com.talvotro.model.business.module.social.service.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.model.business.module.authorize.request.FacebookLoginRequest;
import com.talvotro.model.business.module.authorize.service.AuthorizeService;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.ui.UIManager;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FacebookLoginService extends AuthorizeService {
    private static final String TAG = "FacebookLoginService";
    private CallbackManager callbackManager;
    public FacebookLoginService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 2;
    }
    /**
     * Every public call starts the attempt counter at 1.
     */
    public void login(final Context context,boolean isRegistration){
        login(context,1);
    }

    private void login(final Context context,final int counter) {
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        // Stored on ICityManager so the activity result can be forwarded; the SDK delivers the
        // login result to the callback only through this manager.
        ICityManager.getInstance().setFacebookCallManger(callbackManager);
        LoginManager.getInstance().registerCallback(getCallbackManager()
                ,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        ICityManager.getInstance().logOut();
                        String accessToken = loginResult.getAccessToken().getToken();
                        UIManager.getInstance().showLoadingDialog
                                (UIManager.getInstance().getCurrActivity());
                        // Only the token string is passed on, and onLoginFaceBook builds the
                        // server request from it.
                        onLoginFaceBook(accessToken);

                    }
                    @Override
                    public void onCancel() {
                        // Cancelling reports ERROR_CODE_FB_USER_CANCELLED with a fixed message and
                        // does not retry.
                        ICityException failException = new ICityException(ICityManager.getInstance().getApplicationContext(), ExceptionConstants.ERROR_CODE_FB_USER_CANCELLED,"facebook cancel");
                        notifyUIListeners(failException);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        FacebookSdk.clearLoggingBehaviors();
                        // Clears the SDK's current login before either the retry or the failure
                        // report.
                        LoginManager.getInstance().logOut();
                        // retry once on an authorization error
                        if (exception instanceof FacebookAuthorizationException  && counter <= 1){
                            // Trace: the first attempt has counter 1, so an authorization error
                            // retries with 2. A second such error fails 2 <= 1 and falls through
                            // to AuthFailureError with the SDK's message.
                            login(context,counter+1);
                        }else{
                            ICityException failException = new ICityException(ICityManager.getInstance().getApplicationContext(), ExceptionConstants.AuthFailureError,exception.getMessage());
                            notifyUIListeners(failException);
                        }
                    }
                });
        // context must be an Activity for this cast; the callback above runs when the login
        // finishes.
        LoginManager.getInstance().logInWithReadPermissions((Activity)context, Arrays.asList("public_profile", "email","user_birthday"));

    }

    public void onLoginFaceBook(String accessToken) {

        Map<String, Object> params = new HashMap<>();
        // The token goes under key "token", nested under "params", which execute reads back.
        params.put("token", accessToken);
        HashMap<String,Object> dataHashmap = new HashMap<String,Object>();
        dataHashmap.put("params", params);
        execute(dataHashmap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        Object params = data.get("params");
        new FacebookLoginRequest(getServiceId(),(Map<String,Object>)params, getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    public void onEvent(AuthorizeResponse authorizeResponse) {

        // Code "1": the base handler runs, then a UserInfo is built from user_info and
        // handleResponse finishes. Code "31" with user_info: this instance leaves the bus and the
        // whole response goes to listeners as success, skipping the base handler. Any other code,
        // including null, goes only to the base handler.
        if(authorizeResponse.getCode()!=null &&authorizeResponse.getCode().equals("1")){
            super.onEvent(authorizeResponse);
            UserInfo userInfo =
                    UserInfo.create(authorizeResponse.getUser_info().getSessionId(), authorizeResponse.getUser_info().getFirstName(), authorizeResponse.getUser_info().getLastName(),
                            authorizeResponse.getUser_info().getProfile_Thumbnail(), authorizeResponse.getUser_info().getUserGroup());
            handleResponse(authorizeResponse,userInfo);
        }else if(authorizeResponse.getCode()!=null &&authorizeResponse.getCode().equals("31")&&authorizeResponse.getUser_info()!=null ){
            IDSRequest.getEventBus().unregister(this);
            notifyOnSuccess(authorizeResponse);
        }else{
            super.onEvent(authorizeResponse);
        }

    }


    @Override
    public void onEvent(IDSExceptions error) {
        // Errors are handled entirely by the base service.
        super.onEvent(error);
    }
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    protected void handleResponse(AuthorizeResponse authorizeResponse,UserInfo userInfo){
        // The Facebook logout happens only for the exact message "invalid token"; the base
        // handling below runs in every case.
        if(authorizeResponse!=null&&authorizeResponse instanceof IDSResponse&&!TextUtils.isEmpty(authorizeResponse.getMessage())){
            if(authorizeResponse.getMessage().equals("invalid token")){
                LoginManager.getInstance().logOut();
            }
        }
       super.handleResponse(authorizeResponse,userInfo);
    }
}
