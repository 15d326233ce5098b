/*
 * Shows a dialog with a compact profile of one user, loaded from the server by user id. Creation
 * binds the views, hides the ads button and place link unless the places module is active, and
 * fires the request. The controller calls back update() or onError() through a registration keyed
 * by TAG and the mini-profile service id, which onDetachedFromWindow removes. update() passes the
 * MiniProfileResponse to updateMiniProfiledailog, which keeps it in the response field and fills
 * each section by user type, individual or business. The click handlers later read that stored
 * response, user_id and placeId.
 */
package com.talvotro.ui.module.user_profile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.utility.NumberUtility;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.model.business.module.user_profile.dto.MiniProfileResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * One listener serves most clickable views; onClick tells them apart by comparing the view
 * reference with the stored fields.
 */
public class MiniProfileDilaog extends IcityBaseDialog implements OnClickListener{

	private static final String TAG = "MiniProfileDilaog";
	/**
	 * Whose profile is fetched: it is sent as "user_id" and is also handed to the real estate
	 * search screen.
	 */
	private String user_id;
	/**
	 * Optional; it is sent as "parameter" only when it is non-null and not "-1".
	 */
	private String ad_id; 
	/**
	 * Request parameters, rebuilt from scratch on every fireMiniProfileReq call so a refresh does
	 * not keep stale keys.
	 */
	private HashMap<String, Object> mParms;
	private CircularImageView mini_profile_user_circular_image;
	private ImageButton mini_profile_close_icon;
	private ImageView mini_profile_user_fb;
	private ImageView mini_profile_user_twitter;
	private TextView mini_profile_user_name ;
	private TextView mini_profile_user_type ;
	private TextView mini_profile_user_email;
	private TextView mini_profile_user_mobile;
	private  TextView mini_profile_user_age;
	private TextView mini_profile_user_gender;
	private Button mini_profile_getRealstateAdsButton;
	private TextView mini_profile_user_contact_person;
	private TextView mini_profile_user_contact_person_phone;
	private TextView mini_profile_user_contact_person_title;
	private TextView mini_profile_user_place;
	/**
	 * Last successful response; the update helpers and the social-link click listeners read their
	 * data from here.
	 */
	private MiniProfileResponse response;
	/**
	 * Finished after the ads button opens the search screen; it stays null with the two-argument
	 * constructor, which skips that step.
	 */
	private Activity activity;
	/**
	 * Place opened by the place link; it stays 0 until a response sets it.
	 */
	private long placeId = 0;
	/**
	 * Leaves activity and ad_id null, so no "parameter" key is sent and no activity is finished.
	 */
	public MiniProfileDilaog(IcityBaseFragment icityBaseFragment,String user_id) {
		super(icityBaseFragment);
		// fireMiniProfileReq reads this fragment to look up the current module number.
		this.icityBaseFragment = icityBaseFragment;
		this.user_id = user_id;
	}
	
	/**
	 * Variant for callers that also pass an ad and an activity to close when the user goes to the
	 * real estate search.
	 */
	public MiniProfileDilaog(Activity activity,IcityBaseFragment icityBaseFragment,String user_id,String ad_id) {
		this(icityBaseFragment, user_id);
		this.activity = activity;
		this.ad_id = ad_id; 
	}

	@Override
	protected int getDilaogView() {
		return R.layout.user_profile_mini_profile_dilaog;
	}

