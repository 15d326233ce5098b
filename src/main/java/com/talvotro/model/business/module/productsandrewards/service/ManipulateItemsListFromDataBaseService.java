package com.talvotro.model.business.module.productsandrewards.service;

import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.utilities.LogUtility;

import java.sql.SQLException;
import java.util.List;

/**
 * Wraps local database access for Item. Every method catches java.sql.SQLException and reports
 * failure through its return value instead of throwing.
 */
public class ManipulateItemsListFromDataBaseService {

    /**
     * This method will add item to local database
     *
     * @param selectedItem the item to be added to local database
     * @return true if add request done successfully
     */
    public boolean addItemToDataBase(Item selectedItem) {
        boolean requestResult = false;
        try {
            // Points and provider are inserted before the item. An exception after the first
            // insert returns false, but nothing here removes rows that were already inserted.
            DatabaseManager.getInstance().insertIfNotExists(selectedItem.getPoints());
            LogUtility.writeInfoLog("DB", "point");
            DatabaseManager.getInstance().insertIfNotExists(selectedItem.getProvider());
            LogUtility.writeInfoLog("DB", "provider");
            DatabaseManager.getInstance().insertIfNotExists(selectedItem);
            LogUtility.writeInfoLog("DB", "item");
            requestResult = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * This method will get all items from local database
     *
     * @return the list of items if received items successfully, null if failed to fetch items
     */
    public List<Item> getItemsFromDataBase() {
        // Stays null when the query throws, so null means failure, unlike any list that getAll
        // returns.
        List<Item> requestResult = null;
        try {
            requestResult = DatabaseManager.getInstance().getAll(Item.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * This method will delete an item from local database
     *
     * @param selectedItem the item to be deleted from local database
     * @return true if deleted successfully
     */
    public boolean deleteItemFromDataBase(Item selectedItem) {
        boolean requestResult = false;
        try {
            DatabaseManager.getInstance().delete(selectedItem);
            // True only means delete did not throw; it does not show that a row was removed.
            requestResult = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return requestResult;
    }

    /**
     * This method is to check if the given item is exist in database or not
     *
     * @param itemID the id of an item
     * @return true if the given item exist else false
     */
    public boolean isItemExist(String itemID) {
        boolean requestResult = false;
        try {
            // A failed query also yields false, so false cannot tell a missing item from an error.
            requestResult = DatabaseManager.getInstance().isElemExist(Item.class, itemID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return requestResult;
    }

}
