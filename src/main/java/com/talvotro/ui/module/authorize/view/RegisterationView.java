/*
 * Shows the registration form for two account types, validates what the user enters and submits it
 * through AuthorizeController. The view is the click listener for its own widgets and also the
 * OnServiceListener that receives the service results. Switching the account type changes which
 * fields are visible and clears the form. The register button validates the visible type into a
 * fresh parameter map, adds the user type and an optional photo, and sends the request. update and
 * onError handle the results: a registration or guest success opens the main activity, and user
 * info from sign-in services prefills the individual fields.
 */
package com.talvotro.ui.module.authorize.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.common.push_notification.constant.ConstantPushNotification;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.base.view.UnderlinedTextView;
import com.talvotro.ui.common.customview.PickDateView;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
import com.talvotro.ui.module.authorize.fragment.AuthorizationFragment;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.file.FileManager;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;
import com.velvavio.imageresizer.ImageResizer;
import com.velvavio.imageresizer.operations.ImageRotate;
import com.velvavio.imageresizer.operations.ImageRotation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/*
 * Class         : RegisterationView
 * Module        : Authorize Module
 * Description   : User Interface of Individual/Business Registration 
 */
public class RegisterationView extends FrameLayout implements View.OnClickListener, OnServiceListener
{
	/**
	 * TAG is both the log tag and the key under which this view registers and unregisters as a
	 * service listener, so the register and unRegister calls must pass the same value.
	 */
	private static final String TAG = "RegisterationView";

	private Activity				context;
	private Button					mRegBtn;
	private UnderlinedTextView		mloginText;
	private TextView				registerType;
	private UnderlinedTextView		continueAsGuest;
	private CircularImageView       mPPImg;
	private CustomEditField         mFnameEdit;
	View                            register_layer_above;
	private CustomEditField         mLnameEdit;
	private CustomEditField         mEmailEdit;
	private CustomEditField			mEntityNameEdit;
	private RelativeLayout			individualUserTypeView;
	ImageView individualChck, businessChck;
	private RelativeLayout			registerTypeView;
	private RelativeLayout			businessUserTypeView;
	private View					user_type_view;
	private CustomEditField			mBusinessEmailEdit;
	private CustomEditField         mPassEdit;
	private RelativeLayout          mGenderLayout;
	private ImageView               mMaleChck;
	private ImageView               mFemaleChck;
	/**
	 * Photo uploaded as "image". It is set by setPP or by prefilled profile data and reset to null
	 * by clear(). While it is null, the gender checks swap the placeholder drawable.
	 */
	private Bitmap                  ressizedBitmap = null;
	private PickDateView                         pickDateView;
	public String                   mUserType;
	/**
	 * Request body. Each validate method replaces it with a new map, so values from an earlier or
	 * failed attempt never carry over.
	 */
	private Map<String, Object>     mParams;
	/**
	 * Starts at 0, which matches neither type ID, so the constructor's first setter call always
	 * builds its view. After that it holds the active type and decides which validation onClick
	 * runs.
	 */
	private short                   mIsDefaultView;
	AuthorizationFragment           authorizationFragment;

	/**
	 * true means the password is currently masked and the next tap on the field reveals it.
	 */
	private boolean                 showPass = true;
	private int                     eyeDrawableId = R.drawable.ic_eye;
	private boolean					userTypeIsOpen = false;
	/**
	 * Set to 2 only by fillDataToRegistration for SERVICEID_REGISTERATION_GOOGLE. Only that value
	 * adds the social and activated parameters.
	 */
	private short					social = 0; // non social users
	/**
	 * Set only from prefilled user info, and sent by individual validation when non-empty.
	 */
	private String					facebook_id;

	/**
	 * These are the values accepted as isDefaultView and kept in mIsDefaultView. Any constructor
	 * value other than businessTypeID falls back to the individual form.
	 */
	public static final short       individualTypeID = 1;
	public static final short       businessTypeID = 2;

	/**
	 * Inflates the layout into this frame, wires the listeners, selects male, builds the requested
	 * form type, then applies length limits and text gravity. Profile image clicks go to
	 * authorizationFragment, which must therefore be a click listener.
	 */
	public RegisterationView(Activity context , short isDefaultView,AuthorizationFragment authorizationFragment)
	{
		super(context);
		this.context = context;
		this.authorizationFragment =authorizationFragment;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.start_registeration_view, this);

