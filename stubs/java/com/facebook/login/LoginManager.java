// Stand-in for the Facebook SDK's LoginManager (written for this build). Instead of Facebook's
// login screen it signs in the user set up on this machine by the system properties
// facebook.user.id and facebook.user.token, who grants the permissions asked for; the token
// becomes the current AccessToken. With either property unset the login is cancelled, as when a
// user leaves Facebook's screen. The answer reaches the last registered callback on the main
// thread, as the SDK's does after its activity returns.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        String userId = System.getProperty("facebook.user.id");
        String token = System.getProperty("facebook.user.token");
        final LoginResult result;
        if (userId == null || token == null) {
            result = null;
        } else {
            Set<String> granted = new HashSet<>(permissions);
            AccessToken previous = AccessToken.getCurrentAccessToken();
            if (previous != null && previous.getUserId().equals(userId)) {
                granted.addAll(previous.getPermissions());
            }
            AccessToken accessToken = new AccessToken(token, userId, granted);
            AccessToken.setCurrentAccessToken(accessToken);
            result = new LoginResult(accessToken);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (result == null) {
                    target.onCancel();
                } else {
                    target.onSuccess(result);
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
