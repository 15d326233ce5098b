/*
 * Collects an ID number and an ID photo, sends them with the user type to the identification
 * service, and on success stores the number on the cached user info and refreshes the MyInfoTab.
 * Most view and state fields are static, so the photo picker can pass its bitmap in through
 * setUserIdPhoto without a dialog reference. That only works after initializeOnCreate has filled
 * those static views. Submit is enabled only when both a trimmed non-empty number and a chosen
 * picture exist, and setUserIdPhoto and onTextChanged each check the other half. The constructor
 * raises ViewUserProfileFragment's open flag, and both clear and onDetachedFromWindow lower it.
 */
package com.talvotro.ui.module.user_profile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.fragment.ViewUserProfileFragment;
import com.talvotro.ui.module.user_profile.view.MyInfoTab;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;

import java.util.HashMap;

public class AddIdentificationDialog extends IcityBaseDialog implements View.OnClickListener , OnServiceListener,TextWatcher{
	
	
	// constants
	private static final String TAG = "AddIdentificationDialog";
	// Elements   
    private ImageButton  	mCloseBtn;
    /**
     * Used as an Activity to open the photo choice and for the network check, so callers must pass
     * an Activity.
     */
    private Context context;
    private ImageView imgSelectPhoto ;
    /**
     * Static so setUserIdPhoto can reach it; it holds the views of the most recently created
     * dialog.
     */
    private static ImageView imgUserSelectedPhoto;
    private static EditText etIdNumber;
    // error msg 
    private static TextView tvInvalidMsg,tvUploadImg; 
    // submit 
    private static AutoBgButton submitBtn;
    // user info 
    private static boolean isUserChoosePic = false;
    /**
     * Holds the picked bitmap until submitReq converts it; it is nulled on detach.
     */
    private static Bitmap userSelectedImg; 
    /**
     * Captured in setUserIdPhoto and submitReq, and read later in update, so the stored number is
     * the one that was submitted.
     */
    private static String userIdNumber ; 
    // user id 
    private RelativeLayout layoutImageContainer;
    /**
     * Set to 30 for individual users and 20 for business users when the container is resized; it
     * stays 0 until then, and other user types keep the previous value.
     */
    public static int xRatioAspect = 0 ;
    public static int yRatioAspect = 0 ;
    private MyInfoTab myInfoTab ;

	/**
	 * @param icityBaseFragment
	 */
	public AddIdentificationDialog(IcityBaseFragment icityBaseFragment, Context context,MyInfoTab myInfoTab) {
		super(icityBaseFragment);
		this.context = context;
		this.myInfoTab = myInfoTab;
		// Marks the dialog open on the profile fragment. The flag is reset when the dialog leaves
		// its window, however it was closed.
		ViewUserProfileFragment.isAddIdentificationDialogOpen(true);
	}
	
	/**
	 * this method is called from photo choice to set the image
	 */
	public static void setUserIdPhoto(Bitmap bitmap){
		// set image 
		imgUserSelectedPhoto.setImageBitmap(bitmap);
		// set selected img 
		userSelectedImg = bitmap ;
		// A picture now counts as chosen; with a non-blank number already typed, submit is enabled
		// right away.
		isUserChoosePic = true;
		if(tvUploadImg.getVisibility() == View.VISIBLE){
			tvUploadImg.setVisibility(View.GONE);
		}
		// Untrimmed text is stored, though only its trimmed length decides the enable.
		userIdNumber = etIdNumber.getText().toString();
		if(userIdNumber.trim().length() > 0 ){
			submitBtn.setEnabled(true);
		}
	}
	
	
	@Override
	protected int getDilaogView() {
		return R.layout.add_identification_dialog_layout;
	}

