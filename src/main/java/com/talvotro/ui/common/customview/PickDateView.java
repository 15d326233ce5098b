/*
 * Shows a hint and a tappable date line that opens DatePickerFragment; the fragment reports back
 * through updateDate, which stores the date, shows the text and forwards it to the hosting
 * activity when that activity implements OnDateChange. Texts, color, icon and a limitation flag
 * come from XML attributes. The calendar passed to the picker is the last one reported or set, so
 * the picker reopens at the previous choice. The view's context must be a BaseActivity, since
 * opening the picker casts it.
 */
package com.talvotro.ui.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseActivity;
import com.talvotro.ui.base.fragment.DatePickerFragment;
import com.talvotro.ui.base.listener.OnDateChange;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Pick date view - contains hint text and text view that open datePicker
 * 
 */
public class PickDateView extends LinearLayout implements OnDateChange{

	private TextView tvPickDateHint;
	private TextView tvPickDateFormat;
	private Context context;
	private boolean isThereLimitation;
	/**
	 * Calendar handed to the picker; it stays null until a date is reported or set, and the picker
	 * then receives null.
	 */
	private Calendar calender = null;
	/**
	 * Null when no real date has been chosen, so it can differ from calender when the picker
	 * returns the placeholder text.
	 */
	private Calendar selectedDate = null;
	
	 public PickDateView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context = context;
			LayoutInflater inflater = (LayoutInflater) 
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        inflater.inflate(R.layout.date_picker_layout, this);
	        
	        // Set the values that in XML to the view
	        TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.PickDateView); // get the defined attributes
	        
	        // Attributes are read by index: 0 hint, 1 initial date text, 2 end icon, 3 limitation
	        // flag, 4 color for both texts with white as default.
	        tvPickDateHint = ResourceUtility.getTextView(this, R.id.tvPickDateHint);
	        tvPickDateHint.setText(styleAttributes.getString(0));
	        tvPickDateHint.setTextColor(styleAttributes.getColor(4, Color.WHITE));
	        
	        tvPickDateFormat = ResourceUtility.getTextView(this, R.id.tvPickDateFormat);
	        tvPickDateFormat.setText(styleAttributes.getString(1));
	        tvPickDateFormat.setTextColor(styleAttributes.getColor(4, Color.WHITE));
	        
	        // Set the image drawable
	        Drawable icon = styleAttributes.getDrawable(2);
	        tvPickDateFormat.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
	        
	        // Set on click listener
	      
	        tvPickDateFormat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//opening calender 
					openCalender();
				}
	        });
	        isThereLimitation = styleAttributes.getBoolean(3, false); // if they need limitation
	        styleAttributes.recycle();
	    }
	 
	 
	 private void openCalender() {
	        DialogFragment picker;
			/**
			 * open date picker fragment
			 */
	        picker = new DatePickerFragment();
	       ((DatePickerFragment)picker).setListner(this);
	        Bundle bundlePicer = new Bundle();
	        // The picker receives the last calendar and the limitation flag under these keys.
	        bundlePicer.putSerializable("cname", calender);
	        bundlePicer.putBoolean("isTherePrivilageNmae", isThereLimitation);
	        picker.setArguments(bundlePicer);  
	        // Throws ClassCastException unless the view's context is a BaseActivity.
	        picker.show(((BaseActivity)context).getSupportFragmentManager(), "datePicker");
		}
	

	public String  formatDate(Calendar c) {
		 
		/**
		 * format date to DD/MM/YYYY
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale(ICityManager.getInstance().getCurrentLang()));

		return (sdf.format(c.getTime()));  
	}


	public Calendar getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Calendar dateOfBirth) {
		// Only stores the value; the displayed text and the picker's calendar stay as they were.
		this.selectedDate=dateOfBirth;
	}
	/**
	 * 
	 * @param dateOfBirth calender
	 */
	public void setSelectCalender(Calendar dateOfBirth) {
		// A null calendar is ignored, so this cannot clear the view; the same instance becomes
		// both the selection and the picker's starting date.
		if(dateOfBirth!=null){
			selectedDate=dateOfBirth;
			calender = dateOfBirth;
			tvPickDateFormat.setText(formatDate(calender));
		}
	}

	@Override
	public void updateDate(Calendar c, String reportDate) {
		setSelectedDate(c);
		// the placeholder text means no date was chosen
		if(reportDate.equals(ResourceUtility.getString(context, R.string.DateOfBirth)))
			setSelectedDate(null);
		// calender is kept even for the placeholder, so the picker still opens at c; reportDate
		// must not be null.
		this.calender = c;
		tvPickDateFormat.setText(reportDate);
		/*if it inside activity*/
		if( context instanceof OnDateChange) {
			((OnDateChange)context).updateDate(c, reportDate);	
		}
	}
	
	/**
	 * Returns the displayed text, which may be the placeholder or the XML format text rather than
	 * a date.
	 */
	public String getSelectedDateString(){
		return tvPickDateFormat.getText().toString();
	}
}
