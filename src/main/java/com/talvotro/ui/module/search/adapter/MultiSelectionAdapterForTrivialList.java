/*
 * ArrayAdapter over a fixed array using the trivial list item layout, with a lazily created list
 * of selected positions. Selection is tracked apart from the views. setSelections marks rows
 * selected by finding views whose tag is the position as a string, so rows must carry such tags.
 */
package com.talvotro.ui.module.search.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionAdapterForTrivialList<T> extends ArrayAdapter<T> {
	protected T[] mItems;
	/**
	 * Null until the first add, so every reader checks for null and treats it as nothing selected.
	 */
	private List<Integer> mSelectedIndices;

	public MultiSelectionAdapterForTrivialList(Context context, T[] items) {
		super(context, R.layout.trivial_list_item, items);
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	public void removeAllSelectedIndices() {
		if (mSelectedIndices != null)
			mSelectedIndices.clear();
	}

	public void addToSelectedIndices(int position) {
		if (mSelectedIndices == null)
			mSelectedIndices = new ArrayList<Integer>();

		// Duplicates are allowed; adding the same position twice stores it twice.
		mSelectedIndices.add(position);
	}

	public void removeFromSelectedIndices(int position) {
		if (mSelectedIndices != null)
			for (int i = mSelectedIndices.size() - 1; i >= 0; i--) {
				// The Integer is unboxed here, so positions are compared by value.
				if (mSelectedIndices.get(i) == position) {
					mSelectedIndices.remove(i);
				}
			}
	}

	public void setSelections(ListView list) {
		if (mSelectedIndices != null)
			for (int index : mSelectedIndices) {
				// Positions whose rows are not currently in the list's view hierarchy are skipped.
				if (list.findViewWithTag(Integer.toString(index)) != null)
					list.findViewWithTag(Integer.toString(index)).setSelected(
							true);
			}
	}

	public boolean isSelected(ListView list, int position) {
		return mSelectedIndices != null && mSelectedIndices.contains(position);
	}

	public boolean containsSelectedItems() {
		return mSelectedIndices != null && mSelectedIndices.size() > 0;
	}

}
