/*
 * Shows the signed-in user's profile, filling name, type, email, points, description and picture
 * from the UserInfo cached in ICityManager. The picture is also blurred into the header
 * background, and MyInfoMyAdsTabs is hosted as a child fragment. Tapping the picture or the camera
 * button opens a photo chooser, and the result returns through onActivityResult and handleCrop.
 * setPP scales that result to a 200x200 bitmap in ressizedBitmap, which submitImageReq encodes and
 * sends as a profile image change. update stores the returned URLs, refreshes the slide menu
 * header and reloads both images, while onError fills errorLayout for user data and ads failures.
 * While the static identification-dialog flag is set, the same pick-and-crop flow feeds
 * AddIdentificationDialog instead of the upload.
 */
package com.talvotro.ui.module.user_profile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.model.business.module.user_profile.dto.ChangeProfileImageResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.common.cropper.CropperManager;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.AddIdentificationDialog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.file.FileManager;
import com.renronor.library.engine.utilities.LogUtility;
import com.fenvanix.util.BluringUtil;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.talvotro.common.constant.ConstantsApplication;
import com.velvavio.imageresizer.ImageResizer;
import com.velvavio.imageresizer.operations.ImageRotate;
import com.velvavio.imageresizer.operations.ImageRotation;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

public class ViewUserProfileFragment extends IcityBaseFragment 
{
	private static final String TAG = "ViewUserProfileFragment";
	
	
	private ImageView user_profile_big_image;
	private CircularImageView user_profile_circular_image;
	
	LinearLayout user_profile_view_profile_layout;
	View topContainer;
	TextView user_profile_name;
	TextView user_profile_user_type;
	TextView user_profile_email;
	TextView user_profile_pp_points;
	TextView user_profile_ap_points;
	TextView user_profile_desc;

	ImageButton take_img_btn_bg;

	// Held here because Picasso keeps only a weak reference to its targets.
	private Target targetUser;

    /**
     * Static, so it is shared by every instance. When true, onActivityResult crops with the
     * dialog's aspect ratio and setPP hands the bitmap to AddIdentificationDialog instead of
     * uploading it.
     */
    private static boolean isAddIdentificationDialogOpen = false;

    /**
     * Setter that also returns the value it just stored.
     */
    public static boolean isAddIdentificationDialogOpen(boolean isAddIdentificationDialogOpen)
    {
        ViewUserProfileFragment.isAddIdentificationDialogOpen = isAddIdentificationDialogOpen;
        return ViewUserProfileFragment.isAddIdentificationDialogOpen;
    }

	/**
	 * Created on first submit and reused afterwards, with the single "image" entry overwritten on
	 * each request.
	 */
	private HashMap<String, Object> imageParmas;
	LinearLayout errorLayout ;
    ImageView user_profile_email_verify_icon;
	@Override
	protected int getFragmentView() 
	{
		return R.layout.user_profile_view_profile;
	}

	@Override
	protected String getName()
	{
		return "icity:ProfileScreen";
	}

	@Override
	protected boolean enableLoadingLayout() {
		return true;
	}

