// Stand-in for Google Play services' GoogleSignInApi. There is no Google account service here: the
// account is that of the user configured on this machine by the Java system properties
// google.account.email (required), google.account.id (default: the email), google.account.given_name,
// google.account.family_name and google.account.photo_url. The sign-in intent carries that account as
// the account picker would hand it back; with no google.account.email set, the sign-in is cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA = "com.google.android.gms.auth.account.";

    private GoogleSignInAccount signedIn;

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        String email = System.getProperty("google.account.email");
        if (!TextUtils.isEmpty(email)) {
            GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
            if (options == null) {
                options = GoogleSignInOptions.DEFAULT_SIGN_IN;
            }
            intent.putExtra(EXTRA + "id", System.getProperty("google.account.id", email));
            if (options.email) {
                intent.putExtra(EXTRA + "email", email);
            }
            if (options.profile) {
                intent.putExtra(EXTRA + "given_name", System.getProperty("google.account.given_name"));
                intent.putExtra(EXTRA + "family_name", System.getProperty("google.account.family_name"));
                intent.putExtra(EXTRA + "photo_url", System.getProperty("google.account.photo_url"));
            }
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA + "id") == null) {
            return new GoogleSignInResult(null, GoogleSignInResult.SIGN_IN_CANCELLED);
        }
        String photo = data.getStringExtra(EXTRA + "photo_url");
        signedIn = new GoogleSignInAccount(data.getStringExtra(EXTRA + "id"), data.getStringExtra(EXTRA + "email"),
                data.getStringExtra(EXTRA + "given_name"), data.getStringExtra(EXTRA + "family_name"),
                TextUtils.isEmpty(photo) ? null : Uri.parse(photo));
        return new GoogleSignInResult(signedIn, GoogleSignInResult.SUCCESS);
    }

    /** Succeeds with the account signed in earlier in this process and not signed out since. */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        OptionalPendingResult<GoogleSignInResult> pending = new OptionalPendingResult<GoogleSignInResult>();
        pending.setResult(signedIn != null ? new GoogleSignInResult(signedIn, GoogleSignInResult.SUCCESS)
                : new GoogleSignInResult(null, GoogleSignInResult.SIGN_IN_REQUIRED));
        return pending;
    }

    public void signOut(GoogleApiClient client) {
        signedIn = null;
    }

    public void revokeAccess(GoogleApiClient client) {
        signedIn = null;
    }
}
