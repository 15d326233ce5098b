/*
 * On first creation the activity builds the watch address from the id, hands it to a new
 * WebViewFragment through its arguments and adds it to the mainLayout container. After a recreate
 * it reuses the fragment the manager restored, so the page is not added twice. That fragment is
 * also reported as the main fragment, and the action bar's home arrow acts as Back.
 */
package com.talvotro.ui.module.settings.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.settings.fragment.WebViewFragment;
import com.renronor.icity.R;

/**
 * Plays the YouTube video whose id comes in the "url" extra, in the YouTube page shown by a
 * WebViewFragment, under the "abTitle" title.
 */
public class YoutubeApiActivity extends IcityBaseActivity {

    private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";

    private WebViewFragment mVideoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activieBackInActionbar();
        // The intent must carry extras, since getExtras() is used here without a check.
        actionBar.setTitle(getIntent().getExtras().getString("abTitle"));

        if (savedInstanceState != null) {
            // The fragment manager re-attaches fragments itself after a recreate, so this finds
            // the one added before instead of making a second.
            mVideoFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        }
        if (mVideoFragment == null) {
            mVideoFragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(mVideoFragment.urlName, YOUTUBE_WATCH_URL + getIntent().getExtras().getString("url"));
            mVideoFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mVideoFragment).commit();
        }
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mVideoFragment;
    }

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_linear_layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
