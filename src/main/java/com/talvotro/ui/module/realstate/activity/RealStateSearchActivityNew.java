/*
 * An activity that hosts RealStatesSearchFragmentNew, giving it the launching intent's extras as
 * arguments. On recreation it reuses the restored fragment instead of adding one. Activity results
 * are forwarded to the fragment. On destroy it clears the fragment and then the shared filter
 * state in FilterRealStateController.
 */
package com.talvotro.ui.module.realstate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.fragment.RealStatesSearchFragmentNew;
import com.renronor.icity.R;

public class RealStateSearchActivityNew extends IcityBaseActivity {

    private RealStatesSearchFragmentNew mSearchFrag;

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;

    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return mSearchFrag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // Any saved state is taken to mean the fragment was restored into mainLayout; if none is
        // there, the field stays null and no fragment is added.
        if (savedInstanceState != null) {
            mSearchFrag = (RealStatesSearchFragmentNew) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
            return;
        }
        mSearchFrag = new RealStatesSearchFragmentNew();
        Bundle bundle = getIntent().getExtras();
        // The extras pass straight through as arguments and may be null when the intent has none.
        mSearchFrag.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mSearchFrag).commit();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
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
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchFrag != null) {
            mSearchFrag.clear();
        }
        // The controller singleton's filter state is cleared after the fragment, so that the next
        // search screen starts without these filters.
        FilterRealStateController.getInstance().onClear();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only forwarded when a fragment exists; the null check covers a recreation that found
        // nothing in mainLayout.
        if (mSearchFrag != null) {
            mSearchFrag.onActivityResult(requestCode, resultCode, data);
        }
    }
}
