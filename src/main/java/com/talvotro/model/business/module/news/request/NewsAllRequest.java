/*
 * Builds a paged news request. The session id, page number and news type go in as string
 * parameters. On success, the JSON reply is parsed into a NewsAllResponseItem and posted on the
 * shared event bus. Errors are posted on the same bus.
 */
package com.talvotro.model.business.module.news.request;

import com.google.gson.Gson;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.news.response.NewsAllResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class NewsAllRequest extends ICityRequest {

    public NewsAllRequest(int pageNum, int catId, short id, String url,
                          String assetUrl, int reqMode) {
        super(id, url, assetUrl, reqMode);
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        // String concatenation turns the numbers into text. For example, page 2 becomes "2".
        mParams.put("page", "" + pageNum);
        mParams.put("news_type", "" + catId);
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        Gson gson = new Gson();

        // The response must be a String; any other type throws ClassCastException at this cast.
        NewsAllResponseItem newsAllResponseItem = gson.fromJson(
                (String) response, NewsAllResponseItem.class);
        IDSRequest.getEventBus().post(newsAllResponseItem);
    }

    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);

    }
}
