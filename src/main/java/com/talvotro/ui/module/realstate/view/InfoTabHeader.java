/*
 * A tab header with a title, an optional icon on its left, and an underline that shows whether the
 * tab is selected.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class InfoTabHeader extends LinearLayout {

    public InfoTabHeader(Context context, String title, int iconMenu) {
        super(context, null);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.realstates_info_tab_header, this);

        // The title id comes from the Facebook SDK's R class and has to match the id used in the
        // inflated header layout.
        TextView txtTitle = ResourceUtility.getTextView(this, com.facebook.R.id.title);
        txtTitle.setText(title);

        // Only a positive resource id adds an icon; otherwise the title has none.
        if (iconMenu > 0)
            txtTitle.setCompoundDrawablesWithIntrinsicBounds(iconMenu, 0, 0, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        // INVISIBLE instead of GONE keeps the space of the line, so the header keeps its height
        // when selection changes.
        if (selected)
            ResourceUtility.getView(this, R.id.line).setVisibility(VISIBLE);
        else
            ResourceUtility.getView(this, R.id.line).setVisibility(INVISIBLE);

    }
}
