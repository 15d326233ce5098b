/*
 * Builds the list of home-personalization choices: a header entry followed by one entry per
 * enabled module among news, places, real estate, jobs and offers. It also maps module ids back to
 * SlideMenuItem values. The list is built in the constructor and rebuilt on each
 * initialPersonalizationHomeItems call, while the static helpers read module availability from
 * UIManager on every call.
 */
package com.talvotro.ui.module.home.controller;

import android.content.Context;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.module.home.dto.NavigationMenuItem;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalizationHomeController extends BaseController {

    private ArrayList<NavigationMenuItem> personalizationHomeItems;

    public PersonalizationHomeController(Context context) {
        initialPersonalizationHomeItems(context);
    }

    /**
     * Picks the first enabled module in the order news, places, real estate, jobs, offers. With
     * news off and places on it returns the places id, and with none enabled it still returns the
     * news id.
     */
    public static int getDefaultHomePersonalization() {
        return UIManager.getInstance().isOnModules(SlideMenuItem.NEWS) ? SlideMenuItem.NEWS.getIdMenu()
                : UIManager.getInstance().isOnModules(SlideMenuItem.PLACES) ? SlideMenuItem.PLACES.getIdMenu()
                : UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE) ? SlideMenuItem.RESLESTATE.getIdMenu()
                : UIManager.getInstance().isOnModules(SlideMenuItem.JOBS) ? SlideMenuItem.JOBS.getIdMenu()
                : UIManager.getInstance().isOnModules(SlideMenuItem.OFFERS) ? SlideMenuItem.OFFERS.getIdMenu()
                : SlideMenuItem.NEWS.getIdMenu();
    }
    /**
     * Inverse of the ids above for the same five modules; any other id gives null, so callers must
     * check the result.
     */
    public static SlideMenuItem getSlideMenuItem(int module_id){
        return module_id == SlideMenuItem.NEWS.getIdMenu() ? SlideMenuItem.NEWS
                : module_id == SlideMenuItem.PLACES.getIdMenu() ? SlideMenuItem.PLACES
                : module_id == SlideMenuItem.RESLESTATE.getIdMenu() ? SlideMenuItem.RESLESTATE
                : module_id == SlideMenuItem.JOBS.getIdMenu() ? SlideMenuItem.JOBS
                : module_id == SlideMenuItem.OFFERS.getIdMenu() ? SlideMenuItem.OFFERS
                : null;
    }

    public ArrayList<NavigationMenuItem> initialPersonalizationHomeItems(Context context) {

        // Clearing empties the list that earlier callers received, and the new list below is a
        // separate object, so they must fetch it again.
        if (personalizationHomeItems != null)
            personalizationHomeItems.clear();

        personalizationHomeItems = new ArrayList<>();
        // The header entry has no SlideMenuItem and is always first, so the list holds at least
        // one entry and module entries start at index 1.
        personalizationHomeItems.add(new NavigationMenuItem(context, null,
                R.string.choose_interest, 0, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.NEWS))
            personalizationHomeItems.add(new NavigationMenuItem(context,
                    SlideMenuItem.NEWS, R.drawable.ic_sliding_menu_news, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.PLACES))
            personalizationHomeItems.add(new NavigationMenuItem(context,
                    SlideMenuItem.PLACES, R.drawable.ic_sliding_menu_map, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE))
            personalizationHomeItems.add(new NavigationMenuItem(context,
                    SlideMenuItem.RESLESTATE,
                    R.drawable.ic_sliding_menu_realestate, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.JOBS))
            personalizationHomeItems.add(new NavigationMenuItem(context,
                    SlideMenuItem.JOBS, R.drawable.ic_sliding_menu_jobs, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.OFFERS))
            personalizationHomeItems.add(new NavigationMenuItem(context,
                    SlideMenuItem.OFFERS, R.drawable.ic_sliding_offers_ico, 0));
        return personalizationHomeItems;
    }


    /**
     * Returns the list from the latest rebuild; it is never null after construction.
     */
    public ArrayList<NavigationMenuItem> getPersonalizationHomeItems() {
        return personalizationHomeItems;
    }

    public static void likePlace(HashMap<String,Object> mParams) {
        ICityManager.getInstance().likePlace(mParams);
    }

}