	@Override
	protected void initializeOnCreate() {
		// Cancelable, unlike the other dialogs here, so back and outside touch can close it.
		setCancelable(true);
		mCloseBtn = (ImageButton)findViewById(R.id.closeBtn);
	    mCloseBtn.setOnClickListener(this);
	    // img btn 
	    imgSelectPhoto = (ImageView)findViewById(R.id.imgSelectPhoto);
	    imgSelectPhoto.setOnClickListener(this);
	    submitBtn = (AutoBgButton) findViewById(R.id.submitBtn);
	    submitBtn.setOnClickListener(this);
	    // Starts disabled until both a number and a picture exist.
	    submitBtn.setEnabled(false);
	    tvUploadImg = (TextView) findViewById(R.id.tvUploadImg);
	    tvInvalidMsg = (TextView) findViewById(R.id.tvInvalidMsg);
	    etIdNumber = (EditText) findViewById(R.id.etIdNumber);
	    etIdNumber.addTextChangedListener(this);
	    imgUserSelectedPhoto = (ImageView) findViewById(R.id.imgUserId);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, where the container has a laid-out width; in
		// initializeOnCreate its size would still read 0.
		changeImageContainerAccordingToUserType();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Resetting the static flag and image here means the next dialog starts with no picture
		// chosen and no bitmap held.
		UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_IDENTIFICATION_NUMBER);
		ViewUserProfileFragment.isAddIdentificationDialogOpen(false);
		isUserChoosePic = false;
		userSelectedImg = null;
	}
	
	/**
	 * resizes the image container to the id photo aspect ratio of the user type
	 */
	private void changeImageContainerAccordingToUserType() {

		layoutImageContainer = (RelativeLayout)findViewById(R.id.layoutImageContainer);
	    int currentDialogWidth = layoutImageContainer.getWidth();
	    int newDialogHeight = layoutImageContainer.getHeight();
	    
		// Example: a width of 600 gives a height of 400 for an individual user (2/3) and 900 for a
		// business user (3/2). Any other type keeps the current height.
		if(ICityManager.getInstance().getUserInfo().getUser_type()==ConstantsApplication.User_Type_Indvidual_User){

	    	newDialogHeight = (currentDialogWidth * 2 )/ 3;
	    	xRatioAspect = 30;
      	    yRatioAspect = 20;

	    }else if(ICityManager.getInstance().getUserInfo().getUser_type()==ConstantsApplication.User_Type_Bussines_User){

	    	newDialogHeight = (currentDialogWidth * 3)/ 2;
	    	xRatioAspect = 20;
      	    yRatioAspect = 30;
	    }			
	    // This cast requires the container's parent to be a LinearLayout; any other parent throws
	    // ClassCastException.
	    LinearLayout.LayoutParams parms = (android.widget.LinearLayout.LayoutParams) layoutImageContainer.getLayoutParams();
	    parms.height = newDialogHeight;
	    layoutImageContainer.setLayoutParams(parms);
	}
	
	/**
	 * validates the input and sends the identification request
	 */
	private void submitReq(){
		userIdNumber = etIdNumber.getText().toString();
		// Blank number and no picture, blank number with a picture, and number without a picture
		// each show their own message. Only a non-blank trimmed number plus a picture sends, and
		// the untrimmed text is what is sent.
		if(userIdNumber.trim().length() <= 0 && isUserChoosePic == false){
			showErrorTextView("complete all fields");
		}else if(userIdNumber.trim().length() <= 0 && isUserChoosePic == true){
			showErrorTextView("enter your id number");
		}else if(userIdNumber.trim().length() > 0 && isUserChoosePic == false){
			showErrorTextView("choose your image");
		}else {
			UIManager.getInstance().showLoadingDialog(context);
			// Registers with UserProfileController before sending so the reply reaches update or
			// onError.
			UserProfileController.register(TAG, ConstantsApplication.SERVICEID_ADD_IDENTIFICATION_NUMBER, this);
	    	HashMap<String, Object> parms = new HashMap<String, Object>();
	    	parms.put("user_type", String.valueOf(ICityManager.getInstance().getUserInfo().getUser_type()));
	    	parms.put("id_number",userIdNumber);
			// The chosen bitmap is converted by UiUtility.getPPString before it goes into the
			// request map.
			parms.put("cr_photo", UiUtility.getPPString(userSelectedImg));
	    	UserProfileController.addUserIdentificationNumber(parms);
		}
	}
	
	
	@Override
	public void onClick(View v) {
	     if(v == mCloseBtn){
	     	// Close goes through clear, which lowers the open flag and the picture flag before
	     	// dismissing.
	     	clear();
	     }else if (v == imgSelectPhoto){
		    // open photo choice 
		    UiUtility.showPhotoChoice((Activity) context, 0, UiUtility.CAMERA_CODE);
		 }else if (v == submitBtn) {
			    // onClick and onRefresh share this network gate; when offline, nothing is
			    // registered or sent.
			    if(ConnectionUtility.isNetworkAvailable(context)){
			    	// network is available
			    	submitReq();
			    }else {
			    	// network is not available
			    	showErrorTextView(ResourceUtility.getString(getContext(), R.string.no_connection_error));
			    }
		}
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
	 * clear 
	 */
	private void clear(){
		ViewUserProfileFragment.isAddIdentificationDialogOpen(false);
		isUserChoosePic = false ;
		dismiss();
	}

	
	@Override
	public void onRefresh() {
		 if(ConnectionUtility.isNetworkAvailable(context)){
		    
			 // network is available
			 submitReq();
		    }else {
		    	// network is not available
		    	showErrorTextView(ResourceUtility.getString(getContext(), R.string.no_connection_error));
		    }
	}

	@Override
	public <T> void update(short serviceId, T response) {
		UIManager.getInstance().hideLoadingDialog();
		UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_IDENTIFICATION_NUMBER);
		// The message depends on the verified flag of the cached user info at reply time.
		if(ICityManager.getInstance().getUserInfo().isIdentificationNumberVerified()){
			UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_identification_number_success));
		}else {
			UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_identification_number_under_reviewed));
		}
		// check which 
		if(ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Indvidual_User){
			ICityManager.getInstance().getUserInfo().setNational_id(userIdNumber);
			myInfoTab.updateIdCard();
		}else if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User) {
			ICityManager.getInstance().getUserInfo().setCommercial_id(userIdNumber);
			myInfoTab.updateCommercialId();
		}
		// clear 
		clear();		
	}

	@Override
	public <T> void onError(short serviceId, int error, T data) {
		super.onError(serviceId, error, data);
	 	if(!isErrorHnadled()){
	 		UIManager.getInstance().hideLoadingDialog();
		 	UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_IDENTIFICATION_NUMBER);
	        switch(error) {
					            
	            case Constants.ERROR_TYPE_SYSTEM:
	                if(data != null && data instanceof IDSExceptions) {
		               // Errors are shown in the inline text view, not through UIManager, so the
		               // dialog stays open with its message.
		               showErrorTextView(ErrorUtility.getMessage(getContext(), ((IDSExceptions)data)));
	               } 
	               break;

	            case Constants.ERROR_TYPE_BUISINESS:
	               if(data instanceof IDSResponse) {
	            	   String message ;
	               if(((IDSResponse)data).getMessage().equals("email not registred in our database")){
	            	        message =  ResourceUtility.getString(getContext(), R.string.invalid_email_dialog_message);
			           }else {
			        	   // Any other business message is replaced by the generic error string
			        	   // instead of the server text.
			        	   message = ResourceUtility.getString(getContext(), R.string.error_msg_genral_error);
			           }     
		               showErrorTextView(message);
	                      }
	                   	break;
			 
		     default:
		         break;
	         }                    
		} 
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Blanking the text always disables submit. Non-blank text enables it only if a picture
		// was already chosen; otherwise setUserIdPhoto enables it later.
		if(s.toString().trim().length() > 0)
		// set it enable
			{
				if(isUserChoosePic){
					submitBtn.setEnabled(true);
				}
			}else {
			    // set it disable
				submitBtn.setEnabled(false);
			}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void onBackPressed() {
		// With setCancelable(true), super cancels the dialog; clear then lowers the flags and
		// dismisses as well.
		super.onBackPressed();
		clear();
	}

	
}
