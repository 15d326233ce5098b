/*
 * Hosts a two-level menu for one place: a groups fragment added at start with the place id from
 * the intent, and a category fragment added on top through loadFragmentWithAnimation. The slide
 * animation is picked from posInScreen, the clicked row's position, which is kept until closing
 * the category finishes. Back removes the category fragment after a short delay and then, after a
 * position-dependent delay, resets the groups adapter's click flag and redraws its list; with no
 * category fragment shown, back closes the activity.
 */
package com.talvotro.ui.module.menu.activites;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.menu.fragments.MenuItemsCategoryFragment;
import com.talvotro.ui.module.menu.fragments.MenuItemsGroupsFragment;
import com.talvotro.ui.module.menu.utilities.ConstantValues;
import com.renronor.icity.R;

import java.util.List;

/**
 * Menu items Activity.
 *
 */
public class MenuItemsActivity extends IcityBaseActivity {
    private final String TAG = "MenuItemsActivity";

    private String place_ID;

    /**
     * Screen height in pixels, measured in onCreate; it stays 1000 if measuring fails.
     */
    public int heightScreen = 1000;
    /**
     * -1 means no row is selected; onBackFragment sets it back to -1 once the groups list is
     * redrawn.
     */
    public int posInScreen = -1;    // the position of row in screen is clicked
    private MenuItemsCategoryFragment menuItemsCategoryFragment;
    private MenuItemsGroupsFragment menuItemsGroupsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundleData = getIntent().getExtras();
        if (bundleData != null) {
            place_ID = bundleData.getString("placeID");
            actionBar.setTitle(bundleData.getString("place_name"));
        }
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // After a restore the fragment manager already holds the fragments, so they are looked up
        // by tag instead of adding a second groups fragment.
        if (savedInstanceState != null) {
            menuItemsGroupsFragment = (MenuItemsGroupsFragment) getSupportFragmentManager().findFragmentByTag("groups");
            menuItemsCategoryFragment = (MenuItemsCategoryFragment) getSupportFragmentManager().findFragmentByTag("category");
        }
        if (menuItemsGroupsFragment == null) {
            loadMainFragment();
        }

        try {
            final Display display = getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            heightScreen = size.y;
        } catch (Exception e) {
        }

    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return menuItemsGroupsFragment;
    }

    @Override
    protected int getActivityView() {
        return R.layout.menutems_activity;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean flag = true;
        switch (item.getItemId()) {
            // The up button closes the activity outright instead of stepping back from a shown
            // category.
            case android.R.id.home:
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (menuItemsCategoryFragment == null) {
            finish();
        } else {
            onBackFragment();
        }
    }

    public void loadFragmentWithAnimation(final MenuItemsCategoryFragment menuItemsCategoryFragment, int pos) {
        MenuItemsActivity.this.menuItemsCategoryFragment = menuItemsCategoryFragment;
        posInScreen = pos;
        FragmentTransaction fragmentTrans = getSupportFragmentManager()
                .beginTransaction();
        setAnimationToFragment(fragmentTrans);
        // Added rather than replaced, so the groups fragment stays underneath; the field set above
        // is what onBackPressed checks.
        fragmentTrans.add(R.id.mainLayout, menuItemsCategoryFragment, "category");
        fragmentTrans.commit();
    }

    private void setAnimationToFragment(FragmentTransaction fragmentTrans) {
        // Position 1 gets no custom animation, 2 and 3 each get their own slide pair, and every
        // other value, including -1, gets the default pair. The same pair serves enter, exit and
        // their pop counterparts.
        if (posInScreen != 1) {
            if (posInScreen == 2) {
                fragmentTrans.setCustomAnimations(
                        R.anim.slide_up2, R.anim.slide_down2, R.anim.slide_up2, R.anim.slide_down2);
            } else if (posInScreen == 3) {
                fragmentTrans.setCustomAnimations(
                        R.anim.slide_up3, R.anim.slide_down3, R.anim.slide_up3, R.anim.slide_down3);
            } else {
                fragmentTrans.setCustomAnimations(R.anim.slide_up,
                        R.anim.slide_down, R.anim.slide_up, R.anim.slide_down);
            }
        }
    }

    private void loadMainFragment() {
        menuItemsGroupsFragment = new MenuItemsGroupsFragment();

// for send parameters
        Bundle bundle = new Bundle();
        bundle.putString("placeID", place_ID);
        menuItemsGroupsFragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction().add(R.id.mainLayout, menuItemsGroupsFragment, "groups")
                .commit();

    }

    public void onBackFragment() {
        final MenuItemsCategoryFragment secondFrag = menuItemsCategoryFragment;
        // Cleared at once, so a back press during the delays below takes the finish path instead
        // of removing again.
        menuItemsCategoryFragment = null;
        if (secondFrag != null) {
            secondFrag.onSetAnimation();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removal runs 100 ms later with posInScreen still at the clicked row, so it uses
                // that row's animation.
                FragmentTransaction fragmentTrans = getSupportFragmentManager().beginTransaction();
                setAnimationToFragment(fragmentTrans);
                fragmentTrans.remove(secondFrag);
                fragmentTrans.commit();
            }
        }, 100);
        // After a delay that ConstantValues derives from the row position, the groups adapter's
        // click flag is reset and its list redrawn, then posInScreen returns to -1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (menuItemsGroupsFragment.menuItemRecyclerAdapter != null)
                    menuItemsGroupsFragment.menuItemRecyclerAdapter.isClecked = false;
                if (menuItemsGroupsFragment != null && menuItemsGroupsFragment.menuItemRecyclerAdapter != null) {
                    menuItemsGroupsFragment.menuItemRecyclerAdapter.notifyDataSetChanged();
                    posInScreen = -1;
                }
            }
        }, ConstantValues.onCategoryFragmentRemoveFragment(posInScreen));
    }

    public void setSubtitle(List<String> subtitle) {
        // Joins the parts with " , ", e.g. ["A", "B", "C"] gives "A , B , C"; an empty list gives
        // an empty subtitle, and null leaves the subtitle unchanged.
        if (subtitle != null) {
            String strsubtitle = "";
            for (int i = 0; i < subtitle.size(); i++) {
                strsubtitle += subtitle.get(i);
                if (i != subtitle.size() - 1) {
                    strsubtitle += " , ";
                }
            }
            actionBar.setSubtitle(strsubtitle);
        }
    }

}
