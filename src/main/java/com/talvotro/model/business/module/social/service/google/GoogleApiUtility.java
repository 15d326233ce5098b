/*
 * Wraps one shared Google API client for Google sign-in, silent sign-in and sign-out, and turns a
 * sign-in result into a login parameter map passed to an OnLoginData callback. The client and its
 * sign-in options are built lazily and reused afterwards; the constructor builds them, so
 * getInstance hands back a ready client object. Interactive sign-in starts with a sign-out and
 * then launches the Google account picker, and the caller must route the activity result back into
 * onGoogleResult. A logoutPending flag carries a sign-out request from googlePlusLogout to the
 * connection callbacks this object registers on its own client.
 */
package com.talvotro.model.business.module.social.service.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.talvotro.common.constant.ConstantsIntent;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.interfaces.OnLoginData;
import com.renronor.icity.R;

public class GoogleApiUtility implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = GoogleApiUtility.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static GoogleApiUtility googleApiUtility;
    private GoogleApiClient mGoogleApiClient;
    GoogleSignInOptions mGoogleSignInOptions;
    /**
     * Set when a sign-out was asked for while the client was not connected; cleared when
     * onConnected performs it or onConnectionFailed gives it up.
     */
    private boolean logoutPending;
    /**
     * Read from app resources when the singleton is built; getGoogleSignInOptions requests an ID
     * token for this ID.
     */
    String clientId = ICityManager.getInstance().getApplicationContext().getResources()
            .getString(R.string.google_server_client_id);
    String clientSecret = ICityManager.getInstance().getApplicationContext().getResources()
            .getString(R.string.google_server_Client_secret);

    private GoogleApiUtility() {
        getGoogleApiClient();
    }

    public static GoogleApiUtility getInstance() {
        if (googleApiUtility == null) {
            googleApiUtility = new GoogleApiUtility();
        }
        return googleApiUtility;
    }

    /**
     * Adds profile, email and an ID token for clientId to the default sign-in request; built once
     * and cached.
     */
    private GoogleSignInOptions getGoogleSignInOptions() {
        if (mGoogleSignInOptions == null) {
            mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .requestIdToken(clientId)
                    .build();
        }
        return mGoogleSignInOptions;
    }

    /**
     * Registers this object as both the connection-failed listener and the connection callback, so
     * onConnected and onConnectionFailed react to any connect() on this client.
     */
    public GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(ICityManager.getInstance().getApplicationContext())
                    .addApi(AppInvite.API)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, getGoogleSignInOptions())
                    .addApi(Plus.API)
                    .addOnConnectionFailedListener(this)
                    .addConnectionCallbacks(this)
                    .build();
        }
        return mGoogleApiClient;
    }

    public void signIn(Activity activity) {
        // Signs out and revokes any earlier account before the sign-in intent is built; that
        // sign-out may be deferred until the client connects.
        googlePlusLogout();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getGoogleApiClient());
        // 400 is the request code the caller's onActivityResult checks for
        activity.startActivityForResult(signInIntent, ConstantsIntent.RC_SIGN_IN);
    }

    /**
     * On success, the account's name, email and ID go to the Google login service's getLoginMap
     * and the resulting map is handed to onLoginData; on failure the callback receives null.
     */
    public void handleSignInResult(GoogleSignInResult result, OnLoginData onLoginData) {
        if (result.isSuccess()) {
            // Signed in successfully, hand the account data over as login parameters.
            GoogleSignInAccount acct = result.getSignInAccount();
            String firstName  = acct.getGivenName();
            String lastName = acct.getFamilyName();
            String personEmail = acct.getEmail();
            // The account may have no photo URL, so it is only converted when present.
            String personPhoto = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null;
            String googleId = acct.getId();
            onLoginData.onLoginData(ICityManager.getInstance().getLoginWithGoogleService().getLoginMap(
                    googleId,
                    firstName,
                    lastName,
                    personEmail,
                    personPhoto));
        } else {
            onLoginData.onLoginData(null);
        }
    }

    /**
     * Entry point for the Intent returned to onActivityResult after signIn; it decodes the result
     * and reuses handleSignInResult.
     */
    public void onGoogleResult(Intent data, OnLoginData onLoginData) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        handleSignInResult(result, onLoginData);
    }

    /**
     * When a cached result is already available it is handled during this call; otherwise the same
     * handler runs when the pending result completes, so onLoginData may fire synchronously or
     * later.
     */
    public void onStart(final OnLoginData onLoginData) {
        OptionalPendingResult<GoogleSignInResult> optPenRes = Auth.GoogleSignInApi.silentSignIn(getGoogleApiClient());
        if (optPenRes.isDone()) {
            GoogleSignInResult result = optPenRes.get();
            handleSignInResult(result, onLoginData);
        } else {
            optPenRes.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult, onLoginData);
                }
            });
        }
    }

    public void googlePlusLogout() {
        try {
        // connect() is asynchronous, so isConnected can still be false here; the sign-out is then
        // handed to onConnected through logoutPending.
        getGoogleApiClient().connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        if (getGoogleApiClient().isConnected()) {
            Auth.GoogleSignInApi.signOut(getGoogleApiClient());
            Auth.GoogleSignInApi.revokeAccess(getGoogleApiClient());
        } else {
            logoutPending = true;
        }
        }catch (Exception e) {

        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The flag is reset before signing out so a later reconnect does not sign out again.
        if (logoutPending) {
            logoutPending = false;
            Auth.GoogleSignInApi.signOut(getGoogleApiClient());
            Auth.GoogleSignInApi.revokeAccess(getGoogleApiClient());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Drops any deferred sign-out, and shows the error only while an activity is current.
        logoutPending = false;
        if(UIManager.getInstance().getCurrActivity() != null) {
            UIManager.getInstance().showError(R.string.error_failed_with_google);
        }
    }
}
