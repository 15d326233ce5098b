/*
 * Supplies the places search bar with location, facilities and inside-mall criteria buttons and
 * turns the chosen keywords into request parameters. addSearchBtns creates the buttons, adds them
 * to mBtnsLayout and makes this view their click handler, so onClick can open the matching popup.
 * getSearchParams reads the keyword items in mSearchLayout back and groups their ids by criteria.
 * clearData resets whichever buttons exist.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.search.view.SearchCriteriaButton;
import com.talvotro.ui.module.search.view.SearchCriteriaContainer;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.Map;

public class PlacesSearchButtonsView extends SearchCriteriaContainer implements View.OnClickListener {

    private SearchCriteriaButton mLocationSearchBtn;
    private SearchCriteriaButton mFacilitiesSearchBtn;
    private SearchCriteriaButton mInsideMallSearchBtn;

    public PlacesSearchButtonsView(Context context, HorizontalScrollView searchScroll,
                                   LinearLayout searchLayout) {
        super(context, searchScroll, searchLayout);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against each button's inner search button; the
        // fields are set in addSearchBtns, which must run before any click arrives.
        if (v == mLocationSearchBtn.getSearchBtn()) showPopup(mLocationSearchBtn);
        else if (v == mFacilitiesSearchBtn.getSearchBtn()) showPopup(mFacilitiesSearchBtn);
        else if (v == mInsideMallSearchBtn.getSearchBtn()) showPopup(mInsideMallSearchBtn);
    }

    @Override
    protected void addSearchBtns() {
        // The criteria strings "zones", "facilities" and "place_insidemall" are the keys that
        // getSearchParams matches, so they must stay in step; all three buttons use the keywords
        // popup type and the same icon.
        mLocationSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.location),
                R.drawable.btn_search_facilities, "zones", UIConstants.POPUP_TYPE_KEYWORDS,
                this, this);
        mBtnsLayout.addView(mLocationSearchBtn);
        mFacilitiesSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.facilities),
                R.drawable.btn_search_facilities, "facilities", UIConstants.POPUP_TYPE_KEYWORDS,
                this, this);
        mBtnsLayout.addView(mFacilitiesSearchBtn);

        mInsideMallSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.insidemall),
                R.drawable.btn_search_facilities, "place_insidemall", UIConstants.POPUP_TYPE_KEYWORDS,
                this, this);
        mBtnsLayout.addView(mInsideMallSearchBtn);

    }

    @Override
    public Map<String, Object> getSearchParams(Map<String, Object> params) {
        if (mSearchLayout.getChildCount() > 0) {
            String zonesStr = "";
            String facilitiesStr = "";
            String activitiesStr = "";
            String insideMallSt = "";

            // Every child of mSearchLayout is cast to SearchKeywordItem, so no other view may be
            // placed there. Ids are joined per criteria with a leading comma, e.g. zones 3 then 7
            // build ",3,7".
            for (int i = 0; i < mSearchLayout.getChildCount(); i++) {
                SearchKeywordItem keywordItem = (SearchKeywordItem) mSearchLayout.getChildAt(i);
                if (keywordItem.getCriteria().equals("zones")) {
                    zonesStr += ("," + keywordItem.getKeywordId());
                } else if (keywordItem.getCriteria().equals("facilities")) {
                    facilitiesStr +=  ("," + keywordItem.getKeywordId());
                } else if (keywordItem.getCriteria().equals("activities")) {
                    // No button here creates "activities", yet items with that criteria are still
                    // collected; unknown criteria are skipped.
                    activitiesStr +=  ("," + keywordItem.getKeywordId());
                }else if (keywordItem.getCriteria().equals("place_insidemall")) {
                    insideMallSt += ("," + keywordItem.getKeywordId());
                }
            }
            // substring(1) drops the leading comma, so ",3,7" becomes "3,7"; a criteria with no
            // items leaves its key out of params.
            if (!ValidationUtility.isEmpty(zonesStr))
                params.put("zones", zonesStr.substring(1));
            if (!ValidationUtility.isEmpty(facilitiesStr))
                params.put("facilities", facilitiesStr.substring(1));
            if (!ValidationUtility.isEmpty(activitiesStr))
                params.put("activities", activitiesStr.substring(1));
            if (!ValidationUtility.isEmpty(insideMallSt))
                params.put("place_insidemall", insideMallSt.substring(1));


        }
        // The given map is filled in place and returned; with an empty layout it comes back
        // unchanged.
        return params;
    }

    /**
     * The null checks allow clearing before addSearchBtns has created the buttons.
     */
    public void clearData(){
        if(mLocationSearchBtn != null)
            mLocationSearchBtn.clear();

        if(mFacilitiesSearchBtn != null)
            mFacilitiesSearchBtn.clear();

        if(mInsideMallSearchBtn != null)
            mInsideMallSearchBtn.clear();
    }
}
