package com.talvotro.ui.module.settings.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.settings.fragment.WebViewFragment;
import com.renronor.icity.R;

public class WebViewActivity extends IcityBaseActivity {
    private WebViewFragment mPrivacyPolicyFragment;

    /**
     Called when the activity is starting. This is where most initialization should go:
     calling setContentView(int) to inflate the activity's UI, using findViewById(int) to programmatically
     interact with widgets in the UI, calling managedQuery(android.net.Uri, String[], String, String[], String)
     to retrieve cursors for data being displayed, etc.
     You can call finish() from within this function, in which case onDestroy() will be
     immediately called without any of the rest of the activity lifecycle (onStart(), onResume(), onPause(), etc) executing.
     <em>Derived classes must call through to the super class's implementation of this method.
     If they do not, an exception will be thrown.</em>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activieBackInActionbar();
        // getExtras() must be non-null; a launch with no extras at all fails here, before any
        // fragment is added.
        actionBar.setTitle(getIntent().getExtras().getString("abTitle"));

        // A recreated screen keeps the fragment restored in the container.
        if (savedInstanceState != null) {
            mPrivacyPolicyFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            if (mPrivacyPolicyFragment != null)
                return;
        }
        // The intent key "url" is handed on as "urlName". With no url, the fragment is created
        // without arguments.
        String url = getIntent().getExtras().getString("url");
        if (url != null) {
            mPrivacyPolicyFragment = new WebViewFragment();

            Bundle newBundle = new Bundle();
            newBundle.putString("urlName", url);

            mPrivacyPolicyFragment.setArguments(newBundle);
        }
        else {
            mPrivacyPolicyFragment = new WebViewFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.mainLayout, mPrivacyPolicyFragment).commit();
    }

    /**
     * Get the main fragment of the activity
     *
     * @return IcityBaseFragment
     */
    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        // Non-null once onCreate has run, since both branches create the fragment.
        return mPrivacyPolicyFragment;
    }

    /**
     * Get activity view
     *
     * @return View int id e.g. R.layout.my_main_page
     */
    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean toReturn = true;
        switch (item.getItemId()) {
            // The action bar home button behaves like the back key; every other item goes to the
            // base class.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
        }
        return toReturn;
    }
}
