/*
 * Lets the user set a password with an emailed confirmation code, in either create or change mode,
 * read from the fragment arguments together with the email. The mode picks the layout, the
 * newpasswordtype sent when a code is resent, and the success message. The update button calls the
 * base class's loadData; sendMainScreenReq validates the code and both password fields, fills
 * mParams and sends the update request. The resend link sends a forget-password request. Each
 * request registers this fragment with AuthorizeController under TAG first, and update or onError
 * unregisters that service id and shows a GenericConfirmationDialog whose OK listener reads the
 * shared dialog field.
 */
package com.talvotro.ui.module.authorize.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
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
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class UpdatePasswordFragment extends IcityBaseFragment implements View.OnClickListener, OnServiceListener {

    /**
     * Key under which this fragment registers and unregisters with AuthorizeController, so every
     * register call has a matching unRegister with the same tag.
     */
    private static final String TAG = "UpdatePasswordFragment";
    /**
     * Every check compares against MODE_CREATE_PASSWORD only, so any mode value other than 0
     * behaves exactly like MODE_CHANGE_PASSWORD.
     */
    public static final int MODE_CREATE_PASSWORD = 0;
    public static final int MODE_CHANGE_PASSWORD = 1;

    AutoBgButton btn_updatepassword;
    CheckBox checkBoxShowPass;
    EditText textview_code;
    EditText textview_new_password;
    EditText textview_retype_new_password;
    TextView resendConfirmationCode;
    /**
     * Bundle keys for the arguments; they are instance fields, not static, so a caller needs an
     * instance to read them.
     */
    public final String emailName = "emailName";
    public final String updatePasswordModeName = "updatePasswordModeName";
    private String email;
    private int updatePasswordMode;
    /**
     * Request parameters. Validators add code and password to it, and sendMainScreenReq keeps an
     * existing map, so a newpasswordtype entry left by an earlier resend is also sent with the
     * update request.
     */
    private HashMap<String, Object> mParams;
    /**
     * Last dialog shown; the OK listeners read this field when clicked, so they dismiss whichever
     * dialog is stored at that moment.
     */
    private GenericConfirmationDialog dialog;

    public UpdatePasswordFragment() {
        super();
    }

    @Override
    public void onResume() {
        // Reapplies the text alignment for the current language each time the fragment resumes.
        fixLocalSettings();
        super.onResume();
    }

    @Override
    protected int getFragmentView() {
        // With no arguments updatePasswordMode keeps its default 0, so the create-password layout
        // is used.
        return (updatePasswordMode == MODE_CREATE_PASSWORD) ? R.layout.authrization_create_password : R.layout.authrization_update_password;
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
        // The mode picks the layout in getFragmentView, which runs before initializeOnCreateView.
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which is MODE_CREATE_PASSWORD.
            updatePasswordMode = getArguments().getInt(updatePasswordModeName);
        }
    }

    @Override
    protected void initializeOnCreateView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing email argument leaves email null, and that null is put into both the
            // resend and the update requests.
            email = bundle.getString(emailName);
            updatePasswordMode = bundle.getInt(updatePasswordModeName);
        }

        // Both layouts are looked up with the same ids, so each layout must contain all of these
        // views or the listeners set later fail.
        textview_code = (EditText) view.findViewById(R.id.textview_code);
        textview_new_password = (EditText) view.findViewById(R.id.textview_new_password);
        textview_retype_new_password = (EditText) view.findViewById(R.id.textview_retype_new_password);
        resendConfirmationCode = (TextView) view.findViewById(R.id.resendConfirmationCode);
        btn_updatepassword = (AutoBgButton) view.findViewById(R.id.btn_updatepassword);
        checkBoxShowPass = (CheckBox) view.findViewById(R.id.checkBoxShowPass);
    }



    @Override
    protected void initializeAfterCreate() {
        // Only the two password fields toggle; the code field is never masked. A null
        // transformation shows plain text, and PasswordTransformationMethod masks it again.
        checkBoxShowPass
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            // show password
                            textview_new_password
                                    .setTransformationMethod(null);
                            // Moves the cursor back to the end of the text, because changing the
                            // transformation method moves the selection.
                            textview_new_password
                                    .setSelection(textview_new_password
                                            .length());
                            textview_retype_new_password
                                    .setTransformationMethod(null);
                            textview_retype_new_password
                                    .setSelection(textview_retype_new_password
                                            .length());
                        } else {
                            // hide password
                            textview_new_password
                                    .setTransformationMethod(new PasswordTransformationMethod());
                            textview_new_password
                                    .setSelection(textview_new_password
                                            .length());
                            textview_retype_new_password
                                    .setTransformationMethod(new PasswordTransformationMethod());
                            textview_retype_new_password
                                    .setSelection(textview_retype_new_password
                                            .length());
                        }
                    }
                });
        // Runs here as well as in onResume, once the password fields have been found.
        fixLocalSettings();
        btn_updatepassword.setOnClickListener(this);
        ResourceUtility.makeTextViewUnderlined(resendConfirmationCode);
        resendConfirmationCode.setOnClickListener(this);
    }

    private void fixLocalSettings() {
        if (ICityManager.getInstance().getCurrentLang()
                .equals("ar")) {
            textview_new_password.setGravity(Gravity.RIGHT);
            textview_retype_new_password.setGravity(Gravity.RIGHT);
        } else if (ICityManager.getInstance().getCurrentLang()
                .equals("en")) {
            textview_new_password.setGravity(Gravity.LEFT);
            textview_retype_new_password.setGravity(Gravity.LEFT);
        }
    }

    @Override
    protected void onFragmnentDestroy() {
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the stored views.
        if (v == btn_updatepassword) {
            UIManager.getInstance().closeInputMethod(getActivity());
            loadData();
        } else if (resendConfirmationCode == v) {
            UIManager.getInstance().closeInputMethod(getActivity());
            if (ConnectionUtility.isNetworkAvailable(getActivity())) {
                // Registration comes before the request so the response reaches update or onError.
                AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD, this);
                // A fresh map drops any code or password stored by an earlier update attempt.
                mParams = new HashMap<String, Object>();
                // The loading dialog is hidden again in update or onError.
                UIManager.getInstance().showLoadingDialog(getActivity());
                mParams.put("email", email);
                // Create mode sends "1" and change mode sends "2"; ForgetPasswordDialog also sends
                // "2" and opens this screen in change mode.
                if (updatePasswordMode == MODE_CREATE_PASSWORD) {
                    mParams.put("newpasswordtype",
                            Integer.toString(1));
                } else {
                    mParams.put("newpasswordtype",
                            Integer.toString(2));
                }

                AuthorizeController.forgetPassword(mParams);
            } else {
                // With no network, no request is sent; a NetworkException is built only to look up
                // its message.
                ICityException icex = new ICityException(getActivity(),
                        ExceptionConstants.NetworkException);
                UIManager.getInstance().showError(
                        ErrorUtility.getMessage(getActivity(), icex));
            }

        }
    }

    @Override
    protected void sendMainScreenReq() {
        // mParams is still null here when the resend link was never used.
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }

        // The code is checked first and the password only if the code passes, so only the first
        // error is shown. Each validator stores its value in mParams as a side effect.
        String mErr = validateActivationCode();
        if (ValidationUtility.isEmpty(mErr)) {
            mErr = validateNewPassword();

            if (ValidationUtility.isEmpty(mErr)) {

                AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_UPDATE_PASSWORD, this);
                mParams.put("email", email);
                AuthorizeController.updatePassword(mParams);
            } else {
                // Hides the base class's loading progress, which would otherwise stay up after a
                // validation failure.
                hideLoadingProgress();
                UIManager.getInstance().showError(mErr);
            }
        } else {
            hideLoadingProgress();
            UIManager.getInstance().showError(mErr);
        }

    }

    private String validateActivationCode() {
        String mErr = null;
        // Trimmed, so a code made only of spaces counts as empty.
        String codeSt = textview_code.getText().toString().trim();
        if (ValidationUtility.isEmpty(codeSt)) {
            mErr = ResourceUtility.getString(getActivity(),
                    R.string.update_password_code_invalid);
        } else {
            mParams.put("code", codeSt);
        }
        return mErr;
    }

    private String validateNewPassword() {
        String mErr = null;
        // Both entries are trimmed before comparing, so "abc123 " and "abc123" match, and the
        // trimmed value is what gets sent.
        String pass = textview_new_password.getText().toString().trim();
        String rePass = textview_retype_new_password.getText().toString()
                .trim();
        // The length check uses ValidationUtility.isValidLength with 6, and the match check runs
        // only when this passes.
        if (ValidationUtility.isEmpty(pass)
                || !ValidationUtility.isValidLength(pass,
                6)) {
            mErr = ResourceUtility.getString(getActivity(),
                    R.string.invalid_pass);
        } else if (!ValidationUtility.isEqual(pass, rePass)) {
            mErr = ResourceUtility.getString(getActivity(),
                    R.string.invalid_pass_mismatch);
        } else {
            // The password enters mParams only when both checks pass.
            mParams.put("password", pass);
        }
        return mErr;
    }

    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        UIManager.getInstance().hideLoadingDialog();
        String dialogMessage = "";
        View.OnClickListener onOkClickListener = null;
        // Any other service id leaves onOkClickListener null, so no dialog is shown.
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_FORGET_PASSWORD:
                // Drops the registration made in onClick for the resend request.
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD);
                dialogMessage = ResourceUtility.getString(getActivity(), R.string.ResendConfirmationCode_sucess_message);
                onOkClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                break;
            case ConstantsApplication.SERVICEID_UPDATE_PASSWORD:
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_UPDATE_PASSWORD);
                // The success text depends on the mode; both cases share the same title and OK
                // button.
                if (updatePasswordMode == MODE_CREATE_PASSWORD) {
                    dialogMessage = ResourceUtility.getString(getActivity(), R.string.create_password_sucess_message_after_req);
                } else {
                    dialogMessage = ResourceUtility.getString(getActivity(), R.string.change_password_sucess_message);
                }
                onOkClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // After a successful update, OK closes the hosting activity, not just the
                        // dialog.
                        getActivity().finish();
                    }
                };
                break;
        }
        if (onOkClickListener != null) {
            dialog = new GenericConfirmationDialog(getActivity(), ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title), dialogMessage, ResourceUtility.getString(getActivity(), R.string.ok), onOkClickListener, null, null);
            dialog.show();
        }

        // Also hides the base class's progress shown for the update path.
        hideLoadingProgress();

    }

    @Override
    public <T> void onError(short serviceId, int error, T result) {
        UIManager.getInstance().hideLoadingDialog();
        super.onError(serviceId, error, result);
        // isErrorHnadled reflects what super.onError did; when it reports true, nothing here runs,
        // not even unRegister.
        if (!isErrorHnadled()) {
            // The failed serviceId is unregistered here.
            AuthorizeController.unRegister(TAG, serviceId);
            switch (error) {
                case Constants.ERROR_TYPE_SYSTEM:
                    // Only IDSExceptions results produce a message; any other system result is
                    // silently ignored.
                    if (result != null && result instanceof IDSExceptions) {
                        IDSExceptions exException = (IDSExceptions) result;
                        UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), exException));
                    }
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    // The server's message text is compared exactly. Any unmatched text gets the
                    // generic failure message, and getMessage must not return null.
                    if (result instanceof IDSResponse) {
                        IDSResponse response = (IDSResponse) result;
                        String dialogMessage;
                        if (response.getMessage().equals("worng code")) {
                            dialogMessage = ResourceUtility.getString(getActivity(), R.string.invalid_code_dialog_message);
                        } else if (response.getMessage().equals("worng password")) {
                            dialogMessage = ResourceUtility.getString(getActivity(), R.string.wrong_password_dialog_message);
                        } else if (response.getMessage().equals("you can,t insert old pass") || response.getMessage().equals("you can't enter old pass")) {
                            dialogMessage = ResourceUtility.getString(getActivity(), R.string.change_password_dialog_msg_equal_old_password);
                        } else {
                            dialogMessage = ResourceUtility.getString(getActivity(), R.string.change_password_failed_message);
                        }
                        dialog = new GenericConfirmationDialog(getActivity(), ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title), dialogMessage, ResourceUtility.getString(getActivity(), R.string.ok), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // After OK, all three fields are emptied so the user must enter
                                // the code and passwords again.
                                clearFields();
                            }
                        }, null, null);
                        dialog.show();
                    }
                    break;
            }
        }
    }

    private void clearFields() {
        textview_code.setText("");
        textview_retype_new_password.setText("");
        textview_new_password.setText("");
    }
}
