/*
 * Sends the user's Facebook id, or an empty value, to the server. With isAddAccount true,
 * addFaceAccount runs a Facebook login, and on success the token's user id goes through execute
 * into an AddFacBookAccountRequest. With false, it skips login and sends an empty account value.
 * The reply arrives as an AddFacebookAccountResponse in onEvent, which unregisters from the event
 * bus and hands it to UI listeners; cancel and error outcomes reach listeners as ICityException.
 * The SDK only delivers the login result if the activity passes its activity result to the
 * CallbackManager exposed by getCallbackManager.
 */
package com.talvotro.model.business.module.user_profile.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.user_profile.dto.AddFacebookAccountResponse;
import com.talvotro.model.business.module.user_profile.request.AddFacBookAccountRequest;
import com.talvotro.ui.UIManager;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;

import java.util.Arrays;
import java.util.HashMap;

public class AddFaceBookAccountService extends ICityService {

    private static final String TAG = "AddFaceBookAccountService";
    /**
     * Replaced on each login attempt, including the retry, so the getter returns the manager tied
     * to the latest registerCallback; it is null until the first add-account call.
     */
    private CallbackManager callbackManager;

    public AddFaceBookAccountService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 5555;
    }

    /**
     * Starts the attempt counter at 1, which allows exactly one retry after an authorization
     * error.
     */
    public void addFaceAccount(Context context, String tag,boolean isAddAccount) {
        addFaceAccount(context, tag, isAddAccount, 1);
    }
    public void addFaceAccount(Context context, String tag,boolean isAddAccount, int counter) {

        if (isAddAccount){

            FacebookSdk.sdkInitialize(context);
            callbackManager = CallbackManager.Factory.create();

            // Each add call registers a new callback; the closure captures context, tag,
            // isAddAccount and counter for use in the retry.
            LoginManager.getInstance().registerCallback(getCallbackManager(),
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            if(!IDSRequest.getEventBus().isRegistered(AddFaceBookAccountService.this)){ //Checking if the eventBus isn't already registered.
                                IDSRequest.getEventBus().register(AddFaceBookAccountService.this);//subscribe to the event needed to issue request.
                            }
                            // The Facebook user id, not the token string, is what gets sent as the
                            // account value.
                            String userId=loginResult.getAccessToken().getUserId();

                            // The loading dialog is shown only on this success path; cancel and
                            // error report without it.
                            UIManager.getInstance().showLoadingDialog(UIManager.getInstance().getCurrActivity());

                            HashMap<String, Object> data = new HashMap<>();
                            data.put("tag", tag);
                            data.put("userId", userId);

                            execute(data);


                        }

                        @Override
                        public void onCancel() {
                            // Cancel never retries and reports the user-cancelled error code.
                            ICityException exception= new ICityException(ICityManager.getInstance().getApplicationContext(),
                                    ExceptionConstants.ERROR_CODE_FB_USER_CANCELLED,"facebook cancel");
                            notifyUIListeners(exception);

                        }

                        @Override
                        public void onError(FacebookException exception) {
                            FacebookSdk.clearLoggingBehaviors();

                            // Logging out before either retrying or reporting means the retry's
                            // fresh login does not reuse the failed session.
                            LoginManager.getInstance().logOut();
                            // Retry once on an authorization error after logging out
                            if(exception instanceof FacebookAuthorizationException && counter <= 1) {
                                // Trace: the first call has counter 1, so an authorization error
                                // retries with 2; a second authorization error fails 2 <= 1 and
                                // goes to the report branch. Other error types report at once.
                                addFaceAccount(context, tag, isAddAccount, counter+1);
                            } else {
                                ICityException exceptionC= new ICityException(ICityManager.getInstance().getApplicationContext(),
                                        ExceptionConstants.AuthFailureError,exception.getMessage());
                                notifyUIListeners(exceptionC);
                            }
                        }
                    });
            // The context must be an Activity or this cast throws; the login result comes back
            // through the callback registered above.
            LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile","email","user_birthday"));
        }else{

            // Without a login, data carries no userId, so execute sends an empty facebook value.
            UIManager.getInstance().showLoadingDialog(UIManager.getInstance().getCurrActivity());

            HashMap<String, Object> data = new HashMap<>();
            data.put("tag", tag);

            execute(data);
        }

    }

    /*
     * Executes request and retrieves result data fetching it from the 'data' Map
     */
    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        // Only the login path puts userId; a missing key selects the empty-string branch, so the
        // request parameter is never null.
        if (data.get("userId")==null){
            new AddFacBookAccountRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("tag") , req_mode,"").send();
        }else{
            new AddFacBookAccountRequest(getServiceId(), getUrl(), getAssetUrl(), (String) data.get("tag") , req_mode, (String) data.get("userId")).send();
        }

    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {


    }

    //Implement a subscriber per request (a DTO representing the response to that request)
    public <T> void onEvent(AddFacebookAccountResponse response) {
        // After this unregister, a later add call must register again, which the login path does
        // after checking isRegistered.
        IDSRequest.getEventBus().unregister(this);//Important to unregister.
        notifyUIListeners(response); //To pass data and return to the requesting  UI activity.
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    /**
     * Returns null before any add-account call.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

}