		mRegBtn = ResourceUtility.getButton(this, R.id.regBtn);
		mloginText = (UnderlinedTextView)findViewById(R.id.mloginText);

		registerType = ResourceUtility.getTextView(this, R.id.registerType);
		mloginText.setOnClickListener(this);

		continueAsGuest = (UnderlinedTextView)findViewById(R.id.continueAsGuest);
		continueAsGuest.setOnClickListener(this);

		mPPImg = ResourceUtility.getCircularImageView(this, R.id.ppImg);
		// Individual User
		mFnameEdit = ResourceUtility.getCustomisedEditField(this, R.id.fnameCustEdit);
		mFnameEdit.setBelowViewStyle();

		register_layer_above = findViewById(R.id.register_layer_above);

		mLnameEdit = ResourceUtility.getCustomisedEditField(this, R.id.lnameCustEdit);
		mLnameEdit.setBelowViewStyle();

		mEmailEdit = ResourceUtility.getCustomisedEditField(this, R.id.emailCustEdit);
		mEmailEdit.setBelowViewStyle();

		// Business User
		mEntityNameEdit = ResourceUtility.getCustomisedEditField(this, R.id.entityNameCustEdit);

		individualUserTypeView = ResourceUtility.getRelativeLayout(this, R.id.individual_user_type_view);
		individualChck = ResourceUtility.getImageView(this, R.id.individualChck);
		businessChck = ResourceUtility.getImageView(this, R.id.businessChck);

		individualUserTypeView.setOnClickListener(this);

		registerTypeView = ResourceUtility.getRelativeLayout(this, R.id.registerTypeView);
		registerTypeView.setOnClickListener(this);

		businessUserTypeView = ResourceUtility.getRelativeLayout(this, R.id.business_user_type_view);
		businessUserTypeView.setOnClickListener(this);

		user_type_view = ResourceUtility.getView(this, R.id.user_type_view);
		user_type_view.setVisibility(GONE);

		mEntityNameEdit.setBelowViewStyle();

		mBusinessEmailEdit = ResourceUtility.getCustomisedEditField(this, R.id.businessEmailCustEdit);
		mBusinessEmailEdit.setBelowViewStyle();

