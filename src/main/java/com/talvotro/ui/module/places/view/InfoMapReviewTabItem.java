/*
 * A tab item for the place-details info, map and review tabs, inflated with a title and an
 * optional icon left of the text. Its selected state is shown only by an underline view.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class InfoMapReviewTabItem extends LinearLayout {

    public InfoMapReviewTabItem(Context context, String title, int icon) {
        super(context, null);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.place_details_info_map_review_tab_item, this);

        TextView txtView = ResourceUtility.getTextView(this, R.id.title);
        txtView.setText(title);
        // Icon values of 0 or below mean no icon.
        if (icon > 0) {
            txtView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            ResourceUtility.getView(this, R.id.line).setVisibility(View.VISIBLE);
        } else {
            ResourceUtility.getView(this, R.id.line).setVisibility(View.INVISIBLE);
        }
    }
}
