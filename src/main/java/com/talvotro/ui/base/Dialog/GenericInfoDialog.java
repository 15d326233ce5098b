/*
 * Displays a title and message passed in at construction. The confirm and close buttons are both
 * wired to this dialog, and either one hides it.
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
 * Info dialog showing a title and a message, closed by the confirm or close button.
 */
public class GenericInfoDialog extends Dialog implements View.OnClickListener {

	private static final String TAG = "GenericInfoDialog";

	protected Context mContext;
	private String mMessageVar;
	private String mTitleVar;

	private TextView mTitle;
	private TextView mMessage;
	protected Button mConfirmBtn;
	protected ImageButton mCloseBtn;
	
	/**
	 * Only stores the texts; onCreate finds the views and fills them.
	 */
	public GenericInfoDialog(Context context , String title , String messgage) {
		super(context , R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.generic_info_dialog);
		mMessageVar = messgage;
		mTitleVar = title;
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mCloseBtn = ResourceUtility.getImageButton(this, R.id.closeBtn);
		mCloseBtn.setOnClickListener(this);
		
		mConfirmBtn = ResourceUtility.getButton(this, R.id.confirmBtn);
		mConfirmBtn.setOnClickListener(this);
		
		mTitle = ResourceUtility.getTextView(this, R.id.dialog_titl_text);
		mTitle.setText(mTitleVar);
		
		mMessage = ResourceUtility.getTextView(this, R.id.message_text);
		mMessage.setText(mMessageVar);
	}

	/**
	 * Both branches call hide rather than dismiss, so show can bring the dialog back with the same
	 * texts.
	 */
	@Override
	public void onClick(View v) {
		if (v == mCloseBtn){
			this.hide();
		} else if (v == mConfirmBtn){
			this.hide();
		}
	}
}
