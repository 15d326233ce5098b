package com.talvotro.ui.common.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

/**
 * Provider View Custom controller used to display service provider name and type information
 * and displays mini profile view
 * 
 */

public class ProviderView extends RelativeLayout {

	/**
	 * These views are looked up in setProviderInfo and stay null before it is called.
	 */
	private CircularImageView pIroviderImg;
	private TextView profileTextView;
	private TextView profileTypeTextView;
	private Context context;
	private MiniProfileDilaog miniProfile;

	public ProviderView(Context context) {
		super(context);
		initView(context);
	}

	public ProviderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * inflater for the user profile information
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view, so child lookups go through this.
		inflater.inflate(R.layout.provider_view_info_layout, this);
	}

	/**
	 * @param fragment
	 * @param providerId
	 * @param providerName
	 * @param providerType
	 * @param providerThumbnail
	 * @param ad_ID
	 */
	public void setProviderInfo(final IcityBaseFragment fragment,
			final String providerId, String providerName, int providerType,
			String providerThumbnail, final String ad_ID) {
		// set profile name
		profileTextView = ResourceUtility.getTextView(this,
				R.id.user_name_TxtView);
		// The literal "NA" is treated the same as an empty name.
		if (ValidationUtility.isEmpty(providerName) || providerName.equals("NA"))
			profileTextView.setText(ResourceUtility.getString(getContext(),
					R.string.not_available));
		else
			profileTextView.setText(providerName);
		// set profile type
		profileTypeTextView = ResourceUtility.getTextView(this,
				R.id.user_type_TxtView);
		// A provider type of zero or below shows the not-available text.
		if (providerType > 0) {
			ICityManager.getInstance().getUserInfo();
			profileTypeTextView.setText(UserInfo.get_userType_Name(context,
					providerType));
		} else
			profileTypeTextView.setText(ResourceUtility.getString(
					getContext(), R.string.not_available));
		// profile image
		pIroviderImg = ResourceUtility.getCircularImageView(this,
				R.id.pIroviderImg);
		Picasso.with(getContext()).load(providerThumbnail).into(pIroviderImg);

		// Each call replaces the previous click listener and drops the cached dialog.
		miniProfile = null;
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null result means the user is allowed.
				ICityException privException = UserProfileController
						.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
				if (privException == null) {
					// The dialog is built on the first allowed click after setProviderInfo and then
					// reused, keeping that click's fragment, providerId and ad_ID.
					if (miniProfile == null) {
						// The view must be created with an Activity context, or this cast throws
						// ClassCastException.
						miniProfile = new MiniProfileDilaog(
								(Activity) context, fragment, providerId, ad_ID);
					}
					miniProfile.show();
				} else {
					ErrorUtility.getInstance().handleError(privException,
							getContext());
				}
			}
		});
	}

	/**
	 * This returns null until the first allowed click.
	 */
	public MiniProfileDilaog getMiniProfileDilaog() {
		return miniProfile;
	}
}