		mPassEdit = ResourceUtility.getCustomisedEditField(this, R.id.passCustEdit);
		mPassEdit.setBelowViewStyle();
		// Tapping the password field toggles masking: a null transformation shows plain text.
		// After each change the selection is moved to the end so the cursor stays after the text,
		// and the eye icon is refreshed to match.
		mPassEdit.setBsideImageViewListner(eyeDrawableId);
		mPassEdit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(showPass)
				{
					mPassEdit.getEditField().setTransformationMethod(null);
					mPassEdit.getEditField().setSelection(mPassEdit.getEditField().length());
					showPass = false;
					eyeDrawableId = R.drawable.ic_eye_selected;
				}
				else
				{
					mPassEdit.getEditField().setTransformationMethod(new PasswordTransformationMethod());
					mPassEdit.getEditField().setSelection(mPassEdit.getEditField().length());
					showPass = true;
					eyeDrawableId = R.drawable.ic_eye;
				}
				mPassEdit.setBsideImageViewListner(eyeDrawableId);
			}
		});

		mGenderLayout = ResourceUtility.getRelativeLayout(this, R.id.genderLayout);
		
		mMaleChck = ResourceUtility.getImageView(this,R.id.maleChck);
		mFemaleChck = ResourceUtility.getImageView(this,R.id.femaleChck);
		pickDateView = ResourceUtility.getPickDateView(this, R.id.pickDateView);
		pickDateView.setOnClickListener(this);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),R.array.register_as_prompt, R.layout.registeration_view_usertype_spinner_rows);
		adapter.setDropDownViewResource(R.layout.registeration_view_usertype_spinner_rows);

		mRegBtn.setOnClickListener(this);

		mPPImg.setOnClickListener(authorizationFragment);

		mMaleChck.setOnClickListener(this);

		mFemaleChck.setOnClickListener(this);

		// Male is the default gender, and clear() restores the same default.
		mMaleChck.setSelected(true);

		// mIsDefaultView is still 0 here, so whichever setter runs always calls its private
		// builder, which also clears the form.
		if (isDefaultView == businessTypeID)
			setBusinessUserView();
		else
			setIndividualUserView();

		// Name limits are 30 characters each for first and last name and 50 for the entity name.
		mFnameEdit.setMaxLength(30);
		mLnameEdit.setMaxLength(30);
		mEntityNameEdit.setMaxLength(50);
		fixLocalUI();
	}


	public RegisterationView(Activity context , AuthorizationFragment authorizationFragment)
	{
		this(context, individualTypeID, authorizationFragment);
	}


	/**
	 * Aligns the edit fields by current language: right for "ar", left for "en". Any other
	 * language keeps the gravity set in the layout.
	 */
	private void fixLocalUI(){
		if (ICityManager.getInstance().getCurrentLang().equals("ar")) {

			mPassEdit.getEditField().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mFnameEdit.getEditField().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mLnameEdit.getEditField().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mEmailEdit.getEditField().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mEntityNameEdit.getEditField().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mBusinessEmailEdit.getEditField().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		} else if (ICityManager.getInstance().getCurrentLang().equals("en")) {

			mPassEdit.getEditField().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mFnameEdit.getEditField().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mLnameEdit.getEditField().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mEmailEdit.getEditField().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mEntityNameEdit.getEditField().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mBusinessEmailEdit.getEditField().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		}

	}

	/**
	 * Rebuilds only when the individual form isn't already active, so repeated calls don't wipe
	 * what was typed. setBusinessUserView follows the same rule.
	 */
	public void setIndividualUserView() {
		if (mIsDefaultView != individualTypeID)
		individualUserView();
	}

	/**
	 * Unlike the public setter, this always rebuilds and clears the form; the user type list in
	 * onClick calls it directly. "1" is sent as the user_type parameter.
	 */
	private void individualUserView() {
		mUserType = "1";
		mIsDefaultView = individualTypeID;
		mPPImg.setImageResource(R.drawable.ic_individual_male_pp);
		pickDateView.setVisibility(VISIBLE);
		mGenderLayout.setVisibility(VISIBLE);
		mFnameEdit.setVisibility(VISIBLE);
		mLnameEdit.setVisibility(VISIBLE);
		mEmailEdit.setVisibility(VISIBLE);
		mEntityNameEdit.setVisibility(GONE);
		mBusinessEmailEdit.setVisibility(GONE);
		registerType.setText(getResources().getString(R.string.individual_user));
		businessChck.setSelected(false);
		individualChck.setSelected(true);
		// clear() runs after mUserType is set, so it picks the placeholder photo that matches this
		// type.
		clear();
		mFnameEdit.getTextEditText().requestFocus();
	}

	public void setBusinessUserView() {
		if (mIsDefaultView != businessTypeID)
		businessUserView();
	}

	/**
	 * Business counterpart: "11" is sent as user_type, and the personal name fields, email, gender
	 * and birth date are hidden.
	 */
	private void businessUserView() {
		mUserType = "11";
		mIsDefaultView = businessTypeID;
		mPPImg.setImageResource(R.drawable.ic_business_user_pp);
		pickDateView.setVisibility(GONE);
		mGenderLayout.setVisibility(GONE);
		mFnameEdit.setVisibility(GONE);
		mLnameEdit.setVisibility(GONE);
		mEmailEdit.setVisibility(GONE);
		mEntityNameEdit.setVisibility(VISIBLE);
		mBusinessEmailEdit.setVisibility(VISIBLE);
		registerType.setText(getResources().getString(R.string.business_user));
		businessChck.setSelected(true);
		individualChck.setSelected(false);
		clear();
		mEntityNameEdit.getTextEditText().requestFocus();
	}

	/**
	 *  Filling and validating password field
	 *  @return error message, or null when the password is valid
	 */
	private String validatePassword() {
		// Writes the password into mParams as a side effect, so callers must create mParams first.
		// It fails when the text is empty or when ValidationUtility.isValidLength(pass, 6) rejects
		// it.
		String pass = mPassEdit.getText();

		if (ValidationUtility.isEmpty(pass) || !ValidationUtility.isValidLength(pass, 6)) {
			return ResourceUtility.getString(getContext(), R.string.invalid_pass);
		}
		else {
			mParams.put("password", pass);
		}
		return null;
	}

	/**
	 *  Filling and validating all fields for Individual user
	 *  @return true/false
	 */
	private boolean validateFieldsForIndividualUser() {
		// Checks the fields in a fixed order and reports only the first failure: first name, last
		// name, email, password, then birth date. It returns true only when every check passes and
		// mParams is complete.
		String fName = mFnameEdit.getText();
		String lName = mLnameEdit.getText();
		String email = mEmailEdit.getText();
		mParams = new HashMap<>();

		if (ValidationUtility.isEmpty(fName)) {
			setError(ResourceUtility.getString(getContext(), R.string.invalid_fname), mFnameEdit);
		} else if (ValidationUtility.isEmpty(lName)) {
			setError(ResourceUtility.getString(getContext(), R.string.invalid_lname), mLnameEdit);
		} else if (!ValidationUtility.isEmailValid(email)) {
			setError(ResourceUtility.getString(getContext(), R.string.invalid_email), mEmailEdit);
		} else {
			String passError = validatePassword();
			if (!ValidationUtility.isEmpty(passError)) {
				setError(passError, mPassEdit);
			} else if(pickDateView.getSelectedDate() == null){
				// Birth date has no edit field, so its error is shown through UIManager instead of
				// setError.
				UIManager.getInstance().showError(ResourceUtility.getString(getContext(),R.string.invalid_date_of_birth));
			} else {
				mParams.put("first_name", fName);
				mParams.put("last_name", lName);
				mParams.put("email", email);
				// Gender is "m" or "f" from whichever check is selected. The constructor and
				// clear() both select male, so one of them is normally set.
				if (mMaleChck.isSelected()) {
					mParams.put("gender", "m");
				} else if (mFemaleChck.isSelected()) {
					mParams.put("gender", "f");
				}
				// Birth date is sent as epoch milliseconds in a string; for example, a date at
				// 1000000000000 ms becomes "1000000000000".
				mParams.put("dateOfBirth", Long.toString(pickDateView.getSelectedDate().getTimeInMillis()));

				if (!TextUtils.isEmpty(facebook_id)) {
					mParams.put("facebook", facebook_id);
				}

				// social is 2 only after a SERVICEID_REGISTERATION_GOOGLE prefill; in that case
				// the account is also sent with activated set to 1.
				if (social == 2) { // this is social user
					mParams.put("social", social);
					mParams.put("activated", 1);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 *  Filling and validating all fields for Business user
	 *  @return true/false
	 */
	private boolean validateFieldsForBusinessUser() {

		// Checks entity name, email, then password, and sends no gender, birth date or social
		// values.
		String entityName = mEntityNameEdit.getText();
		String businessEmail = mBusinessEmailEdit.getText();
		mParams = new HashMap<>();

		if (ValidationUtility.isEmpty(entityName)) {
			setError(ResourceUtility.getString(getContext(), R.string.invalid_entity_name), mEntityNameEdit);
		} else if (!ValidationUtility.isEmailValid(businessEmail)) {
			setError(ResourceUtility.getString(getContext(), R.string.invalid_email), mBusinessEmailEdit);
		} else {
			String passError = validatePassword();
			if (!ValidationUtility.isEmpty(passError)) {
				setError(passError, mPassEdit);
			} else {
				mParams.put("entity_name", entityName);
				mParams.put("business_email", businessEmail);
				return true;
			}
		}
		return false;
	}

	/*Load the picked image, fix its orientation and show it as the personal photo*/
	public void setPP(Uri uri){

		// Opens the picked content and chooses a decoding path by size. It then applies the EXIF
		// rotation and scales the result to 200 by 200 with UiUtility.getResizedBitmap, storing it
		// in ressizedBitmap for upload.
		InputStream ins = null;
		try
		{
			Bitmap bitmap = null;
			int requiredWidth = 200;
			int requiredHeight = 200;
			ins = getContext().getContentResolver().openInputStream(uri);
			// Size in MiB of the bytes the stream reports as available; for example, 3145728 bytes
			// gives 3.0.
			double imgSize = ins.available()/(1024.0 * 1024.0);
			String imgRealPathName = FileManager.getInstance().getRealPathFromURI(getContext(), uri);
			// Images over 1 MiB are decoded from the file path by ImageResizer at a quarter of
			// each bounds dimension, so 4000 by 3000 gives 1000 by 750. Smaller images are loaded
			// whole through MediaStore.
			if (imgSize > 1)
			{
				File insFile = new File(imgRealPathName);
				BitmapFactory.Options o = new BitmapFactory.Options();
				BitmapFactory.decodeStream(ins, null, o);
				final int REQUIRED_WIDTH = (int)(o.outWidth * 0.25);
				final int REQUIRED_HEIGHT = (int)(o.outHeight * 0.25);
				bitmap = ImageResizer.resize(insFile, REQUIRED_WIDTH, REQUIRED_HEIGHT);
			}
			else
				bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
			//fetch orientation image by its path
			ExifInterface exif = new ExifInterface(imgRealPathName);
			// Orientation defaults to 1 when the tag is absent. That matches none of the rotations
			// below, so the image is only logged as unrotated.
			int orientation = exif.getAttributeInt(exif.TAG_ORIENTATION, 1);
			if (orientation == exif.ORIENTATION_ROTATE_90)
				bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_90);
			else if (orientation == exif.ORIENTATION_ROTATE_180)
				bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_180);
			else if (orientation == exif.ORIENTATION_ROTATE_270)
				bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_270);
			else
				LogUtility.writeInfoLog("Rotate", "there is no rotation");
			ressizedBitmap = UiUtility.getResizedBitmap(bitmap, requiredWidth, requiredHeight);

			// If resizing yields null, the individual male placeholder is shown instead.
			if (ressizedBitmap != null)
				mPPImg.setImageBitmap(ressizedBitmap);
			else
				mPPImg.setImageResource(R.drawable.ic_individual_male_pp);
		}
		catch(Exception e) {
			// Both exceptions and OutOfMemoryError end in an error dialog with the message. A
			// failure before the resize step leaves ressizedBitmap at its previous value.
			UIManager.getInstance().showError(e.getMessage());
		}
		catch(OutOfMemoryError e){
			UIManager.getInstance().showError(e.getMessage());
		}
		finally {
			// The stream is closed on every path, and a failing close is ignored.
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception ignored) {
				}
			}
		}
	}



	@Override
	public void onClick(View v)
	{
		// Register Button Pressed in case of Individual an Business User
		if (v == mRegBtn)
		{
			// Validation fills mParams. Only when it succeeds is the listener registered and the
			// request sent.
			boolean isNotError = false; // True means no error and can proceed
			// Individual User
			if (mIsDefaultView == individualTypeID) {
				isNotError = validateFieldsForIndividualUser();
			}
			// Business User
			else {
				isNotError = validateFieldsForBusinessUser();
			}
			if (isNotError) {
				// The listener is registered before the request so that the response reaches
				// update or onError; onDetachedFromWindow removes it.
				AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_REGISTERATION, this);
				// user_type and image are added after validation because validation replaces
				// mParams with a new map.
				mParams.put("user_type", mUserType);
				if (ressizedBitmap != null) {
					mParams.put("image", getPPString(ressizedBitmap));
				}
				// The start intent's extras are passed along with the parameters. The loading
				// dialog shown next is hidden again in update or onError.
				AuthorizeController.register(context.getIntent().getExtras(), mParams);
				UIManager.getInstance().showLoadingDialog(context);
			}
		}
		// Male Radio Button Pressed
		else if (v == mMaleChck)
		{
			mMaleChck.setSelected(true);
			mFemaleChck.setSelected(false);
			// A picked or prefilled photo is kept; only the placeholder follows the gender choice.
			if(ressizedBitmap == null)
			mPPImg.setImageResource(R.drawable.ic_individual_male_pp);
		}
		// Female Radio Button Pressed
		else if (v == mFemaleChck)
		{
			mFemaleChck.setSelected(true);
			mMaleChck.setSelected(false);
			if(ressizedBitmap == null)
			mPPImg.setImageResource(R.drawable.ic_individual_female_pp);
		}
		// Login Text View Pressed
		else if (v.getId() == R.id.mloginText)
		{
			// Switches the fragment to the login view, passing null as the second argument.
			authorizationFragment.addView(AuthorizationFragment.Login_Tag, null);
		}
		// Continue as Guest View Pressed
		else if (v.getId() == R.id.continueAsGuest)
		{
			// Guest entry uses the same register-then-send order as registration. The answer
			// arrives in update, which calls startMainActivity, or in onError.
			UIManager.getInstance().showLoadingDialog(getContext());
			AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES, RegisterationView.this);
			AuthorizeController.getGuestPriviliges(context.getIntent().getExtras());
		}
		// Individual User Type View Pressed
		else if (v.getId() == R.id.individual_user_type_view)
		{
			// The type list always rebuilds and clears the form, even when the current type is
			// tapped again, and then collapses the list.
			individualUserView();
			closeUserTypeView();
		}
		// Business User Type View Pressed
		else if (v.getId() == R.id.business_user_type_view)
		{
			businessUserView();
			closeUserTypeView();
		}
		// Register Type View Pressed
		else if (v.getId() == R.id.registerTypeView)
		{
			// userTypeIsOpen flips at the start of open and close rather than when the animation
			// ends, so a second tap during an animation reverses it.
			if (userTypeIsOpen == false) {
				openUserTypeView();
			} else {
				closeUserTypeView();
			}
		}
	}

	/**
	 * Open User Type View
	 */
	private void openUserTypeView() {
		// The overlay is shown and raised above the form while the list is open; closeUserTypeView
		// hides it and drops its listener.
		register_layer_above.setVisibility(VISIBLE);
		register_layer_above.bringToFront();
		// consume clicks on the overlay while the user type view is open
		register_layer_above.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		userTypeIsOpen = true;
		// Animates the height of user_type_view from 0 to the register_user_type dimension, with
		// 100 as the duration argument. The view becomes visible as the animation starts, so it
		// grows from nothing.
		AnimationUtilities.onOPenAnimationHeightView(user_type_view, 0, getContext().getResources().getDimension(R.dimen.register_user_type),100, new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				user_type_view.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		},null);
	}

	/**
	 * Close User Type View
	 */
	private void closeUserTypeView() {
		register_layer_above.setVisibility(GONE);
		register_layer_above.setOnClickListener(null);
		userTypeIsOpen = false;
		// Collapses over the same height range. The view is set to GONE only when the animation
		// ends, so the collapse stays visible.
		AnimationUtilities.onCloseAnimationHeightView(user_type_view, 0, getContext().getResources().getDimension(R.dimen.register_user_type), 100, new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				user_type_view.setVisibility(GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		},null);
	}

	/*Release registered requests in case of destroying this view*/
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Removes both listeners that onClick may have registered under TAG, covering registration
		// and guest requests.
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_REGISTERATION);
		AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES);
	}


	/*convert personal photo from Bitmap to string using Base64*/
	private String getPPString(Bitmap bitmap){
		// Compresses the bitmap to JPEG at quality 90 and Base64-encodes it with DEFAULT flags,
		// which wrap the output with newlines. The resulting string becomes the "image" parameter.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

		byte[] byteArrayImage = baos.toByteArray();

		String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

		return encodedImage;
	}


	/**
	 * Fill Data in Fields based on User Info
	 *
	 * @param serviceId
	 *            Service that returned the user info; for the social network register service the email field is locked
	 * @param authorizeResponse
	 *            response holding the user info used to fill the fields
	 */
	private void fillDataToRegistration(short serviceId, final AuthorizeResponse authorizeResponse) {
		// check on authorizeResponse and get user Object.
		if (authorizeResponse != null && authorizeResponse.getUser_info() != null) {

			// Only non-empty values overwrite fields, so anything missing from the user info
			// leaves the form as it was.
			if (!TextUtils.isEmpty(authorizeResponse.getUser_info().getFirst_name()))
				mFnameEdit.setText(authorizeResponse.getUser_info().getFirst_name());
			if (!TextUtils.isEmpty(authorizeResponse.getUser_info().getLast_name()))
				mLnameEdit.setText(authorizeResponse.getUser_info().getLast_name());

			if (!TextUtils.isEmpty(authorizeResponse.getUser_info().getEmail())) {

				mEmailEdit.setText(authorizeResponse.getUser_info().getEmail());

				// Runs only when an email came back. The field is locked and social set to 2 only
				// for SERVICEID_REGISTERATION_GOOGLE; any other service unlocks the field and
				// resets social to 0.
				if (serviceId == ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE) {
					setEmailEnabled(false);
					social = 2;
				} else {
					setEmailEnabled(true);
					social = 0;
				}

			}

			if (!TextUtils.isEmpty(authorizeResponse.getUser_info().getProfile_image())) {
				// The profile image arrives Base64-encoded. If it decodes to a bitmap, that bitmap
				// becomes ressizedBitmap without the 200 by 200 resize setPP applies, and it is
				// uploaded on register.
				byte[] decodedString = Base64.decode(authorizeResponse.getUser_info().getProfile_image(), Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				if (decodedByte != null) {
					ressizedBitmap = decodedByte;
					mPPImg.setImageBitmap(decodedByte);
				}
			}

			if (!TextUtils.isEmpty(authorizeResponse.getUser_info().getGender())) {
				// Any gender string other than "male" selects female.
				if (authorizeResponse.getUser_info().getGender().equals("male")) {
					mMaleChck.setSelected(true);
					mFemaleChck.setSelected(false);
				} else {
					mFemaleChck.setSelected(true);
					mMaleChck.setSelected(false);
				}
			}

			// A birthday of 0 is treated as not provided; any other value is read as epoch
			// milliseconds.
			if (authorizeResponse.getUser_info().getBirthday() != 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(authorizeResponse.getUser_info().getBirthday());
				pickDateView.setSelectCalender(calendar);
			}

			if (!TextUtils.isEmpty(authorizeResponse.getUser_info().getFacebook())) {
				facebook_id = authorizeResponse.getUser_info().getFacebook();
			}
		}
	}

	/**
	 * Called when an http error with serviceId occurred.
	 * 
	 * @param serviceId
	 * @param serviceType
	 * @param error
	 */
	@Override
	public <T> void onError(short serviceId, int serviceType, T error) {
		// The dialog is hidden for every service ID before the error is mapped.
		UIManager.getInstance().hideLoadingDialog();
		// ERROR CASE FOR REGISTER CALL (Individual Register/Business Register)
		if (serviceId == ConstantsApplication.SERVICEID_REGISTERATION) {
			// Exceptions are mapped by ErrorUtility. An IDSResponse whose message is "user already
			// exist" uses the local string, and any other response uses ErrorUtility's mapping. An
			// error of any other type shows nothing.
			if (error != null && error instanceof IDSExceptions) {
				UIManager.getInstance().showError(ErrorUtility.getMessage(context, (IDSExceptions) error));
			} else if (error instanceof IDSResponse) {
				String messgae = null;
				if(((IDSResponse) error).getMessage().equals("user already exist")){
					messgae = ResourceUtility.getString(getContext(), R.string.user_already_exist);
				}
				else {
					messgae = ErrorUtility.getInstance().getMessage((IDSResponse) error);
				}
				UIManager.getInstance().showError(messgae);
			}
		}
		// ERROR CASE FOR GUEST REQUEST
		else if (serviceId == ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES) {
			// A guest failure unregisters the guest listener. A system error that ErrorHandler
			// doesn't handle falls back to the json_not_valid message, and a non-exception error
			// shows nothing.
			AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES);
			if (error != null && error instanceof IDSExceptions) {
				boolean isHandled = ErrorHandler.handleSystemError(null, (IDSExceptions) error, false);
				if (!isHandled) {
					UIManager.getInstance().showError(
							ResourceUtility.getString(context, R.string.json_not_valid));
				}
			}
		}
	}

	/**
	 * Called when a service is finished successfully to do ui changes.
	 * 
	 * @param serviceId
	 * @param response
	 */
	@Override
	public <T> void update(short serviceId, T response) {
		// Hidden first for every service ID, the prefill responses included.
		UIManager.getInstance().hideLoadingDialog();
		switch (serviceId) {
		case ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES:
			// Guest Response done and open main activity
			AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES);
			startMainActivity();
			break;
		case ConstantsApplication.SERVICEID_REGISTERATION:
			// ON SUCCESS Register Response Done
			// Set User Email in UserSetting Model Class
			// Start Main Activity
			if (response != null && response instanceof AuthorizeResponse) {
				// The individual email is checked first. Each type switch clears both email
				// fields, so the non-empty one normally belongs to the type that was submitted.
				LogUtility.writeInfoLog(TAG, mEmailEdit.getText());
				if (!ValidationUtility.isEmpty(mEmailEdit.getText())) {
					UserSetting.getInstance().setEmail(mEmailEdit.getText());
				} else if (!ValidationUtility.isEmpty(mBusinessEmailEdit.getText())) {
					UserSetting.getInstance().setEmail(mBusinessEmailEdit.getText());
				}
				startMainActivity();
			}
			break;
		case ConstantsApplication.SERVICEID_FACEBOOK_LOGIN:
		case ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE:
			// ON SUCCESS user info Response Done
			// Fill Data To Register View based on UserInfo.
			if (response != null && response instanceof AuthorizeResponse) {
				// Only responses whose code is "31" prefill the form; other codes are ignored
				// here.
				if (((AuthorizeResponse) response).getCode().equals("31")) {
					fillDataToRegistration(serviceId, (AuthorizeResponse) response);
				}
			}
			break;
		}
	}

	/**
	 * Set Error Message on Entered Edit Field on Register View
	 * @param error Message.
	 * @param view CustomeEditField
	 */
	private void setError(String error, CustomEditField view) {
		// Clears the errors on all six fields first, so at most one error is shown at a time.
		// clear() passes nulls to remove them all.
		mFnameEdit.getTextEditText().setError(null);
		mLnameEdit.getTextEditText().setError(null);
		mEmailEdit.getTextEditText().setError(null);
		mEntityNameEdit.getTextEditText().setError(null);
		mBusinessEmailEdit.getTextEditText().setError(null);
		mPassEdit.getTextEditText().setError(null);
		if (view != null && !TextUtils.isEmpty(error)) {
			view.getTextEditText().setError(error);
		}
	}

	/*Clear all fields*/
	public void clear(){
		// Resets every field, the photo, the gender and the social flag, and makes the email field
		// editable again. The placeholder depends on mUserType, so callers must set the type
		// first.
		mFnameEdit.getTextEditText().setText("");
		mLnameEdit.getTextEditText().setText("");
		mEmailEdit.getTextEditText().setText("");
		mEntityNameEdit.getTextEditText().setText("");
		mBusinessEmailEdit.getTextEditText().setText("");
		mPassEdit.getTextEditText().setText("");
		setEmailEnabled(true);
		if(mUserType == "11"){
			mPPImg.setImageResource(R.drawable.ic_business_user_pp);
		}
		else
			mPPImg.setImageResource(R.drawable.ic_individual_male_pp);
		mMaleChck.setSelected(true);
		mFemaleChck.setSelected(false);
		ressizedBitmap = null;
		setError(null, null);
		social = 0;
	}

	/**
	 * Enable / Disable Email Edit Text Field
	 * @param enable true/false
	 */
	private void setEmailEnabled(boolean enable){
		// The locked state uses a dimmed icon and gray text so that a prefilled email reads as not
		// editable.
		mEmailEdit.getTextEditText().setEnabled(enable);
		if(enable) {
			mEmailEdit.setLeftIcon(R.drawable.login_email_edit_icon);
			mEmailEdit.getTextEditText().setTextColor(getResources().getColor(R.color.white));
		}
		else{
			mEmailEdit.setLeftIcon(R.drawable.email_ico_dem);
			mEmailEdit.getTextEditText().setTextColor(getResources().getColor(R.color.gray_dark));
		}
	}

	/**
	 * Start Main Activity, passing on the deep link of the start intent if there is one
	 */
	private void startMainActivity(){
		// Casts context to StartActivity, so this view must be hosted by one. A deep link in the
		// start intent's extras is forwarded only when non-empty; otherwise the main activity
		// receives a null bundle.
		String deeplink = null;
		if(((StartActivity)context).getIntent().getExtras() != null) {
			deeplink = ((StartActivity) context).getIntent().getExtras().getString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK);
		}
		Bundle bundle = null;
		if(!TextUtils.isEmpty(deeplink)) {
			bundle = new Bundle();
			bundle.putString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK, deeplink);
		}
		UIManager.getInstance().startMainActivity(bundle);
	}

}
