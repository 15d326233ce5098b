/*
 * Shows a horizontal strip of district tabs, backed by a RecyclerView whose adapter starts with
 * the district list from General. When the current language is Arabic, the tabs are laid out in
 * reverse. All four constructors run the same setup, so the adapter exists before any setter can
 * be called. The setters mostly forward the click listener, items and colors to that adapter. An
 * optional general keyword can be put in front as the first tab, and it is kept in a field so
 * callers can read it back.
 */
package com.talvotro.ui.module.search.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.dto.General;
import com.talvotro.ui.module.search.adapter.DistrictTabsRecyclerAdapter;
import com.talvotro.ui.module.search.listener.OnDistrictClick;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.List;

public class DistrictView extends FrameLayout {

    /**
     * Tab list found in the inflated district_view layout; tabsRecyclerAdapter is its adapter.
     */
    RecyclerView districtTapRecyclerView;
    private DistrictTabsRecyclerAdapter tabsRecyclerAdapter;
    /**
     * Last general keyword passed to setGeneralKeyword; it is null until one is set, and setItems
     * leaves it unchanged.
     */
    private SearchKeyword searchKeyword;

    public DistrictView(@NonNull Context context) {
        super(context);
        onInitial();
    }

    public DistrictView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onInitial();
    }

    public DistrictView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial();
    }

    public DistrictView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial();
    }

    /**
     * Inflates district_view into this frame, then gives the tab list its layout manager and
     * adapter.
     */
    private void onInitial() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.district_view, this, true);

        districtTapRecyclerView = (RecyclerView) findViewById(R.id.district_tap_recycler_view);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip a layout pass when items change.
        districtTapRecyclerView.setHasFixedSize(true);
        // The language code is lowercased before the check, so both "AR" and "ar" pick the
        // reversed layout.
        LinearLayoutManager mLayoutManagerTabs;
        // Arabic lays the tabs out right to left
        if (ICityManager.getInstance().getCurrentLang().toLowerCase().equals("ar"))
            mLayoutManagerTabs = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, true);
        else
            mLayoutManagerTabs = new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
        districtTapRecyclerView.setLayoutManager(mLayoutManagerTabs);
        // The first tabs come from General's district list, and the adapter also receives the
        // RecyclerView and a blue color resource.
        List<SearchKeyword> searchKeywordList =
                General.getInstance().getDistrictsWithoutOut();
        tabsRecyclerAdapter = new DistrictTabsRecyclerAdapter(getContext(),
                searchKeywordList, districtTapRecyclerView, R.color.main_font_blue_color);
        districtTapRecyclerView.setAdapter(tabsRecyclerAdapter);
    }

    public void setOnDistrictClick(OnDistrictClick onDistrictClick){
        tabsRecyclerAdapter.setOnDistrictClick(onDistrictClick);
    }

    /**
     * Wraps a plain name in a SearchKeyword with id "0" before putting it in front; for example,
     * "All" becomes {id "0", name "All"}.
     */
    public void setGeneralKeyword(String generalString){
        searchKeyword = new SearchKeyword();
        searchKeyword.setId("0");
        searchKeyword.setName(generalString);
        setGeneralKeyword(searchKeyword);
    }

    /**
     * Builds a fresh list with the general keyword at index 0, followed by the adapter's current
     * items, and passes it to the adapter; a null keyword changes nothing. Each call adds another
     * entry in front: items [A, B] become [G, A, B], and a second call with H gives [H, G, A, B].
     */
    public void setGeneralKeyword(SearchKeyword generalKeyword){
        if (generalKeyword != null) {
            List<SearchKeyword> searchKeywordList = new ArrayList<>();
            searchKeyword = generalKeyword;
            searchKeywordList.addAll(tabsRecyclerAdapter.getItems());
            searchKeywordList.add(0, searchKeyword);
            tabsRecyclerAdapter.setItems(searchKeywordList);
        }
    }

    /**
     * Passes the list straight to the adapter without adding the general keyword, although
     * getGeneralSearchKeyword still returns the stored one.
     */
    public void setItems(List<SearchKeyword> items){
        tabsRecyclerAdapter.setItems(items);
    }

    public SearchKeyword getGeneralSearchKeyword(){
        return searchKeyword;
    }

    public void smoothScrollToPosition(int pos){
            districtTapRecyclerView.smoothScrollToPosition(pos);
    }

    /**
     * The selection is tracked in the adapter, so this only forwards the query.
     */
    public SearchKeyword getSelectSearchKeyword() {
        return tabsRecyclerAdapter.getSelectSearchKeyword();
    }

    /**
     * This setter and the two text color setters below pass their values straight to the adapter,
     * which applies them.
     */
    public void setColorSeperator(int colorSeperator) {
        tabsRecyclerAdapter.setColorSeperator(colorSeperator);
    }

    public void setColorTextSelect(int colorTextSelect) {
        tabsRecyclerAdapter.setColorTextSelect(colorTextSelect);
    }

    public void setColorText(int colorText) {
        tabsRecyclerAdapter.setColorText(colorText);
    }
}