	@Override
	protected void initializeOnCreate() {
		// Every view is looked up before fireMiniProfileReq runs at the end, because the response
		// handler writes into these fields.
		mini_profile_user_circular_image = ResourceUtility.getCircularImageView(this, R.id.mini_profile_user_circular_image);
		
		//user name
		mini_profile_user_name = ResourceUtility.getTextView(this, R.id.mini_profile_user_name);
		
		//user type
		mini_profile_user_type = ResourceUtility.getTextView(this, R.id.mini_profile_user_type);
		
		//email
		mini_profile_user_email = ResourceUtility.getTextView(this, R.id.mini_profile_user_email);
		mini_profile_user_email.setOnClickListener(this);
		
		//mobile
		mini_profile_user_mobile = ResourceUtility.getTextView(this, R.id.mini_profile_user_mobile);
		mini_profile_user_mobile.setOnClickListener(this);
		
		//contact person title
		mini_profile_user_contact_person_title =  ResourceUtility.getTextView(this, R.id.mini_profile_user_contact_person_title);
		
		//contact person
		mini_profile_user_contact_person =  ResourceUtility.getTextView(this, R.id.mini_profile_user_contact_person);
		
		//contact person phone
		mini_profile_user_contact_person_phone =  ResourceUtility.getTextView(this, R.id.mini_profile_user_contact_person_phone);
		mini_profile_user_contact_person_phone.setOnClickListener(this);
		
		//FB
		mini_profile_user_fb = ResourceUtility.getImageView(this, R.id.mini_profile_user_fb);
		
		//Twitter
		mini_profile_user_twitter =  ResourceUtility.getImageView(this, R.id.mini_profile_user_twitter);
		
		//age
		mini_profile_user_age = ResourceUtility.getTextView(this, R.id.mini_profile_user_age);
		
		//gender
		mini_profile_user_gender= ResourceUtility.getTextView(this, R.id.mini_profile_user_gender);
		
		//getRealstateAdsButton
		mini_profile_getRealstateAdsButton = ResourceUtility.getButton(this, R.id.mini_profile_getRealstateAdsButton);
		// The ads button gets a click listener only when the places module is active; otherwise it
		// is hidden and never clickable.
		if (!UIManager.getInstance().isOnModules(SlideMenuItem.PLACES)) {
			mini_profile_getRealstateAdsButton.setVisibility(View.GONE);			
		} else {
			mini_profile_getRealstateAdsButton.setOnClickListener(this);
		}
		
		//close
		mini_profile_close_icon = ResourceUtility.getImageButton(this, R.id.mini_profile_close_icon);
		mini_profile_close_icon.setOnClickListener(this);
		
		//find me
		mini_profile_user_place = ResourceUtility.getTextView(this, R.id.mini_profile_user_place);
		// Same rule for the place link; updateFindMe can still show it later, but only under the
		// same module check.
		if (!UIManager.getInstance().isOnModules(SlideMenuItem.PLACES)) {
			mini_profile_user_place.setVisibility(View.GONE);			
		} else {
			mini_profile_user_place.setOnClickListener(this);
		}
		
		// Runs last so that all view fields are set before any response arrives.
		fireMiniProfileReq();
	}
	

	@Override
	protected boolean enableLoadingLayout() {
		// Returns true so the base dialog uses its loading layout, which fireMiniProfileReq shows
		// and update hides.
		return true;
	}

	/**
	 * When online, registers for the callback, shows both the global loading dialog and the
	 * dialog's own progress, then sends the parameters. Example: module "3", ad_id "-1", user_id
	 * "42" gives {module_id=3, user_id=42}. When offline, it shows the no-connection error and
	 * dismisses without registering.
	 */
	private void fireMiniProfileReq() {

		if(ConnectionUtility.isNetworkAvailable(getContext())){
			// Registration comes before the request so that the reply is routed back to this
			// dialog.
			UserProfileController.register(TAG, ConstantsApplication.SERVICEID_GET_MINI_PROFILE, this);
			UIManager.getInstance().showLoadingDialog(getContext());
			showLoadingProgress();
			mParms = new HashMap<String, Object>();
			if(icityBaseFragment!=null){
				String module_id = UIManager.getInstance().getCurrentModuleNumber(icityBaseFragment);
				// A module number of "-1" means no module, so the key is left out.
				if(module_id != null && !module_id.equals("-1")){
					mParms.put("module_id", module_id);
				}
			}
			if( ad_id!= null && !ad_id.equals("-1")){
				mParms.put("parameter", ad_id);
			}
			mParms.put("user_id", user_id);
			
			// The reply arrives later through update or onError, not as a return value.
			UserProfileController.getMiniProfileData("mini_profile", mParms);		
		} else {
			UIManager.getInstance().showError(
					getContext().getString(R.string.no_intenet_connection));
			this.dismiss();
		}
	}
	
