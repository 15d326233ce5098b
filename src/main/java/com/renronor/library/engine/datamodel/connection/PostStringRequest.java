package com.renronor.library.engine.datamodel.connection;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Always issues an HTTP POST whose body is the given form fields, url-encoded; the listener
 * receives the response body as a String.
 */
public class PostStringRequest extends StringRequest {

    private Map<String, String> mParams;

    public PostStringRequest(String iUrl, Map<String, String> iParams, Response.Listener<String> iListener, Response.ErrorListener iErrorListener) {
        super(Method.POST, iUrl, iListener, iErrorListener);
        mParams = iParams;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }
}
