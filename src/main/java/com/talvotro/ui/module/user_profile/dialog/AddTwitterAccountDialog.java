/*
 * Shows a dialog that takes a Twitter account name, submits its trimmed text through
 * UserProfileController, then shows it in MyInfoTab once the server confirms. A submit click
 * checks the network, shows a loading dialog, registers this dialog with AuthorizeController for
 * the Twitter service id and sends the request in one step, with no local format check. Results
 * arrive in update or onError, which hide the loading dialog and unregister; onDetachedFromWindow
 * also unregisters. Unlike the phone dialog it keeps no copy of the value sent, so update reads
 * the edit field again.
 */
package com.talvotro.ui.module.user_profile.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class AddTwitterAccountDialog extends IcityBaseDialog implements View.OnClickListener{

    private static final String TAG ="AddTwitterAccountDialog";
    private Button              addTwitterAccountBtn;
    private ImageButton         mCloseBtn;
    private TextView            tvInvalidMsg;
    private MyInfoTab           myInfoTab;
    private Button addTwitterAccountCancelBtn ;
    private CustomEditField     addTwitterAccountEditField;
    private IcityBaseFragment mIcityBaseFragment;

    public AddTwitterAccountDialog(IcityBaseFragment icityBaseFragment ,MyInfoTab myInfoTab) {
        super(icityBaseFragment);
        this.myInfoTab = myInfoTab;
        this.mIcityBaseFragment = icityBaseFragment;
    }

    @Override
    protected int getDilaogView() {
        return R.layout.add_twitter_dialog;
    }

    @Override
    protected void initializeOnCreate() {
        // Not cancelable, so the back key does not cancel it on its own; onBackPressed dismisses
        // it explicitly.
        setCancelable(false);
        addTwitterAccountBtn = ResourceUtility.getButton(this, R.id.submitReqButton);
        addTwitterAccountBtn.setOnClickListener(this);
        
        addTwitterAccountCancelBtn = ResourceUtility.getButton(this, R.id.cancelButton);
        addTwitterAccountCancelBtn.setOnClickListener(this);
        
        addTwitterAccountEditField = ResourceUtility.getCustomisedEditField(this, R.id.addtwitterEdit);
        addTwitterAccountEditField.setTextColor(ResourceUtility.getColor(getContext(), R.color.font_light_gray),ResourceUtility.getColor(getContext(), R.color.font_light_gray));
        tvInvalidMsg = ResourceUtility.getTextView(this, R.id.tvInvalidMsg);
    }

	/**
	 * Reveals the inline message view. Here it is used only for the no-connection case, since
	 * server errors go to UIManager.
	 */
	private void showErrorTextView(String msg) {
		tvInvalidMsg.setVisibility(View.VISIBLE);
		tvInvalidMsg.setText(msg);
	}
	@Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            hide();
        } else if (v == addTwitterAccountBtn) {
            // Sends whatever the field holds after trimming, including an empty string, since no
            // local check comes first.
            if (ConnectionUtility.isNetworkAvailable(mIcityBaseFragment.getActivity())) {
                UIManager.getInstance().showLoadingDialog(getContext());
                // Registering before the request makes the response for this service id reach this
                // dialog's update or onError.
                AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT, this);
                UserProfileController.addTwitterAccount("add twitter account", addTwitterAccountEditField.getText().toString().trim());
            } else {
                String msg = ResourceUtility.getString(getContext(),R.string.no_intenet_connection);
                showErrorTextView(msg);
            }
            
        } else if (v == addTwitterAccountCancelBtn) {
            dismiss();
        }

    }
	@Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also unregisters on detach, so a late response is not delivered to a dialog that is
        // gone.
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT);
    }

    @Override
    public <T> void update(short serviceId, T response) {
        UIManager.getInstance().hideLoadingDialog();
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT);
        // Reads the field when the response arrives rather than a saved copy, so MyInfoTab shows
        // the trimmed text the field holds at that moment.
        myInfoTab.updatetwitterField(addTwitterAccountEditField.getText().toString().trim());
        UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_info_success));
        dismiss();
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        // Cleanup and messages run only when the base class onError has not already handled the
        // error.
        if ( !isErrorHnadled()) {
            UIManager.getInstance().hideLoadingDialog();
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT);
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    if (error != null && error instanceof IDSExceptions) {
                        UIManager.getInstance().showError( ErrorUtility.getMessage(getContext(), (IDSExceptions) error));
                    }
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    if (error instanceof IDSResponse) {
                        String message;
                        // Only this exact server string is replaced by a local resource text; any
                        // other message is shown as received.
                        if (((IDSResponse) error).getMessage().equals("email not registred in our database")) {
                            message = ResourceUtility.getString(getContext(),R.string.invalid_email_dialog_message);
                        } else {
                            message = ((IDSResponse) error).getMessage();
                        }
                        // Business errors go through UIManager rather than the inline view, and
                        // the field is cleared for re-entry.
                        UIManager.getInstance().showError(message);
                        clearFileds();
                    }
                    break;
            }
        }
    }
    
    
    private void clearFileds(){
    	addTwitterAccountEditField.setText("");
    }

    @Override
    public void onBackPressed() {
        // Dismisses before the base back handling, because the dialog is not cancelable.
        dismiss();
        super.onBackPressed();
    }
}
