/*
 * Gives the offers screens static entry points into the offers services held by ICityManager. The
 * request methods only send requests; results arrive through whichever listeners are registered on
 * the BaseController for those services. The category lookup reads the offers categories service's
 * last stored data. The date helpers turn a server date string into a Date, and return null when
 * the input is missing or cannot be parsed.
 */
package com.talvotro.ui.module.offers.controller;

import android.content.Context;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.offers.response.OffersCategoriesResponse;
import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OffersController extends BaseController {
    /**
     * The search criteria in the map are sent to the offers service unchanged.
     */
    public static void getOffers(HashMap<String, Object> dataHashmap) {
        ICityManager.getInstance().getOffersService().sendRequest(dataHashmap);
    }

    public static void getOffers(int offers_id)
    {
        // Requests a single offer by its id. OfferDetailsFragment uses this and reads the first
        // offer in the response.
        ICityManager.getInstance().getOffersService().sendRequest(offers_id);
    }

    public static void getOffersCategoriesService() {
        ICityManager.getInstance().getOffersCategoriesService().sendRequest(true);
    }

    /**
     * Returns the groups of the first category whose id equals the given id. It returns an empty
     * array, never null, when no data has been stored, when the data is of another type, or when
     * no id matches.
     */
    public static SearchKeyword[] getOffersCategoriesServiceData(String id) {
        Object obj = ICityManager.getInstance().getOffersCategoriesService().getData();
        if (obj != null && obj instanceof OffersCategoriesResponse) {
            CategoryCriteria[] categoryCriterias = ((OffersCategoriesResponse) obj).getItems();
            for (CategoryCriteria categoryItem : categoryCriterias
                    ) {
                if (categoryItem.getId().equals(id))
                    return categoryItem.getGroups();
            }
        }
        return new SearchKeyword[0];

    }

    public static Date getDate(String oldstring) {
        // Uses the activity that UIManager reports as current, for callers that have no Context of
        // their own.
        return getDate(oldstring, UIManager.getInstance().getCurrActivity());
    }

    public static Date getDate(String oldstring, Context context) {
        try {
            if (oldstring != null) {
                // The pattern expects a year-month-day date, a 24-hour time to the second, then a
                // fraction after a dot. It uses the device's default time zone and locale, and a
                // new formatter is built on every call.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                Date date = formatter.parse(oldstring);
                return date;

            }
        } catch (ParseException ex) {
        }
        // Reached both for null input and for a ParseException, so callers cannot tell a missing
        // date from a malformed one.
        return null;

    }
}
