/*
 * An activity screen that hosts a single AddRealStateFragment in an empty vertical layout. It
 * passes the "idOfProduct" intent extra to the fragment as its "adId" argument. It also forwards
 * activity results to the fragment and treats the action bar's up button as back.
 */
package com.talvotro.ui.module.realstate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.fragment.AddRealStateFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class AddRealStateItemActivity extends IcityBaseActivity {

    /**
     * Read from the launching intent on each create; used only to build the fragment's arguments.
     */
    private String adId;

    private AddRealStateFragment addRealStateFragment;

    private static final int GALLERY_PICTURE = 0;

    private static final String TAG = AddRealStateItemActivity.class.getSimpleName();

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return addRealStateFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow is shown with the home icon, and the home-button flag stays off;
        // onOptionsItemSelected turns the resulting home item into a back press.
        actionBar.setTitle(ResourceUtility.getString(this, R.string.add_an_ad));

        // The launching intent must carry extras, or getExtras returns null and this line throws;
        // a missing key gives a null id.
        adId = getIntent().getExtras().getString("idOfProduct");

        LogUtility.writeInfoLog("prod", " addRealSate  onCreate() + id : " + adId);
        // After recreation the fragment manager has already restored the fragment into mainLayout,
        // so it is reused; adding a new one here would stack a second copy.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.mainLayout) instanceof AddRealStateFragment) {
            addRealStateFragment = (AddRealStateFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            return;
        }
        addRealStateFragment = new AddRealStateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("adId", adId);
        addRealStateFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, addRealStateFragment).commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are passed on so that the fragment can handle the outcome of activities it
        // starts.
        if (getMainCurrentFragment() instanceof AddRealStateFragment) {
            getMainCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home item counts as handled; all other items keep whatever the
        // base class returns.
        boolean returnValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
}
