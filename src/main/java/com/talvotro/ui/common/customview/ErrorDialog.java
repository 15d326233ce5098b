/*
 * Shows an ErrorView as the whole content of a titleless dialog that neither outside taps nor
 * cancel can close, leaving the back key, dismiss calls and the view's listener to end it.
 */
package com.talvotro.ui.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class ErrorDialog extends Dialog{
	private Context context;
	private ErrorView errorView;
	private int iconId;
	private String message;

	public ErrorDialog(Context context, int iconId, String message){
		super(context);
		this.context = context;
		this.iconId = iconId;
		this.message = message;
		// Built here rather than in onCreate so setClickListener can reach the view before the
		// dialog is shown.
		errorView = new ErrorView(this.context, this.iconId, this.message);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(errorView);
	}
	@Override
	public void onBackPressed() {
	 	// Dismissed explicitly because the base handler only cancels a cancelable dialog, and this
	 	// one is not.
	 	dismiss();
	 	super.onBackPressed();
	}
	public void setClickListener(View.OnClickListener listener){
		errorView.setClickListener(listener);
	}
}
