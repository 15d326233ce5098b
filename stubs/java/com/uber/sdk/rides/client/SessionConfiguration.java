// Stand-in for the Uber rides SDK's SessionConfiguration (written for this build). The stand-in's
// ride button uses no server, so the app's client id, redirect URI, token and scopes are not kept.
package com.uber.sdk.rides.client;

import com.uber.sdk.core.auth.Scope;

import java.util.Collection;

public class SessionConfiguration {

    public enum Environment {
        SANDBOX
    }

    public static class Builder {

        public Builder setClientId(String clientId) {
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            return this;
        }

        public Builder setServerToken(String serverToken) {
            return this;
        }

        public Builder setEnvironment(Environment environment) {
            return this;
        }

        public Builder setScopes(Collection<Scope> scopes) {
            return this;
        }

        public SessionConfiguration build() {
            return new SessionConfiguration();
        }
    }
}
