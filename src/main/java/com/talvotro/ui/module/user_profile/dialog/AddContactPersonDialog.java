/*
 * Lets the user type a contact person value, sends it to the user-profile service, and on success
 * copies that text onto the MyInfoTab. Submit checks the network, shows the loading dialog,
 * registers this dialog with AuthorizeController under TAG and the add-contact-person service id,
 * and then calls UserProfileController.addContactPerson. The reply comes back through update or
 * onError. Both of these hide the loading dialog and unregister. The same unregister runs in
 * onDetachedFromWindow, so the registration is dropped however the dialog closes.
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

public class AddContactPersonDialog extends IcityBaseDialog implements View.OnClickListener{
	
	
	// constants
	private static final String TAG = "AddContactPersonDialog";
	// Elements   
    private ImageButton  	mCloseBtn;
    /**
     * Kept only to get the host activity for the network check in sendRequest.
     */
    private IcityBaseFragment mIcityBaseFragment ; 
    /**
     * Receives the new contact person text after the service reports success.
     */
    private MyInfoTab myInfoTab ;
    private Button addContactPersonBtn,addContactPersonCancelBtn;
    // error msg 
    private TextView tvInvalidMsg;
    
    /**
     * Its trimmed text is sent in sendRequest and read again in update, so the tab shows whatever
     * the field holds when the reply arrives.
     */
    private CustomEditField addContactPersonEditField ;

	public AddContactPersonDialog(IcityBaseFragment icityBaseFragment, MyInfoTab myInfoTab) {
		super(icityBaseFragment);
		this.myInfoTab = myInfoTab;
		mIcityBaseFragment = icityBaseFragment ;
	}
	
	
	@Override
	protected int getDilaogView() {
		return R.layout.add_contact_person_dialog;
	}


	@Override
	protected void initializeOnCreate() {

		// Stops outside touches and the default back key from closing the dialog; the back key
		// still closes it through the onBackPressed override below.
		setCancelable(false);	
		addContactPersonBtn = ResourceUtility.getButton(this, R.id.submitReqButton);
		addContactPersonBtn.setOnClickListener(this);
		addContactPersonCancelBtn = ResourceUtility.getButton(this, R.id.cancelButton);
		addContactPersonCancelBtn.setOnClickListener(this);
		
		//Edit field
		addContactPersonEditField = ResourceUtility.getCustomisedEditField(this, R.id.addContactPersonEdit);
		addContactPersonEditField.setTextColor(ResourceUtility.getColor(getContext(), R.color.font_light_gray)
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
	
	/**
	 * Clicks are matched by view identity: submit sends the request and cancel dismisses without
	 * sending.
	 */
	@Override
	public void onClick(View v) {
		 if(v == mCloseBtn){
	     	hide();	
	     }else if (v == addContactPersonBtn) {
			sendRequest();
		}else if (v == addContactPersonCancelBtn) {
			dismiss();
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops this dialog's registration if it is closed by cancel or back while a request is
		// still pending.
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_CONTACT_PERSON_ACCOUNT);
	}
	
	@Override
	public <T> void update(short serviceId, T response) {
		// Order on success: hide the loader, unregister, push the text to the tab, show the
		// success string through showError, then dismiss.
		UIManager.getInstance().hideLoadingDialog();
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_CONTACT_PERSON_ACCOUNT);
		myInfoTab.updateContactPersonField(addContactPersonEditField.getText().toString().trim());
		UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_info_success));
		this.dismiss();
	}

	@Override
	public <T> void onError(short serviceId, int error, T data) {
		// The base class runs first and may mark the error handled; local handling happens only
		// when it did not.
		super.onError(serviceId, error, data);
	 	if(!isErrorHnadled()){
	 		UIManager.getInstance().hideLoadingDialog();
		 	AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_CONTACT_PERSON_ACCOUNT);
	        // A system error with non-IDSExceptions data shows no message, but the loader has
	        // already been hidden and the registration dropped.
	        switch(error) {
	            case Constants.ERROR_TYPE_SYSTEM:
	                if(data != null && data instanceof IDSExceptions) {
		               UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), ((IDSExceptions)data)));
	               } 
	               break;
	                        
	            case Constants.ERROR_TYPE_BUISINESS:
	               if(data instanceof IDSResponse) {
	            	   String message ;
	               // This is an exact match on the server text. Any other message is shown as
	               // the server sent it.
	               if(((IDSResponse)data).getMessage().equals("email not registred in our database")){
	            	        message =  ResourceUtility.getString(getContext(), R.string.invalid_email_dialog_message);
			           }else {
			        	   message = ((IDSResponse)data).getMessage();
			           }     
	            	    UIManager.getInstance().showError(message);
	            	    // After a business error the dialog stays open with an emptied field,
	            	    // ready for a new entry.
	            	    clearFileds();
	                      }
	                   	break;
			 
		     default:
		         break;
	         }                    
		} 
	}
	
	private void clearFileds(){
		addContactPersonEditField.setText("");
	}
	
	private void sendRequest(){
		// When offline, only the inline error is shown: nothing is registered and nothing is sent.
		if (ConnectionUtility.isNetworkAvailable(mIcityBaseFragment.getActivity())){
			UIManager.getInstance().showLoadingDialog(getContext());
			// Registration comes before the request so the reply has a listener to reach.
			AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_ADD_CONTACT_PERSON_ACCOUNT,this);
			// The text is trimmed, so "  Ann " is sent as "Ann"; no length check runs here, so an
			// empty field is sent as an empty string.
			UserProfileController.addContactPerson("add contact person", addContactPersonEditField.getText().toString().trim());
		}else {
			String msg = ResourceUtility.getString(getContext(), R.string.no_intenet_connection);

			showErrorTextView(msg);
		}	
	}


	@Override
	public void onRefresh() {
		// A refresh resends using the field's current text.
		sendRequest();
	}
	
	@Override
	public void onBackPressed() {
		// Dismisses explicitly, because with setCancelable(false) the base back handling does not
		// close the dialog.
		dismiss();
		super.onBackPressed();
	}
	
}
