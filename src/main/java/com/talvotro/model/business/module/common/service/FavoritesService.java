/*
 * Base for favorites storage. Subclasses name the stored class and how to add an item, and the
 * shared methods read, delete and look up rows of that class through DatabaseManager. Database
 * errors are printed rather than thrown.
 */
package com.talvotro.model.business.module.common.service;

import com.renronor.library.engine.datamodel.database.DatabaseManager;

import java.sql.SQLException;
import java.util.List;

public abstract class FavoritesService {
    abstract public Class<?> getClassName();
    abstract public boolean addItemToDataBase(Object selectedItem);

    /**
     * Returns null when the query throws an SQLException.
     */
    public List<?> getItemsFromDataBase() {
        List events = null;
        try {
            events = DatabaseManager.getInstance()
                    .getAll(getClassName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return events;
    }

    /**
     * Returns true only when delete did not throw.
     */
    public <T> boolean deleteItemFromDataBase(T selectedItem) {
        boolean result = false;
        try {
            DatabaseManager.getInstance().delete(selectedItem);
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks up by the id string in the table of getClassName; returns false on an SQLException.
     */
    public boolean isItemExist(String idValue) {
        boolean isExist = false;

        try {
            isExist = DatabaseManager.getInstance().isElemExist(getClassName(), idValue);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isExist;
    }
}
