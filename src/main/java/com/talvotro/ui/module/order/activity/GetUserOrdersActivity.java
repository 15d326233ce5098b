/*
 * Hosts the user-orders screen by placing a GetUserOrdersFragment into the activity's mainLayout
 * container and turning the action-bar home button into a back press.
 */
package com.talvotro.ui.module.order.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.order.fragment.GetUserOrdersFragment;
import com.renronor.icity.R;

public class GetUserOrdersActivity extends IcityBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activieBackInActionbar();
        // The fragment is added only on first creation: after recreation the fragment manager
        // restores the earlier fragment itself, and adding another would stack a duplicate in
        // mainLayout.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, getMainCurrentFragment()).commit();
        }
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return new GetUserOrdersFragment();
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        switch (item.getItemId()) {

            // The action-bar home (up) button behaves like the system back button; any other item
            // goes to the superclass.
            case android.R.id.home:
                onBackPressed();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
