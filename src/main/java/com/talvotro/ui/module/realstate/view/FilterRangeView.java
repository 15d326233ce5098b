/*
 * A filter row with a title, an add button and a summary line, whose button opens a range dialog
 * for entering a from/to pair. The dialog comes from the FilterFragmentController chosen by
 * filterType. It is built on the first tap and reused, and the hints, title and unit stored
 * earlier are copied into it only then. The dialog reports back through onRangeSet, which keeps
 * the bounds, stores them in the FilterRealStateController singleton under filterRangeType, and
 * rebuilds the summary. For this to work, setFilterRangeType and the hint, title and unit setters
 * must be called before the user first taps the button.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.dialog.RangeFilterDialog;
import com.talvotro.ui.module.realstate.listener.RangeDialogListener;
import com.renronor.icity.R;

public class FilterRangeView extends FrameLayout implements View.OnClickListener, RangeDialogListener {

    private TextView groups_name;
    private ImageView filter_add;
    private RangeFilterDialog rangeFilterDialog;
    /**
     * Key under which the range is saved in FilterRealStateController and passed when the dialog
     * is built; it stays null until setFilterRangeType is called.
     */
    private FilterRealStateController.FILTER_RANGE_TYPE filterRangeType;
    /**
     * Picks which FilterFragmentController instance builds the dialog.
     */
    private FilterFragmentController.FilterType filterType;
    /**
     * Besides being the dialog hint, it labels the lower bound in the summary text, and toHint
     * labels the upper bound.
     */
    private String fromHint;
    private String toHint;
    private String dialogTitle;
    /**
     * The last confirmed bounds, which are reloaded into the dialog each time it opens; an empty
     * string means that side has no bound.
     */
    private String from;
    private String to;
    private TextView tvRangeText;
    private String unit;

    public FilterRangeView(FilterFragmentController.FilterType filterType, @NonNull Context context) {
        super(context);
        init(filterType, context);
    }

    public FilterRangeView(FilterFragmentController.FilterType filterType, @NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(filterType, context);
    }

    /**
     * Child views exist only after the layout is inflated into this frame, so the findViewById
     * calls must come after the inflate.
     */
    private void init(FilterFragmentController.FilterType filterType, Context context) {
        this.filterType = filterType;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.filiter_range_view, this);

        groups_name = (TextView) findViewById(R.id.groups_name);
        filter_add = (ImageView) findViewById(R.id.filter_add);
        filter_add.setOnClickListener(this);

        tvRangeText = (TextView) findViewById(R.id.tvRangeText);

        // Starting from empty strings rather than null means the first showPopup hands the dialog
        // the same "no bound" value that onRangeSet checks for.
        to = "";
        from = "";
    }

    public void setCriteriaTitle(String criteriaTitle) {
        // A null or empty title clears any earlier text instead of leaving it in place.
        if (!TextUtils.isEmpty(criteriaTitle))
            groups_name.setText(criteriaTitle);
        else
            groups_name.setText("");
    }

    /**
     * A resource id of 0 stands for no title and clears the text.
     */
    public void setCriteriaTitle(int criteriaTitle) {
        if (criteriaTitle != 0)
            groups_name.setText(criteriaTitle);
        else
            groups_name.setText("");
    }

    public void setCriteriaDrawable(int resource) {

        // For Arabic the icon goes on the right side and for other languages on the left; a
        // resource of 0 leaves the current drawables untouched.
        if (ICityManager.getInstance().getCurrentLang().equals("ar"))
            setCriteriaRightDrawable(resource);
        else
            setCriteriaLeftDrawable(resource);
    }

    private void setCriteriaLeftDrawable(int resource) {
        if (resource != 0)
            groups_name.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    private void setCriteriaRightDrawable(int resource) {
        if (resource != 0)
            groups_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_add:
                showPopup();
                break;
        }
    }

    private void showPopup() {
        if (rangeFilterDialog == null) {
            // The dialog is built only once, so hint, title or unit changes made after the first
            // tap do not reach it.
            rangeFilterDialog = FilterFragmentController.getFilterFragmentController(filterType).showRangePopupView(this, filterRangeType);
            rangeFilterDialog.setEditTextFromHint(fromHint);
            rangeFilterDialog.setEditTextToHint(toHint);
            rangeFilterDialog.setDialogTitle(dialogTitle);
            rangeFilterDialog.setEditTextUnitText(unit);
        }
        // The stored bounds are pushed in on every show, so the dialog shows the last confirmed
        // values, including the empty ones left by onClear.
        rangeFilterDialog.setRange(from, to);
        rangeFilterDialog.show();
    }


    public void setEditTextFromHint(String fromHint) {
        this.fromHint = fromHint;
    }

    public void setEditTextToHint(String toHint) {
        this.toHint = toHint;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public void setEditTextUnitText(String unitText) {
        this.unit = unitText;
    }

    /**
     * The bounds are stored and handed to the controller even when both are empty (no range).
     */
    @Override
    public void onRangeSet(String from, String to) {
        this.to = to;
        this.from = from;
        // The controller is updated before the display, even when both bounds are empty.
        FilterRealStateController.getInstance().setRange(filterRangeType, from, to);

        if (TextUtils.isEmpty(from) && TextUtils.isEmpty(to)) {
            tvRangeText.setVisibility(GONE);
        } else {
            tvRangeText.setVisibility(VISIBLE);
            String txt = "";
            if (!TextUtils.isEmpty(from)) {
                // For example, with fromHint "Min", from "100" and an empty to, the summary is
                // "Min : 100    "; the four trailing spaces set the lower bound apart from any
                // upper bound that follows.
                txt += fromHint + " : " + from + "    ";
            }
            if (!TextUtils.isEmpty(to)) {
                txt += toHint + " : " + to;
            }

            tvRangeText.setText(txt);
        }
    }

    /**
     * Resets the dialog, if it was ever opened, the bounds and the controller's range, and hides
     * the summary text.
     */
    public void onClear() {
        if (rangeFilterDialog != null)
            rangeFilterDialog.onClear();
        // Passing empty bounds clears the controller entry and hides the summary; the setText that
        // follows also blanks its text.
        onRangeSet("", "");
        tvRangeText.setText("");
    }

    public FilterRealStateController.FILTER_RANGE_TYPE getFilterRangeType() {
        return filterRangeType;
    }

    /**
     * Must be set before the first tap, because it is read both when the dialog is built and on
     * every onRangeSet.
     */
    public void setFilterRangeType(FilterRealStateController.FILTER_RANGE_TYPE filterRangeType) {
        this.filterRangeType = filterRangeType;
    }
}
