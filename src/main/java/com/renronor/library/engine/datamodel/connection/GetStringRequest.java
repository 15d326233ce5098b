/*
 * Wraps Volley's StringRequest so callers can issue an HTTP GET whose response body is delivered
 * as a string to the given listener, with failures going to the error listener.
 */
package com.renronor.library.engine.datamodel.connection;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class GetStringRequest extends StringRequest {

    public GetStringRequest(String iUrl, Response.Listener<String> iListener, Response.ErrorListener iErrorListener) {
        super(Method.GET,iUrl,iListener,iErrorListener);
    }
}
