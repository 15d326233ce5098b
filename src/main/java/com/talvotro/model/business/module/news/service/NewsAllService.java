/*
 * Loads one page of news for a category. getAllNews stores the page number and category id in a
 * map. execute reads them back and sends a NewsAllRequest with this service's id. The
 * NewsAllResponseItem posted on the bus reaches onEvent, which forwards it to the UI listeners.
 */
package com.talvotro.model.business.module.news.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.news.request.NewsAllRequest;
import com.talvotro.model.business.module.news.response.NewsAllResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class NewsAllService extends ICityService {
    private static final String TAG = "NewsAllService";

    public NewsAllService() {
        super("NewsAllService");
    }

    @Override
    public short getServiceId() {
        return 301;
    }

    @SuppressWarnings("unused")
    public <T> void onEvent(NewsAllResponseItem response) {
        // Unregistering first stops later NewsAllResponseItem events from reaching this service
        // until it registers again.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        // Nothing to DO

    }

    public void getAllNews(int pageNum, int catId) {
        HashMap<String, Object> dataHashmap = new HashMap<String, Object>();
        // The keys "pageNum" and "catId" must match the reads in execute, where the values are
        // unboxed from Integer.
        dataHashmap.put("pageNum", new Integer(pageNum));
        dataHashmap.put("catId", new Integer(catId));

        execute(dataHashmap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        new NewsAllRequest((Integer) data.get("pageNum"), (Integer) data.get("catId"),
                getServiceId(), getUrl(), getAssetUrl(), req_mode).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }
}
