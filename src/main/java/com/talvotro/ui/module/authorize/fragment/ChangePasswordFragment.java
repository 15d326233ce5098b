/*
 * Lets the user change their password by entering the old password and the new one twice; a
 * checkbox toggles masking on all three fields, and the button closes the keyboard and calls
 * loadData. sendMainScreenReq registers for the change-password service, validates the fields into
 * a reusable parameter map, and either sends it through AuthorizeController or shows the first
 * validation error. The reply comes back through update, which confirms success and then finishes
 * the activity, or through onError, which turns system and business errors into a message dialog.
 */
package com.talvotro.ui.module.authorize.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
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

public class ChangePasswordFragment extends IcityBaseFragment implements View.OnClickListener, OnServiceListener {

    private static final String TAG = "ChangePasswordFragment";
    EditText textview_old_password, textview_new_password, textview_retype_new_password;
    AutoBgButton btn_changepassword;
    CheckBox checkBoxShowPass;
    /**
     * Reused across attempts; each successful validation overwrites the old_password and
     * new_password entries.
     */
    private Map<String, Object> mParams;
    /**
     * Latest success or error dialog; its button handlers dismiss it through this field.
     */
    private GenericConfirmationDialog dialog;


    @Override
    protected int getFragmentView() {
        return R.layout.authrization_change_password;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        textview_old_password = (EditText) view.findViewById(R.id.textview_old_password);
        textview_new_password = (EditText) view.findViewById(R.id.textview_new_password);
        textview_retype_new_password = (EditText) view.findViewById(R.id.textview_retype_new_password);
        btn_changepassword = (AutoBgButton) view.findViewById(R.id.btn_changepassword);
        checkBoxShowPass = (CheckBox) view.findViewById(R.id.checkBoxShowPass);

    }

