/*
 * Holds the filter state for the offers screen as one shared instance, built lazily on top of the
 * places filter controller with the OFFER filter type. When search parameters are built, each
 * non-empty set of default searched ids is copied into the request parameters under its key's
 * string form. The sort hooks return 0 and null, so this controller supplies no sort options.
 */
package com.talvotro.ui.module.offers.controller;

import android.content.Context;

import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.module.places.controller.FilterFragmentController;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class FilterFragmentOffersController extends FilterFragmentController {
    private static FilterFragmentOffersController filterFragmentController;

    private FilterFragmentOffersController() {
        super(FilterType.OFFER);
    }


    /**
     * Created on the first call and reused afterwards, so all callers share one filter state.
     */
    public static FilterFragmentOffersController getInstance() {
        if (filterFragmentController == null)
            filterFragmentController = new FilterFragmentOffersController();
        return filterFragmentController;
    }

    @Override
    protected void setSearchedParams() {
        Iterator it = getIdSearchedDefault().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            HashSet<String> data = (HashSet<String>) pair.getValue();
            // Skips null and empty sets, so no key with empty values is added to the parameters.
            if (data != null && !data.isEmpty())
                getParams().put(pair.getKey().toString(), data);
        }
    }

    @Override
    public int getDefaultSortID() {
        return 0;
    }

    @Override
    public int getSortIndex(int id) {
        return 0;
    }

    @Override
    public TrivialListItem[] getSortList(Context context) {
        return null;
    }
}
