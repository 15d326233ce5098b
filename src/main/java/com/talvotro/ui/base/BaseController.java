/*
 * Static shortcuts that pass service listener registration, favorite-list database calls and the
 * user permission check to the ICityManager singleton, returning its results unchanged.
 */
package com.talvotro.ui.base;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;

public class BaseController {

    public static void register(String tag, short requestCode, OnServiceListener Listener) {
        ICityManager.getInstance().register(tag, requestCode, Listener);
    }

    /**
     * Takes the same tag and request code pair that was given to register.
     */
    public static void unRegister(String tag, short requestCode) {
        ICityManager.getInstance().unRegister(tag, requestCode);
    }

    public static boolean addObjecttoFavoriteList(Object favoriteObject) {
        return ICityManager.getInstance().addItemtoDataBase(favoriteObject);
    }

    public static <T> boolean deleteObjectFromFavoriteList(T favoriteObject) {
        return ICityManager.getInstance().deleteItemFromDataBase(favoriteObject);
    }

    public static boolean isObjectInFavList(String Id) {
        return ICityManager.getInstance().isItemExsitInDataBase(Id);
    }

    /**
     * Returns the ICityException from ICityManager instead of throwing it, so callers inspect the
     * returned value.
     */
    public static ICityException isUserAllowed(short rq) {
       return ICityManager.getInstance().isUserAllowed(rq);
    }
}
