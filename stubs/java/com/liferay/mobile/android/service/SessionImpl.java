// Stand-in for the Liferay Mobile SDK's SessionImpl (written for this build): a small JSON-WS
// client. invoke POSTs [command] as JSON to <server>/api/jsonws/invoke with HTTP basic
// authentication (username:password) and reads the JSON array the server answers, one result per
// command; it returns the result of the one command sent. An answer other than HTTP 200, or an
// object with an "exception" key, is thrown as an Exception with the server's message.
package com.liferay.mobile.android.service;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SessionImpl implements Session {

    private final String server;
    private final String username;
    private final String password;

    public SessionImpl(String server, String username, String password) {
        this.server = server;
        this.username = username;
        this.password = password;
    }

    @Override
    public Object invoke(JSONObject command) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/api/jsonws/invoke").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            String credentials = username + ":" + password;
            connection.setRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
            OutputStream out = connection.getOutputStream();
            out.write(new JSONArray().put(command).toString().getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();

            Object answer = new JSONTokener(body.toString("UTF-8")).nextValue();
            if (answer instanceof JSONObject && ((JSONObject) answer).has("exception")) {
                throw new Exception(((JSONObject) answer).getString("exception"));
            }
            if (!(answer instanceof JSONArray) || ((JSONArray) answer).length() != 1) {
                throw new Exception("Unexpected answer: " + answer);
            }
            return ((JSONArray) answer).get(0);
        } finally {
            connection.disconnect();
        }
    }
}
