// Stand-in for the Facebook SDK's GraphRequest (written for this build). It reads, instead of the
// Graph API, the profile of the user set up on this machine by system properties:
// facebook.user.id, facebook.user.token, facebook.user.name, facebook.user.email and
// facebook.user.likes (page ids, comma-separated). The profile is the object
// {"id","name","email","likes":{"data":[{"id":page},...]}}; a path "/<me or id>[/<field>[/<id>]]"
// reads it, a field's "data" kept to the entry of that id. A request with another token, another
// user or an unknown field answers no JSON object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** The answer reaches the callback on the main thread, as the SDK's does. */
    public void executeAsync() {
        final GraphResponse response = new GraphResponse(read());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject read() {
        String userId = System.getProperty("facebook.user.id");
        if (accessToken == null || userId == null
                || !accessToken.getToken().equals(System.getProperty("facebook.user.token"))) {
            return null;
        }
        String[] parts = graphPath.replaceFirst("^/", "").split("/");
        if (!parts[0].equals("me") && !parts[0].equals(userId)) {
            return null;
        }
        try {
            JSONArray likes = new JSONArray();
            for (String page : TextUtils.split(System.getProperty("facebook.user.likes", ""), ",")) {
                if (page.trim().length() > 0) {
                    likes.put(new JSONObject().put("id", page.trim()));
                }
            }
            JSONObject node = new JSONObject()
                    .put("id", userId)
                    .put("name", System.getProperty("facebook.user.name", ""))
                    .put("email", System.getProperty("facebook.user.email", ""))
                    .put("likes", new JSONObject().put("data", likes));
            if (parts.length > 1) {
                node = node.optJSONObject(parts[1]);
                if (node != null && parts.length > 2) {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < node.getJSONArray("data").length(); i++) {
                        JSONObject entry = node.getJSONArray("data").getJSONObject(i);
                        if (parts[2].equals(entry.optString("id"))) {
                            data.put(entry);
                        }
                    }
                    node = new JSONObject().put("data", data);
                }
            }
            return node;
        } catch (JSONException e) {
            return null;
        }
    }
}
