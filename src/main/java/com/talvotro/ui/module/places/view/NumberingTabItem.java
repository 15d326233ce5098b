/*
 * Builds a tab item from a count, a title and an icon, either read by index from the item's XML
 * attributes when it is inflated, or set afterwards through setCount and setTabIcon.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class NumberingTabItem extends LinearLayout
{

    public NumberingTabItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.place_details_numbering_tab_item, this);

        if (attrs != null)
        {
            // The indices 0 to 2 follow the declared order of the attributes in the
            // NumberingTabItem styleable.
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NumberingTabItem);

            // Attribute indices: 0 = count, 1 = title, 2 = icon
            if (styledAttributes.hasValue(0))
            {
                int number = styledAttributes.getInteger(0, 0);
                // The count is shown only if the attribute is present, so an item without it keeps
                // whatever the inflated layout holds.
                ResourceUtility.getTextView(this, R.id.count).setText(number + "");
            }

            String itemTitle = styledAttributes.getString(1);
            // The title is always set, so a missing title attribute passes null.
            ResourceUtility.getTextView(this, com.facebook.R.id.title).setText(itemTitle);

            if (styledAttributes.hasValue(2))
            {
                int iconId = styledAttributes.getResourceId(2, 0);
                setTabIcon(iconId);
            }
            // The typed array goes back to the system only after all three reads, so it must not
            // be used after this point.
            styledAttributes.recycle();
        }
    }

    public void setCount(long count)
    {
        // Takes a long, so the count can go beyond the int range of the XML attribute.
        ResourceUtility.getTextView(this, R.id.count).setText(String.valueOf(count));
    }

    public void setTabIcon(int resId)
    {
        ResourceUtility.getImageView(this, com.facebook.R.id.icon).setImageResource(resId);
    }

}
