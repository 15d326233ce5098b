/*
 * Shows the number being verified and lets the user submit a four-character code, which sends a
 * verify-mobile request with that number. While tries remain, the resend link asks for
 * confirmation and then repeats the add-mobile request for the displayed number. The host activity
 * must be a MobileVerificationActivity. It receives clicks on the number label and the replies of
 * both requests, which are registered just before each call.
 */
package com.talvotro.ui.module.activation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.activation.activity.MobileVerificationActivity;
import com.talvotro.ui.module.activation.controller.ActivationController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class VerfiyMobileFragment extends BaseFragment{

    protected static final String TAG = "ActivateMobileFragment";
    private EditText activationCodeEdit;
    private TextView resendActivationCodeTextView;
    private TextView noOfTrilesText;
    private TextView mobileNumberText;
    private AutoBgButton activationButton;
    private Map<String, Object> params;

    @Override
    protected int getFragmentView() {
        return R.layout.activation_mobile;
    }

    @Override
    protected void initializeOnCreate(final Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(final View view) {
        activationCodeEdit = ResourceUtility.getEditText(view,
                R.id.activationCodeEdit);
        activationCodeEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(final Editable s) {

            }

            public void beforeTextChanged(final CharSequence s,
                    final int start, final int count, final int after) {

            }

            public void onTextChanged(final CharSequence s, final int start,
                    final int before, final int count) {

                // Enabled only at exactly four characters; three or five leave the button
                // disabled.
                if (activationCodeEdit.getText().length() == 4) {
                    activationButton.setEnabled(true);

                } else {
                    activationButton.setEnabled(false);

                }

            }
        });

        mobileNumberText = ResourceUtility.getTextView(view,
                R.id.mobileNumberTextActivation);
        ResourceUtility.makeTextViewUnderlined(mobileNumberText);
        // The cast makes any other kind of host activity throw here when the view is built.
        mobileNumberText.setOnClickListener((MobileVerificationActivity)getActivity());

        
        noOfTrilesText = ResourceUtility.getTextView(view,
                R.id.noOfTrilesText);
        resendActivationCodeTextView = ResourceUtility.getTextView(view,
                R.id.resendActivationCodeTextView);
        ResourceUtility
                .makeTextViewUnderlined(resendActivationCodeTextView);
        resendActivationCodeTextView.setOnClickListener(new View.OnClickListener() {

        	private GenericConfirmationDialog resendDialog;

            public void onClick(final View v) {

                // noOfTrils is zero until updateMobileNumber supplies a count, so before that the
                // link only shows the no-tries error.
                if (noOfTrils  > 0) {
                	resendDialog = new GenericConfirmationDialog(
	                		VerfiyMobileFragment.this.getActivity(),
	                        ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title),
	        				ResourceUtility.getString(getActivity(), R.string.add_mobile_confirm_code_req_message),
	        				ResourceUtility.getString(VerfiyMobileFragment.this.getActivity(), R.string.add_mobile_send_button), new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									resendDialog.dismiss();
									
									// A fresh local map is built here, separate from the params
									// field used for verification.
									Map<String, Object> params = new HashMap<String, Object>();
					                // Reads the number from the label, which updateMobileNumber
					                // keeps equal to mobileNumber.
					                params.put("mobile_number", mobileNumberText.getText().toString().trim());
					                ActivationController.register(TAG, ConstantsApplication.SERVICEID_ADD_MOBILE, (MobileVerificationActivity)getActivity());
					                UIManager.getInstance().showLoadingDialog(getActivity());
					                ActivationController.addMobile(params);
									
								}
							}, 
	        				ResourceUtility.getString(VerfiyMobileFragment.this.getActivity(), R.string.add_contact_person_dialog_cancel), 
	        				new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									resendDialog.dismiss();
								}
	        				});
        			resendDialog.show();
                } else {
                    UIManager.getInstance().showError(
                            ResourceUtility.getString(getActivity(),
                                    R.string.add_mobile_no_of_trilas_finishied));
                }
            }

        });

        activationButton = ResourceUtility.getAutoBgButton(view,
                R.id.activationButton);
        activationButton.setEnabled(false);
        activationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                    // There is no length check here; the button can only be clicked after the
                    // watcher has enabled it at four characters.
                    loadData();

            }
        });

    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {

    }

    /**
     * Must run after the view is created, because mobileNumberText is only assigned in
     * initializeOnCreateView. It stores the number that loadData sends and the try count the
     * resend link checks.
     */
    public void updateMobileNumber(String mobileNmber, int noOfTrils) {
        mobileNumber = mobileNmber;
        mobileNumberText.setText(mobileNmber);
        this.noOfTrils = noOfTrils;
    }
    
    private String mobileNumber;
	private int noOfTrils;
	
	/**
	 * Sends code and mobile_number together; mobileNumber is still null if updateMobileNumber has
	 * not run. params is reused, so both entries are overwritten on each send.
	 */
	public void loadData() {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("code", activationCodeEdit.getText().toString().trim());
        params.put("mobile_number", mobileNumber);
		ActivationController.register(TAG, ConstantsApplication.SERVICEID_VERIFIEY_MOBILE, (MobileVerificationActivity)getActivity());
		UIManager.getInstance().showLoadingDialog(getActivity());
		ActivationController.verifyMobile(params);

	}
	
}
