// Stand-in for Google Play services' GoogleSignInOptions: which parts of the account a sign-in
// hands back. The default gives the account id and profile (names, photo).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, true);

    final boolean email;
    final boolean profile;

    private GoogleSignInOptions(boolean email, boolean profile) {
        this.email = email;
        this.profile = profile;
    }

    public static final class Builder {
        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            profile = options.profile;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        /** No ID token is issued here: there is no Google server to sign one. */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile);
        }
    }
}
