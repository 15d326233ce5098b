/*
 * Server response holding an array of real estate ads and a flag telling whether more follow.
 */
package com.talvotro.model.business.module.user_profile.dto;

import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class responsible for wrapping user ads response from server.
 */
public class UserAdsResponse extends IDSResponse {

    private RealStateItem[] real_estate;
    private int isNext;

    public RealStateItem[] getReal_estate() {
        return real_estate;
    }

    /**
     * Copies the array into a new ArrayList, so adding or removing items leaves the response's
     * array unchanged.
     */
    public List<RealStateItem> getReal_estate_list() {
        List<RealStateItem> realStateItemsList = new ArrayList<>();
        realStateItemsList.addAll(Arrays.asList(real_estate));
        return realStateItemsList;
    }

    /**
     * Any positive value counts as true: 1 gives true, while 0 or a negative value gives false.
     */
    public boolean isNext() {
        return isNext > 0;
    }

}
