/*
 * Login request that sends the caller's map unchanged, with no session id added, and inherits
 * AuthorizeRequest's handling, which posts the parsed AuthorizeResponse on the event bus.
 */
package com.talvotro.model.business.module.authorize.request;

import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.Map;

public class TwitterLoginRequest extends AuthorizeRequest {
    public TwitterLoginRequest(short mServiceID, Map<String, Object> params ,String url , String assetUrl ,  int req_mode) {
        super(mServiceID, params ,url, assetUrl,req_mode);
    }

    /**
     * Errors are passed on to the base request handling.
     */
    @Override
    public void onError(IDSExceptions error) {
        super.onError(error);
    }


}
