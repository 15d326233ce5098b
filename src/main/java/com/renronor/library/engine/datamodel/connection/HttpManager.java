/*
 * Holds one lazily created, process-wide Volley request queue and routes requests into it. setup
 * must run first with a non-null context, because send silently drops requests while no queue
 * exists. send takes the Volley request out of an IDSRequest and tags it with that IDSRequest's
 * tag, so cancel can later drop queued requests carrying the same tag string, while cancelAll
 * drops every one. terminate clears the singleton and the queue's cache, so the next getInstance
 * builds a fresh manager that needs setup again.
 */
package com.renronor.library.engine.datamodel.connection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IManager;

public class HttpManager implements IManager {

    private static HttpManager      mHttpMngr;
    private RequestQueue            mRequestQueue;

    private HttpManager(){
    }

    public static void setup(Context iContext){
        HttpManager.getInstance();
        HttpManager.getInstance().createRequestQueue(iContext);
    }

    public static HttpManager getInstance(){
        if (mHttpMngr == null){
            mHttpMngr = new HttpManager();
        }
        return mHttpMngr;
    }

    private void createRequestQueue(Context iContext){
        // A null context leaves the queue unset, which turns send into a no-op.
        if (iContext != null){
            mRequestQueue = Volley.newRequestQueue(iContext);
        }
    }

    /**
     * Does nothing when the queue was never created or the IDSRequest yields no Volley request.
     * The tag is set before enqueueing so that cancel can find the request later.
     */
    public <T>void send(final IDSRequest iRequest){
        if (mRequestQueue != null){
            Request<T> request = iRequest.getRequest();
            if (request != null){
                request.setTag(iRequest.getTag());
                mRequestQueue.add(request);
            }
        }
    }

    public <T> void cancel(final String iRequest){
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Compares each queued request's tag, as copied in by send, with the given string
                // using equals.
                return request.getTag().equals(iRequest);
            }
        });
    }

    public void cancelAll(){
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public void terminate() {
        // Resetting the static field means a later getInstance returns a new manager with no queue
        // until setup is called again.
        mHttpMngr 		= null;
        mRequestQueue.getCache().clear();
        mRequestQueue 	= null;
    }

    @Override
    public void deleteAll() {

    }
}
