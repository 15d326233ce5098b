/*
 * Stores a place that is marked as a favorite in the local database, reusing the shared favorites
 * handling with Place as the item class. addItemToDataBase inserts the place's provider and then
 * the place itself, each only if it is not already there. It returns true only when both calls
 * finish without an SQL exception.
 */
package com.talvotro.model.business.module.places.service;

import android.database.SQLException;

import com.talvotro.model.business.module.common.service.FavoritesService;
import com.talvotro.model.business.module.places.dto.Place;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.utilities.LogUtility;

public class FavoritePlacesService extends FavoritesService {

    @Override
    public Class<?> getClassName() {
        return Place.class;
    }

    @Override
    public boolean addItemToDataBase(Object selectedItem) {
        boolean result = false;
        Place currentPlace = (Place) selectedItem;
        try {
            // The provider goes in first; if its insert throws, the place is never inserted. If
            // the place insert throws after that, the provider row stays and false is returned.
            // Only the two SQLException types are caught, so any other exception propagates to the
            // caller.
            DatabaseManager.getInstance().insertIfNotExists(currentPlace.getProvider());
            LogUtility.writeInfoLog("DB", "provider");
            DatabaseManager.getInstance().insertIfNotExists((Place) selectedItem);
            LogUtility.writeInfoLog("DB", "place");
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

}
