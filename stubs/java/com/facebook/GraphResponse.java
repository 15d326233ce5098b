// Stand-in for the Facebook SDK's GraphResponse (written for this build): the JSON object a
// GraphRequest answered, or null when it failed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
