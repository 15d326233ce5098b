/*
 * Asks for an email to begin a password reset. The retrieve button checks the email, sends a
 * forget-password request with newpasswordtype "2", and on success opens the password screen in
 * change mode and dismisses itself. Errors appear in an inline text view. The dialog registers
 * with AuthorizeController under TAG and unregisters on a response, an error or detachment from
 * the window.
 */
package com.talvotro.ui.module.authorize.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
import com.talvotro.ui.module.authorize.fragment.UpdatePasswordFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordDialog extends Dialog implements
        android.view.View.OnClickListener, OnServiceListener {
	private static final String TAG = "ForgetPasswordDialog";
	private ImageButton mCloseBtn;
	private Button mRetrievePassBtn;
	private CustomEditField mEmailEdit;
	private TextView tvInvalidMailMsg;
	private String email;
	private GenericConfirmationDialog dialog;
	/**
	 * The content view is set in the constructor so onCreate can find its views.
	 */
	public ForgetPasswordDialog(Context context) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back and outside taps do not close the dialog; only the close button does, and it calls
		// hide rather than dismiss.
		setCancelable(false);
		mCloseBtn = ResourceUtility.getImageButton(this, R.id.closeBtn);
		mCloseBtn.setOnClickListener(this);
		
		mRetrievePassBtn = ResourceUtility.getButton(this, R.id.retrievePassBtn);
		mRetrievePassBtn.setOnClickListener(this);
		
		
		mEmailEdit = ResourceUtility.getCustomisedEditField(this, R.id.emailEdit);
		mEmailEdit.setTextColor(ResourceUtility.getColor(getContext(), R.color.font_light_gray),
				ResourceUtility.getColor(getContext(), R.color.font_light_gray));
		
		tvInvalidMailMsg = ResourceUtility.getTextView(this, R.id.tvInvalidMailMsg);
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			//If the close button is clicked
			hide();
		} else if (v == mRetrievePassBtn) {
			//If the retrieve password button is clicked
            AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD, ForgetPasswordDialog.this);

            // Emptiness is checked on the trimmed text, but email is taken untrimmed below, so
            // isEmailValid sees any surrounding spaces.
            if (ValidationUtility.isEmpty(mEmailEdit.getText().toString().trim())) {
				showErrorTextView(ResourceUtility.getString(getContext(),
						R.string.invalid_email));
				return;
			}
			
			email = mEmailEdit.getText().toString();
			if (ValidationUtility.isEmailValid(email)) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("email", email);
				// This dialog always sends "2", matching the MODE_CHANGE_PASSWORD it passes on
				// success.
				params.put("newpasswordtype",  Integer.toString(2));
				//Show loading progress
				UIManager.getInstance().showLoadingDialog(getContext());
				AuthorizeController.forgetPassword(params);
			} else {
				showErrorTextView(ResourceUtility.getString(getContext(),
						R.string.invalid_email));
			}
		}
		
	}

	private void showErrorTextView(String message) {
		// The message stays visible afterwards; nothing here hides it again.
		tvInvalidMailMsg.setVisibility(View.VISIBLE);
		tvInvalidMailMsg.setText(message);
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		 // Drops the registration when the dialog leaves the window.
		 AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD);
	}
	
	@Override
	public <T> void update(short serviceId, T response) {
		UIManager.getInstance().hideLoadingDialog();
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD);
		// The email passed on is the one the fragment sends with the code and new password.
		UIManager.startUpdate_CreatePasswordActivity(getContext(), email, UpdatePasswordFragment.MODE_CHANGE_PASSWORD);
		dismiss();
	}

	@Override
	public <T> void onError(short serviceId, int error, T result) {
		UIManager.getInstance().hideLoadingDialog();
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD);
		// Only system and business error types are handled; for any other type only the loading
		// dialog is hidden.
		switch (error) {
		case Constants.ERROR_TYPE_SYSTEM:
			if (result != null && result instanceof IDSExceptions) {
				IDSExceptions exException = (IDSExceptions) result;
				showErrorTextView(ErrorUtility
						.getMessage(getContext(), exException));
			}
			break;
		case Constants.ERROR_TYPE_BUISINESS:
			if (result instanceof IDSResponse) {
				IDSResponse response = (IDSResponse) result;
				String dialogMessage;
				// Exact text match; any other business message shows the no-connection string
				// instead.
				if (response.getMessage().equals("email not registred in our database")) {
					dialogMessage = ResourceUtility.getString(getContext(), R.string.invalid_email_dialog_message);
				} else {
					dialogMessage = ResourceUtility.getString(getContext(), R.string.no_connection_error);
				}
				showErrorTextView(dialogMessage);
				// The email field is cleared after a business error, but the error text stays.
				clearFileds();
			}
			break;
		}
		
	}

	private void clearFileds() {
		mEmailEdit.setText("");
	}

}
