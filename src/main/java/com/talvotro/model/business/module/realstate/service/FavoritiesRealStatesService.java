/*
 * Ties the shared favorites handling to RealStateItemDetails.
 */
package com.talvotro.model.business.module.realstate.service;

import com.talvotro.model.business.module.common.service.FavoritesService;
import com.talvotro.model.business.module.realstate.dto.RealStateItemDetails;

/**
 * Class is responsible for the favorite Real State items
 */

public class FavoritiesRealStatesService extends FavoritesService {

    @Override
    public Class<?> getClassName() {
        return RealStateItemDetails.class;
    }

    /**
     * Returns false for every item without touching selectedItem.
     */
    @Override
    public boolean addItemToDataBase(Object selectedItem) {
        return false;
    }
}
