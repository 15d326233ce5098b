/*
 * Requests the top news with an empty parameter map. The JSON reply is parsed into a
 * NewsTopResponseItem and posted on the shared event bus, and errors are posted on the same bus.
 */
package com.talvotro.model.business.module.news.request;

import com.google.gson.Gson;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.news.response.NewsTopResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class NewsTopRequest extends ICityRequest {

    public NewsTopRequest(short id, String url, String assetUrl, int reqMode) {
        super(id, url, assetUrl, reqMode);
        // No session id or paging is sent, unlike NewsAllRequest.
        Map<String, Object> mParams = new HashMap<String, Object>();
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        Gson gson = new Gson();
        NewsTopResponseItem newsTopResponseItem = gson.fromJson(
                (String) response, NewsTopResponseItem.class);
        IDSRequest.getEventBus().post(newsTopResponseItem);
    }

    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);

    }
}