    @Override
    protected void initializeAfterCreate() {
        // Checking the box removes the transformation so the text shows in plain form, and
        // unchecking restores masking; afterward the cursor is set back to the end of each field.
        checkBoxShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textview_old_password.setTransformationMethod(null);
                    textview_old_password.setSelection(textview_old_password.length());
                    textview_new_password.setTransformationMethod(null);
                    textview_new_password.setSelection(textview_new_password.length());
                    textview_retype_new_password.setTransformationMethod(null);
                    textview_retype_new_password.setSelection(textview_retype_new_password.length());

                } else {
                    textview_old_password.setTransformationMethod(new PasswordTransformationMethod());
                    textview_old_password.setSelection(textview_old_password.length());
                    textview_new_password.setTransformationMethod(new PasswordTransformationMethod());
                    textview_new_password.setSelection(textview_new_password.length());
                    textview_retype_new_password.setTransformationMethod(new PasswordTransformationMethod());
                    textview_retype_new_password.setSelection(textview_retype_new_password.length());

                }
            }
        });
        btn_changepassword.setOnClickListener(this);
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Only the change-password button starts a request.
        if (v == btn_changepassword) {

            UIManager.getInstance().closeInputMethod(getActivity());
            loadData();

        }
    }

    /**
     * Returns null when the trimmed old password passes the empty and length checks, and stores it
     * under old_password; otherwise it returns the invalid-password message and leaves the map
     * unchanged.
     */
    private String validateOldPassword() {
        String result = null;
        String pass = textview_old_password.getText().toString().trim();


        if (!ValidationUtility.isEmpty(pass) && ValidationUtility.isValidLength(pass, 6)) {
            mParams.put("old_password", pass);
        } else {
            result = ResourceUtility.getString(getActivity(), R.string.invalid_pass);
        }
        return result;
    }

    /**
     * Checks the new password first, then whether the retyped value matches. Example: new abcdef
     * with retype abcdeg passes the first check but returns the mismatch message and stores
     * nothing; an invalid new password returns the invalid-password message whatever the retype
     * holds.
     */
    private String validateNewPassword() {
        String result = null;
        String pass = textview_new_password.getText().toString().trim();
        String rePass = textview_retype_new_password.getText().toString().trim();


        if (!ValidationUtility.isEmpty(pass) && ValidationUtility.isValidLength(pass, 6)) {
            if (!ValidationUtility.isEqual(pass, rePass)) {
                result = ResourceUtility.getString(getActivity(), R.string.invalid_pass_mismatch);
            } else {
                mParams.put("new_password", pass);
            }
        } else {
            result = ResourceUtility.getString(getActivity(), R.string.invalid_pass);
        }
        return result;
    }

    @Override
    protected void sendMainScreenReq() {
        // The listener is registered before validation, so a valid request always has a receiver.
        // It is unregistered in update, onError and when validation fails.
        AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_CHANGE_PASSWORD, this);
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        // The old password is checked first, so when both are wrong only its error is shown;
        // either failure unregisters, hides the progress and shows the message.
        String val = validateOldPassword();
        if (ValidationUtility.isEmpty(val)) {
            val = validateNewPassword();
            if (ValidationUtility.isEmpty(val)) {
                UIManager.getInstance().closeInputMethod(getActivity());
                // Reached only when both validators return an empty value, so both keys have just
                // been written to the map.
                AuthorizeController.changePassword(mParams);
            } else {
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_PASSWORD);
                hideLoadingProgress();
                UIManager.getInstance().showError(val);
            }
        } else {
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_PASSWORD);
            hideLoadingProgress();
            UIManager.getInstance().showError(val);
        }
    }

    @Override
    public <T> void update(short serviceId, T attachObject) {
        super.update(serviceId, attachObject);
        // Any success callback counts as a completed change; the attached object is not inspected.
        UIManager.getInstance().hideLoadingDialog();
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_PASSWORD);
        String msg = ResourceUtility.getString(getActivity(), R.string.change_password_sucess_message);

        dialog = new GenericConfirmationDialog(getActivity(),
                ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title),
                msg,
                ResourceUtility.getString(getActivity(), R.string.ok),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Confirming the success dialog closes the hosting activity.
                        getActivity().finish();

                    }
                }, null, null);
        dialog.show();
        hideLoadingProgress();
    }

    @Override
    public <T> void onError(short serviceId, int errorType, T errorObject) {
        // The base class sees the error first; the fragment unregisters and shows its own message
        // only when isErrorHnadled reports the error unhandled.
        super.onError(serviceId, errorType, errorObject);
        UIManager.getInstance().hideLoadingDialog();
        if (!isErrorHnadled()) {
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_PASSWORD);
            switch (errorType) {
                case Constants.ERROR_TYPE_SYSTEM:
                    if (errorObject != null) {
                        if ((errorObject instanceof IDSExceptions)) {
                            String msg = ErrorUtility.getMessage(
                                    getActivity(), (IDSExceptions) errorObject);
                            UIManager.getInstance().showError(msg);
                        }
                    }
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    // Business errors are told apart by exact comparison of the server's message
                    // text, with two spellings accepted for reusing the old password; any other
                    // text gets the generic failure message, shown under the dialog_sucess_title
                    // string.
                    if (errorObject instanceof IDSResponse) {
                        String msg;
                        if (((IDSResponse) errorObject).getMessage().equals(
                                "worng password")) {
                            msg = ResourceUtility.getString(getActivity(),
                                    R.string.wrong_password_dialog_message);
                        } else if (((IDSResponse) errorObject).getMessage().equals(
                                "you can,t insert old pass")
                                || ((IDSResponse) errorObject).getMessage().equals(
                                "you can't enter old pass")) {
                            msg = ResourceUtility.getString(getActivity(),
                                    R.string.change_password_dialog_msg_equal_old_password);
                        } else {
                            msg = ResourceUtility.getString(getActivity(),
                                    R.string.change_password_failed_message);
                        }
                        dialog = new GenericConfirmationDialog(getActivity(),
                                ResourceUtility.getString(getActivity(),
                                        R.string.dialog_sucess_title), msg,
                                ResourceUtility.getString(getActivity(),
                                        R.string.ok),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Confirming an error dialog empties all three fields so
                                        // the user starts over.
                                        clearFields();
                                    }
                                }
                                , null, null);

                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void clearFields() {
        textview_old_password.setText("");
        textview_retype_new_password.setText("");
        textview_new_password.setText("");
    }
}