	@Override
	public <T> void update(short serviceId, T response) {
		// Both loaders are hidden for any service id before the switch, so an unexpected callback
		// still clears them.
		UIManager.getInstance().hideLoadingDialog();
		hideLoadingProgress();
		switch (serviceId) {
		case ConstantsApplication.SERVICEID_GET_MINI_PROFILE:
            // A reply of any other type is ignored after the loaders are hidden.
            if (response instanceof MiniProfileResponse) {
            	updateMiniProfiledailog((MiniProfileResponse)response);
            }
			break;

		default:
			break;
		}
	}

	/**
	 * Re-sends the same request, registering again and rebuilding the parameters.
	 */
	@Override
    public void onRefresh() {
    	fireMiniProfileReq();
    }

	/**
	 * Stores the response first, because the helpers called below read it from the field rather
	 * than from a parameter.
	 */
	private void updateMiniProfiledailog(MiniProfileResponse response) {
		this.response = response;
		//Bind user picture with imageView
		Picasso.with(getContext()).
		load(TextUtils.isEmpty(response.getProfile_item().getProfile_image()) ? null : response.getProfile_item().getProfile_image()).
		placeholder(R.drawable.placeholder_top_loading).
		error(R.drawable.placeholder_top_loading).
		into(mini_profile_user_circular_image);
		
		//user name
		if (!TextUtils.isEmpty(response.getProfile_item().getFullName())) {
			// An empty name leaves whatever text the view already shows.
			updateuserName(response.getProfile_item().getFullName());
		}
		
		response.getProfile_item();
		//user type
		updateuserType(UserInfo.get_userType_Name(getContext(),response.getProfile_item().getUser_type()));
		
		//title
		updateTitle(response.getProfile_item().getUser_type());
		
		//email
		updateuserEmail(response.getProfile_item().getEmail());
		
		//mobile
		updateMobileNumber(response.getProfile_item().getUser_type());
		
		//contact_person
		updateUserContactPerson(response.getProfile_item().getUser_type());
		
		//age gender
		updateAdditionalInfo(response.getProfile_item().getUser_type());
		
		//FB
		updateFB();
		
		//Twitter
		updateTwitter();
		
		//findme
		updateFindMe(response.getProfile_item().getUser_type(),response.getProfile_item().getPlace_id());
	}

	/**
	 * Always stores place_id for the click handler, but only a business user with a non-zero place
	 * can make the link visible, and only when the places module is active; otherwise its
	 * visibility stays as initializeOnCreate left it.
	 */
	private void updateFindMe(int user_type,long place_id) {
		this.placeId = place_id;
		// user type 2 is a vendor
		if (user_type == ConstantsApplication.User_Type_Bussines_User && place_id!= 0) {	
			if (!UIManager.getInstance().isOnModules(SlideMenuItem.PLACES)) {
				mini_profile_user_place.setVisibility(View.GONE);			
			} else {
				mini_profile_user_place.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * With a handle present, the icon is enabled, switched to its active drawable, and opens the
	 * page built by adding the handle to the base address; with an empty handle it is disabled and
	 * shows the inactive drawable.
	 */
	private void updateFB() {
		if (!TextUtils.isEmpty(response.getProfile_item().getFacebook())) {
			mini_profile_user_fb.setEnabled(true);
			mini_profile_user_fb.setImageResource(R.drawable.btn_place_details_fb_s);
			mini_profile_user_fb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExternalAppUtility.openFaceBookPage(getContext(), "https://www.facebook.com/"+response.getProfile_item().getFacebook());
				}
			});
		} else {
			mini_profile_user_fb.setEnabled(false);
			mini_profile_user_fb.setImageResource(R.drawable.btn_place_details_fb);
		}
		
	}

