package com.talvotro.ui.module.realstate.listener;

/**
 * Callback interface for passing a selected min/max range.
 */
public interface RangeDialogListener {
	
	/**
	 * Called with the chosen minimum and maximum, both as strings.
	 */
	public void onRangeSet(String minValue,String maxValue);

}
