/*
 * Shows a title and message with a close button and up to three action buttons: confirm, cancel
 * and extra. The constructors or setters store the titles and listeners. handleUiButton applies
 * them, showing a button only when it has a listener and setting it GONE otherwise. The buttons
 * are looked up only in onCreate, so a setter called earlier just stores its values, and onCreate
 * applies them when the dialog is created.
 */
package com.talvotro.ui.base.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

/**
 * Confirmation dialog with confirm, cancel and an optional extra button.
 */
public class GenericConfirmationDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "GenericConfirmationDialog";
	
	protected ImageButton mCloseBtn;
	protected Button mConfirmBtn;
	protected Button mCanselBtn;
	private Button extraBtn;
	private TextView mTitle;
	private TextView mMessage;
	private String mMessageVar;
	private String mTitleVar;
	protected Context mContext;

	private String confirmTitle;
	private String canselTitle;
	private String extraTitle;

	private View.OnClickListener mClickListenerConfirm;
	private View.OnClickListener mClickListenerCansel;
	private View.OnClickListener mClickListenerExtraBtn;
	
	public GenericConfirmationDialog(Context context , String title , String messgage) {
		super(context , R.style.dialog);
		// requestWindowFeature must come before setContentView, because the platform rejects it
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.generic_confirmation_dialog);
		mMessageVar = messgage;
		mTitleVar = title;
		mContext = context;
	}

	public GenericConfirmationDialog(Context context , String title , String messgage , String confirmTitle , View.OnClickListener clickListenerConfirmBtn ,
		String canselTitle , View.OnClickListener clickListenerCanselBtn){
		this(context , title , messgage , confirmTitle , clickListenerConfirmBtn , canselTitle , clickListenerCanselBtn , null, null);
	}

	/**
	 * Null arguments are skipped and leave their fields null, so a button given no listener stays
	 * hidden.
	 */
	public GenericConfirmationDialog(Context context , String title , String messgage , String confirmTitle , View.OnClickListener clickListenerConfirmBtn ,
		String canselTitle , View.OnClickListener clickListenerCanselBtn , String extraTitle , View.OnClickListener clickListenerExtraBtn) {
		this(context , title , messgage);

		if(confirmTitle != null) this.confirmTitle = confirmTitle;

		if(canselTitle != null) this.canselTitle = canselTitle;

		if(extraTitle != null) this.extraTitle = extraTitle;

		if(clickListenerConfirmBtn != null)mClickListenerConfirm = clickListenerConfirmBtn;

		if(clickListenerCanselBtn != null)mClickListenerCansel = clickListenerCanselBtn;

		if(clickListenerExtraBtn != null)mClickListenerExtraBtn = clickListenerExtraBtn;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mConfirmBtn = ResourceUtility.getButton(this, R.id.confirmBtn);

		mCanselBtn = ResourceUtility.getButton(this, R.id.cancelBtn);

		extraBtn = ResourceUtility.getButton(this, R.id.extraBtn);
		
		mCloseBtn = ResourceUtility.getImageButton(this, R.id.closeBtn);
		mCloseBtn.setOnClickListener(this);

		handleUiButton(extraTitle, extraBtn, mClickListenerExtraBtn);
		handleUiButton(confirmTitle, mConfirmBtn, mClickListenerConfirm);
		handleUiButton(canselTitle, mCanselBtn, mClickListenerCansel);
		
		mTitle = ResourceUtility.getTextView(this, R.id.dialog_titl_text);
		mTitle.setText(mTitleVar);
		
		mMessage = ResourceUtility.getTextView(this, R.id.message_text);
		mMessage.setText(mMessageVar);

		// Back presses and outside touches do not close this dialog; only the buttons do.
		setCancelable(false);
	}

	/**
	 * A null title or listener keeps the earlier value, so this setter cannot hide a button that
	 * already has a listener.
	 */
	public void setConfirmButton(String confirmTitle, View.OnClickListener clickListenerConfirmBtn) {

		if(confirmTitle != null) this.confirmTitle = confirmTitle;

		if(clickListenerConfirmBtn != null)mClickListenerConfirm = clickListenerConfirmBtn;

		handleUiButton(this.confirmTitle, mConfirmBtn, mClickListenerConfirm);
	}

	public void setCancelButton(String canselTitle, View.OnClickListener clickListenerCanselBtn) {

		if(canselTitle != null) this.canselTitle = canselTitle;

		if(clickListenerCanselBtn != null)mClickListenerCansel = clickListenerCanselBtn;

		handleUiButton(this.canselTitle, mCanselBtn, mClickListenerCansel);
	}

	public void setExtraButton(String extraTitle, View.OnClickListener clickListenerExtraBtn) {

		if(extraTitle != null) this.extraTitle = extraTitle;

		if(clickListenerExtraBtn != null)mClickListenerExtraBtn = clickListenerExtraBtn;

		handleUiButton(this.extraTitle, extraBtn, mClickListenerExtraBtn);
	}

	/**
	 * button is null until onCreate runs, so a call made earlier changes nothing on screen. A null
	 * listener sets the button GONE even when a title is given.
	 */
	private void handleUiButton(String title, Button button, View.OnClickListener clickListenerBtn) {
		if (button != null) {
			button.setText(title);

			if (clickListenerBtn != null) {
				button.setOnClickListener(clickListenerBtn);
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * The confirm and extra buttons never reach this method, since handleUiButton installs the
	 * caller's listener on them; they close the dialog only if that listener does. The same holds
	 * for cancel, so its branch runs only when the dialog itself was passed as the cancel
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		if (v == mCloseBtn){
			// hide keeps the dialog object, so it can be shown again with the same state.
			this.hide();
		} else if (v == mCanselBtn) {
			this.hide();
		}
	}
}
