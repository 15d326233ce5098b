/*
 * Feeds SearchKeyword entries into a spinner, reading the count and each item from its own array
 * instead of ArrayAdapter's internal list. Both the closed view and the drop-down rows reuse
 * ArrayAdapter.getView on the same layout and replace the text with the keyword's name. getView
 * records the spinner's selected position, and getDropDownView puts a selection icon on the row at
 * that position.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.renronor.icity.R;

public class SpinnerAdapter extends ArrayAdapter<SearchKeyword> {

	/**
	 * Can be replaced through setSearchKeywords; the spinner only picks up the new count after
	 * notifyDataSetChanged.
	 */
	private SearchKeyword[] searchKeywords;

	/**
	 * Starts at 0, so until getView runs, the first drop-down row carries the selection icon.
	 */
	private int positionSelect = 0;

	public SpinnerAdapter(Context context, int resource, SearchKeyword[] searchKeywords) {
		// No objects go to the superclass, which is why getCount and getItem are overridden to
		// read the array.
		super(context,resource);
		setSearchKeywords(searchKeywords);
	}


	@Override
	public int getCount() {
		return getSearchKeywords().length;
	}

	@Override
	public SearchKeyword getItem(int position) {
		return getSearchKeywords()[position];
	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates the layout and fills it with getItem(position).toString(); the
		// text is then replaced with the keyword's name.
		View row = super.getView(position, convertView, parent);
		TextView textView = (TextView) row.findViewById(R.id.row_spn_tv);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_size_11sp));
		textView.setText(getItem(position).getName());
		// The selection is read from the spinner, since it also draws other rows here when measuring.
		positionSelect = parent instanceof AdapterView ? ((AdapterView<?>) parent).getSelectedItemPosition() : position;

		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Builds drop-down rows with getView on the superclass, so they share the closed view's
		// layout and styling and differ only in the icon.
		View row = super.getView(position, convertView, parent);
		TextView textView = (TextView) row.findViewById(R.id.row_spn_tv);

		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.BLACK);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_size_11sp));
		textView.setText(getItem(position).getName());

		// Depends on getView having run first to update positionSelect; the icon is cleared on the
		// other rows because converted views may still carry it.
		if (position == positionSelect) {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_selection_ico, 0, 0, 0);

		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return row;
	}


	public SearchKeyword[] getSearchKeywords() {
		return searchKeywords;
	}


	public void setSearchKeywords(SearchKeyword[] searchKeywords) {
		this.searchKeywords = searchKeywords;
	}


}
