// Stand-in for Twitter Kit's Twitter kit (written for this build; Twitter Kit can't be had here).
// The stand-in's login (core.identity.TwitterLoginButton) needs no app key, so the kit only holds
// its configuration.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
