/*
 * Loads the home timeline. Each public method puts its values into a fresh map, and execute sends
 * a HomeRequest with that map. onEvent passes the resulting HomeResponse to UI listeners after
 * unregistering from the event bus.
 */
package com.talvotro.model.business.module.home.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.home.request.HomeRequest;
import com.talvotro.model.business.module.home.response.HomeResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class HomeService extends ICityService {

    private static final String TAG = "HomeService";


    public HomeService() {
        super(HomeService.class.getSimpleName());
    }

    @Override
    public short getServiceId() {
        return 1693;
    }

    public <T> void onEvent(HomeResponse event) {
        // Unregistering removes this service from the bus, so posts that follow are not delivered
        // to it.
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(event);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }


    public void getHomeTimeLine(String page, String module_id) {
        HashMap<String,Object> data = new HashMap<>();
        data.put("page", page);
        data.put("module_id", module_id);
        execute(data);
    }

    /**
     * Works like getHomeTimeLine but also sends the user's coordinates as doubles under "user_lng"
     * and "user_lat". The request later adds session_id to this same map.
     */
    public void getHomeTimeLinePlace(String page, String module_id, double user_lng, double user_lat) {
        HashMap<String,Object> data = new HashMap<>();
        data.put("page", page);
        data.put("module_id", module_id);
        data.put("user_lng", user_lng);
        data.put("user_lat", user_lat);
        execute(data);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        new HomeRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, data).send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