	/**
	 * Works like updateFB, except the handle is passed unchanged to the utility.
	 */
	private void updateTwitter() {
		if (!TextUtils.isEmpty(response.getProfile_item().getTwitter())) {
			mini_profile_user_twitter.setEnabled(true);
			mini_profile_user_twitter.setImageResource(R.drawable.btn_place_details_tw_s_);
			mini_profile_user_twitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExternalAppUtility.openTwitterPage (getContext(),response.getProfile_item().getTwitter());
				}
			});
		} else {
			mini_profile_user_twitter.setEnabled(false);
			mini_profile_user_twitter.setImageResource(R.drawable.btn_place_details_tw);
		}
		
	}

	/**
	 * Individual users get gender and age; gender type 1 marks the gender view selected. Example:
	 * age "30" shows "30" followed by the year word. An empty age shows the not-available text.
	 * Other user types hide both views.
	 */
	private void updateAdditionalInfo(int user_type) {
		
		// user type 1 is a normal user
		if (user_type== ConstantsApplication.User_Type_Indvidual_User) {
			 mini_profile_user_gender.setVisibility(View.VISIBLE);
			if (response.getProfile_item().getGenderType()== 1) {
				mini_profile_user_gender.setSelected(true);
			} 
			 mini_profile_user_gender.setText(response.getProfile_item().getGenderText(getContext()));
			
			//if age is available show it otherwise show NA
			if (!TextUtils.isEmpty(response.getProfile_item().getAge())) {
				mini_profile_user_age.setVisibility(View.VISIBLE);
				mini_profile_user_age.setText(response.getProfile_item().getAge()+" "+getContext().getString(R.string.mini_profile_year));
			}else {
				mini_profile_user_age.setText(getContext().getString(R.string.not_available));
			}
		} else {
			mini_profile_user_gender.setVisibility(View.GONE);
			mini_profile_user_age.setVisibility(View.GONE);
		}
	}

	/**
	 * Individual users show the mobile number with the phone icon on the right for "ar" and on the
	 * left otherwise. Business users show the phone field instead. Any other type leaves the view
	 * as it is. Empty values fall back to the not-available text.
	 */
	private void updateMobileNumber(int user_type) {
		if (user_type== ConstantsApplication.User_Type_Indvidual_User) {
			//phone icon on the right for arabic, on the left otherwise
			if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
				mini_profile_user_mobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mini_profile_phone_icon, 0);
			} else {
				mini_profile_user_mobile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mini_profile_phone_icon, 0, 0, 0);

			}
			
			if (!TextUtils.isEmpty(response.getProfile_item().getMobile_number())) {
				mini_profile_user_mobile.setText(response.getProfile_item().getMobile_number());
			} else {
				mini_profile_user_mobile.setText(getContext().getString(R.string.not_available));
			}
		} else if(user_type== ConstantsApplication.User_Type_Bussines_User){
			mini_profile_user_mobile.setSelected(false);
			if (!TextUtils.isEmpty(response.getProfile_item().getPhone())) {
				mini_profile_user_mobile.setText(response.getProfile_item().getPhone());
			} else {
				mini_profile_user_mobile.setText(getContext().getString(R.string.not_available));;
			}
		}			
	}

	/**
	 * Only business users show the contact block; both views are made visible, and the
	 * not-available text fills in missing values. The contact phone is taken from the mobile
	 * number, while the main line shows the business phone.
	 */
	private void updateUserContactPerson(int user_type) {
		if (user_type== ConstantsApplication.User_Type_Bussines_User) {
			//name
			if (!ValidationUtility.isEmpty(response.getProfile_item().getContact_person_name())) {
				mini_profile_user_contact_person.setVisibility(View.VISIBLE);
				mini_profile_user_contact_person.setText(response.getProfile_item().getContact_person_name());
			} else {
				mini_profile_user_contact_person.setVisibility(View.VISIBLE);
				mini_profile_user_contact_person.setText(getContext().getString(R.string.not_available));
			}
			
			
			//phone
			if (!ValidationUtility.isEmpty(response.getProfile_item().getMobile_number())) {
				mini_profile_user_contact_person_phone.setVisibility(View.VISIBLE);
				mini_profile_user_contact_person_phone.setText(response.getProfile_item().getMobile_number());
			} else {
				mini_profile_user_contact_person_phone.setVisibility(View.VISIBLE);
				mini_profile_user_contact_person_phone.setText(getContext().getString(R.string.not_available));
			}
			
		} else {
			mini_profile_user_contact_person.setVisibility(View.GONE);
			mini_profile_user_contact_person_phone.setVisibility(View.GONE);
			
		}
		
	}

	/**
	 * Types other than individual and business leave the title text as it is in the layout.
	 */
	private void updateTitle(int user_type) {
		if (user_type== ConstantsApplication.User_Type_Indvidual_User) {
			mini_profile_user_contact_person_title.setText(getContext().getString(R.string.mini_profile_additional_info));
		} else if(user_type== ConstantsApplication.User_Type_Bussines_User){
			mini_profile_user_contact_person_title.setText(getContext().getString(R.string.mini_profile_contact_person));
		}
		
	}

	/**
	 * An empty email leaves the view's existing text in place.
	 */
	private void updateuserEmail(String email) {
		if (!TextUtils.isEmpty(email)) {
			mini_profile_user_email.setText(email);
		}
		
	}

	private void updateuserType(String userType_Name) {
		mini_profile_user_type.setText(userType_Name);
	}

	private void updateuserName(String userName) {
		mini_profile_user_name.setText(userName);
	}
	
	@Override
	public <T> void onError(short serviceId, int type, T error) {
		// The base handler runs first so that isErrorHnadled reflects whether it already dealt
		// with the error.
		super.onError(serviceId, type, error);
		UIManager.getInstance().hideLoadingDialog();
		// Server responses show their own message, exceptions show a mapped message, and other
		// error types show nothing, but the dialog is still dismissed.
		if (!isErrorHnadled()) {
			if (error instanceof IDSResponse) {
				UIManager.getInstance().showError(
						((IDSResponse) error).getMessage());
			} else if (error instanceof IDSExceptions) {
				UIManager.getInstance().showError(
						ErrorUtility.getMessage(getContext(),
								(IDSExceptions) error));
			}
			this.dismiss();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Unregisters before detaching so that a late reply does not reach a dialog that is no
		// longer shown.
		UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Close, ads and place are always acted on; the phone and email views act only when their
		// text is usable.
		if (v == mini_profile_close_icon) {
			dismiss();
		} else if (v == mini_profile_getRealstateAdsButton) {
			// The search screen starts first, then the dialog closes, then the host activity
			// finishes if one was given.
			UIManager.startSearchForRealEstateScreen(icityBaseActivity, user_id);
			dismiss();
			if(activity != null){
				activity.finish();
			}
		}else if (v == mini_profile_user_contact_person_phone) {
			// Dials only when the text is a number, so the not-available fallback never starts a
			// call.
			if (NumberUtility.isNumber(mini_profile_user_contact_person_phone.getText().toString())) {
				UIManager.getInstance().makeCall(icityBaseActivity, mini_profile_user_contact_person_phone.getText().toString());
			}
		} else if (v == mini_profile_user_mobile) {
			if (NumberUtility.isNumber(mini_profile_user_mobile.getText().toString())) {
				UIManager.getInstance().makeCall(icityBaseActivity, mini_profile_user_mobile.getText().toString());
			}
		} else if (v == mini_profile_user_email) {
			// Opens the mail app only when the text is non-empty and not "NA".
			if (!ValidationUtility.isEmpty(mini_profile_user_email.getText().toString()) && !mini_profile_user_email.getText().toString().equals("NA")) {
				ExternalAppUtility.openEmail(getContext(), mini_profile_user_email.getText().toString());				
			}
		} else if (v == mini_profile_user_place) {
			// Sends placeId as a string; it is "0" if no response has set it.
			UIManager.getInstance().openPlaceDetailsActivity(String.valueOf(placeId));
		}
		
	}
}
