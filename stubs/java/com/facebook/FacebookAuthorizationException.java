// Stand-in for the Facebook SDK's FacebookAuthorizationException (written for this build).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
