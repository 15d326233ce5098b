// Stand-in for the Liferay Mobile SDK's Session (written for this build; no served version has
// SessionImpl(String, String, String)).
package com.liferay.mobile.android.service;

import org.json.JSONObject;

public interface Session {

    /**
     * Sends one JSON-WS command, {"/<path>": {params}}, and returns the server's result for it.
     */
    Object invoke(JSONObject command) throws Exception;
}
