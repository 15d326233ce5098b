/*
 * A settings row view that inflates its own layout and fills a title, a description or checkbox,
 * an arrow image and an extra container from XML attributes. The constructor reads the styled
 * attributes once, by index, and then recycles them, while the public setters later change the
 * same child views. The description text is always written to both the checkbox and the
 * description view, so switching which one is visible never shows old text.
 */
package com.talvotro.ui.module.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.rey.material.widget.CheckBox;

/**
 * its used for choose menu item and its similar to row in list view
 */

public class ClickableCellItem extends LinearLayout {

    private TextView tvSettingTitle, tvSettingDescription;
    private CheckBox tvSettingCheckbox;
    private ImageView imgSettingArrow;

    /**
     * Holds a view supplied by the caller; its starting visibility comes from attribute index 4,
     * and it is made visible once a view is added.
     */
    RelativeLayout mainViewItem;

    public ClickableCellItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_row_item_layout, this);

        // Attributes are read by index from the ClickableCellItem styleable: 0 title, 1
        // description, 2 arrow background resource, 3 arrow visibility, 4 container visibility, 5
        // whether the checkbox is shown.
        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.ClickableCellItem);

        tvSettingTitle = ResourceUtility.getTextView(this,R.id.tvSettingTitle);
        tvSettingTitle.setText(styleAttributes.getString(0));

        tvSettingDescription = ResourceUtility.getTextView(this,R.id.tvSettingDescription);
        // Defaults to false when the attribute is absent, so the plain description view is shown.
        boolean settingsCheckBoxVisible = styleAttributes.getBoolean(5,false);

        tvSettingCheckbox = (CheckBox) findViewById(R.id.tvSettingCheckbox);


        String desc = styleAttributes.getString(1);

        // Exactly one of the checkbox and the description is visible, the same rule
        // setVisibilityCheckbox applies later.
        if(settingsCheckBoxVisible) {
            tvSettingCheckbox.setVisibility(View.VISIBLE);
            tvSettingDescription.setVisibility(View.GONE);
            tvSettingCheckbox.setText(desc);
            tvSettingDescription.setText(desc);

        }else {
            tvSettingCheckbox.setVisibility(View.GONE);
            tvSettingDescription.setVisibility(View.VISIBLE);
            tvSettingCheckbox.setText(desc);
            tvSettingDescription.setText(desc);
        }


        imgSettingArrow = ResourceUtility.getImageView(this,R.id.imgSettingArrow);

        // A missing attribute gives resource id 0, which removes the arrow's background.
        imgSettingArrow.setBackgroundResource(styleAttributes.getResourceId(
                2, 0));

        // Visibility is given as text such as "gone"; a missing value leaves the arrow visible.
        imgSettingArrow
                .setVisibility(

                        onGetVisibility(
                                styleAttributes
                                .getString(3))
                );

        mainViewItem = ResourceUtility.getRelativeLayout(this,R.id.mainViewItem);
        mainViewItem
                .setVisibility(

                        onGetVisibility(
                                styleAttributes
                                        .getString(4))
                );

        styleAttributes.recycle();
    }


    /**
     * this used to change item to relative layout
     * use custom view in this relative layout ex. EditText
     *
     */
    public void setViewToRelativeLayout(View view){

        // A null view is ignored and the container stays as it was.
        if(view != null){

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            view.setLayoutParams(params);
            // Forces the container visible even if XML hid it; each call adds one more child and
            // nothing is removed.
            mainViewItem.setVisibility(VISIBLE);
            mainViewItem.addView(view);
        }
    }

    /**
     * to get type of visibility
     *
     * @return int
     */
    private int onGetVisibility(String value) {
        // Maps a visibility name, ignoring case, to a View constant, for example "Gone" to
        // View.GONE; null or any unknown text falls back to View.VISIBLE.
        int getVisibility = View.VISIBLE;
        if (value == null)
            return getVisibility;
        if (value.toLowerCase().equals("gone"))
            getVisibility = View.GONE;
        else if (value.toLowerCase().equals("visible"))
            getVisibility = View.VISIBLE;
        else if (value.toLowerCase().equals("invisible"))
            getVisibility = View.INVISIBLE;

        return getVisibility;
    }
    /**
     * Both views get the text whichever one is visible.
     */
    public void setDescription(String desc){
        tvSettingCheckbox.setText(desc);
        tvSettingDescription.setText(desc);
    }

    public void setVisibilityCheckbox(boolean visibilityCheckbox){
        if(visibilityCheckbox) {
            tvSettingCheckbox.setVisibility(View.VISIBLE);
            tvSettingDescription.setVisibility(View.GONE);
        }else {
            tvSettingCheckbox.setVisibility(View.GONE);
            tvSettingDescription.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Exposes the checkbox so callers can read its checked state or listen to it.
     */
    public CheckBox getSettingCheckbox(){
        return tvSettingCheckbox;
    }
}
