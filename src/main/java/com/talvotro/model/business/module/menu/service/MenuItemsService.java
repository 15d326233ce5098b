/*
 * Fetches the menu items for one place. getMenuItems puts the place id into a map and passes it to
 * execute, which runs the base-class execute first and then sends a MenuItemsRequest built from
 * the service id, URLs, request mode and that id. The reply arrives as a MenuItemsResponse event
 * on the shared bus, and onEvent hands it to the UI listeners.
 */
package com.talvotro.model.business.module.menu.service;

import android.content.Intent;

import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.menu.request.MenuItemsRequest;
import com.talvotro.model.business.module.menu.response.MenuItemsResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;

import java.util.HashMap;

public class MenuItemsService extends ICityService {
    private static final String TAG = "MenuItemsService";

    public MenuItemsService() {
        super("MenuItemsService");
    }

    @Override
    public short getServiceId() {
        return 1631;
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    @SuppressWarnings("unused")
    public  <T> void onEvent(MenuItemsResponse response) {
        // Unregistering before notifying means a later MenuItemsResponse on the bus is not
        // delivered here unless the service registers again.
        IDSRequest.getEventBus().unregister(MenuItemsService.this);
        notifyUIListeners(response);
    }


    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }


    public void getMenuItems(String place_id){

        HashMap<String,Object> dataHashmap = new HashMap<String, Object>();
        dataHashmap.put("place_id", place_id);

        execute(dataHashmap);

    }





    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);

        // The id is read back under the same "place_id" key that getMenuItems writes, so the two
        // keys must stay in step.
        new MenuItemsRequest(getServiceId(), getUrl(), getAssetUrl(), req_mode, (String) data.get("place_id")).send();
    }
}
