/*
 * Builds a labelled input row by inflating the editfield layout into this LinearLayout and
 * configuring it from CustomEditField styled attributes read by index: 0 is the container
 * background, 1 the left icon, 2 the hint, 3 input-type flags, 4 the info icon's visibility and 6
 * the hint colour. After construction, public setters forward to the inner EditText, the container
 * layout, the icons and the divider view below the field.
 */
package com.talvotro.ui.module.authorize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class CustomEditField extends LinearLayout {

    private Context context;
    // Relative layout in Edit field layout
    private RelativeLayout editFieldLayout;
    //Edit field added to layout
    private EditText mEditTxt;
    //Info image for edit field
    private ImageView mInfoIcon;
    private View view_below_edit;

    public CustomEditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as root, so the layout's children become children of this view
        // and findViewById works right after.
        inflater.inflate(R.layout.editfield, this); //Edit field inflated

        //Get values from attrs
        TypedArray styleAtt = context.obtainStyledAttributes(attrs, R.styleable.CustomEditField);
        //Get the edit text
        mEditTxt = ResourceUtility.getTextField(this, R.id.editField);

        view_below_edit = findViewById(R.id.view_below_edit);

        //Set hint text
        mEditTxt.setHint(styleAtt.getString(2));
        //Get editLayout id
        editFieldLayout = ResourceUtility.getRelativeLayout(this, R.id.editFieldLayout);
        //We can set builtin bg resources like btn_default , btn_pressed.xml

        if (styleAtt.hasValue(0)) {
            // Only set when the attribute is present; otherwise the layout's own background stays.
            editFieldLayout.setBackgroundResource(styleAtt.getResourceId(0, -1));
        }
        // A missing attribute yields -1, which setLeftIcon treats as no icon.
        int editLeftIconRes = styleAtt.getResourceId(1, -1);
        //Set left image
        setLeftIcon(editLeftIconRes);
        //Set input type
        if (styleAtt.hasValue(3)) {
            // The attribute value is ORed onto TYPE_CLASS_TEXT, so it supplies variation flags;
            // for example, 0x80 gives 0x01 | 0x80 = 0x81, a text password.
            mEditTxt.setInputType(InputType.TYPE_CLASS_TEXT | styleAtt.getInteger(3, -1));
        }
        if (styleAtt.hasValue(6)) {
            mEditTxt.setHintTextColor(styleAtt.getColor(6
                    , ResourceUtility.getColor(getContext(), R.color.white)));
        }
        //Info icon
        mInfoIcon = ResourceUtility.getImageView(this, R.id.editInfoIcon);
        // The info icon shows only when attribute 4 is true; otherwise it is GONE and takes no
        // space.
        if (styleAtt.getBoolean(4, false) == true) {
            mInfoIcon.setVisibility(View.VISIBLE);
        } else {
            mInfoIcon.setVisibility(View.GONE);
        }
        // Must come after the last styleAtt read; the TypedArray cannot be used once recycled.
        styleAtt.recycle(); //Free TypedArray
    }


    //Methods for mEditTxt
    public String getText() {
        return mEditTxt.getText().toString();
    }

    public void setText(String str) {
        mEditTxt.setText(str);
    }

    public EditText getTextEditText(){
        return mEditTxt;
    }

    public void setTextColor(int textColor, int textHintColor) {
        mEditTxt.setTextColor(textColor);
        mEditTxt.setHintTextColor(textHintColor);
    }

    //Set Image for Edit Field
    public void setLeftIcon(int resIcon) {
        // -1 means no icon. Otherwise the icon is forced to a padding_25dp square, with
        // getDimension's pixel value truncated by the int cast.
        if (resIcon != -1) {
            ResourceUtility.getImageView(this, R.id.editLeftIcon).setImageResource(resIcon);

            ResourceUtility.getImageView(this, R.id.editLeftIcon).getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.padding_25dp);
            ResourceUtility.getImageView(this, R.id.editLeftIcon).getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.padding_25dp);
        }
    }

    public void setNextFocus(int nextFocusId) {
        // The same target id is used for all five focus directions.
        mEditTxt.setNextFocusDownId(nextFocusId);
        mEditTxt.setNextFocusForwardId(nextFocusId);
        mEditTxt.setNextFocusLeftId(nextFocusId);
        mEditTxt.setNextFocusRightId(nextFocusId);
        mEditTxt.setNextFocusUpId(nextFocusId);
    }

    public EditText getEditField() {
        return mEditTxt;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length filter.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        mEditTxt.setFilters(filterArray);
    }

    public void setBsideImageViewListner(int drawableRes) {
        // Sets the image and makes the beside icon visible; no click listener is attached here.
        ImageView img = ResourceUtility.getImageView(this, R.id.editFieldBesideIcon);
        img.setImageResource(drawableRes);
        img.setVisibility(View.VISIBLE);
    }

    public void setMainBGColor(int colorId) {
        // 0 gives a transparent background; any other value is treated as a colour resource id and
        // resolved.
        if (colorId == 0) {
            editFieldLayout.setBackgroundColor(0);

        } else {
            editFieldLayout.setBackgroundColor(context.getResources().getColor(colorId));
        }
    }

    public void setMainBGResource(int bgResId) {
        editFieldLayout.setBackgroundResource(bgResId);
    }

    public void setEditTxtDrawables(int left, int right, int bottom, int top) {
        // Parameters come in the order left, right, bottom, top, but
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom; the mapping is
        // by variable name. Any id of 0 or less leaves that side without a drawable.
        Drawable drLeft = null, drTop = null, drRight = null, drBottom = null;
        if (left > 0)
            drLeft = getResources().getDrawable(left);

        if (top > 0)
            drTop = getResources().getDrawable(top);

        if (right > 0)
            drRight = getResources().getDrawable(right);

        if (bottom > 0)
            drBottom = getResources().getDrawable(bottom);

        mEditTxt.setCompoundDrawablesWithIntrinsicBounds(drLeft, drTop, drRight, drBottom);

    }

    public void setViewBelowEditVisible(boolean isVisible) {
        if (isVisible) {
            view_below_edit.setVisibility(View.VISIBLE);
        } else {
            view_below_edit.setVisibility(View.GONE);
        }
    }
    /**
     * Clears the container background and all compound drawables, and shows the divider view
     * instead.
     */
    public void setBelowViewStyle(){
        setMainBGResource(0);
        setEditTxtDrawables(0, 0, 0, 0);
        setViewBelowEditVisible(true);
    }
}
