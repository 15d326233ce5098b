/*
 * Hosts the navigation drawer's menu list and turns a menu choice into a screen change in the
 * hosting MainActivity. The constructor inflates the menu layout, fills a RecyclerView from the
 * SlideMenuController's items and subscribes to city-change events, which rebuild the header and
 * the items. A selection arrives either as a menu index or as a SlideMenuItem. A selection by
 * index closes the drawer and loads the screen 290 ms later; a selection by SlideMenuItem looks up
 * the item's position and loads it at once. A private switch maps each SlideMenuItem to a new
 * fragment handed to loadFragment, or to the scanner activity.
 */
package com.talvotro.ui.module.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.adapter.NavigationDrawerRecyclerAdapter;
import com.talvotro.ui.module.home.controller.SlideMenuController;
import com.talvotro.ui.module.home.dto.NavigationMenuItem;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.home.fragment.HomeFragment;
import com.talvotro.ui.module.home.fragment.TouristicModeFragment;
import com.talvotro.ui.module.invites.fragment.InvitesFragment;
import com.talvotro.ui.module.jobs.fragment.JobsFragment;
import com.talvotro.ui.module.news.fragment.NewsFragment;
import com.talvotro.ui.module.notifications.fragment.NotificationsHomeFragment;
import com.talvotro.ui.module.offers.fragment.OffersFragment;
import com.talvotro.ui.module.order.fragment.GetUserOrdersFragment;
import com.talvotro.ui.module.places.fragment.PlacesHomeFragment;
import com.talvotro.ui.module.productsandrewards.fragment.GiftsFragment;
import com.talvotro.ui.module.productsandrewards.fragment.ProductsAndRewardsFragment;
import com.talvotro.ui.module.realstate.fragment.RealStateHomeFragment;
import com.talvotro.ui.module.roadstrafic.fragment.TrafficRoadsFragment;
import com.talvotro.ui.module.settings.fragment.ContactFragment;
import com.talvotro.ui.module.settings.fragment.SettingsFragment;
import com.talvotro.ui.module.user_profile.fragment.ViewUserProfileFragment;
import com.talvotro.ui.module.wallet.fragment.MainWalletFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class SlideMenuView extends FrameLayout implements OnServiceListener {
    /**
     * Kept as an Activity, but every load casts it to MainActivity, so the view must be built with
     * a MainActivity.
     */
    private Activity context;
    private RecyclerView slideMenuLayout;
    private LayoutInflater inflater;
    private DrawerLayout drawerLayout;
    private SlideMenuController slideMenuController;
    /**
     * Created with no looper argument, so it is bound to the constructing thread's looper, and
     * delayed selections run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the most recently posted delayed selection; each index-based selection replaces it.
     */
    private Runnable mPendingRunnable;
    private final String TAG = "SlideMenuView";
    private NavigationDrawerRecyclerAdapter slidingMenuAdapter;
    ImageView imageBg;
    LinearLayoutManager mLayoutManager;

    public SlideMenuView(Activity context) {
        super(context);
        this.context = context;
        slideMenuController = new SlideMenuController(this.context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_slide_menu, this);
        imageBg = (ImageView) findViewById(R.id.main_slider_bg);
        // The background comes from the current city's setting; refrestData re-applies it so a
        // city change can show a different image.
        imageBg.setImageResource(CitySetting.getInstance().getSlideMenuBg());
        slideMenuLayout = ResourceUtility.getRecyclerView(this, R.id.RecyclerView_slideMenu);


        // The adapter gets this view as its listener together with the controller's current
        // top-level items; reBuildNavigationDrawer later swaps these items for a fresh set.
        slidingMenuAdapter = new NavigationDrawerRecyclerAdapter(context, slideMenuController.getSlideMenuItem(), this, slideMenuLayout);
        slidingMenuAdapter.setEnableLoadMore(false);
        slideMenuLayout.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        slideMenuLayout.setLayoutManager(mLayoutManager);
        slideMenuLayout.setAdapter(slidingMenuAdapter);
        // Registering under TAG for the change-city service id is what routes city changes to
        // update below.
        ICityManager.getInstance().register(TAG, ConstantsApplication.SERVICEID_CHANGE_CITY, this);
    }

    /**
     * Rebuilds the list from the controller's freshly initialised items; it is skipped if the
     * adapter does not exist yet.
     */
    public void reBuildNavigationDrawer() {
        if (slidingMenuAdapter != null)
            slidingMenuAdapter.setItems(slideMenuController.initialSlideMenuItem(context));
    }

    public NavigationDrawerRecyclerAdapter getSlidingMenuAdapter() {
        return slidingMenuAdapter;
    }

    public SlideMenuController getSlidingMenuController() {
        return slideMenuController;
    }


    /**
     * Treats type as an index into the controller's top-level items, so it must lie within that
     * list's range.
     */
    public void selectItem(int type, int categoryId, Bundle bundle) {
        NavigationMenuItem navigationMenuItem = slideMenuController.getSlideMenuItem().get(type);
        selectItem(navigationMenuItem, type, categoryId, bundle);
    }

    /**
     * Delays the actual load so the drawer can finish closing first. The drawer must have been set
     * through setDrawerLayout beforehand, because closing uses getSlidingMenu.
     */
    public void selectItem(final NavigationMenuItem navigationMenuItem, final int type, final int categoryId, final Bundle bundle) {
        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content
                selectItem(navigationMenuItem.getSlideMenuItem(), type, navigationMenuItem.getTilte(), categoryId, bundle);

            }
        };

        // run after the drawer has had time to close
        mHandler.postDelayed(mPendingRunnable, 290);

        // Closing runs right after posting, so the drawer animation and the 290 ms wait overlap
        // instead of running one after the other.
        getSlidingMenu().closeDrawer(Gravity.START);
    }

    public void selectItem(IcityBaseFragment fragment, SlideMenuItem slidemenu_item) {
        selectItem(fragment, slidemenu_item, null);
    }

    /**
     * Unlike the index-based overloads, this neither closes the drawer nor waits; it only resolves
     * the item's title, type and category before loading.
     */
    public void selectItem(IcityBaseFragment fragment, SlideMenuItem slidemenu_item, Bundle bundle) {
        // A two-element result means a child inside a group, given as [type, category]; a
        // one-element result means a top-level item; any other length leaves the item null, and
        // nothing loads.
        int[] indexs = slideMenuController.getNavigationDrawerItemPosition(slidemenu_item);
        NavigationMenuItem navigationMenuItem = null;
        int Category = -1;
        int type = -1;
        // Example: a result of {3, 1} gives type 3 and category 1, and the item is looked up as
        // child 1 of group 3. A top-level result such as {5} keeps category at -1.
        if (indexs.length == 2) {
            Category = indexs[1];
            type = indexs[0];
            navigationMenuItem = slideMenuController.getNavigationOfGroup(type, Category);

        } else if (indexs.length == 1) {
            type = indexs[0];
            navigationMenuItem = slideMenuController.getSlideMenuItem().get(type);
        }
        if (navigationMenuItem != null) {
            // With no fragment given, the private switch builds one from the menu item; otherwise
            // the given fragment is loaded under the resolved title and position.
            if (fragment == null)
                selectItem(slidemenu_item, type, navigationMenuItem.getTilte(), Category, bundle);
            else
                ((MainActivity) context).loadFragment(fragment, type, navigationMenuItem.getTilte(), Category, bundle);

        }
    }


    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public DrawerLayout getSlidingMenu() {
        return drawerLayout;
    }

    /**
     * Refreshes the user data shown by the adapter and re-reads the background for the current
     * city.
     */
    public void refrestData() {

        if (slidingMenuAdapter != null)
            slidingMenuAdapter.refreshUserData();
        imageBg.setImageResource(CitySetting.getInstance().getSlideMenuBg());
    }





    @Override
    protected void onDetachedFromWindow() {
        LogUtility.writeWarningLog("slide", "deatched");
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing when context is null. A SlideMenuItem without a case below is ignored, because
     * the switch has no default.
     */
    private void selectItem(final SlideMenuItem itemId, final int type, final String Title, final int Category, final Bundle bundle) {
        if(context!=null)
        {
            // Marks any expanded group as closed before the screen changes.
            slidingMenuAdapter.groupIsOpen=false;
            switch (itemId) {
                case HOME:
                    // HOME depends on the city mode: tourist mode gets TouristicModeFragment and
                    // every other mode gets HomeFragment.
                    if (CitySetting.getInstance().getCurrentCityMood() == CitySetting.CityMode.TouristicMood) {
                        ((MainActivity) context).loadFragment(new TouristicModeFragment(), type, Title, Category, bundle);
                    } else
                        ((MainActivity) context).loadFragment(new HomeFragment(), type, Title, Category, bundle);
                    break;
                case PLACES:

                    ((MainActivity) context).loadFragment(new PlacesHomeFragment(), type, Title, Category, bundle);
                    break;
                case RESLESTATE:

                    ((MainActivity) context).loadFragment(new RealStateHomeFragment(), type, Title, Category, bundle);
                    break;
                case PRODUCTS:

                    ProductsAndRewardsFragment productsAndRewardsFragment = new ProductsAndRewardsFragment();
                    // This compares bundle references, not contents. The intent's "data_argument"
                    // bundle becomes the fragment's arguments only when it is a different object
                    // from the bundle passed in, and the passed bundle still goes to loadFragment.
                    if (context.getIntent().getBundleExtra("data_argument") != bundle)
                        productsAndRewardsFragment.setArguments(context.getIntent().getBundleExtra("data_argument"));
                    ((MainActivity) context).loadFragment(productsAndRewardsFragment, type, Title, Category, bundle);
                    break;

                case REWARDS:
                    GiftsFragment gifts = new GiftsFragment();
                    // Same reference check as PRODUCTS, applied to the rewards screen.
                    if (context.getIntent().getBundleExtra("data_argument") != bundle)
                        gifts.setArguments(context.getIntent().getBundleExtra("data_argument"));
                    ((MainActivity) context).loadFragment(gifts, type, Title, Category, bundle);
                    break;
                case NOTIFICATION:
                    ((MainActivity) context).loadFragment(new NotificationsHomeFragment(), type, Title, Category, bundle);
                    break;
                case NEWS:

                    ((MainActivity) context).loadFragment(new NewsFragment(), type, Title, Category, bundle);
                    break;
                case JOBS:

                    ((MainActivity) context).loadFragment(new JobsFragment(), type, Title, Category, bundle);
                    break;
                case MYORDER:
                    ((MainActivity) context).loadFragment(new GetUserOrdersFragment(), type, Title, Category, bundle);
                    break;
                case CLIENTORDERS:
                    // The only case that opens an activity instead of loading a fragment, so the
                    // type, title, category and bundle are not used here.
                    UIManager.getInstance().openScannerActivity(context);
                    break;
                case WALLET:
                    ((MainActivity) context).loadFragment(new MainWalletFragment(), type, Title, Category, bundle);
                    break;
                case PROFILE:
                    ((MainActivity) context).loadFragment(new ViewUserProfileFragment(), type, Title, Category, bundle);
                    break;
                case HELP:

                    ((MainActivity) context).loadFragment(new ContactFragment(), type, Title, Category, bundle);
                    break;

                case SETTING:

                    ((MainActivity) context).loadFragment(new SettingsFragment(), type, Title, Category, bundle);
                    break;
                case Traffic:

                    ((MainActivity) context).loadFragment(new TrafficRoadsFragment(), type, Title, Category, bundle);
                    break;
                case INVITES:
                    ((MainActivity) context).loadFragment(new InvitesFragment(), type, Title, Category, bundle);
                    break;
                case OFFERS:
                    ((MainActivity) context).loadFragment(new OffersFragment(), type, Title, Category, bundle);
                    break;
            }

        }
    }

    @Override
    public <T> void update(short actionId, T object) {
        // Only the change-city action is handled. The header re-initialises its city view first,
        // and then the menu items are rebuilt for the new city.
        if (actionId == ConstantsApplication.SERVICEID_CHANGE_CITY) {
           slidingMenuAdapter.getSlideMenuHeader().intilizeCityView();
            reBuildNavigationDrawer();
        }
    }

    /**
     * Errors from the registered service are ignored.
     */
    @Override
    public <T> void onError(short actionId, int errorTitle, T errorDetail) {

    }


    /**
     * Returns the first completely visible position plus the last one plus one. For example, first
     * 2 and last 7 give 10.
     */
    public int getCurrentRecyclerPosition() {
        int res = 0;
        int p1 = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int p2 = mLayoutManager.findLastCompletelyVisibleItemPosition();
        res = p1 + p2 + 1;
        return res;
    }

    public void setCurrentRecyclerPosition(int position) {
        // Clamps the target into the range 0 to count-1 before scrolling. With 12 items, 15
        // becomes 11 and -3 becomes 0. With no items, count-1 is -1, which the next check raises
        // to 0.
        if (position > slidingMenuAdapter.getItemCount() - 1)
            position = slidingMenuAdapter.getItemCount() - 1;
        if (position < 0)
            position = 0;
        slideMenuLayout.smoothScrollToPosition(position);
    }
}
