// Stand-in for Twitter Kit's TwitterLoginButton (written for this build). Instead of Twitter's
// login screen a tap signs in the user set up on this machine by the system properties
// twitter.user.name and twitter.user.id (a number) and hands the session to the callback; with
// them unset or the id not a number, the login fails as a cancelled one does.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Twitter");
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** The stand-in's login opens no activity, so there is no result to finish here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void logIn() {
        if (callback == null) {
            return;
        }
        String userName = System.getProperty("twitter.user.name");
        String userId = System.getProperty("twitter.user.id");
        if (userName != null && userId != null && userId.matches("\\d{1,18}")) {
            callback.success(new Result<>(new TwitterSession(Long.parseLong(userId), userName)));
        } else {
            callback.failure(new TwitterException("Authorization failed, the login was cancelled."));
        }
    }
}
