/*
 * Collects an email activation code and enables the activate button once the trimmed code reaches
 * 13 characters; a link asks for the code to be resent. Before each request this fragment
 * registers for that request's service id. update and onError then hide the loading UI, unregister
 * the id and show a success dialog, a message or an error. After a successful activation, the
 * dialog's OK button closes the current activity.
 */
package com.talvotro.ui.module.activation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.activation.controller.ActivationController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class EmailActivationFragment extends IcityBaseFragment implements TextWatcher {

    protected static final String TAG = "ActivateEmailView";
    private TextView resendActivationCodeTextView;

    /**
     * Minimum trimmed length of the code. Shorter input leaves the button disabled, and a click on
     * it does nothing.
     */
    private static final int LENGTH_OF_ACTIVATION_CODE = 13;

    private AutoBgButton activationButton;

    private HashMap<String, Object> params;

	private GenericConfirmationDialog infoDialog;

	private EditText activationCodeEdit;
	
    @Override
    protected int getFragmentView() {
        return R.layout.activation_email;
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void initializeOnCreate(final Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(final View view) {
        activationCodeEdit = ResourceUtility.getEditText(view,
                R.id.activationCodeEdit);
        activationCodeEdit.addTextChangedListener(this);

        resendActivationCodeTextView = ResourceUtility.getTextView(view,
                R.id.resendActivationCodeTextView);
        ResourceUtility
                .makeTextViewUnderlined(resendActivationCodeTextView);
        resendActivationCodeTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                // Registering before the request makes the resend reply arrive at this fragment's
                // update or onError.
                ActivationController.register(TAG,
                        ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE,
                        EmailActivationFragment.this);
                UIManager.getInstance().showLoadingDialog(getActivity());
                ActivationController.resendActivationCode();
            }

        });

        activationButton = ResourceUtility.getAutoBgButton(view,
                R.id.activationButton);
        activationButton.setEnabled(false);
        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Rechecks the length at click time, because the enabled state only follows text
                // changes.
                if (activationCodeEdit.getText().toString().trim().length() >= LENGTH_OF_ACTIVATION_CODE) {
                    loadData();
                }
            }
        });

    }

    /**
     * Builds the activate-email request from the trimmed code. params is kept between calls, so
     * activation_code is overwritten on each retry.
     */
    @Override
    protected void sendMainScreenReq() {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("activation_code", activationCodeEdit.getText().toString().trim());

        ActivationController.register(TAG, ConstantsApplication.SERVICEID_ACTIVATE_EMAIL,
                EmailActivationFragment.this);
        ActivationController.activateEmail(params);

    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    public <T> void update(final short serviceId, final T response) {
        super.update(serviceId, response);

        // Both the loading dialog and the inline loading layout are hidden for any service id,
        // since either may be showing.
        UIManager.getInstance().hideLoadingDialog();
        hideLoadingProgress();
        // Each id is unregistered once its reply arrives, so a later request must register again;
        // a reply for any other id only hides the loading UI.
        if (serviceId == ConstantsApplication.SERVICEID_ACTIVATE_EMAIL) {
            ActivationController.unRegister(TAG,
                    ConstantsApplication.SERVICEID_ACTIVATE_EMAIL);
            infoDialog = new GenericConfirmationDialog(
					UIManager.getInstance().getCurrActivity(),
					ResourceUtility.getString(getActivity(),
							R.string.dialog_sucess_title),
					ResourceUtility.getString(getActivity(),
							R.string.dialog_sucess_message),
					ResourceUtility.getString(getActivity(),
							R.string.ok), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							infoDialog.dismiss();
							
							// Finishes whichever activity is current when the user confirms,
							// leaving the activation screen.
							UIManager.getInstance().getCurrActivity().finish();
						}
					}, null, null);
			infoDialog.show();

        } else if (serviceId == ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE) {
            ActivationController.unRegister(TAG,
                    ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE);

            UIManager.getInstance().showError(
                    ResourceUtility.getString(getActivity(),
                            R.string.resend_activation_code_sucess));
        }

    }

    @Override
    public <T> void onError(final short serviceId, final int type, final T error) {
        super.onError(serviceId, type, error);
        // If the base class has already handled the error, this returns before hiding the loading
        // dialog or unregistering.
        if (isErrorHnadled()) {
            return;
        }
        UIManager.getInstance().hideLoadingDialog();

        if (serviceId == ConstantsApplication.SERVICEID_ACTIVATE_EMAIL) {
            ActivationController.unRegister(TAG,
                    ConstantsApplication.SERVICEID_ACTIVATE_EMAIL);
        } else if (serviceId == ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE) {
            ActivationController.unRegister(TAG,
                    ConstantsApplication.SERVICEID_RESEND_ACTIVATE_CODE);
        }

        // An exception is turned into a message by ErrorUtility, and a server response gets the
        // generic activation error; any other error type shows nothing.
        if (error instanceof IDSExceptions) {
            UIManager.getInstance().showError(
                    ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
        } else if (error instanceof IDSResponse) {
            UIManager.getInstance().showError(
                    ResourceUtility.getString(getActivity(),
                            R.string.active_email_error));
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {

        // Example: "ABCDEFGHIJKLM" (13 characters) enables the button, and deleting one character
        // disables it again; surrounding spaces are not counted.
        if (s.toString().trim().length() >= LENGTH_OF_ACTIVATION_CODE) {
            activationButton.setEnabled(true);
        } else {
            activationButton.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

}
