/*
 * Shows a row of eight real-estate search criteria buttons and turns the user's choices into
 * request parameters. addSearchBtns, which overrides a SearchCriteriaContainer hook, creates each
 * SearchCriteriaButton with a label, a criteria key and a popup type. It adds them to the
 * inherited mBtnsLayout in display order. Clicks land in onClick, which opens the matching popup
 * through the inherited showPopup. getSearchParams reads the chosen keyword chips from the shared
 * mSearchLayout and the range values held by the price and area buttons, and clearData resets
 * every button.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.places.view.SearchKeywordItem;
import com.talvotro.ui.module.search.view.SearchCriteriaButton;
import com.talvotro.ui.module.search.view.SearchCriteriaContainer;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.Map;

public class RealStateSearchButtonsView extends SearchCriteriaContainer implements View.OnClickListener {

    /**
     * Each field stays null until addSearchBtns runs.
     */
    private SearchCriteriaButton mFacilitiesSearchBtn, mFloorSearchBtn, mZoneSearchBtn, mFinishingSearchBtn, mDirectionSearchBtn, mAreaSearchBtn, mPriceSearchBtn, mInsdieCompoundBtn;

    public RealStateSearchButtonsView(Context context,
                                      HorizontalScrollView searchScroll, LinearLayout searchLayout) {
        super(context, searchScroll, searchLayout);
    }

    @Override
    protected void addSearchBtns() {
        // getSearchParams matches chip criteria against these same key strings ("compound",
        // "facilities_realstate", "floor" and so on), so a key changed here must be changed there
        // too.
        mInsdieCompoundBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.INSIDECOMPOUND),
                R.drawable.btn_search_facilities, "compound", UIConstants.POPUP_TYPE_KEYWORDS, this, this);
        mBtnsLayout.addView(mInsdieCompoundBtn);

        mFacilitiesSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.FACILITIES),
                R.drawable.btn_search_facilities, "facilities_realstate", UIConstants.POPUP_TYPE_KEYWORDS, this, this);
        mBtnsLayout.addView(mFacilitiesSearchBtn);

        mFloorSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.FLOOR),
                R.drawable.btn_search_facilities, "floor", UIConstants.POPUP_TYPE_KEYWORDS, this, this);
        mBtnsLayout.addView(mFloorSearchBtn);

        mZoneSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.ZONE),
                R.drawable.btn_search_facilities, "zones", UIConstants.POPUP_TYPE_KEYWORDS, this, this);
        mBtnsLayout.addView(mZoneSearchBtn);

        mFinishingSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.FINISHING),
                R.drawable.btn_search_facilities, "finishing", UIConstants.POPUP_TYPE_KEYWORDS, this, this);
        mBtnsLayout.addView(mFinishingSearchBtn);

        mDirectionSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.DIRECTION),
                R.drawable.btn_search_facilities, "direction", UIConstants.POPUP_TYPE_KEYWORDS, this, this);
        mBtnsLayout.addView(mDirectionSearchBtn);

        // Area and price use the range popup type; their values are read through getParamsBtn, not
        // from keyword chips.
        mAreaSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.AREA_Item),
                R.drawable.btn_search_facilities, "area", UIConstants.POPUP_TYPE_RANGE, this, this);
        mBtnsLayout.addView(mAreaSearchBtn);

        mPriceSearchBtn = new SearchCriteriaButton(getContext(),
                ResourceUtility.getString(getContext(), R.string.PRICE),
                R.drawable.btn_search_facilities, "price", UIConstants.POPUP_TYPE_RANGE, this, this);
        mBtnsLayout.addView(mPriceSearchBtn);
    }

    /**
     * Adds the current selections to the given map and returns that same map. Keyword chips are
     * grouped by criteria into comma-separated id lists, and the area and price ranges are merged
     * in afterwards.
     */
    @Override
    public Map<String, Object> getSearchParams(Map<String, Object> params) {
        // get selected keywords params
        if (mSearchLayout.getChildCount() > 0) {
            // Each list is built with a leading comma that substring(1) drops: chips with zone ids
            // 4 and 9 give ",4,9", which is sent as zones=4,9.
            String zonesStr = "", facilitiesStr = "", activitiesStr = "", directionStr = "", floorStr = "", finishingStr = "", insideCompoundSt = "";
            for (int i = 0; i < mSearchLayout.getChildCount(); i++) {
                // Every child of mSearchLayout is cast to SearchKeywordItem, so any other child
                // type throws ClassCastException.
                SearchKeywordItem keywordItem = (SearchKeywordItem) mSearchLayout.getChildAt(i);
                // Chip criteria "facilities_realstate" is sent under the key "facilities".
                // "activities" has no button here, but chips with that criteria are still
                // collected. Chips with any other criteria are ignored.
                if (keywordItem.getCriteria().equals("zones"))
                    zonesStr += "," + keywordItem.getKeywordId();
                else if (keywordItem.getCriteria().equals("facilities_realstate"))
                    facilitiesStr += "," + keywordItem.getKeywordId();
                else if (keywordItem.getCriteria().equals("activities"))
                    activitiesStr += "," + keywordItem.getKeywordId();
                else if (keywordItem.getCriteria().equals("finishing"))
                    finishingStr += "," + keywordItem.getKeywordId();
                else if (keywordItem.getCriteria().equals("direction"))
                    directionStr += "," + keywordItem.getKeywordId();
                else if (keywordItem.getCriteria().equals("floor"))
                    floorStr += "," + keywordItem.getKeywordId();
                else if (keywordItem.getCriteria().equals("compound"))
                    insideCompoundSt += "," + keywordItem.getKeywordId();

                LogUtility.writeInfoLog("key", facilitiesStr);

                // These puts run after each child, so a key is overwritten with the growing list
                // each time and ends up holding every id for its criteria.
                if (!ValidationUtility.isEmpty(zonesStr))
                    params.put("zones", zonesStr.substring(1));
                if (!ValidationUtility.isEmpty(facilitiesStr))
                    params.put("facilities", facilitiesStr.substring(1));
                if (!ValidationUtility.isEmpty(activitiesStr))
                    params.put("activities", activitiesStr.substring(1));
                if (!ValidationUtility.isEmpty(directionStr))
                    params.put("direction", directionStr.substring(1));
                if (!ValidationUtility.isEmpty(floorStr))
                    params.put("floor", floorStr.substring(1));
                if (!ValidationUtility.isEmpty(finishingStr))
                    params.put("finishing", finishingStr.substring(1));
                if (!ValidationUtility.isEmpty(insideCompoundSt))
                    params.put("compound", insideCompoundSt.substring(1));
            }
        }

        // get Price params
        if (mPriceSearchBtn.getParamsBtn() != null) {
            params.putAll(mPriceSearchBtn.getParamsBtn());
        }

        // get Area params
        if (mAreaSearchBtn.getParamsBtn() != null) {
            params.putAll(mAreaSearchBtn.getParamsBtn());
        }
        LogUtility.writeInfoLog("key", params.toString());
        return params;
    }

    /**
     * Clicks are matched by identity against each button's inner search view; a view that matches
     * none of them is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == mInsdieCompoundBtn.getSearchBtn())
            showPopup(mInsdieCompoundBtn);
        else if (v == mFacilitiesSearchBtn.getSearchBtn())
            showPopup(mFacilitiesSearchBtn);
        else if (v == mFloorSearchBtn.getSearchBtn())
            showPopup(mFloorSearchBtn);
        else if (v == mZoneSearchBtn.getSearchBtn())
            showPopup(mZoneSearchBtn);
        else if (v == mFinishingSearchBtn.getSearchBtn())
            showPopup(mFinishingSearchBtn);
        else if (v == mDirectionSearchBtn.getSearchBtn())
            showPopup(mDirectionSearchBtn);
        else if (v == mAreaSearchBtn.getSearchBtn())
            showPopup(mAreaSearchBtn);
        else if (v == mPriceSearchBtn.getSearchBtn())
            showPopup(mPriceSearchBtn);
    }

    /**
     * @return the mFacilitiesSearchBtn
     */
    public SearchCriteriaButton getFacilitiesSearchBtn() {
        return mFacilitiesSearchBtn;
    }

    /**
     * @return the mFloorSearchBtn
     */
    public SearchCriteriaButton getFloorSearchBtn() {
        return mFloorSearchBtn;
    }

    /**
     * @return the mZoneSearchBtn
     */
    public SearchCriteriaButton getZoneSearchBtn() {
        return mZoneSearchBtn;
    }

    /**
     * @return the mFinishingSearchBtn
     */
    public SearchCriteriaButton getFinishingSearchBtn() {
        return mFinishingSearchBtn;
    }

    /**
     * @return the mDirectionSearchBtn
     */
    public SearchCriteriaButton getDirectionSearchBtn() {
        return mDirectionSearchBtn;
    }

    /**
     * @return the mAreaSearchBtn
     */
    public SearchCriteriaButton getAreaSearchBtn() {
        return mAreaSearchBtn;
    }

    /**
     * @return the mPriceSearchBtn
     */
    public SearchCriteriaButton getPriceSearchBtn() {
        return mPriceSearchBtn;
    }

    /**
     * @return the mInsdieCompoundBtn
     */
    public SearchCriteriaButton getInsdieCompoundBtn() {
        return mInsdieCompoundBtn;
    }


    /**
     * The null checks skip buttons that addSearchBtns has not yet created, so clearData can run at
     * any time without a NullPointerException.
     */
    public void clearData() {

        if (mFacilitiesSearchBtn != null)
            mFacilitiesSearchBtn.clear();

        if (mFloorSearchBtn != null)
            mFloorSearchBtn.clear();

        if (mZoneSearchBtn != null)
            mZoneSearchBtn.clear();

        if (mFinishingSearchBtn != null)
            mFinishingSearchBtn.clear();

        if (mDirectionSearchBtn != null)
            mDirectionSearchBtn.clear();

        if (mAreaSearchBtn != null)
            mAreaSearchBtn.clear();

        if (mPriceSearchBtn != null)
            mPriceSearchBtn.clear();

        if (mInsdieCompoundBtn != null)
            mInsdieCompoundBtn.clear();
    }

}
