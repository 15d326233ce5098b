/*
 * Shows one search keyword as a toggleable filter card that is either waiting to be added (add
 * icon, light gray) or already added (delete icon, very light gray). A tap on the title tells the
 * FilterListener to add or remove this view and flips the state, and onToBeAdded repaints the icon
 * and background. The tag is built from the criteria and the keyword id. Only the first
 * constructor supplies a keyword, listener and state; views inflated from XML ignore taps until
 * setOnFilterCriteria is called.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;

public class FilterChooseItemView extends FrameLayout {

    TextView item_filter_title;
    private CardView filter_choose_item;
    /**
     * true means the keyword is not added yet; isDeleted returns this same flag.
     */
    boolean toBeAdded;
    private FilterListener onFilterCriteria;
    private SearchKeyword searchKeyword;
    private String criteria;

    public FilterChooseItemView(final Context context, final SearchKeyword searchKeyword, boolean toBeAdded, FilterListener onFilterCriteria, String criteria) {
        super(context);
        // The fields are assigned before onInitial because onInitial reads searchKeyword and
        // toBeAdded to set the title, icon and colour.
        setCriteria(criteria);
        this.onFilterCriteria = onFilterCriteria;
        this.searchKeyword = searchKeyword;
        // setTag dereferences searchKeyword, so this constructor needs a non-null keyword.
        setTag(FilterFragmentController.getFilterCriteriaViewTag(criteria, searchKeyword.getId()));
        this.toBeAdded = toBeAdded;
        onInitial(context);
    }

    public FilterChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitial(context);

    }

    public FilterChooseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial(context);

    }

    public FilterChooseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial(context);

    }

    private void onInitial(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.filter_choose_item, this);
        item_filter_title = (TextView) findViewById(R.id.item_filter_title);
        filter_choose_item = (CardView) findViewById(R.id.filter_choose_item);
        // Views inflated from XML have no keyword yet
        if (searchKeyword != null) {
            setTitle(searchKeyword.getName());
        }
        item_filter_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding happens at once, and the flag is cleared before onAddView so the listener
                // sees the added state. Removing is posted 50 ms later on a Handler for the
                // current thread's looper, and the flag is set inside that delayed task.
                if (getOnFilterCriteria() != null) {
                    if (toBeAdded) {
                        toBeAdded = false;
                        getOnFilterCriteria().onAddView(FilterChooseItemView.this);
                        onToBeAdded();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toBeAdded = true;
                                getOnFilterCriteria().onDeletedView(FilterChooseItemView.this);
                                onToBeAdded();
                            }
                        }, 50);
                    }
                }

            }
        });
        onToBeAdded();


    }

    /**
     * Keeps the icon and card colour in step with toBeAdded: add icon on gray_light while pending,
     * delete icon on gray_veryLight once added.
     */
    private void onToBeAdded() {

        if (toBeAdded) {
            setAddIcon();
            filter_choose_item.setCardBackgroundColor(getResources().getColor(R.color.gray_light));
        } else {
            setDeleteIcon();
            filter_choose_item.setCardBackgroundColor(getResources().getColor(R.color.gray_veryLight));
        }
    }

    public void setTitle(String str) {
        // A null or empty string blanks the title rather than keeping the old text.
        if (!TextUtils.isEmpty(str)) {

            item_filter_title.setText(str);
        } else {
            item_filter_title.setText("");
        }
    }

    public void setTitle(@StringRes int str) {
        // A resource id of 0 blanks the title.
        if (str != 0) {
            item_filter_title.setText(str);
        } else {
            item_filter_title.setText("");
        }
    }


    public void setCriteriaRightDrawable(int rightResource) {
        // A resource of 0 is ignored, so the current right drawable is kept.
        if (rightResource != 0) {
            item_filter_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightResource, 0);

        }
    }


    public void onClear() {
    }

    public FilterListener getOnFilterCriteria() {
        return onFilterCriteria;
    }

    public void setOnFilterCriteria(FilterListener onFilterCriteria) {
        this.onFilterCriteria = onFilterCriteria;
    }


    public SearchKeyword getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(SearchKeyword searchKeyword) {
        this.searchKeyword = searchKeyword;
        if (searchKeyword != null) {

            setTitle(searchKeyword.getName());
        }
    }

    public String getKeywordId() {
        // Throws if no keyword was ever set, which is the case for XML-built views.
        return getSearchKeyword().getId();
    }

    public void setDeleteIcon() {
        item_filter_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_close_ico, 0);
    }

    public void setAddIcon() {

        item_filter_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_add_ico, 0);

    }

    public boolean isDeleted() {
        return toBeAdded;
    }

    /**
     * Changes the state and its look without calling the listener.
     */
    public void
    setDeleted(boolean toBeAdded) {
        this.toBeAdded = toBeAdded;
        onToBeAdded();
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

}
