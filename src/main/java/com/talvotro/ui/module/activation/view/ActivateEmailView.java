/*
 * Lets the user enter an emailed activation code and submit it, or ask for the code to be sent
 * again, and reports the outcome. Each click handler registers this view with ActivationController
 * under its TAG and the matching service id, shows the loading dialog, then starts the request.
 * The controller answers through update or onError, which hide the loading dialog, unregister that
 * id and show a dialog or a message. Registration comes before the request so that the reply has a
 * listener to reach.
 */
package com.talvotro.ui.module.activation.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.module.activation.controller.ActivationController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class ActivateEmailView extends FrameLayout implements OnServiceListener {
	
	/**
	 * Registration key used together with the service id in every register and unRegister call, so
	 * a matching pair of calls refers to the same listener entry.
	 */
	protected static final String TAG = "ActivateEmailView";
	
	private EditText activationCodeEdit;
	private TextView resendActivationCodeTextView;
	private Button activationButton;
	
	/**
	 * Held in a field so that the OK handler created inside update can dismiss the dialog it
	 * belongs to.
	 */
	private GenericConfirmationDialog infoDialog;


	public ActivateEmailView(Context context) {
		super(context);
		
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout with this view as parent, so the lookups below find their children
        // inside this frame.
        layoutInflater.inflate(R.layout.activation_email, this);
		
        activationCodeEdit 				= ResourceUtility.getEditText(this, R.id.activationCodeEdit);
        
        resendActivationCodeTextView 	= ResourceUtility.getTextView(this, R.id.resendActivationCodeTextView);
        ResourceUtility.makeTextViewUnderlined(resendActivationCodeTextView);
        resendActivationCodeTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivationController.register(TAG, ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE, ActivateEmailView.this);
	            UIManager.getInstance().showLoadingDialog(getContext());
	            ActivationController.resendActivationCode();
			}
		});
        
        activationButton  				= ResourceUtility.getButton(this, R.id.activationButton);
        activationButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				Map<String,Object> params = new HashMap<String,Object>();
				// The code is trimmed of surrounding whitespace; an empty field is sent as an
				// empty string, since no check is made here.
				params.put("activation_code", activationCodeEdit.getText().toString().trim());
				
				ActivationController.register(TAG, ConstantsApplication.SERVICEID_ACTIVATE_EMAIL, ActivateEmailView.this);
	            UIManager.getInstance().showLoadingDialog(getContext());
	            ActivationController.activateEmail(params);
			}
		});
	}

	@Override
	public <T> void update(short serviceId, T response) {
		// Hidden first for any service id, because both click handlers showed it before starting
		// their request.
		UIManager.getInstance().hideLoadingDialog();
		if(serviceId == ConstantsApplication.SERVICEID_ACTIVATE_EMAIL){
			ActivationController.unRegister(TAG, serviceId);
	        // On successful activation, the OK button dismisses the dialog and finishes the
	        // current activity, which closes the screen.
	        infoDialog = new GenericConfirmationDialog(
	        		UIManager.getInstance().getCurrActivity(), 
	        		ResourceUtility.getString(getContext(), R.string.dialog_sucess_title), 
	        		ResourceUtility.getString(getContext(), R.string.dialog_sucess_message), 
	        		ResourceUtility.getString(getContext(), R.string.ok), 
	        		new OnClickListener(){
						@Override
						public void onClick(View v) {
							infoDialog.dismiss();
							UIManager.getInstance().getCurrActivity().finish();
						}
	        		}, 
	        		null, 
	        		null);
	        infoDialog.show();
		}
		else if(serviceId == ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE){
			ActivationController.unRegister(TAG, serviceId);
			// A successful resend is reported through the same showError call that failures use,
			// with a success string.
			UIManager.getInstance().showError 	 ( ResourceUtility.getString(getContext(), R.string.resend_activation_code_sucess));
		}
	}

	@Override
	public <T> void onError(short serviceId, int type, T error) {
		UIManager.getInstance().hideLoadingDialog();
		
		// Unregisters the same id that the failed request registered, mirroring update.
		if(serviceId == ConstantsApplication.SERVICEID_ACTIVATE_EMAIL){
			ActivationController.unRegister(TAG, serviceId);
		}
		else if(serviceId == ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE){
			ActivationController.unRegister(TAG, serviceId);
		}
		
		// The message source depends on the error's runtime type: an IDSExceptions goes through
		// the static lookup that takes a context, and an IDSResponse goes through the instance
		// lookup. Any other type shows no message, although the loading dialog has already been
		// hidden.
		if(error instanceof IDSExceptions){
			UIManager.getInstance().showError 	 ( ErrorUtility.getMessage(getContext(), (IDSExceptions)error));
		}
		else if(error instanceof IDSResponse){
			UIManager.getInstance().showError 	 ( ErrorUtility.getInstance().getMessage((IDSResponse)error));
		}
	}

}
