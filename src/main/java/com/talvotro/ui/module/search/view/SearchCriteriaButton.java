/*
 * A search filter button that opens a keyword popup or a range popup, chosen by its popup type,
 * and its tag names the criterion, such as "zones" or "compound". When a keyword is added or
 * deleted, the button updates the popup and records malls, compounds and zones in static lists
 * shared by every instance. It then asks its SearchCriteriaContainer to add or remove the matching
 * chip. The mall and compound popups depend on the zones chosen so far, so showPopup rebuilds them
 * every time and replays the items added before. Range values are read back through getParamsBtn.
 */
package com.talvotro.ui.module.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.ZonesData;
import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.places.view.SearchKeywordItem;
import com.talvotro.ui.module.search.listener.KeywordListener;
import com.talvotro.ui.module.search.view.popup.KeywordsPopup;
import com.talvotro.ui.module.search.view.popup.RangePopup;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCriteriaButton extends LinearLayout implements KeywordListener {

    private Button mSearchBtn;
    private KeywordsPopup keywordsPopup;
    private RangePopup rangePopup;
    /**
     * Selects which popup showPopup opens; only POPUP_TYPE_KEYWORDS and POPUP_TYPE_RANGE open
     * anything, and any other value opens nothing.
     */
    private short mPopupType;
    /**
     * Criterion key, also set as the view tag; SearchCriteriaContainer matches a chip to its
     * button by comparing this tag with the chip's criteria.
     */
    private String mBtnType;
    private SearchCriteriaContainer mSearchBtnsView;
    /**
     * Map of range values, passed to the RangePopup when it is created and emptied by clear().
     */
    private Map<String, String> paramsBtn;
    private boolean zonesAddedArrayChanged=true;

    /**
     * These lists are static, so every SearchCriteriaButton shares them: zones chosen through the
     * zones button filter the malls and compounds that other buttons show, and clear() on any
     * instance empties them for all.
     */
    private static List<SearchKeywordItem> addedMallsInSearchArea = new ArrayList<>();
    private static List<SearchKeywordItem> addedCompoundsInSearchArea = new ArrayList<>();
    private static List<SearchKeyword> addedZonesInSearchArea = new ArrayList<>();

    /**
     * Inflates search_button into this layout and styles the inner Button; the click listener goes
     * on that Button rather than on this layout, and the tag also serves as the criterion key.
     */
    public SearchCriteriaButton(Context context, String btnName, int btnBG, String tag, short popupType, OnClickListener clickListener, SearchCriteriaContainer searchBtnsView){
        super(context, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_button, this);
        paramsBtn = new HashMap<>();
        mPopupType = popupType;
        mBtnType = tag;
        mSearchBtnsView = searchBtnsView;
        mSearchBtn = ResourceUtility.getButton(this, R.id.searchCriteriaBtn);

        mSearchBtn.setOnClickListener(clickListener);
        mSearchBtn.setText(btnName);
        mSearchBtn.setBackgroundResource(btnBG);
        SearchCriteriaButton.this.setTag(tag);
    }

    public Button getSearchBtn(){
        return mSearchBtn;
    }


    /**
     * Asks ZonesData for the malls in the zones added so far, so the result changes as zones are
     * added or deleted.
     */
    public boolean isMallEmpty(){
        SearchKeyword[] keywordsDataList = null;
        keywordsDataList = ZonesData.getInstance().getAllMallsAccordingToZone(addedZonesInSearchArea);
        if(keywordsDataList.length>0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Same check as isMallEmpty, but for compounds in the added zones.
     */
    public boolean isCompoundsEmpty(){
        SearchKeyword[] keywordsDataList = null;
        keywordsDataList = ZonesData.getInstance().getAllCompoundsAccordingToZone(addedZonesInSearchArea);
        if(keywordsDataList.length>0){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * v is the anchor view passed on to the popup's showQaPopupCritria.
     */
    public void showPopup(View v){
        SearchKeyword[] keywordsDataList = null;
        // malls and compounds depend on the chosen zones, so their popup is rebuilt each time
        if(mPopupType == UIConstants.POPUP_TYPE_KEYWORDS){
            // The new popup gets each mall added before replayed with onPopupUpdate(true, ...),
            // the same update onKeywordAdded makes, so it reflects earlier choices.
            if(mBtnType.equals("place_insidemall")){
                keywordsDataList = ZonesData.getInstance().getAllMallsAccordingToZone(addedZonesInSearchArea);
                keywordsPopup = new KeywordsPopup(getContext(), mSearchBtn, mBtnType, keywordsDataList, this);
                for (SearchKeywordItem keyword : addedMallsInSearchArea) {
                    keywordsPopup.onPopupUpdate(true, keyword);
                }

            }else if(mBtnType.equals("compound")){
                keywordsDataList = ZonesData.getInstance().getAllCompoundsAccordingToZone(addedZonesInSearchArea);
                keywordsPopup = new KeywordsPopup(getContext(), mSearchBtn, mBtnType, keywordsDataList, this);
                for (SearchKeywordItem keyword : addedCompoundsInSearchArea) {
                    keywordsPopup.onPopupUpdate(true, keyword);
                }
            }

        }


        // For the mall and compound keys, keywordsPopup has just been rebuilt, so the null check
        // below creates popups only for the other keys, once per button. Their lists are read when
        // the popup first opens and reused afterwards.
        switch (mPopupType){
            case UIConstants.POPUP_TYPE_KEYWORDS:
                if(keywordsPopup == null) {
                    keywordsDataList = null;
                    if(mBtnType.equals("zones")){
                        keywordsDataList = ZonesData.getInstance().getZoneList();
                    }else if(mBtnType.equals("facilities")){
                        keywordsDataList = Places.getInstance().getFacilities().getItems();
                    }else if(mBtnType.equals("facilities_realstate")) {
                        keywordsDataList = RealStates.getInstance().getFacilities().getItems();
                    }else if(mBtnType.equals("floor")) {
                        keywordsDataList = RealStates.getInstance().getFloor().getItems();
                    }else if(mBtnType.equals("finishing")) {
                        keywordsDataList = RealStates.getInstance().getFinishing().getItems();
                    }
                    else if(mBtnType.equals("direction")) {
                        keywordsDataList = RealStates.getInstance().getDirection().getItems();
                    }
                    keywordsPopup = new KeywordsPopup(getContext(), mSearchBtn, mBtnType, keywordsDataList, this);
                }
                keywordsPopup.showQaPopupCritria(v);
                break;
            case UIConstants.POPUP_TYPE_RANGE:
                // The range popup is created when it first opens and reused afterwards.
                if(rangePopup == null)
                    rangePopup = new RangePopup(getContext(), mSearchBtn, mBtnType, paramsBtn);
                rangePopup.showQaPopupCritria(v);
                break;
        }
    }

    /**
     * Steps run in this order: the popup is updated, the keyword is filed under its criteria, and
     * the container adds a chip whose listener is this button. Zones store the inner
     * SearchKeyword, while malls and compounds store the item itself. Keywords with any other
     * criteria get only the popup update and the chip.
     */
    @Override
    public void onKeywordAdded(SearchKeywordItem keyword) {
        keywordsPopup.onPopupUpdate(true, keyword);
        if (keyword.getCriteria().equals("place_insidemall")) {
            addedMallsInSearchArea(keyword);
        }
        else if(keyword.getCriteria().equals("compound")){
            addedCompoundInSearchArea(keyword);
        }
        else if(keyword.getCriteria().equals("zones")){
            addedZonesInSearchArea.add(keyword.getKeyword());
            zonesAddedArrayChanged = true;
        }

        mSearchBtnsView.addKeywordToSearchArea(keyword,this);
    }

    private void addedMallsInSearchArea(SearchKeywordItem keyword) {
        addedMallsInSearchArea.add(keyword);
    }

    private void removedMallsInSearchArea(SearchKeywordItem keyword) {
        addedMallsInSearchArea.remove(keyword);
    }

    private void addedCompoundInSearchArea(SearchKeywordItem keyword){
        addedCompoundsInSearchArea.add(keyword);
    }

    private void removedCompoundInSearchArea(SearchKeywordItem keyword){
        addedCompoundsInSearchArea.remove(keyword);
    }

    /**
     * Mirrors onKeywordAdded in reverse: the chip is removed first, then the list entry, and last
     * the popup is told about the removal. Zones are removed by their inner SearchKeyword, so
     * removal relies on that object's equals matching the stored one.
     */
    @Override
    public void onKeywordDeleted(SearchKeywordItem keyword) {
        mSearchBtnsView.deleteKeywordFromSearchArea(keyword);
        if (keyword.getCriteria().equals("place_insidemall")) {
            removedMallsInSearchArea(keyword);
        }else if(keyword.getCriteria().equals("compound")){
            removedCompoundInSearchArea(keyword);
        } else if(keyword.getCriteria().equals("zones")){
            addedZonesInSearchArea.remove(keyword.getKeyword());
            zonesAddedArrayChanged = true;
        }
        keywordsPopup.onPopupUpdate(false, keyword);
    }

    /**
     * Once a range popup exists, its own paramsBtn map is returned instead of this button's map.
     */
    public Map<String, String> getParamsBtn() {
        return rangePopup!=null?rangePopup.paramsBtn:paramsBtn;
    }

    @Override
    public void zoneAdded(String currentSelectedZone) {
        if(mBtnType.equals("zones")){

        }
    }
    public short getPopupType() {
        return mPopupType;
    }

    public RangePopup getPopup() {
        return rangePopup;
    }

    public KeywordsPopup getKeywordsPopup(){
        return keywordsPopup !=null?keywordsPopup:null;
    }

    /**
     * Empties the shared static lists, so every button loses its mall, compound and zone
     * selections, not just this one; popups and chips are left untouched.
     */
    public void clear(){
        addedMallsInSearchArea.clear();
        addedCompoundsInSearchArea.clear();
        addedZonesInSearchArea.clear();
        zonesAddedArrayChanged=true;
        if(paramsBtn!=null)
            paramsBtn.clear();
    }


}
