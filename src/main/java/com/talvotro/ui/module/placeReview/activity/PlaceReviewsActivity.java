/*
 * Hosts a stack of review-list fragments in one container: the intent extras open the reviews
 * screen, and each "see more replies" tap pushes a replies screen on top. placeReviewsFragment
 * tracks the fragment meant to be on top, and onBackPressedListener is set only while the last
 * screen pushed is a replies screen, so that screen's back handling runs before it is popped.
 */
package com.talvotro.ui.module.placeReview.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.placeReview.fragment.PlaceReviewsFragment;
import com.talvotro.ui.module.placeReview.listener.OnBackPressedListener;
import com.renronor.icity.R;

/**
 * Hosts the place reviews and review replies screens.
 */
public class PlaceReviewsActivity extends IcityBaseActivity {

    private OnBackPressedListener onBackPressedListener;
    PlaceReviewsFragment placeReviewsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Active back button in action bar.
        activieBackInActionbar();
        // Whatever the intent carries becomes the first fragment's arguments.
        loadPlaceReview(getIntent().getExtras());
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    public void onBackPressed() {
        // With a single back stack entry the activity is finished rather than popping the last
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            if (onBackPressedListener != null) {
                // Lets the replies fragment run its own reset before it is popped.
                onBackPressedListener.onBackPresed();
            }
            super.onBackPressed();
            // After the pop the reviews screen is on top again, which has no back listener.
            onBackPressedListener = null;
            if (getSupportFragmentManager().findFragmentById(R.id.mainLayout) instanceof PlaceReviewsFragment) {
                // Points the tracked fragment at the one now on top, so getMainCurrentFragment
                // keeps returning the visible screen.
                placeReviewsFragment = (PlaceReviewsFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar up arrow goes through the same back logic as the system back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Get current fragment.
     */
    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return placeReviewsFragment;
    }

    /**
     * Load reviews instance.
     *
     * @param bundle Bundle of fragment.
     */
    private void loadPlaceReview(Bundle bundle) {
        placeReviewsFragment = new PlaceReviewsFragment();
        onBackPressedListener = null;
        if (bundle != null) {
            placeReviewsFragment.setArguments(bundle);
        }
        UIManager.getInstance().addFragment(this, R.id.mainLayout, placeReviewsFragment, "loadPlaceReview");
    }

    /**
     * Load replies instance.
     *
     * @param bundle Bundle of fragment.
     */
    public void loadPlaceReplay(Bundle bundle) {
        placeReviewsFragment = new PlaceReviewsFragment();
        // Replies screens register as the back listener, unlike the reviews screen loaded above.
        onBackPressedListener = placeReviewsFragment;
        if (bundle != null) {
            placeReviewsFragment.setArguments(bundle);
        }
        UIManager.getInstance().addFragment(this, R.id.mainLayout, placeReviewsFragment, "loadPlaceReplay");
    }

}
