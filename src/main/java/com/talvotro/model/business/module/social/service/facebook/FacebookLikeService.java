/*
 * Reports whether the current Facebook user likes a given page, as a Boolean success or as an
 * ICityException sent to UI listeners. isLikePage checks only with an existing, unexpired token
 * that has the user_likes permission, and fails with NoDataFoundException otherwise. likePage
 * instead starts a login asking for user_likes. Both paths end in isUserLiked, an asynchronous
 * Graph API query whose callback sends the outcome.
 */
package com.talvotro.model.business.module.social.service.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.authorize.service.AuthorizeService;

import java.util.Arrays;

import org.json.JSONArray;

public class FacebookLikeService extends AuthorizeService {

    private static final String TAG = "FacebookLikeService";
    private CallbackManager callbackManager;
    /**
     * Page from the most recent isLikePage or likePage call. The login callback reads it later, so
     * a second call before login finishes changes which page gets checked.
     */
    String page_Id ;

    public FacebookLikeService() {
        super(TAG);
    }
    public void isLikePage(String page_id){
        page_Id=page_id;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            if(accessToken.getPermissions().contains("user_likes")) {
                isUserLiked(accessToken.getUserId(), page_Id);
            }else{
                // A token without user_likes is reported the same way as having no token at all.
                notifyError(ExceptionConstants.NoDataFoundException);
            }
        }else{
            notifyError(ExceptionConstants.NoDataFoundException);
        }
    }
    public void likePage(Context context,String page_id){
        page_Id=page_id;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            if(accessToken.getPermissions().contains("user_likes")) {
                isUserLiked(accessToken.getUserId(), page_Id);
            }else{
                // Without user_likes, the user goes through login to grant it, and the check runs
                // from the login callback.
                login(context);
            }
        }else{
            login(context);
        }
    }
    private void isUserLiked(String profile_id, String page_id) {
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/" + profile_id + "/likes/" + page_id,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        JSONArray dataJSONArray;
                        try {
                            // A reply without a JSON body or without a data array throws, and the
                            // catch below handles it.
                            dataJSONArray = response.getJSONObject().getJSONArray("data");
                            if (dataJSONArray != null) {
                                // Any entry under /{profile}/likes/{page} means liked: one entry
                                // gives true, and an empty array gives false.
                                if (dataJSONArray.length() > 0) {
                                    notifyOnSuccess(new Boolean(true));
                                } else {
                                    notifyOnSuccess(new Boolean(false));
                                }
                            } else {
                                notifyError(ExceptionConstants.NoDataFoundException);
                            }
                        } catch (Throwable t) {
                            notifyError(ExceptionConstants.NoDataFoundException);
                        }
                    }
                }
        ).executeAsync();
    }
    @Override
    public short getServiceId() {
        return 1622;
    }
    private void login(Context context){
        FacebookSdk.sdkInitialize(context);
        // A fresh manager is made for each login and shared through ICityManager and
        // getCallbackManager. The SDK calls the callback below only when the activity result is
        // forwarded to this manager.
        callbackManager = CallbackManager.Factory.create();
        ICityManager.getInstance().setFacebookCallManger(callbackManager);
        LoginManager.getInstance().registerCallback(getCallbackManager()
                ,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        isUserLiked(loginResult.getAccessToken().getUserId(), page_Id);
                    }

                    @Override
                    public void onCancel() {
                        notifyError(ExceptionConstants.ERROR_CODE_FB_USER_CANCELLED);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        notifyError(ExceptionConstants.NoConnectionError);
                    }
                });
        // context must be an Activity, or this cast throws ClassCastException.
        LoginManager.getInstance().logInWithReadPermissions((Activity)context, Arrays.asList("user_likes"));
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
    /**
     * Wraps the error code with an empty message for UI listeners.
     */
    private void notifyError(short id) {
        ICityException failException = new ICityException(ICityManager.getInstance().getApplicationContext(), id,"");
        notifyUIListeners(failException);
    }
}