	@Override
	protected void sendMainScreenReq()  {}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState)  {}

	/**
	 * Only binds views. initializeAfterCreate fills them afterwards, so every field read in
	 * fillProfileViewData must be bound here.
	 */
	@Override
	protected void initializeOnCreateView(View view) 
	{
		LogUtility.writeDebugLog("Profile","initializeOnCreateView : "+new Date().toString());
		user_profile_circular_image = ResourceUtility.getCircularImageView(view ,R.id.user_profile_circular_image);
		user_profile_big_image=ResourceUtility.getImageView(view ,R.id.user_profile_big_image);
		topContainer=ResourceUtility.getView(view ,R.id.user_profile_top_container);
		user_profile_view_profile_layout = (LinearLayout) view.findViewById(R.id.user_profile_view_profile_layout);
		
		errorLayout=(LinearLayout) view.findViewById(R.id.errorLayout);
		
		user_profile_name = (TextView) view.findViewById(R.id.user_profile_name);
		user_profile_user_type = (TextView) view.findViewById(R.id.user_profile_user_type);
		user_profile_email = (TextView) view.findViewById(R.id.user_profile_email);
        user_profile_email_verify_icon = (ImageView) view.findViewById(R.id.user_profile_email_verify_icon);
        user_profile_pp_points = (TextView) view.findViewById(R.id.user_profile_pp_points);
		user_profile_ap_points = (TextView) view.findViewById(R.id.user_profile_ap_points);
		user_profile_desc = (TextView) view.findViewById(R.id.user_profile_desc);
		
		take_img_btn_bg = (ImageButton) view.findViewById(R.id.take_img_btn_bg);
	}

	@Override
	protected void initializeAfterCreate() 
	{
		LogUtility.writeDebugLog("Profile","Start initializeAfterCreate : "+new Date().toString());
		// Fills the views before the click listeners are attached, which also adds the tab
		// fragment.
		fillProfileViewData();
		user_profile_circular_image.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				sendChangePhotoReq();
			
			}
		});
		take_img_btn_bg.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				sendChangePhotoReq();
			
			}
		});
		LogUtility.writeDebugLog("Profile","end initializeAfterCreate : "+new Date().toString());
	}

	@Override
	public void onRefresh(int tapResetLayout)
	{
		// The else below belongs to the inner if. With flag 1, a failed request tagged "profile
		// change photo" (the tag submitImageReq sends) is resent with the bitmap still held in
		// ressizedBitmap; any other failure is passed to the tab host, which refreshes its current
		// tab.
		if (tapResetLayout == 1) 
		{
				if (currFailedRequestTag != null && currFailedRequestTag.equals("profile change photo")) 
				{
					submitImageReq();
				}
			else
				myAdsMyInfTabHost.onRefresh(tapResetLayout);
		}
		else
			super.onRefresh(tapResetLayout);
	}

	/**
	 * Set in fillProfileViewData, either to the child fragment already attached to the container
	 * or to a newly added one.
	 */
	private MyInfoMyAdsTabs myAdsMyInfTabHost ;
	
	/**
	 * The chosen photo returns through onActivityResult, where CropperManager decides whether the
	 * result is part of the crop flow.
	 */
	private void sendChangePhotoReq()
	{
		// showPhotoChoice popup 
		UiUtility.showPhotoChoice(getActivity(), 0, UiUtility.CAMERA_CODE);
	}

	private void fillProfileViewData() 
	{
		
		// Both image loads are skipped when the profile image URL is empty, leaving the layout's
		// default images.
		if(!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getProfile_image()))
		{
			// will be showen behind circle view
			targetUser = new Target()
			{	
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
				{
					user_profile_circular_image.setImageBitmap(bitmap);
					user_profile_big_image.setImageBitmap(bitmap);

					// Blurs the big image into topContainer with radius 20. The null callback
					// means no action runs when blurring ends.
					BluringUtil.applyBluring(getActivity(),user_profile_big_image ,topContainer, 20 ,null);
				}
				@Override
				public void onBitmapFailed(Drawable arg0) 
				{
				}
				@Override
				public void onPrepareLoad(Drawable arg0) 
				{
				}
			};
			Picasso.with(getContext()).load(ICityManager.getInstance().getUserInfo().getProfile_image()).into(targetUser);
			


			// will be showen behind circle view
			Target targetProfile = new Target()
			{	
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
				{
					user_profile_big_image.setImageBitmap(bitmap);
					user_profile_circular_image.setImageBitmap(bitmap);

				}
				@Override
				public void onBitmapFailed(Drawable arg0) 
				{
				}
				@Override
				public void onPrepareLoad(Drawable arg0) 
				{
				}
			};
			Picasso.with(getContext()).load(ICityManager.getInstance().getUserInfo().getProfile_image()).into(targetProfile);

		}
		
		if(!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getFullName()))
		{
			user_profile_name.setText(ICityManager.getInstance().getUserInfo().getFullName());
		}
		
		// User type is always set, converting the stored type into a display name.
		user_profile_user_type.setText(UserInfo.get_userType_Name(getActivity(), ICityManager.getInstance().getUserInfo().getUser_type()));
		if(!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getEmail()))
			user_profile_email.setText(ICityManager.getInstance().getUserInfo().getEmail());

        // The verify icon is shown and made clickable only while the email is not activated.
        if (!ICityManager.getInstance().getUserInfo().isEmailActivated())
        {
            user_profile_email_verify_icon.setVisibility(View.VISIBLE);
            user_profile_email_verify_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ICityManager.getInstance().startEmailActivationActivity();
                }
            });
        }

		// Points are written only when zero or more. A negative balance leaves the layout's
		// default text.
		if(ICityManager.getInstance().getUserInfo().getBalance().getPp()>=0)
			user_profile_pp_points.setText(ICityManager.getInstance().getUserInfo().getBalance().getPp()+"");
		if(ICityManager.getInstance().getUserInfo().getBalance().getAp()>=0)
			user_profile_ap_points.setText(ICityManager.getInstance().getUserInfo().getBalance().getAp()+"");
		
		// INVISIBLE hides an empty description but keeps its space in the layout.
		if(!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getDescription()))
			user_profile_desc.setText(ICityManager.getInstance().getUserInfo().getDescription());
		else
			user_profile_desc.setVisibility(View.INVISIBLE);
		
		// tabs
		myAdsMyInfTabHost = (MyInfoMyAdsTabs) getChildFragmentManager().findFragmentById(R.id.user_profile_tabs_layout);
		if (myAdsMyInfTabHost == null) {
			myAdsMyInfTabHost = new MyInfoMyAdsTabs(); 
			getChildFragmentManager().beginTransaction().add(R.id.user_profile_tabs_layout, myAdsMyInfTabHost).commit();
		}
		
		// show final view layout
		user_profile_view_profile_layout.setVisibility(View.VISIBLE);
	}
	@Override
	public <T> void update(short serviceId, T response)
	{
		super.update(serviceId, response);
		// Closes the loading dialog that setPP opened before the upload.
		UIManager.getInstance().hideLoadingDialog() ;
		switch (serviceId) 
		{
			case ConstantsApplication.SERVICEID_CHANGE_PROFILE_IMAGE:
				// The listener is dropped after one response, and submitImageReq registers it
				// again for each send.
				UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_PROFILE_IMAGE);
					
				if(response instanceof ChangeProfileImageResponse)
				{
					ICityManager.getInstance().getUserInfo().updateProfileImageURLS((ChangeProfileImageResponse)response);
					// getActivity() is null once the fragment is detached, so the slide menu
					// update is skipped then.
					if(getActivity()!=null)
					{
						((MainActivity) getActivity()).getSlideMenuView().getSlidingMenuAdapter().getSlideMenuHeader().updateSlideMenuUserImage((ChangeProfileImageResponse)response);
					}
					// will be showen behind circle view
					targetUser = new Target()
					{	
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
						{
							user_profile_circular_image.setImageBitmap(bitmap);
							user_profile_big_image.setImageBitmap(bitmap);

							// Unlike the initial load, the blur here ends by hiding the loading
							// progress. A failed load or load preparation also hides it.
							BluringUtil.applyBluring(getActivity(),user_profile_big_image ,topContainer, 20 ,new Runnable() {
								@Override
								public void run() {
									hideLoadingProgress();
								}
							});
						}
						@Override
						public void onBitmapFailed(Drawable arg0)
						{
							hideLoadingProgress();
						}
						@Override
						public void onPrepareLoad(Drawable arg0)
						{
							hideLoadingProgress();
						}
					};
					Picasso.with(getContext()).load(((ChangeProfileImageResponse)response).getProfile_picture()).into(targetUser);
			

					// will be showen behind circle view
					Target targetProfile = new Target()
					{
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							user_profile_big_image.setImageBitmap(bitmap);
							user_profile_circular_image.setImageBitmap(bitmap);
						}
						@Override
						public void onBitmapFailed(Drawable arg0) {
						}
						@Override
						public void onPrepareLoad(Drawable arg0) {
						}
					};
					Picasso.with(getContext()).load(((ChangeProfileImageResponse)response).getProfile_picture()).into(targetProfile);

				}
				break;
		}
	}

	@Override
	public <T> void onError(short serviceId, int errorType, T error)
	{
		String message;
		int icon;
		super.onError(serviceId, errorType, error);
		// Runs only when the base onError did not already handle the error.
		if (!isErrorHnadled())
		{
			UIManager.getInstance().hideLoadingDialog();
			switch (serviceId) 
			{
				case ConstantsApplication.SERVICEID_GET_USER_DATA:
					UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_USER_DATA);
					// IDSResponse errors are left unhandled here, and only IDSExceptions are
					// turned into a message and icon. The layout is cleared first so repeated
					// errors replace rather than stack.
					if(error instanceof IDSResponse)
					{
					
					} else if(error instanceof IDSExceptions)
					{
						message = ErrorUtility.getMessage(getActivity(), (IDSExceptions) error) ;
						icon =  ErrorUtility.getIconId((IDSExceptions)error);
						errorLayout.removeAllViews() ;
						
						// show error
						UIManager.getInstance().showError(getActivity(),errorLayout ,icon , message);
						errorLayout.setVisibility(View.VISIBLE);
					}
					break;
				case ConstantsApplication.SERVICEID_GET_USER_ADS:
					if(error instanceof IDSResponse)
					{
					
					} else if(error instanceof IDSExceptions)
					{
						message = ErrorUtility.getMessage(getActivity(), (IDSExceptions) error) ;
						icon =  ErrorUtility.getIconId((IDSExceptions)error);
						errorLayout.removeAllViews() ;
						
						// show error
						UIManager.getInstance().showError(getActivity(),errorLayout ,icon , message);
						errorLayout.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}

	/**
	 * Holds the last prepared 200x200 bitmap, used both by the upload and by the retry in
	 * onRefresh.
	 */
	private Bitmap ressizedBitmap;
	private void setPP(Uri selectedImage)
	{
	    InputStream imageStream = null;
	    try
	    {
	    	Bitmap bitmap ;
	        imageStream = getActivity().getContentResolver().openInputStream(selectedImage) ;
	        
	        // images larger than 1 MB are scaled down to a quarter of their size
	        if(imageStream.available()/(1024.0 * 1024.0) > 1)
            {
	        	String fullPath=FileManager.getInstance().getRealPathFromURI(getActivity(),selectedImage);
	        	File imageFile = new File(fullPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				final InputStream in = imageStream;

				// Decoding the stream fills options.outWidth and outHeight, which give the target
				// size below.
				BitmapFactory.decodeStream(in, null, options);

				// Each side shrinks to a quarter, so 4000x3000 becomes 1000x750.
				int newHeight = (int) (options.outHeight * 0.25);
				int newWidth = (int) (options.outWidth * 0.25);

				// Resizes from the file at the resolved path rather than from the stream.
				bitmap = ImageResizer.resize(imageFile, newWidth, newHeight);

				ExifInterface ei = new ExifInterface(fullPath);
				int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				// Only ORIENTATION_ROTATE_90 triggers a rotation; other EXIF values leave the
				// bitmap as decoded.
				if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_90);
				}
			}
	        else
	        {
	        	// Images of 1 MB or less are decoded at full size through MediaStore.
	        	bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
	        }
	        
			// Both paths end here, so the bitmap that is uploaded or handed to the dialog is
			// always the 200x200 result.
			ressizedBitmap = UiUtility.getResizedBitmap(bitmap, 200,200);
	        
	        // The upload path shows the loading dialog, which update or onError later hides.
	        if(!isAddIdentificationDialogOpen)
            {
	        	UIManager.getInstance().showLoadingDialog(getActivity());
                submitImageReq();
            }
	        else
            {
                AddIdentificationDialog.setUserIdPhoto(ressizedBitmap);
            }
	    }
	    catch (Exception | OutOfMemoryError e)
	    {
	    	UIManager.getInstance().showError(e.getMessage());
	    }
	    finally
	    {
	    	// The stream is closed on every path, and a failure while closing is ignored.
	    	try { if (imageStream != null) imageStream.close(); } catch (Exception ignored) { }
	    }
	}

	/**
	 * Registers before sending so update receives the response. The "profile change photo" tag is
	 * what onRefresh checks when deciding whether to retry.
	 */
	private void submitImageReq() 
	{
		UserProfileController.register(TAG, ConstantsApplication.SERVICEID_CHANGE_PROFILE_IMAGE, this);
		if (imageParmas == null)
			imageParmas = new HashMap<>();
	
		imageParmas.put("image", UiUtility.getPPString(ressizedBitmap));
		UserProfileController.changeUserProfileImage("profile change photo", imageParmas);
	}

	@Override
	protected void onFragmnentDestroy() {
		LogUtility.writeInfoLog(TAG, "onFragmnentDestroy()");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        // Default crop is square (10:10). The identification dialog supplies its own ratio while
        // it is open.
        int xRatioAspect=10;
        int yRatioAspect=10;
        if (isAddIdentificationDialogOpen) {
            xRatioAspect=AddIdentificationDialog.xRatioAspect;
            yRatioAspect=AddIdentificationDialog.yRatioAspect;
        }
		// A true result means the intent belonged to the crop flow and carries the final image.
		// Everything else goes to the base class and the share handlers.
		if(CropperManager.handleOnActivityResult(getActivity(),requestCode, resultCode, data, xRatioAspect, yRatioAspect))
		{
			handleCrop(resultCode, data);
		}
		else 
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			// Facebook and Twitter share results arrive here and are forwarded to their handlers.
			if(ICityManager.getInstance().getProfileFacebookCallManger() != null)
				ICityManager.getInstance().getProfileFacebookCallManger().onActivityResult(requestCode, resultCode, data); // facebook share
			
			if(myAdsMyInfTabHost.getMyInfoTab() != null) // twitter share
				myAdsMyInfTabHost.getMyInfoTab().onActivityResultTwitterSuccess(requestCode, resultCode, data); 

		}
	}

	private void handleCrop(int resultCode, Intent result) {
		// RESULT_OK passes the cropped image URI to setPP, and Crop.RESULT_ERROR shows the
		// cropper's message. Any other code, such as a cancel, does nothing.
		if (resultCode == Activity.RESULT_OK)
		{
			setPP(result.getData());
		} else if (resultCode == Crop.RESULT_ERROR)
		{
			Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
