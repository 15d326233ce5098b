/*
 * Shows a dialog that collects a new phone number, checks it locally and submits it through
 * UserProfileController, updating MyInfoTab once the server accepts it. A submit click goes
 * through sendRequest for the network check, then handleSendNewPhoneNumber for the comparison and
 * format checks, then changeCurrentPhoneNumber. That last step shows a loading dialog, registers
 * this dialog with AuthorizeController for the add-phone service id and sends the request. The
 * answer comes back through update or onError, each of which hides the loading dialog and
 * unregisters; onDetachedFromWindow also unregisters. The newPhoneNumber field holds the value
 * sent, including any added prefix, so that update can show it in MyInfoTab.
 */
package com.talvotro.ui.module.user_profile.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talvotro.common.utility.NumberUtility;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
import com.talvotro.ui.module.authorize.view.CustomEditField;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.view.MyInfoTab;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class AddPhoneNumberDialog extends IcityBaseDialog implements View.OnClickListener {

    private static final String TAG = "AddPhoneNumberDialog";
    private Button              addPhoneNumberBtn;
    private ImageButton         mCloseBtn;
    private TextView            tvInvalidMsg;
    private MyInfoTab           myInfoTab;
    private Button addPhoneNumberCancelBtn;
    private CustomEditField     addPhoneNumberEditField;
    /**
     * Set by handleSendNewPhoneNumber to the number about to be sent, after any prefix is added,
     * and read back by update to refresh MyInfoTab.
     */
    private String              newPhoneNumber;
    /**
     * The number the profile currently holds. When it is empty there is nothing to compare
     * against, and a blank entry goes to format validation instead of clearing.
     */
    private String              currentPhoneNum;
    private IcityBaseFragment mIcityBaseFragment;

    public AddPhoneNumberDialog(IcityBaseFragment icityBaseFragment, MyInfoTab myInfoTab, String currentPhoneNum) {
        super(icityBaseFragment);
        this.myInfoTab = myInfoTab;
        this.currentPhoneNum = currentPhoneNum;
        this.mIcityBaseFragment = icityBaseFragment;
    }

    @Override
    protected int getDilaogView() {
        return R.layout.add_phone_dialog;
    }

    @Override
    protected void initializeOnCreate() {
        // Not cancelable, so the back key does not cancel it on its own; onBackPressed dismisses
        // it explicitly.
        setCancelable(false);
        addPhoneNumberBtn = ResourceUtility.getButton(this, R.id.submitReqButton);
        addPhoneNumberBtn.setOnClickListener(this);

        addPhoneNumberCancelBtn = ResourceUtility.getButton(this, R.id.cancelButton);
        addPhoneNumberCancelBtn.setOnClickListener(this);

        addPhoneNumberEditField = ResourceUtility.getCustomisedEditField(this, R.id.addphoneEdit);
        // Caps input at the phoneNumberCount resource value; the format check in
        // handleSendNewPhoneNumber still decides which lengths are accepted.
        addPhoneNumberEditField.setMaxLength(getContext().getResources().getInteger(R.integer.phoneNumberCount));
        addPhoneNumberEditField.setTextColor(ResourceUtility.getColor(getContext(), R.color.font_light_gray),ResourceUtility.getColor(getContext(), R.color.font_light_gray));
        tvInvalidMsg = ResourceUtility.getTextView(this, R.id.tvInvalidMsg);
    }


    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            hide();
        } else if (v == addPhoneNumberBtn) {
            sendRequest();
        } else if (v == addPhoneNumberCancelBtn) {
            dismiss();
        }

    }

    private void sendRequest() {
        // Without a connection nothing is sent, and the no-connection text appears inline in
        // tvInvalidMsg.
        if (ConnectionUtility.isNetworkAvailable(mIcityBaseFragment.getActivity())) {
            handleSendNewPhoneNumber();
        } else {
            String msg = ResourceUtility.getString(getContext(), R.string.no_intenet_connection);
            showErrorTextView(msg);
        }
    }

    private void handleSendNewPhoneNumber() {
        newPhoneNumber = addPhoneNumberEditField.getText().toString();
        // Compares untrimmed text exactly, so re-entering the current number is rejected, but the
        // same number with extra spaces goes on to the checks below.
        if (!TextUtils.isEmpty(currentPhoneNum) && currentPhoneNum.equals(newPhoneNumber)) {
            String msg = ResourceUtility.getString(getContext(), R.string.phone_equal_old_one);
            showErrorTextView(msg);
        } else if (TextUtils.isEmpty(currentPhoneNum) || newPhoneNumber.trim().length() != 0) {
            // only 5, 8 or 10 digit numbers are accepted
            if (newPhoneNumber.trim().length() != 5 && newPhoneNumber.trim().length() != 8 && newPhoneNumber.trim().length() != 10
                    || (newPhoneNumber.trim().length() >= 5  && !NumberUtility.isNumber(newPhoneNumber.trim()))) {
                String msg = ResourceUtility.getString(getContext(), R.string.invalid_phone_number);
                showErrorTextView(msg);
            } else {
                // An 8-digit entry gets a "02" prefix, so "12345678" is sent as "0212345678"; 5-
                // and 10-digit entries are sent unchanged apart from trimming.
                if(newPhoneNumber.trim().length() == 8){
                    newPhoneNumber = "02"+newPhoneNumber.trim();
                }
                changeCurrentPhoneNumber(newPhoneNumber);
            }
        } else {
            // an empty number clears the existing one
            changeCurrentPhoneNumber(newPhoneNumber);
        }
    }


    private void showErrorTextView(String msg) {
        tvInvalidMsg.setVisibility(View.VISIBLE);
        tvInvalidMsg.setText(msg);
    }

    private void changeCurrentPhoneNumber(String newPhoneNum) {
        UIManager.getInstance().showLoadingDialog(getContext());
        // Registering before the request makes the response for this service id reach this
        // dialog's update or onError.
        AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_ADD_PHONE_ACCOUNT, this);
        UserProfileController.addPhoneNumber("add phone number", newPhoneNum.trim());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also unregisters on detach, so a response arriving after the dialog is gone is not
        // delivered to it.
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_PHONE_ACCOUNT);
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // Hides the loading dialog and removes the registration before giving MyInfoTab the value
        // saved when the request was sent. The success text goes through UIManager.showError, then
        // the dialog closes.
        UIManager.getInstance().hideLoadingDialog();
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_PHONE_ACCOUNT);
        myInfoTab.updatephoneNumberField(newPhoneNumber);
        UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_info_success));
        dismiss();
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        // Cleanup and messages run only when the base class onError has not already handled the
        // error.
        if (!isErrorHnadled()) {
            UIManager.getInstance().hideLoadingDialog();
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_PHONE_ACCOUNT);
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    // System errors are shown through UIManager rather than inline, and the
                    // entered text stays in the field.
                    if (error != null && error instanceof IDSExceptions) {
                        UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), (IDSExceptions) error));
                    }
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    if (error instanceof IDSResponse) {
                        String message;
                        // This is an exact, case-sensitive match on the server text. Any other
                        // message is shown as the server sent it.
                        if (((IDSResponse) error).getMessage().equals("email not registred in our database")) {
                            message = ResourceUtility.getString(getContext(), R.string.invalid_email_dialog_message);
                        } else {
                            message = ((IDSResponse) error).getMessage();
                        }
                        // Business errors appear inline and the field is cleared, so the user
                        // retypes the number.
                        showErrorTextView(message);
                        clearFileds();
                    }
                    break;
            }
        }
    }

    private void clearFileds() {
        addPhoneNumberEditField.setText("");
    }

    @Override
    public void onRefresh() {
        // Reruns the whole submit path, including the network check, with whatever the field holds
        // now.
        sendRequest();
    }

    @Override
    public void onBackPressed() {
        // Dismisses before the base back handling, because the dialog is not cancelable.
        dismiss();
        super.onBackPressed();
    }
}
