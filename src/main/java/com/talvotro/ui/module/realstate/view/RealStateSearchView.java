/*
 * Real-estate variant of SearchView that fills the criteria area with a
 * RealStateSearchButtonsView. addSearchCriteriaButtons places that container inside the main
 * buttons layout, clear resets its buttons, and hideQuickAction closes whichever criteria popups
 * are showing. The inherited mBtnsLayout holds the container, so getCritriaLayout and clear cast
 * it back to RealStateSearchButtonsView.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.view.View;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.search.fragment.SearchFragment;
import com.talvotro.ui.module.search.view.SearchView;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class RealStateSearchView extends SearchView {


    /**
     * Every argument passes straight to SearchView.
     */
    public RealStateSearchView(Context context, short searchMode, SearchFragment openedFrag, View.OnClickListener clickListenr, SearchKeyword[] groupsList, String selectedGroups) {
        super(context, searchMode, openedFrag, clickListenr, groupsList, selectedGroups);

    }

    @Override
    protected void addSearchCriteriaButtons() {
        mMainBtnsLayout = ResourceUtility.getLinearLayout(this, R.id.mainBtnsLayout);
        // The container receives the inherited scroll view and chip layout, and its
        // getSearchParams later reads selected keywords from that chip layout.
        mBtnsLayout = new RealStateSearchButtonsView(getContext(), mSearchScroll, mSearchLayout);
        mMainBtnsLayout.addView(mBtnsLayout);
    }

    @Override
    public void clear() {
        // Before addSearchCriteriaButtons runs, mBtnsLayout is null and clear does nothing.
        if (mBtnsLayout != null)
            ((RealStateSearchButtonsView) mBtnsLayout).clearData();
    }

    /**
     * Returns null before the container is created; the cast relies on mBtnsLayout being set only
     * by addSearchCriteriaButtons.
     */
    public RealStateSearchButtonsView getCritriaLayout() {
        return (RealStateSearchButtonsView) mBtnsLayout;
    }

    /**
     * Each check walks container, button, popup and quick action in turn, so a popup that was
     * never opened is skipped. The six keyword criteria use getKeywordsPopup, while the area and
     * price range buttons use getPopup.
     */
    public void hideQuickAction() {

        if (getCritriaLayout() != null &&
                getCritriaLayout().getInsdieCompoundBtn() != null
                && getCritriaLayout().getInsdieCompoundBtn().getKeywordsPopup() != null
                && getCritriaLayout().getInsdieCompoundBtn().getKeywordsPopup().getQuickAction() != null)
            getCritriaLayout().getInsdieCompoundBtn().getKeywordsPopup().getQuickAction().dismiss();

        if (getCritriaLayout() != null &&
                getCritriaLayout().getFacilitiesSearchBtn() != null
                && getCritriaLayout().getFacilitiesSearchBtn().getKeywordsPopup() != null
                && getCritriaLayout().getFacilitiesSearchBtn().getKeywordsPopup().getQuickAction() != null)
            getCritriaLayout().getFacilitiesSearchBtn().getKeywordsPopup().getQuickAction().dismiss();
        if (getCritriaLayout() != null && getCritriaLayout().getFloorSearchBtn() != null
                && getCritriaLayout().getFloorSearchBtn().getKeywordsPopup() != null
                && getCritriaLayout().getFloorSearchBtn().getKeywordsPopup().getQuickAction()!= null)
            getCritriaLayout().getFloorSearchBtn().getKeywordsPopup().getQuickAction().dismiss();
        if (getCritriaLayout() != null && getCritriaLayout().getFinishingSearchBtn() != null
                && getCritriaLayout().getFinishingSearchBtn().getKeywordsPopup() != null
                && getCritriaLayout().getFinishingSearchBtn().getKeywordsPopup().getQuickAction()!= null)
            getCritriaLayout().getFinishingSearchBtn().getKeywordsPopup().getQuickAction().dismiss();
        if (getCritriaLayout() != null && getCritriaLayout().getDirectionSearchBtn() != null
                && getCritriaLayout().getDirectionSearchBtn().getKeywordsPopup() != null
                && getCritriaLayout().getDirectionSearchBtn().getKeywordsPopup().getQuickAction()!= null)
            getCritriaLayout().getDirectionSearchBtn().getKeywordsPopup().getQuickAction().dismiss();
        if (getCritriaLayout() != null && getCritriaLayout().getZoneSearchBtn() != null
                && getCritriaLayout().getZoneSearchBtn().getKeywordsPopup() != null
                && getCritriaLayout().getZoneSearchBtn().getKeywordsPopup().getQuickAction()!= null)
            getCritriaLayout().getZoneSearchBtn().getKeywordsPopup().getQuickAction().dismiss();
        if (getCritriaLayout() != null && getCritriaLayout().getAreaSearchBtn() != null
                && getCritriaLayout().getAreaSearchBtn().getPopup() != null
                && getCritriaLayout().getAreaSearchBtn().getPopup().getQuickAction()!= null)
            getCritriaLayout().getAreaSearchBtn().getPopup().getQuickAction().dismiss();
        if (getCritriaLayout() != null && getCritriaLayout().getPriceSearchBtn() != null
                && getCritriaLayout().getPriceSearchBtn().getPopup() != null
                && getCritriaLayout().getPriceSearchBtn().getPopup().getQuickAction()!= null)
            getCritriaLayout().getPriceSearchBtn().getPopup().getQuickAction().dismiss();



    }
}
