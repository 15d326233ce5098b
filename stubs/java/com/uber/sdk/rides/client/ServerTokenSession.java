// Stand-in for the Uber rides SDK's ServerTokenSession (written for this build).
package com.uber.sdk.rides.client;

public class ServerTokenSession {

    public ServerTokenSession(SessionConfiguration configuration) {
    }
}
