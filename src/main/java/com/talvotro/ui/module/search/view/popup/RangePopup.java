/*
 * Shows a QuickAction popup with two numeric fields for a from/to range and, when OK is pressed,
 * writes the entered numbers into a map supplied by the caller. The constructor inflates the
 * layout at once and labels it by type: "area" uses meter units with From/To labels, "price" uses
 * currency units with min/max labels, and any other type keeps the layout's own text. onClick
 * hides the keyboard, dismisses the popup and parses the filled fields, and onPopupUpdate stores
 * them under min_ and max_ keys.
 */
package com.talvotro.ui.module.search.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.io.Serializable;
import java.util.Map;

public class RangePopup implements View.OnClickListener {

	private QuickAction	qaPopupCritria;
	private Context		context;
	private String		mBtnType;
	private TextView	from, to;
	private EditText	fromEditField, toEditField;
	private Button		okBtn;
	/**
	 * Reset to 0 on each OK press, so an empty field is sent as 0.
	 */
	long				fromNum, toNum;
	/**
	 * The map passed in is stored and written directly, so the caller sees the new entries.
	 */
	public Map<String, String> paramsBtn = null;

	/**
	 * ctor.
	 * 
	 * @param context
	 * @param openedFrom
	 * @param mBtnType
	 * @param paramsBtn
	 */
	public RangePopup(Context context, View openedFrom, String mBtnType, Map<String, String> paramsBtn) {

		this.mBtnType = mBtnType;
		this.paramsBtn = paramsBtn;
		this.context = context;

		// Built in the constructor, so the fields exist before onClick or clearPopupData can run.
		initializeQaPopupCritria();
	}

	private void initializeQaPopupCritria() {
		qaPopupCritria = new QuickAction(context, 1);
		qaPopupCritria.addLayoutItem(addContentView(), 1);

	}

	protected View addContentView() {

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_range_popup, null);

		okBtn = ResourceUtility.getButton(layout, R.id.OK);
		okBtn.setOnClickListener(this);
		fromEditField = ResourceUtility.getEditText(layout, R.id.FromEditText);
		toEditField = ResourceUtility.getEditText(layout, R.id.ToEditText);
		from = ResourceUtility.getTextView(layout, R.id.from);
		to = ResourceUtility.getTextView(layout, R.id.to);

		if (mBtnType.equals("area")) {
			ResourceUtility.getTextView(layout, R.id.CurrencyText2).setText(
					ResourceUtility.getString(context, R.string.meter));
			ResourceUtility.getTextView(layout, R.id.CurrencyText1).setText(
					ResourceUtility.getString(context, R.string.meter));
			from.setText(ResourceUtility.getString(context, R.string.From));
			to.setText(ResourceUtility.getString(context, R.string.To));
		} else if (mBtnType.equals("price")) {
			ResourceUtility.getTextView(layout, R.id.CurrencyText2).setText(
					ResourceUtility.getString(context, R.string.currency));
			ResourceUtility.getTextView(layout, R.id.CurrencyText1).setText(
					ResourceUtility.getString(context, R.string.currency));
			from.setText(ResourceUtility.getString(context, R.string.min));
			to.setText(ResourceUtility.getString(context, R.string.max));
		}

		return layout;

	}

	/** Close the software keyboard */
	private void closeKeyboard() {
		InputMethodManager inputMgrs = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Both fields are handled because either one may hold focus.
		inputMgrs.hideSoftInputFromWindow(fromEditField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		inputMgrs.hideSoftInputFromWindow(toEditField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View view) {

		if (view == okBtn) {
			closeKeyboard();
			// The popup is dismissed before parsing; the fields keep their text for the next show.
			qaPopupCritria.dismiss();
			fromNum = 0;
			toNum = 0;
			// Both fields filled: both are parsed; text that is not a whole number makes
			// Long.parseLong throw NumberFormatException.
			if (!ValidationUtility.isEmpty(fromEditField.getText().toString().trim())
					&& !ValidationUtility.isEmpty(toEditField.getText().toString().trim())) {

				fromNum = Long.parseLong(fromEditField.getText().toString().trim());
				toNum = Long.parseLong(toEditField.getText().toString().trim());

				onPopupUpdate(new Serializable[] { mBtnType, fromNum, toNum });
			}
			else if (!ValidationUtility.isEmpty(fromEditField.getText().toString().trim())) {

				// Only From filled: for example "10" with an empty To sends 10 and 0, stored as
				// min "10" and max "0".
				fromNum = Long.parseLong(fromEditField.getText().toString().trim());
				onPopupUpdate(new Serializable[] { mBtnType, fromNum, toNum });
			}
			else if (!ValidationUtility.isEmpty(toEditField.getText().toString().trim())) {
				// Only To filled; From stays 0. With both fields empty nothing is written.
				toNum = Long.parseLong(toEditField.getText().toString().trim());
				onPopupUpdate(new Serializable[] { mBtnType, fromNum, toNum });
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> void onPopupUpdate(T... data) {
		// min_area max_area min_price max_price
		if (data[0] instanceof String) {
			if (((String) data[0]).equals("area")) {
				paramsBtn.put("min_area", ((Long) data[1]).toString());
				paramsBtn.put("max_area", ((Long) data[2]).toString());
			}

			if (((String) data[0]).equals("price")) {
				paramsBtn.put("min_price", ((Long) data[1]).toString());
				paramsBtn.put("max_price", ((Long) data[2]).toString());
			}

		}

	}

	public void clearPopupData() {
		// Clears only the text fields; values already written to paramsBtn remain.
		fromEditField.setText("");
		toEditField.setText("");
	}

	public void showQaPopupCritria(View v) {

		qaPopupCritria.show(v);
	}

	public QuickAction getQuickAction()
	{
		return qaPopupCritria;
	}

}
