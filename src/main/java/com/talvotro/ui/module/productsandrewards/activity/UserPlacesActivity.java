/*
 * Screen for choosing a user place on which to promote a product. It sets up an action bar with up
 * navigation and reads the product id from the intent. It hands that id to a UserPlacesFragment
 * under a different key, forwards date changes from OnDateChange to the fragment, and treats the
 * home button like back.
 */
package com.talvotro.ui.module.productsandrewards.activity;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.Calendar;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnDateChange;
import com.talvotro.ui.module.productsandrewards.fragment.UserPlacesFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class UserPlacesActivity extends IcityBaseActivity implements OnDateChange
{
    private UserPlacesFragment mPlacePromotionFragment;
    private String productId;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(ResourceUtility.getString(UserPlacesActivity.this, R.string.promote_place_action_bar_title));

        // productId stays null when the intent has no extras, and that null is still put into the
        // fragment arguments below.
        if (getIntent().getExtras() != null) {
            productId = getIntent().getExtras().getString("idOfProduct");
        }

        // Recovers the fragment the manager re-created. The null check below creates and adds one
        // only when none exists, so a rotation does not add a duplicate.
        if (savedInstanceState != null) {
            mPlacePromotionFragment = (UserPlacesFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        }
        if (mPlacePromotionFragment == null) {
            mPlacePromotionFragment = new UserPlacesFragment();

            Bundle bundleMPlace = new Bundle();
            // The key changes here: the intent carries idOfProduct, while the fragment receives
            // productIdName.
            bundleMPlace.putString("productIdName", productId);
            mPlacePromotionFragment.setArguments(bundleMPlace);
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mPlacePromotionFragment).commit();
        }
    }

    @Override
    public void updateDate(Calendar calendar, String formattedDate) {
        // The calendar and the formatted date are ignored; any date change only asks the fragment
        // to refresh its button background.
        mPlacePromotionFragment.changeBtnBg();
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mPlacePromotionFragment;
    }

    @Override
    protected int getActivityView()
    {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
