/*
 * Inflates a card with a title, a description and an image, filled in from the userDescription XML
 * attributes at indices 0, 1 and 2. The image falls back to business_user_pic when no resource is
 * given. Callers reach the card's select button through getSelectButton or setClickListener.
 */
package com.talvotro.ui.module.authorize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class UserDescriptionView extends LinearLayout {
	public UserDescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.user_description_layout, this);
		TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.userDescription);
		ResourceUtility.getTextView(this, R.id.userTitle).setText(styleAttributes.getString(0));
		ResourceUtility.getTextView(this, R.id.description).setText(styleAttributes.getString(1));
		ResourceUtility.getImageView(this, R.id.user_bg).setImageResource(styleAttributes.getResourceId(2, R.drawable.business_user_pic));
		// The typed array is recycled only after all three values are read.
		styleAttributes.recycle();
	}
	public AutoBgButton getSelectButton(){
		return ResourceUtility.getAutoBgButton(this, R.id.selectBtn);
	}
	public void setClickListener(View.OnClickListener listener){
		ResourceUtility.getButton(this, R.id.selectBtn).setOnClickListener(listener);
	}
}
