/*
 * Hosts the client orders screen. It shows a back arrow and a title in the action bar, and a
 * single ClientOrdersFragment in the main layout. The fragment is built lazily with the launching
 * intent's "content" extra as its argument. The home button maps to back navigation.
 */
package com.talvotro.ui.module.clientorders.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.clientorders.fragment.ClientOrdersFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class ClientOrdersActivity extends IcityBaseActivity {

    private ClientOrdersFragment clientOrdersFragment;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activieBackInActionbar();

        actionBar.setTitle(ResourceUtility.getString(this, R.string.client_orders_title));
        
        // Goes through getMainCurrentFragment so the added fragment is the same instance it later
        // returns.
        // On recreation the restored fragment is kept and reused instead of adding another one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, getMainCurrentFragment()).commit();
        } else {
            clientOrdersFragment = (ClientOrdersFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        }
        
    }
    
    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        // The fragment is built only on the first call, and later calls return the same instance;
        // after recreation onCreate fills the field from the fragment manager first, so no new one
        // is built.
        if (clientOrdersFragment == null){
            clientOrdersFragment = new ClientOrdersFragment();
            Bundle b = new Bundle();
            // Precondition: the launching intent must carry extras, because a null result from
            // getExtras would make this line throw.
            b.putString("content", getIntent().getExtras().getString("content"));
            clientOrdersFragment.setArguments(b);
        }
        return clientOrdersFragment;
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the home button; any other item takes the base activity's answer.
        boolean itemHandled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
               itemHandled = super.onOptionsItemSelected(item);
        }

        return itemHandled;
    }

}
