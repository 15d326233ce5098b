/*
 * Loads the top news. getTopNews calls execute with an empty map, which runs the base execute and
 * then sends a NewsTopRequest. The NewsTopResponseItem posted on the bus reaches onEvent, which
 * unregisters this service and forwards the reply to the UI listeners.
 */
package com.talvotro.model.business.module.news.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.news.request.NewsTopRequest;
import com.talvotro.model.business.module.news.response.NewsTopResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class NewsTopService extends ICityService {
    private static final String TAG = "NewsTopService";

    public NewsTopService() {
        super("NewsTopService");
    }

    @Override
    public short getServiceId() {
        return 300;
    }

    @SuppressWarnings("unused")
    public <T> void onEvent(NewsTopResponseItem response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        // Nothing to DO
    }

    public void getTopNews() {
        execute(new HashMap<String, Object>());
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // The map passed in is not read, so the request carries no caller parameters.
        new NewsTopRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
