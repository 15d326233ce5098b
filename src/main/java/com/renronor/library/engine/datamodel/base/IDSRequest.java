/*
 * Base for network requests sent through Volley whose outcomes are published on the default
 * EventBus. A subclass supplies the URL, request mode, parameters in mParams and optionally a
 * response class. getRequest turns these into a GET or POST StringRequest whose listener sorts
 * each reply into an error, a raw success, or a success that is also parsed with Gson. Parsed
 * objects and IDSExceptions errors are posted to the bus, so callers subscribe there rather than
 * to this object. The tag ties a sent request to HttpManager so that onClear can cancel it.
 */
package com.renronor.library.engine.datamodel.base;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.library.engine.datamodel.connection.GetStringRequest;
import com.renronor.library.engine.datamodel.connection.HttpManager;
import com.renronor.library.engine.datamodel.connection.PostStringRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogOfflineReq;
import com.renronor.library.engine.utilities.LogUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class IDSRequest {

    private static final String TAG = "IDSRequest";


    protected String url;
    protected String assetUrl;
    protected Map<String,Object> mParams ;
    /**
     * Target class for Gson in onParseResponse; while it is unset, a reply that would be parsed
     * only produces an error log.
     */
    private Class aClass;
    /**
     * Cancellation key used by onClear; stays null until setTag is called.
     */
    private String tag;
    protected int req_mode;

    public void setUrl(String url){
        this.url = url;
    }

    public IDSRequest(String url, String assetUrl, int req_mode){
        this.url = url;
        this.assetUrl = assetUrl;
        this.req_mode = req_mode;
    }

    public abstract <T> void onSuccessResponse(T response);

    public int getReqMode(){
        return req_mode;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public String getURL() {
        return url;
    }

    public String getAssetURL() {
        return assetUrl;
    }

    /**
     * Parses the raw reply into aClass and runs the onParseSuccessResponse hook before posting the
     * object to the bus, so subclasses act before subscribers do. A JsonSyntaxException is instead
     * turned into a JSON_PARSING_ERROR and passed to onError.
     */
    private <T extends Object>void onParseResponse(T response){
        if (aClass != null) {
            try{
                LogUtility.writeInfoLog(TAG,response.toString());
                Gson gson = new Gson();
                T resp =   (T) gson.fromJson((String) response, aClass);
                onParseSuccessResponse(resp);
                getEventBus().post(resp);
            }catch (JsonSyntaxException ex){
                IDSExceptions mIDSExceptions  = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage());
                onError(mIDSExceptions);
            }

        } else
            LogUtility.writeErrorLog("onParseResponse", "you have to setResponseClass");
    }

    public <T extends Object>void onParseSuccessResponse(T response){
// override for any need
    }

    public <T extends IDSResponse> void setResponseClass(Class<T> aClass) {
        this.aClass = aClass;
    }

    /**
     * Subclasses may override this; by default every failure, including parse failures, reaches
     * subscribers as an IDSExceptions event.
     */
    public void onError(IDSExceptions error) {
        getEventBus().post(error);
    }

    /**
     * Defaults to POST; getRequest builds requests only for GET and POST.
     */
    public int getMethod() {
        return Request.Method.POST;
    }

    public Map<String,Object> getParams(){
        LogUtility.writeErrorLog("volley",mParams.toString());
        return mParams;
    }


    /**
     * Hands this object to the shared HttpManager instance.
     */
    public void send(){
        HttpManager.getInstance().send(this);
    }

    public <T extends Object>Request<T> getRequest(){
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtility.writeDebugLog(TAG,response);
               // we return only code & message if an error , or the other info
                if(response== null | !(response.contains("code") | response.contains("Code")) | !response.contains("message")  ){
                    if(!response.contains("status")){
                        IDSExceptions notValidJsonException  = new IDSExceptions(ExceptionConstants.NotIDsResponseException, response.toString());
                        onError(notValidJsonException);
                    }else {
                        onSuccessResponse(response);
                        onParseResponse(response);
                    }

                }else{
                    onSuccessResponse(response);
                }



            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogOfflineReq.writeDebugLog("url",url);
                String mparamString = new JSONObject(getParams()).toString();
                LogOfflineReq.writeDebugLog("params",mparamString);
                // The URL and parameters are logged first. Then each Volley error subclass maps to
                // its own ExceptionConstants code, and anything else falls back to
                // SERVER_EXCEPTION; only the timeout case uses a fixed message when Volley gives
                // none.
                if(error instanceof VolleyError){
                    if(error instanceof NoConnectionError){
                        onError(new IDSExceptions(ExceptionConstants.NoConnectionError,error.getMessage()));
                    }else if(error instanceof TimeoutError){
                        if(error.getMessage()!=null)
                            onError(new IDSExceptions(ExceptionConstants.TimeoutError,error.getMessage()));
                        else
                            onError(new IDSExceptions(ExceptionConstants.TimeoutError,"Request Timeout error"));
                    }else if (error instanceof AuthFailureError){
                        onError(new IDSExceptions(ExceptionConstants.AuthFailureError,error.getMessage()));
                    }else if(error instanceof ServerError){
                        onError(new IDSExceptions(ExceptionConstants.ServerError,error.getMessage()));
                    }else{
                        onError(new IDSExceptions(ExceptionConstants.SERVER_EXCEPTION,error.getMessage()));
                    }
                }
            }
        };
        StringRequest request= null;
        if(getMethod() == Request.Method.GET){
             request =new GetStringRequest(getURL(),listener, errorListener);
        }else if(getMethod() == Request.Method.POST){
            // A POST body carries all parameters as one JSON string in the single form field
            // "data"; with no parameters the form map stays empty. Example: params {id=7} are sent
            // as data={"id":7}.
            String mparamString = new JSONObject(getParams()).toString();
            Map<String,String> map = new HashMap<>();
            if(getParams().size()> 0)
                map.put("data",mparamString);

            LogUtility.writeErrorLog("data",map.toString());
            LogUtility.writeDebugLog(TAG,"get req url : "+url+"data/"+mparamString);

            request = new PostStringRequest(getURL(), map,listener, errorListener);
        }
// The first timeout is 30 s with one retry; Volley adds the timeout times the multiplier of 1, so
// the retry waits up to 60 s. Any method other than GET or POST leaves request null, and null is
// returned.
if(request!=null)
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));
        return (Request<T>) request;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Passes the current tag to HttpManager for cancellation; the tag is null unless setTag was
     * called.
     */
    public void onClear(){
        HttpManager.getInstance().cancel(tag);
    }
}
