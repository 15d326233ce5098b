// Stand-in for Google Play services' GoogleSignInResult: the account of a successful sign-in, or
// the status code of a failed one (12501 cancelled, 4 sign-in required).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    static final int SUCCESS = 0;
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    private final GoogleSignInAccount account;
    private final int statusCode;

    GoogleSignInResult(GoogleSignInAccount account, int statusCode) {
        this.account = account;
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
