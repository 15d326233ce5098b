/*
 * Shows one filter category as a flip card, with a front (card_filter) and a back
 * (card_filter_close) that both carry the title. Clicking either side toggles whether this
 * category's FilterCriteriaView is added to or removed from the FilterListener, then flips the
 * card. The criteria view is created lazily through FilterFragmentController, using the tag, type,
 * title and icon as they are at that moment. openCashedData reopens the card when the controller
 * already holds selected ids for this tag.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.ui.common.animation.FlipAnimator;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.module.places.controller.FilterFragmentController.FilterType;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;

import java.util.Set;

public class FilterCriteriaActionView extends FrameLayout implements View.OnClickListener {
    CardView card_filter;
    TextView filter_facilities;
    ImageView filter_criteria_icon;
    LinearLayout card_filter_close;
    TextView filter_facilities_close;
    String title;
    FilterCriteriaView filterCriteriaView;
    int iconResource;
    /**
     * Flip animation length in milliseconds.
     */
    final int duration = 300;
    FlipAnimator flipAnimator = new FlipAnimator();
    /**
     * true while the criteria view is added to the listener; it also decides which way the card
     * flips.
     */
    boolean addView = false;
    private FilterListener onFilterCriteria;
    private FilterType filterType;


    public FilterCriteriaActionView(Context context, String tag, FilterType filterType) {
        super(context);

        // The tag is the key for every controller lookup, so it must be set before openCashedData,
        // getFilterCriteriaView or getFilterData is called.
        setTag(tag);
        setType(filterType);
        onInitial(context);
    }

    /**
     * The XML constructors set neither the tag nor the type, and both must be supplied before any
     * lookup.
     */
    public FilterCriteriaActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitial(context);
    }

    public FilterCriteriaActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial(context);
    }

    public FilterCriteriaActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial(context);
    }

    private void onInitial(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.filter_criteria_action_view, this);

        card_filter = (CardView) findViewById(R.id.card_filter);
        filter_facilities = (TextView) findViewById(R.id.filter_facilities);
        card_filter.setOnClickListener(this);
        filter_criteria_icon = (ImageView) findViewById(R.id.filter_criteria_icon);
        card_filter_close = (LinearLayout) findViewById(R.id.card_filter_close);
        filter_facilities_close = (TextView) findViewById(R.id.filter_facilities_close);
        card_filter_close.setOnClickListener(this);
    }

    public void openCashedData() {
        // Non-empty cached ids reopen the card through setFilterView. That call is a toggle, so
        // calling this again while the card is open removes the view instead.
        Set<String> ids = FilterFragmentController.getFilterFragmentController(filterType).getIdSearchById(getTag().toString());
        if (ids != null && !ids.isEmpty()) {

            setFilterView();
        }
    }

    public void setTitle(String str) {
        // The title field changes only for non-empty text, so an empty value clears the labels but
        // keeps the title that a later-created criteria view will get.
        if (!TextUtils.isEmpty(str)) {
            this.title = str;
            filter_facilities.setText(str);
            filter_facilities_close.setText(str);
        } else {
            filter_facilities.setText("");
            filter_facilities_close.setText("");
        }

    }

    public void setTitle(@StringRes int str) {
        // An id of 0 clears both labels but leaves the stored title as it was.
        if (str != 0) {
            this.title = getResources().getString(str);
            filter_facilities.setText(str);
            filter_facilities_close.setText(str);
        } else {
            filter_facilities.setText("");
            filter_facilities_close.setText("");
        }

    }

    public void setCriteriaTopDrawable(int topResource) {
        if (topResource != 0) {
            filter_criteria_icon.setImageResource(topResource);
        }
    }

    /**
     * Read only when the criteria view is first created; changing it later does not reach an
     * existing criteria view.
     */
    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void onClear() {
        // removeFilterView clears addView only when a listener is set; the flip then follows
        // addView. The cached view is then dropped, so the next open creates a fresh one with the
        // current title and icon.
        removeFilterView();
        changeFilterView();
        filterCriteriaView = null;
    }

    private FilterCriteriaView getFilterCriteriaView() {
        if (filterCriteriaView == null) {
            // The listener is copied into the new view at creation time; a listener set later is
            // not passed on to it.
            filterCriteriaView = FilterFragmentController.onCreateFilterCriteriaView(filterType, getContext(), getTag().toString(), title, null, iconResource);
            filterCriteriaView.setOnFilterCriteria(getOnFilterCriteria());
        }
        return filterCriteriaView;
    }


    private void setFilterView() {
        // Without a listener, clicks neither toggle nor flip.
        if (getOnFilterCriteria() != null) {
            if (!addView) {
                addView = true;
                getOnFilterCriteria().onAddView(getFilterCriteriaView());
            } else {
                removeFilterView();
            }
            changeFilterView();
        }
    }

    private void removeFilterView() {
        if (getOnFilterCriteria() != null) {
            addView = false;
            // getFilterCriteriaView creates a view if none is cached. The criteria view is cleared
            // only when the listener reports a removal.
            boolean remove = getOnFilterCriteria().onDeletedView(getFilterCriteriaView());
            if (remove) {
                getFilterCriteriaView().onClear();
            }
        }
    }

    private void changeFilterView() {
        // When added, the card flips from the front to the close side over 300 ms; otherwise it
        // flips back.
        if (addView) {
            flipAnimator.flip(card_filter, card_filter_close, duration);
        } else {
            flipAnimator.flip(card_filter_close, card_filter, duration);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_filter:
            case R.id.card_filter_close:
                setFilterView();
                break;
        }
    }


    public FilterListener getOnFilterCriteria() {
        return onFilterCriteria;
    }

    public void setOnFilterCriteria(FilterListener onFilterCriteria) {
        this.onFilterCriteria = onFilterCriteria;
    }

    public String getFilterData() {
        // Creates the criteria view if none exists yet, so the tag and type must already be set.
        return getFilterCriteriaView().getViewIds();
    }

    public FilterType getType() {
        return filterType;
    }

    public void setType(FilterType filterType) {
        this.filterType = filterType;
    }
}
