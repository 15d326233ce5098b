/*
 * Stores a favorite Item in the local database through DatabaseManager, inserting its points, then
 * its provider, then the item itself, each only if not already present.
 */
package com.talvotro.model.business.module.productsandrewards.service;

import android.database.SQLException;

import com.talvotro.model.business.module.common.service.FavoritesService;
import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.utilities.LogUtility;

public class FavoriteItemsService extends FavoritesService {

    @Override
    public Class<?> getClassName() {
        return Item.class;
    }

    @Override
    public boolean addItemToDataBase(Object selectedItem) {
        boolean requestResult = false;

        // Any argument that is not an Item throws ClassCastException here, outside the try block.
        Item point = (Item) selectedItem;
        try {
            DatabaseManager.getInstance().insertIfNotExists(point.getPoints());
            LogUtility.writeInfoLog("DB", "point");
            DatabaseManager.getInstance().insertIfNotExists(point.getProvider());
            LogUtility.writeInfoLog("DB", "provider");
            DatabaseManager.getInstance().insertIfNotExists(point);
            LogUtility.writeInfoLog("DB", "item");
            requestResult = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        // True only when all three inserts finish; an SQLException of either type leaves it false,
        // and this method does not undo earlier inserts.
        return requestResult;
    }
}
