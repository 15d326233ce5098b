/*
 * Gson target for mood groups and services; its getters never return null. On the first read,
 * groups that have no places are dropped from the group list.
 */
package com.talvotro.model.business.module.home.response;

import com.talvotro.model.business.module.home.dto.TouristicMoodPlaces;
import com.talvotro.model.business.module.home.dto.TouristicServiceItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;
import java.util.List;

public class TouristicMoodResponse extends IDSResponse {

    private List<TouristicMoodPlaces> groups;
    private List<TouristicServiceItem> services;

    /**
     * Records that pruning has run, so each response filters at most once. setGroups does not
     * clear this flag, so a list set after the first read is returned unfiltered.
     */
    boolean removeEmpty =false;

    public List<TouristicMoodPlaces> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        // Example: groups A with two places, B with none and C with one become A, C. The same list
        // object is cleared and refilled, so a list passed to setGroups is changed too.
        if(!removeEmpty){
            List<TouristicMoodPlaces> groupsFull = new ArrayList<>();
            for(TouristicMoodPlaces touristicMoodPlaces : groups){
                if(!touristicMoodPlaces.getPlaces().isEmpty()){
                    groupsFull.add(touristicMoodPlaces);
                }
            }
            groups.clear();
            groups.addAll(groupsFull);
            removeEmpty =true;
        }
        return groups;
    }

    public void setGroups(List<TouristicMoodPlaces> groups) {
        this.groups = groups;
    }

    public List<TouristicServiceItem> getServices() {
        if (services == null) {
            services = new ArrayList<>();
        }
        return services;
    }

    public void setServices(List<TouristicServiceItem> services) {
        this.services = services;
    }
}
