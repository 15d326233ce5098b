/*
 * An activity that opens a real estate search in RealStatesSearchFragment. It first clears the
 * shared filter state in FilterRealStateController, then reads the group, category, sort,
 * compound, user and text values from the intent extras. A non-empty search text selects the
 * text-search fragment; otherwise the filter-based one is used. Back first closes an open search
 * view, and destroy clears the fragment.
 */
package com.talvotro.ui.module.realstate.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.fragment.RealStatesSearchFragment;
import com.renronor.icity.R;

public class RealStateSearchActivity extends IcityBaseActivity {
    private RealStatesSearchFragment mSearchFrag;
    private String compoundId;
    private String user_id;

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

        // Filter state in the controller singleton is reset before the new search is built, so
        // choices from an earlier search do not carry over.
        FilterRealStateController.getInstance().onClear();

        String groupId = null;
        String categoryId = null;
        int selectedSortType = 0;
        Bundle extrabundle = this.getIntent().getExtras();
        String textSearch = null;
        if (extrabundle != null) {
            groupId = extrabundle.getString("group_id");
            categoryId = extrabundle.getString("category_id");
            // getInt gives 0 when "sort_by" is absent, the same as the default when there are no
            // extras.
            selectedSortType = extrabundle.getInt("sort_by");
            compoundId = extrabundle.getString("compound");
            user_id = extrabundle.getString("user_id");
            textSearch = extrabundle.getString("text_search");
        }
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // On recreation the restored fragment is reused; otherwise the search text decides which
        // constructor is used, e.g. a null or "" text gives the group and category search.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.mainLayout) instanceof RealStatesSearchFragment) {
            mSearchFrag = (RealStatesSearchFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        } else if (TextUtils.isEmpty(textSearch)) {
            mSearchFrag = new RealStatesSearchFragment(groupId, categoryId, selectedSortType, compoundId, user_id);
        } else {
            mSearchFrag = new RealStatesSearchFragment(textSearch, selectedSortType);
        }

        // A restored fragment is already added, so only a newly built one is committed into
        // mainLayout.
        if (!mSearchFrag.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, mSearchFrag).commit();
        }

    }

    public void onBackPressed() {
        // While the fragment's top layout is visible, back closes the search view and stays on
        // this screen; only when that layout is GONE does back leave the activity.
        if (mSearchFrag.mTopLayout.getVisibility() == View.GONE) {
            super.onBackPressed();

        } else {
            mSearchFrag.closeSearchView();
        }

    }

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
        // The fragment field can be null if the activity is destroyed before onCreate assigned it.
        if (mSearchFrag != null) {
            mSearchFrag.clear();
        }

    }

}
