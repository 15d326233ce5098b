/*
 * Hosts one job-details fragment in an empty vertical layout. It titles the action bar from the
 * "job_name" intent extra and passes all intent extras to the fragment as its arguments. When the
 * activity is recreated, it reuses the fragment already in the container instead of adding another
 * one. The action bar's home button behaves like the back button.
 */
package com.talvotro.ui.module.jobs.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.jobs.fragment.JobDetailsFragment;
import com.renronor.icity.R;

public class JobDetailsActivity extends IcityBaseActivity {
    JobDetailsFragment jobDetailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * activate back button in action bar
         */
        activieBackInActionbar();

        // Without extras the title is left as it is; with extras but no "job_name" key, the title
        // becomes an empty string.
        if(getIntent().getExtras() != null) {
            String s = getIntent().getExtras().getString("job_name", "");
            actionBar.setTitle(s);
        }

        // After recreation the fragment manager has already restored the fragment in
        // R.id.mainLayout, so it is fetched rather than rebuilt; adding a new one here would stack
        // two fragments in the container.
        if (savedInstanceState != null) {
            jobDetailsFragment = (JobDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        }
        if (jobDetailsFragment == null) {
            jobDetailsFragment = new JobDetailsFragment();
            jobDetailsFragment.setArguments(getIntent().getExtras());

            // getMainCurrentFragment returns the field assigned just above, so the newly created
            // fragment is the one added.
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, getMainCurrentFragment()).commit();
        }
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return jobDetailsFragment;
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * The null check lets other code retitle the screen even when no action bar was set up.
     */
    public void setJobName(String title) {
        if(actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
