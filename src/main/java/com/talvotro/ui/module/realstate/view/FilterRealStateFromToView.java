/*
 * A filter block made of a title and two material edit texts for a from and a to value. It is
 * inflated from a layout and can be built in XML or in code. The code constructor also records the
 * tag names of the from and to keys, a short type code and a title. The block also holds a
 * FilterListener that the caller attaches, and onClear drops that listener while blanking both
 * inputs.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.module.search.listener.FilterListener;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.view.EditTextMaterial;

public class FilterRealStateFromToView extends FrameLayout {
    /**
     * Set only by the five-argument constructor and null when the view comes from XML.
     */
    String toTag;
    String fromTag;
    private FilterListener onFilterCriteria;
    TextView title_from_to;
    EditTextMaterial filter_From;
    EditTextMaterial filter_to;
    /**
     * Kept exactly as given, with no range checks; the view itself never reads it.
     */
    private short type;

    public FilterRealStateFromToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitial(context);
    }

    public FilterRealStateFromToView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial(context);
    }

    public FilterRealStateFromToView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial(context);
    }

    /**
     * tagName serves both as the view tag and as the shown title.
     */
    public FilterRealStateFromToView(Context context, String tagName, short type, String from, String to) {
        super(context);
        // views must be inflated before the title can be set
        onInitial(context);
        setTag(tagName);
        fromTag = from;
        toTag = to;
        setCriteriaTitle(tagName);
        setType(type);
    }

    /**
     * All three child references are looked up in the inflated layout, so every constructor has to
     * run this first.
     */
    private void onInitial(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.realstate_filter_from_to, this);

        title_from_to = (TextView) findViewById(R.id.title_from_to);
        filter_From = (EditTextMaterial) findViewById(R.id.filter_From);

        filter_to = (EditTextMaterial) findViewById(R.id.filter_to);
    }

    public void setCriteriaTitle(String criteriaTitle) {
        // A null or empty title clears the text.
        if (!TextUtils.isEmpty(criteriaTitle))
            title_from_to.setText(criteriaTitle);
        else
            title_from_to.setText("");
    }

    public void setCriteriaTitle(int criteriaTitle) {
        // A resource id of 0 clears the title instead of loading a string.
        if (criteriaTitle != 0)
            title_from_to.setText(criteriaTitle);
        else
            title_from_to.setText("");
    }

    public void setCriteriaDrawable(int resource) {

        // Arabic puts the icon on the right side and other languages on the left; a resource of 0
        // changes nothing.
        if (ICityManager.getInstance().getCurrentLang().equals("ar"))
            setCriteriaRightDrawable(resource);
        else
            setCriteriaLeftDrawable(resource);
    }

    private void setCriteriaLeftDrawable(int resource) {
        if (resource != 0)
            title_from_to.setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }

    private void setCriteriaRightDrawable(int resource) {
        if (resource != 0)
            title_from_to.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
    }

    /**
     * Besides blanking both inputs, this drops the listener, so the caller must attach it again
     * with setOnFilterCriteria after a clear.
     */
    public void onClear() {
        onFilterCriteria = null;

        filter_From.getEdittext().setText("");
        filter_to.getEdittext().setText("");
    }

    public FilterListener getOnFilterCriteria() {
        return onFilterCriteria;
    }

    public void setOnFilterCriteria(FilterListener onFilterCriteria) {
        this.onFilterCriteria = onFilterCriteria;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

}
