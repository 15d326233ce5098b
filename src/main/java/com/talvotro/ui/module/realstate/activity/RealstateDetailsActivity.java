/*
 * An activity that shows one real estate item's details through RealStateItemDetailsFragment. It
 * passes the "ad_id" intent extra under the key the fragment declares in mRealstateIdName.
 * Activity results go to the share call manager held by ICityManager, when one exists.
 */
package com.talvotro.ui.module.realstate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.fragment.RealStateItemDetailsFragment;
import com.renronor.icity.R;

public class RealstateDetailsActivity extends IcityBaseActivity {

    private RealStateItemDetailsFragment realstateDetailsFrag;

    @Override
    protected int getActivityView() {

        return R.layout.activity_real_estate_details;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String realstateItemId = intent.getStringExtra("ad_id");
        // Only a recreated activity looks up a restored fragment; a first launch always starts
        // from null and builds a new one.
        realstateDetailsFrag = savedInstanceState != null
                ? (RealStateItemDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayoutFrame)
                : null;
        if (realstateDetailsFrag == null) {
            realstateDetailsFrag = new RealStateItemDetailsFragment();
            Bundle bundlerealstateDetails = new Bundle();
            // The argument key comes from the fragment instance's own field, so the activity and
            // the fragment agree on the name; a missing extra stores null.
            bundlerealstateDetails.putString(realstateDetailsFrag.mRealstateIdName, realstateItemId);
            realstateDetailsFrag.setArguments(bundlerealstateDetails);
            // This layout uses mainLayoutFrame instead of the mainLayout container used by the
            // other activities here.
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayoutFrame, realstateDetailsFrag).commit();
        }

    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return realstateDetailsFrag;
    }

    /**
     * The home item becomes a back press and counts as handled; other items go to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share call manager only, not to the fragment, and are skipped when
        // ICityManager holds no manager.
        if (ICityManager.getInstance().getFacebookShareCallManger() != null) {
            ICityManager.getInstance().getFacebookShareCallManger().onActivityResult(requestCode, resultCode, data);
        }

    }
}
