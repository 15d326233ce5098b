/*
 * Hosts the comments-history screen for one ad. It sets up a titled action bar with an up arrow
 * and reads the ad id from the launching intent. It then places a single CommentsHistoryFragment
 * in the main layout, passing the id to it as a fragment argument. The home button maps to back
 * navigation.
 */
package com.talvotro.ui.module.chat.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.chat.fragment.CommentsHistoryFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class CommentsHistoryActivity extends IcityBaseActivity {

    /**
     * The fragment on screen, which getMainCurrentFragment returns, so it stays null until
     * onCreate has run.
     */
    private CommentsHistoryFragment commentFrag;

    private String ad_id;

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(ResourceUtility.getString(this, R.string.comments_title));
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Without extras ad_id stays null, and that null is still passed on to the fragment's
            // arguments.
            ad_id = extras.getString("ad_id");
        }

        if (savedInstanceState != null) {
            // On recreation the fragment manager has already re-added the earlier fragment to
            // mainLayout, so it is looked up here; creating another would stack two fragments in
            // the same container.
            commentFrag = (CommentsHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        }
        if (commentFrag != null) {
            return;
        }
        commentFrag = new CommentsHistoryFragment();
        Bundle bundleComment = new Bundle();
        // The key comes from the fragment's own ad_idName field, the same key the fragment reads
        // back in initializeOnCreateView.
        bundleComment.putString(commentFrag.ad_idName, ad_id);
        commentFrag.setArguments(bundleComment);
        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, commentFrag).commit();
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return commentFrag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemSelected = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Every other item is left to the base activity's handling.
                isItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return isItemSelected;
    }
}
