/*
 * Builds the navigation drawer entries from module availability and the current user's role, keeps
 * them in currentItems, and locates entries by SlideMenuItem as index paths. Top-level entries
 * come first, then a "my info" group holding personal entries, then invites, settings and help.
 * Positions returned by getNavigationDrawerItemPosition refer to the list built last, so they go
 * stale after initialSlideMenuItem rebuilds it. getNavigationOfGroup takes such a group index and
 * child index.
 */
package com.talvotro.ui.module.home.controller;

import android.content.Context;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.module.home.dto.GroupNavigationMenuItem;
import com.talvotro.ui.module.home.dto.NavigationMenuItem;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.renronor.icity.R;

import java.util.ArrayList;

public class SlideMenuController extends BaseController {

    /**
     * Latest drawer list, set in the constructor and replaced on each rebuild.
     */
    private ArrayList<NavigationMenuItem> currentItems;

    public SlideMenuController(Context context) {
        initialSlideMenuItem(context);
    }

    public ArrayList<NavigationMenuItem> initialSlideMenuItem(Context context) {

        // Earlier holders of the list see it emptied, and the rebuilt list is a new object.
        if (currentItems != null)
            currentItems.clear();

        currentItems = new ArrayList<>();

        // Entries are added in this fixed order and disabled modules are skipped, so positions
        // shift when a module is turned off.
        if (UIManager.getInstance().isOnModules(SlideMenuItem.HOME))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.HOME, R.drawable.ic_sliding_menu_home, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.PLACES))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.PLACES, R.drawable.ic_sliding_menu_map, 0));
        if (UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.RESLESTATE, R.drawable.ic_sliding_menu_realestate, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.OFFERS))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.OFFERS, R.drawable.ic_sliding_offers_ico, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.NEWS))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.NEWS, R.drawable.ic_sliding_menu_news, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.Traffic))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.Traffic, R.drawable.ic_sliding_menu_traffic, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.JOBS))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.JOBS, R.drawable.ic_sliding_menu_jobs, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.PRODUCTS))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.PRODUCTS, R.drawable.ic_sliding_menu_products, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.REWARDS))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.REWARDS, R.drawable.ic_sliding_menu_rewards, 0));

        // The group is always created, but it is only added to the drawer at the end if at least
        // one child passed its checks.
        GroupNavigationMenuItem myInfoGroupNavigationDrawerItem = new GroupNavigationMenuItem(
                context, R.string.ab_title_my_info, R.drawable.info_ico);

            // Notifications need a user who is neither guest nor admin, plus both the notification
            // and real-estate modules.
            if ((!ICityManager.getInstance().getUserInfo().isUserGuest() && !ICityManager.getInstance().getUserInfo().isUserAdmin()) && UIManager.getInstance().isOnModules(SlideMenuItem.NOTIFICATION) && UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE))
                myInfoGroupNavigationDrawerItem.add(new NavigationMenuItem(context,
                        SlideMenuItem.NOTIFICATION,
                        R.drawable.ic_sliding_menu_notifications, 0));

            // Orders, client orders, wallet and profile are offered only to users who are neither
            // guests nor admins.
            if ((!ICityManager.getInstance().getUserInfo().isUserGuest() && !ICityManager.getInstance().getUserInfo().isUserAdmin())) {
                if (UIManager.getInstance().isOnModules(SlideMenuItem.MYORDER) && UIManager.getInstance().isOnModules(SlideMenuItem.PRODUCTS))
                    myInfoGroupNavigationDrawerItem.add(new NavigationMenuItem(context,
                            SlideMenuItem.MYORDER,
                            R.drawable.ic_sliding_menu_myorders, 0));

                // Client orders also require the business user type and the products module.
                if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User && UIManager.getInstance().isOnModules(SlideMenuItem.CLIENTORDERS) && UIManager.getInstance().isOnModules(SlideMenuItem.PRODUCTS))
                    myInfoGroupNavigationDrawerItem.add(new NavigationMenuItem(context,
                            SlideMenuItem.CLIENTORDERS,
                            R.drawable.ic_sliding_menu_client_order, 0));

                if (UIManager.getInstance().isOnModules(SlideMenuItem.WALLET))
                    myInfoGroupNavigationDrawerItem.add(new NavigationMenuItem(context,
                            SlideMenuItem.WALLET,
                            R.drawable.ic_sliding_menu_wallet, 0));

                if (UIManager.getInstance().isOnModules(SlideMenuItem.PROFILE))
                    myInfoGroupNavigationDrawerItem.add(new NavigationMenuItem(context,
                            SlideMenuItem.PROFILE,
                            R.drawable.ic_sliding_menu_profile, 0));
            }
        // For guests and admins the group is always empty, so it is left out and every later entry
        // sits one index lower.
        if (!myInfoGroupNavigationDrawerItem.getGroupNavigationMenuItems().isEmpty())
            currentItems.add(myInfoGroupNavigationDrawerItem);

        // Invites and help check only the guest flag, so admins still get them; settings have no
        // user check.
        if (!ICityManager.getInstance().getUserInfo().isUserGuest() && UIManager.getInstance().isOnModules(SlideMenuItem.INVITES))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.INVITES, R.drawable.ic_sliding_invite_ico, 0));

        if (UIManager.getInstance().isOnModules(SlideMenuItem.SETTING))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.SETTING, R.drawable.ic_sliding_menu_settings, 0));

        if (!ICityManager.getInstance().getUserInfo().isUserGuest() && UIManager.getInstance().isOnModules(SlideMenuItem.HELP))
            currentItems.add(new NavigationMenuItem(context, SlideMenuItem.HELP, R.drawable.contactus_ico, 0));

        return currentItems;
    }

    public ArrayList<NavigationMenuItem> getSlideMenuItem() {
        return currentItems;
    }

    public int[] getNavigationDrawerItemPosition(SlideMenuItem slideMenuItem) {
        return getNavigationDrawerItemPosition(currentItems, slideMenuItem);
    }

    /**
     * Scans the list in order; an entry reporting NONE is treated as a group and searched
     * recursively, so it must be a GroupNavigationMenuItem or the cast fails. A top-level match
     * gives {index}, a match inside a group gives {groupIndex, childIndex}, and no match gives an
     * empty array. Example: for [HOME, PLACES, group(WALLET, PROFILE), SETTING], PROFILE gives {2,
     * 1} and SETTING gives {3}.
     */
    public int[] getNavigationDrawerItemPosition(ArrayList<NavigationMenuItem> navigationMenuItems, SlideMenuItem slideMenuItem) {
        for (int index = 0; index < navigationMenuItems.size(); index++) {
            if (navigationMenuItems.get(index).getSlideMenuItem() == SlideMenuItem.NONE) {
                int[] matchedPosition = getNavigationDrawerItemPosition
                        (((GroupNavigationMenuItem) navigationMenuItems.get(index)).getGroupNavigationMenuItems(), slideMenuItem);
                // Only the first element of the inner result is kept, so a match nested two levels
                // deep reports just its outer two indices.
                if (matchedPosition.length > 0)
                    return new int[]{index, matchedPosition[0]};
            } else {
                if (navigationMenuItems.get(index).getSlideMenuItem() == slideMenuItem) {
                    return new int[]{index};
                }
            }
        }
        return new int[0];
    }

    /**
     * groupId indexes currentItems and navigationId indexes that group's children, as returned by
     * getNavigationDrawerItemPosition. A non-group entry gives null, and an index out of range
     * throws IndexOutOfBoundsException.
     */
    public NavigationMenuItem getNavigationOfGroup(int groupId, int navigationId) {
        NavigationMenuItem navigationGroupMenuItem =
                currentItems.get(groupId);
        if (navigationGroupMenuItem instanceof GroupNavigationMenuItem)
            return ((GroupNavigationMenuItem) navigationGroupMenuItem).getGroupNavigationMenuItems().get(navigationId);
        return null;
    }
}
