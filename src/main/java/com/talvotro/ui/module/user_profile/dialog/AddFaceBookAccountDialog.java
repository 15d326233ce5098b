/*
 * Offers an add-Facebook-account step for the user profile and reports its outcome on the
 * MyInfoTab. Submit checks the network, shows the loading dialog, registers this dialog with
 * AuthorizeController under TAG and the add-Facebook service id, and calls
 * UserProfileController.addFaceBookAccount with the host activity. update and onError both hide
 * the loader and unregister, and onDetachedFromWindow unregisters again when the dialog leaves its
 * window. Sending happens inline in onClick, and no refresh override resends it.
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

public class AddFaceBookAccountDialog extends IcityBaseDialog implements View.OnClickListener{
	
	
	// constants
	private static final String TAG = "AddFaceBookAccountDialog";
	// Elements   
    private ImageButton  	mCloseBtn;
    /**
     * Supplies the activity for both the network check and the addFaceBookAccount call.
     */
    private IcityBaseFragment mIcityBaseFragment ; 
    private MyInfoTab myInfoTab ;
    /**
     * Submit starts the request and cancel dismisses without sending.
     */
    private Button addFacebookAccountBtn,addFacebookAccountCancelBtn;
    // error msg 
    private TextView tvInvalidMsg;
    
    /**
     * This field is not passed to the request; its trimmed text is only read in update to fill the
     * tab.
     */
    private CustomEditField addFacebookAccountEditField ;

	public AddFaceBookAccountDialog(IcityBaseFragment icityBaseFragment, MyInfoTab myInfoTab) {
		super(icityBaseFragment);
		this.myInfoTab = myInfoTab;
		mIcityBaseFragment = icityBaseFragment ;
	}
	
	
	@Override
	protected int getDilaogView() {
		return R.layout.add_facebook_dialog;
	}


	@Override
	protected void initializeOnCreate() {

		// Back still closes the dialog through the onBackPressed override, even though cancel is
		// disabled here.
		setCancelable(false);	
		addFacebookAccountBtn = ResourceUtility.getButton(this, R.id.submitReqButton);
		addFacebookAccountBtn.setOnClickListener(this);
		addFacebookAccountCancelBtn = ResourceUtility.getButton(this, R.id.cancelButton);
		addFacebookAccountCancelBtn.setOnClickListener(this);
		
		//Edit field
		addFacebookAccountEditField = ResourceUtility.getCustomisedEditField(this, R.id.addfacebookEdit);
		addFacebookAccountEditField.setTextColor(ResourceUtility.getColor(getContext(), R.color.font_light_gray)
				,ResourceUtility.getColor(getContext(), R.color.font_light_gray));
		// error 
		tvInvalidMsg = ResourceUtility.getTextView(this, R.id.tvInvalidMsg);
	}
	/**
     * shows the error text view in the case of invalid data
     * 
     * @param msg
     */
    private void showErrorTextView(String msg){

        tvInvalidMsg.setVisibility(View.VISIBLE);
        tvInvalidMsg.setText(msg);
    } 
	
	@Override
	public void onClick(View v) {
		 if(v == mCloseBtn){
	     	hide();	
	     }else if (v == addFacebookAccountBtn) {
			// When offline, the inline error text is shown and no registration or request is made.
			if (ConnectionUtility.isNetworkAvailable(mIcityBaseFragment.getActivity())){
				UIManager.getInstance().showLoadingDialog(getContext());
				// Registers before the call so the reply finds this dialog as its listener.
				AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT,this);
				// The activity is passed, not the field text; the label string and the true flag
				// go to the controller as given.
				UserProfileController.addFaceBookAccount(mIcityBaseFragment.getActivity(), "add facebook account", true);
			}else {
				String msg = ResourceUtility.getString(getContext(), R.string.no_intenet_connection);

				showErrorTextView(msg);
			}	
		}else if (v == addFacebookAccountCancelBtn) {
			dismiss();
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the registration if the dialog closes while a request is outstanding.
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT);
	}
	
	@Override
	public <T> void update(short serviceId, T response) {
		// The tab receives the field's trimmed text at reply time, then a success message is shown
		// and the dialog is dismissed.
		UIManager.getInstance().hideLoadingDialog();
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT);
		myInfoTab.updatefacebookField(addFacebookAccountEditField.getText().toString().trim());
		UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_info_success));
		this.dismiss();
	}

	@Override
	public <T> void onError(short serviceId, int error, T data) {
		// Local handling runs only when the base class has not already marked the error handled.
		super.onError(serviceId, error, data);
	 	if(!isErrorHnadled()){
	 		UIManager.getInstance().hideLoadingDialog();
		 	AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT);
	        // For a system error, a message appears only when the data is an IDSExceptions; other
	        // data is ignored apart from hiding the loader.
	        switch(error) {
	            case Constants.ERROR_TYPE_SYSTEM:
	                if(data != null && data instanceof IDSExceptions) {
		               UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), ((IDSExceptions)data)));
	               } 
	               break;
	                        
	            case Constants.ERROR_TYPE_BUISINESS:
	               if(data instanceof IDSResponse) {
	            	   String message ;
	               // This is an exact match on the server text; anything else is shown as the
	               // server sent it.
	               if(((IDSResponse)data).getMessage().equals("email not registred in our database")){
	            	        message =  ResourceUtility.getString(getContext(), R.string.invalid_email_dialog_message);
			           }else {
			        	   message = ((IDSResponse)data).getMessage();
			           }     
	            	    UIManager.getInstance().showError(message);
	            	    // Business errors leave the dialog open with the field emptied.
	            	    clearFileds();
	                      }
	                   	break;
			 
		     default:
		         break;
	         }                    
		} 
	}
	
	private void clearFileds(){
		addFacebookAccountEditField.setText("");
	}
	
	@Override
	public void onBackPressed() {
		// An explicit dismiss is needed because the default back handling only closes cancelable
		// dialogs.
		dismiss();
		super.onBackPressed();
	}
}
