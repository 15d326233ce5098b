/*
 * A filter row that shows a title, an add button and a horizontally scrolling strip of chosen
 * keyword chips. Keywords are picked in a dialog obtained from FilterFragmentController for this
 * view's filterType: the expandable dialog when the controller returns one, otherwise the keywords
 * popup. The dialog reports picks through the FilterListener callbacks onAddView and
 * onDeletedView. These record or drop the keyword id in the controller under this view's tag,
 * update the dialog, and add or remove a FilterChooseItemView chip and its entry in ids. The tag
 * (search type) and filterType must be set before onInitial runs, because it reads both.
 */
package com.talvotro.ui.module.places.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.module.places.dialog.FilterDialog;
import com.talvotro.ui.module.places.dialog.FilterExpandableDialog;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterCriteriaView extends FrameLayout implements View.OnClickListener, FilterListener {


    TextView groups_name;
    LinearLayout filterViewContainer;
    /**
     * Mirrors the keywords shown as chips in filterViewContainer. onClear sets it to null, and
     * getIds recreates it lazily.
     */
    private List<SearchKeyword> ids = new ArrayList<>();

    private FilterListener onFilterCriteria;
    ImageView filter_add;
    private String categoryId;

    protected HorizontalScrollView filterHorizontalScroll;
    private FilterDialog filterDialogSearch;
    private FilterExpandableDialog filterExpandableDialog;
    private FilterFragmentController.FilterType filterType;

    public FilterCriteriaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitial(context);
    }

    public FilterCriteriaView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onInitial(context);
    }

    @TargetApi(21)
    public FilterCriteriaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial(context);
    }


    /**
     * This is the constructor that sets categoryId, the tag and the type before onInitial. Setting
     * them later would be too late for the dialog lookup in onInitial.
     */
    public FilterCriteriaView(Context context, String categoryId,String searchType,FilterFragmentController.FilterType filterType) {
        super(context);
        this.categoryId = categoryId;
        this.setTag(searchType);
        this.setType(filterType);
        onInitial(context);
    }

    private void onInitial(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.filiter_criteria_view, this);
        groups_name = (TextView) findViewById(R.id.groups_name);
        filterViewContainer = (LinearLayout) findViewById(R.id.filter_view_container);
        filterHorizontalScroll = (HorizontalScrollView) findViewById(R.id.filterHorizontalScroll);
        filter_add = (ImageView) findViewById(R.id.filter_add);
        filter_add.setOnClickListener(this);
        // Waits 100 ms so the scroll happens after layout, then shows the right end of the chip
        // strip.
        filterHorizontalScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterHorizontalScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }, 100L);

        // Prefer the expandable dialog; fall back to the keywords popup when none is available
        filterExpandableDialog = FilterFragmentController.getFilterFragmentController(filterType).showExpandableDialog(context, this.getTag().toString(), this.getCategoryId(), this);

        // The chosen dialog only loads its data here and is not shown. showPopup asks the
        // controller again and shows the result.
        if(filterExpandableDialog != null ) {
            filterExpandableDialog.onSetData();
        }
        else {
            filterDialogSearch = FilterFragmentController.getFilterFragmentController(filterType).showKeywordsPopupNew(context, this.getTag().toString(), this.getCategoryId(), this);
            filterDialogSearch.onSetData();
        }


    }


    /**
     * A title of 0 means no string resource, so the text is cleared instead.
     */
    public void setCriteriaTitle(int title) {
        if (title != 0) {
            groups_name.setText(title);
        } else {
            groups_name.setText("");
        }
    }

    /**
     * When the current language is "ar" the icon goes to the right of the title, otherwise to the
     * left. A drawable of 0 leaves the existing icons unchanged.
     */
    public void setCriteriaDrawable(int drawable) {
        if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
            setCriteriaRightDrawable(drawable);
        } else {
            setCriteriaLeftDrawable(drawable);
        }
    }

    private void setCriteriaLeftDrawable(int leftDrawable) {
        if (leftDrawable != 0) {
            groups_name.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
        }
    }

    private void setCriteriaRightDrawable(int rightDrawable) {
        if (rightDrawable != 0) {
            groups_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawable, 0);
        }
    }

    /**
     * Drops the chips, the listener and the controller's entry for this tag. Because ids ends as
     * null, getViewIds then returns null, while getIds hands out a fresh empty list.
     */
    public void onClear() {
        if (filterViewContainer != null) filterViewContainer.removeAllViews();
        if (ids != null) ids.clear();
        onFilterCriteria = null;
        FilterFragmentController.getFilterFragmentController(filterType).removeIdSearchById(this.getTag().toString());
        ids = null;

    }

    public void setCriteriaTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            groups_name.setText(title);
        } else {
            groups_name.setText("");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_add:
                showPopup();
                break;
        }
    }

    /**
     * A null keyword is not added to ids, but a chip is still built from it. Each chip gets this
     * view as its FilterListener.
     */
    private void onAddChooseItem(final SearchKeyword searchKeyword) {
        if (searchKeyword != null)
            getIds().add(searchKeyword);
        FilterChooseItemView filterChooseItem = new FilterChooseItemView(getContext(), searchKeyword, false, this,this.getTag().toString());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterChooseItem.setLayoutParams(lp);
        filterChooseItem.setOnFilterCriteria(this);
        filterViewContainer.addView(filterChooseItem);
        filterViewContainer.setVisibility(VISIBLE);
    }

    public FilterListener getOnFilterCriteria() {
        return onFilterCriteria;
    }

    public void setOnFilterCriteria(FilterListener onFilterCriteria) {
        this.onFilterCriteria = onFilterCriteria;
    }

    public List<SearchKeyword> getIds() {
        if (ids == null) {
            ids = new ArrayList<>();
        }
        return ids;
    }

    public void setIds(List<SearchKeyword> ids) {
        this.ids = ids;
    }

    /**
     * Joins the keyword ids with commas. For ids "3" and "7", the first pass gives "3,", the
     * second gives "3,7". It returns null, not an empty string, when ids is null or empty.
     */
    public String getViewIds() {
        String idsData=null;
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                idsData = (idsData == null ? "" : idsData) + ids.get(i).getId();
                if(i != ids.size()-1){
                    idsData += ",";
                }
            }

        }
        return idsData;
    }

    /**
     * Fetches a dialog from the controller on every call and stores it, so later add and delete
     * callbacks update the dialog that was last shown.
     */
    public void showPopup() {
        filterExpandableDialog = FilterFragmentController.getFilterFragmentController(filterType).showExpandableDialog(getContext(), this.getTag().toString(), this.getCategoryId(), this);
        if(filterExpandableDialog != null ) {
            filterExpandableDialog.show();
        }
        else {
            filterDialogSearch = FilterFragmentController.getFilterFragmentController(filterType).showKeywordsPopupNew(getContext(), this.getTag().toString(), this.getCategoryId(), this);
            filterDialogSearch.show();
        }
    }

    @Override
    public <T> boolean onAddView(T object) {
        boolean isAdded = false;
        if (object instanceof FilterChooseItemView) {
            FilterChooseItemView filterChooseItem = (FilterChooseItemView) object;
            isAdded = onAddView(filterChooseItem.getSearchKeyword());
        }
        else if (object instanceof SearchKeyword) {
            isAdded = onAddView((SearchKeyword) object);
        }
        return isAdded;
    }

    /**
     * A keyword already shown is rejected with false. Otherwise the order is: record the id in the
     * controller, flag zone changes, mark the id selected in the active dialog, then add the chip.
     */
    private boolean onAddView(SearchKeyword keyword) {
        if (!isViewAdded(keyword)) {
            FilterFragmentController.getFilterFragmentController(filterType).addedIdSearch(this.getTag().toString(), keyword.getId());
            // For the "zones" search type, it also sets the controller's zonesAddedArrayChanged
            // flag.
            if(this.getTag().toString().equals("zones")) {

                FilterFragmentController.getFilterFragmentController(filterType).zonesAddedArrayChanged = true;
            }
            if(filterExpandableDialog !=null ) {
                filterExpandableDialog.onPopupUpdate(true, keyword.getId());
            }
            else {
                filterDialogSearch.onPopupUpdate(true, keyword.getId());
            }
            onAddChooseItem(keyword);
            return true;
        }

        return false;
    }

    /**
     * First looks for a child carrying the controller's tag for this search type and keyword id.
     * If none is found, it scans every child: chips are matched by keyword id, and other views by
     * their tag string.
     */
    private boolean isViewAdded(SearchKeyword keyword) {
        View viewFound = filterViewContainer.findViewWithTag(FilterFragmentController.getFilterFragmentController(filterType).getFilterCriteriaViewTag(this.getTag().toString(), keyword.getId()));

        if (viewFound == null) {
            for (int i = 0; i < filterViewContainer.getChildCount(); i++) {
                View view = filterViewContainer.getChildAt(i);
                if (view instanceof FilterChooseItemView) {
                    if (((FilterChooseItemView) view).getKeywordId().equals(keyword.getId())) {

                        return true;
                    }
                } else {
                    if (view.getTag().toString().equals(FilterFragmentController.getFilterFragmentController(filterType).getFilterCriteriaViewTag(this.getTag().toString(), keyword.getId()))) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public <T> boolean onDeletedView(T object) {
        boolean isDeleted = false;

        if (object instanceof FilterChooseItemView) {
            FilterChooseItemView filterChooseItem = (FilterChooseItemView) object;
            isDeleted = onDeletedViews(filterChooseItem.getSearchKeyword());
            filterChooseItem.onClear();
        } else if (object instanceof SearchKeyword) {
            SearchKeyword keyword = (SearchKeyword) object;

            isDeleted = onDeletedViews(keyword);
        } else if (object instanceof HashMap) {
            filterViewContainer.removeAllViews();
            filterViewContainer.setVisibility(GONE);
            if (ids != null) ids.clear();
            FilterFragmentController.getFilterFragmentController(filterType).removedIdSearchTag(this.getTag().toString());
        }

        return isDeleted;
    }

    /**
     * Mirrors onAddView: drop the id from the controller, flag zone changes, mark the id
     * deselected in the active dialog, remove the keyword from ids, then remove its chip. It
     * returns true even when no chip matched.
     */
    private boolean onDeletedViews(SearchKeyword keyword) {
        FilterFragmentController.getFilterFragmentController(filterType).removedIdSearch(this.getTag().toString(), keyword.getId());
        if(this.getTag().toString().equals("zones")) {

            FilterFragmentController.getFilterFragmentController(filterType).zonesAddedArrayChanged = true;
        }
        if(filterExpandableDialog !=null ) {
            filterExpandableDialog.onPopupUpdate(false, keyword.getId());
        }
        else {
            filterDialogSearch.onPopupUpdate(false, keyword.getId());
        }
        // List.remove(Object) matches the keyword using SearchKeyword's equals.
        getIds().remove(keyword);
        View viewDelete = filterViewContainer.findViewWithTag(FilterFragmentController.getFilterFragmentController(filterType).getFilterCriteriaViewTag(this.getTag().toString(), keyword.getId()));
        if (viewDelete != null) {
            filterViewContainer.removeView(viewDelete);
            ((FilterChooseItemView) viewDelete).onClear();
            // Hides the strip once its last chip is gone, matching onAddChooseItem, which makes it
            // visible.
            if (filterViewContainer.getChildCount() == 0) {
                filterViewContainer.setVisibility(GONE);
            }
        }

        return true;
    }


    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public FilterFragmentController.FilterType getType() {
        return filterType;
    }

    public void setType(FilterFragmentController.FilterType filterType) {
        this.filterType = filterType;
    }


}
