/*
 * Requests the activities for groups under service id 206 and saves each returned group's
 * activities to its own file. getActivitiesForGroups nests the caller's map under the "mParams"
 * key and passes it to execute. execute runs the base step, then builds an
 * ActivitiesForGroupsRequest from the service id, the base URLs and req_mode, and sends it. The
 * reply comes back as an event: onEvent unregisters this instance from the shared event bus and
 * hands the reply to the UI listeners.
 */
package com.talvotro.model.business.module.places.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.places.dto.ActivitiesForGroupsResponse;
import com.talvotro.model.business.module.places.dto.GroupActivities;
import com.talvotro.model.business.module.places.request.ActivitiesForGroupsRequest;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.file.FileManager;

import java.io.IOException;
import java.util.HashMap;

public class ActivitiesForGroupsService extends ICityService {
    private static final String TAG = "GetActivitiesForGroupsService";

    public ActivitiesForGroupsService() {
        super(TAG);
    }

    @Override
    public short getServiceId() {
        return 206;
    }

    public <T> void onEvent(ActivitiesForGroupsResponse response) {
        IDSRequest.getEventBus().unregister(this);
        notifyUIListeners(response);
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        // The cast assumes the response is an ActivitiesForGroupsResponse; any other type throws
        // ClassCastException here, before a single file is written.
        GroupActivities[] activities = ((ActivitiesForGroupsResponse) response).getResults();
        for (GroupActivities activity : activities) {
            Gson gson = new Gson();
            String gsonStr = gson.toJson(activity);
            try {
                // Each file's path is the activities folder path with the group value appended,
                // and its content is that activity serialized by Gson. Two activities with the
                // same group both target the same path. An IOException is only printed, so one
                // failed write does not stop the loop from writing the remaining groups.
                FileManager.getInstance().createFile(ConstantsApplication.ACTIVITIES_FOLDER_PATH + activity.getGroup(), gsonStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void getActivitiesForGroups(HashMap<String, Object> mParams) {
        HashMap paramsMap = new HashMap<String, Object>();
        paramsMap.put("mParams", mParams);
        execute(paramsMap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
        ActivitiesForGroupsRequest messagesListRequest = new ActivitiesForGroupsRequest(getServiceId(),
                (HashMap<String, Object>) data.get("mParams"), getUrl(), getAssetUrl(), req_mode);
        messagesListRequest.send();
    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

}
