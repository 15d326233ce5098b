/*
 * An abstract row of search criteria buttons that also manages chips for the chosen keywords,
 * placed in a scrollable layout supplied by the caller. Subclasses fill mBtnsLayout with
 * SearchCriteriaButtons in addSearchBtns and build request parameters in getSearchParams. The
 * buttons call back here to add or remove chips. clearSearchData sends each chip back through its
 * button, so the shared selections and popups change in step with the chips.
 */
package com.talvotro.ui.module.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.places.view.SearchKeywordItem;
import com.talvotro.ui.module.search.listener.KeywordListener;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.Map;

public  abstract class SearchCriteriaContainer extends LinearLayout {

    protected HorizontalScrollView mSearchScroll;
    protected LinearLayout mSearchLayout;
    protected LinearLayout mBtnsLayout;

    /**
     * addSearchBtns is called from this constructor, so it runs before any subclass constructor
     * body or field initializer; implementations can rely only on the fields set here.
     */
    public SearchCriteriaContainer(Context context, HorizontalScrollView searchScroll, LinearLayout searchLayout){
        super(context, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_buttons_view, this);
        mSearchScroll = searchScroll;
        mSearchLayout = searchLayout;
        mBtnsLayout = ResourceUtility.getLinearLayout(this, R.id.btnsLayout);

        addSearchBtns();
    }

    /**
     * Builds a new chip from the keyword's data, styled white at 8sp with the search background,
     * and registers keywordListener as its callback. The scroll to the right end is posted 100 ms
     * later so it runs after the new chip has been laid out, which keeps the newest chip in view.
     */
    public void addKeywordToSearchArea(SearchKeywordItem keyword , KeywordListener keywordListener){
        SearchKeywordItem newKeyword = new SearchKeywordItem(keyword.getContext(), keyword.getKeyword(), false, keywordListener, keyword.getCriteria(), R.color.white, R.dimen.font_size_8sp);
        newKeyword.setSearchBgColor();
        mSearchLayout.addView(newKeyword);
        mSearchScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSearchScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100);
    }

    /**
     * Finds the chip by tag equality with the given keyword; if no chip matches, or there is no
     * layout, nothing is removed.
     */
    public void deleteKeywordFromSearchArea(SearchKeywordItem keyword){
        View keywordView;
        if(mSearchLayout != null) {
            keywordView = mSearchLayout.findViewWithTag(keyword.getTag());
            if(keywordView != null)
                mSearchLayout.removeView(keywordView);
        }
    }

    protected void showPopup(SearchCriteriaButton searchBtn){
        searchBtn.showPopup(searchBtn);
    }

    /**
     * Deletes chips one at a time from index 0, sending each to the button whose tag equals the
     * chip's criteria. The while loop moves on only because onKeywordDeleted removes that chip
     * through deleteKeywordFromSearchArea. Range buttons are cleared afterwards, and only if their
     * popup has been opened.
     */
    public void clearSearchData(){
        // in case keywords popup
        while(mSearchLayout.getChildCount() > 0){
            SearchKeywordItem keyword = (SearchKeywordItem) mSearchLayout.getChildAt(0);
            SearchCriteriaButton searchBtn;
            for(int i=0; i<mBtnsLayout.getChildCount(); i++) {
                // Every child of mBtnsLayout is cast to SearchCriteriaButton, and every chip in
                // mSearchLayout to SearchKeywordItem, so the layouts must hold only those types.
                searchBtn = (SearchCriteriaButton) mBtnsLayout.getChildAt(i);
                if (searchBtn.getTag().equals(keyword.getCriteria())) {
                    searchBtn.onKeywordDeleted(keyword);
                    break;
                }
            }
        }

        // in case range popup
        for(int i=0; i<mBtnsLayout.getChildCount(); i++) {
            SearchCriteriaButton searchBtn = (SearchCriteriaButton) mBtnsLayout.getChildAt(i);
            if(searchBtn.getPopupType() == UIConstants.POPUP_TYPE_RANGE && searchBtn.getPopup() != null) {
                searchBtn.getPopup().clearPopupData();
            }
        }
    }

    /**
     * Implementations add SearchCriteriaButtons to mBtnsLayout, where clearSearchData expects to
     * find them.
     */
    protected abstract void addSearchBtns();

    public abstract Map<String, Object> getSearchParams(Map<String, Object> params);
}
