/*
 * Adapts the generic search view to places by plugging in the places criteria buttons and routing
 * clear to them.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.view.View;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.search.fragment.SearchFragment;
import com.talvotro.ui.module.search.view.SearchView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class PlacesSearchView extends SearchView {
    public PlacesSearchView(Context context, short searchMode, SearchFragment openedFrag,
                            View.OnClickListener clickListenr, SearchKeyword[] groupsList,
                            String selectedGroups) {
        super(context, searchMode, openedFrag, clickListenr, groupsList, selectedGroups);
    }

    @Override
    protected void addSearchCriteriaButtons() {
        mMainBtnsLayout = ResourceUtility.getLinearLayout(this, R.id.mainBtnsLayout);
        // The buttons container receives the same scroll view and search layout, and later reads
        // the selected keyword items from that layout.
        mBtnsLayout = new PlacesSearchButtonsView(getContext(), mSearchScroll, mSearchLayout);
        mMainBtnsLayout.addView(mBtnsLayout);
    }

    @Override
    public void clear(){
        // The cast holds because addSearchCriteriaButtons sets mBtnsLayout to a
        // PlacesSearchButtonsView; before that, clearing is skipped.
        if(mBtnsLayout != null)
            ((PlacesSearchButtonsView)mBtnsLayout).clearData();
    }
}
