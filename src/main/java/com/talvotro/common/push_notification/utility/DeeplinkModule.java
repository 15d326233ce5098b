/*
 * Lists the link modules. Each constant's lowercase name is the path segment matched in incoming
 * links and written into new ones, and getNavigationMenuItem maps it to a menu section. Each
 * constant also holds a mutable deeplinkUrl, and because enum constants are single shared
 * instances, every holder of that constant sees the value until the next set.
 */
package com.talvotro.common.push_notification.utility;

import com.talvotro.ui.module.home.dto.SlideMenuItem;

public enum DeeplinkModule {

    Home("home"),
    PLACE("places"),
    REALESTATE("realestates"),
    PRODUCTS("products"),
    REWARDS("rewards"),
    JOBS("jobs"),
    NEWS("news"),
    TRAFFIC("traffic"),
    PROMOTE("promote"),
    INVITES("invites"),
    OFFERS("offers");

    private String moduleName;
    private String deeplinkUrl;

    DeeplinkModule(String moduleName) {
        this.moduleName = moduleName;
    }

    public SlideMenuItem getNavigationMenuItem() {

        // Compares names rather than identities. PROMOTE and INVITES both map to INVITES, and null
        // is returned only for a constant that has no branch here.
        return toString().equals(Home.toString()) ? SlideMenuItem.HOME :
                toString().equals(PLACE.toString()) ? SlideMenuItem.PLACES :
                        toString().equals(REALESTATE.toString()) ? SlideMenuItem.RESLESTATE :
                                toString().equals(PRODUCTS.toString()) ? SlideMenuItem.PRODUCTS :
                                        toString().equals(REWARDS.toString()) ? SlideMenuItem.REWARDS :
                                                toString().equals(JOBS.toString()) ? SlideMenuItem.JOBS :
                                                        toString().equals(NEWS.toString()) ? SlideMenuItem.NEWS :
                                                                toString().equals(TRAFFIC.toString()) ? SlideMenuItem.Traffic :
                                                                        toString().equals(PROMOTE.toString()) ? SlideMenuItem.INVITES :
                                                                                toString().equals(INVITES.toString()) ? SlideMenuItem.INVITES :
                                                                                        toString().equals(OFFERS.toString()) ? SlideMenuItem.OFFERS : null;
    }

    @Override
    public String toString() {
        // Returns the segment name, not the constant identifier, so links are matched through
        // toString; valueOf would reject strings such as "places".
        return moduleName.toLowerCase();
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }
}
