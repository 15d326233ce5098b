/*
 * Shows one real-estate listing and lets the user share it to Facebook or message its provider.
 * The listing id comes from saved state under "ad_id" or from the fragment arguments.
 * sendMainScreenReq registers this fragment with RealStateController and requests the details.
 * update() then fills the info view, loads the thumbnail and enables the options menu. onError
 * swaps the content for an error layout. The menu handlers read mRealStateItem, so they depend on
 * a details response having been stored first.
 */
package com.talvotro.ui.module.realstate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.realstate.dto.GetRealStateItemDetailsResponse;
import com.talvotro.model.business.module.realstate.dto.RealStateItemDetails;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.CommentDialog;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.places.adapter.ImagePageAdapter;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.view.RealStateDetailsInfoView;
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
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class RealStateItemDetailsFragment extends IcityBaseFragment implements OnServiceListener, View.OnClickListener {
	private final static String TAG = "RealStateItemDetailsFragment";


	private LinearLayout mBottomErrorLayout;
	private Map<String, String> postData;
	private LinearLayout mainLayoutLinear;
	private Toolbar toolbar;
	private ViewGroup mTopLayout;
	private ViewGroup mBottomLayout;
	private ImageView mDeafultItemImage;
	private ProgressBar imgProgressBar;
	private RealStateItemDetails mRealStateItem;
	private String mRealstateId;
	private RealStateDetailsInfoView realStateDetailsInfoView;
	private ImagePageAdapter mImgPageAdapter;
	/**
	 * Key under which the listing id is read from the fragment arguments; its value is the field's
	 * own name.
	 */
	public final String mRealstateIdName="mRealstateIdName";
	private Menu mMenu;
	private IcityBaseDialog currentDialog;


	@Override
	protected boolean enableLoadingLayout() { return true; }

	@Override
	protected void sendMainScreenReq() {
		// Registers for service 21 before sending, so the response reaches update(). It is
		// unregistered after a response of the expected type or when the fragment is destroyed.
		RealStateController.register(TAG, ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS, this);
		sendGetRealStateDetailsRequest();
	}

	@Override
	protected int getFragmentView() {
		return R.layout.realstates_details_frag;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same "ad_id" key that initializeOnCreate reads back when the fragment
		// is recreated.
		outState.putString("ad_id", mRealstateId);
		LogUtility.writeInfoLog(TAG, "onSaveInstanceState()");
	}

	@Override
	protected void initializeOnCreate(Bundle onCreateArg) {
		if (onCreateArg != null) {
			mRealstateId = onCreateArg.getString("ad_id");
			LogUtility.writeInfoLog(TAG, "savedInstanceState : " + mRealstateId);
		}
		onSetTrackEvent(null, "open", "id", mRealstateId);
	}

	@Override
	protected void initializeOnCreateView(View view) {

		Bundle bundle = getArguments();
		if(bundle!=null){
			// When arguments exist, their value replaces any id restored from saved state, even if
			// the key is absent and getString yields null.
			mRealstateId =  bundle.getString(mRealstateIdName);
		}

		mainLayoutLinear = ResourceUtility.getLinearLayout(view, R.id.mainLayoutLinear);
		mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
		mTopLayout = ResourceUtility.getViewGroup(view, R.id.topLayout);
		mBottomLayout = ResourceUtility.getViewGroup(view, R.id.bottomLayout);

		mDeafultItemImage = ResourceUtility.getImageView(view, R.id.BigThumbnailImage);
		imgProgressBar = ResourceUtility.getProgressBar(view, R.id.progressBarForImage);
		realStateDetailsInfoView = (RealStateDetailsInfoView) ResourceUtility.getView(view, R.id.realStateDetailsInfoView);
		// adMob() is called on the info view here, before any listing data has arrived.
		realStateDetailsInfoView.adMob();

		toolbar = (Toolbar)view.findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ab_back);
			actionBar.setTitle("");
		}

		loadData();
	}

	/**
	 * Sends nothing while offline. The loading progress is hidden, both content halves become
	 * INVISIBLE so they keep their space, and a blocking network message is shown. The listener
	 * registered in sendMainScreenReq stays registered.
	 */
	private void sendGetRealStateDetailsRequest() {
		if (ConnectionUtility.isNetworkAvailable(getActivity())) {
			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("ad_id", mRealstateId);
			RealStateController.getRealStateItemDetails(reqMap);
		} else {
			
			hideLoadingProgress();
			mTopLayout.setVisibility(View.INVISIBLE);
			mBottomLayout.setVisibility(View.INVISIBLE);
			
			ICityException noInternetException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
			showBlockingMessage(noInternetException);
		}
	}

	@Override
	protected void initializeAfterCreate() {

	}

	private void initializeAfterLoadRealStateDetails() {

		// The same placeholder is shown while loading and on failure. Both callbacks hide the
		// progress bar, so it disappears whether or not the image loads.
		Picasso.with(getActivity()).load(mRealStateItem.getThumbnail()).placeholder(R.drawable.placeholder_flyer_loading).error(R.drawable.placeholder_flyer_loading).into(mDeafultItemImage, new Callback() {
			@Override
			public void onSuccess() {
				imgProgressBar.setVisibility(View.GONE);
				LogUtility.writeInfoLog(TAG, "always big image " + mRealStateItem.getThumbnail());
			}

			@Override
			public void onError() {
				imgProgressBar.setVisibility(View.GONE);
			}
		});


		// The thumbnail opens the image pager only when the listing has at least one image. With a
		// null or empty array the thumbnail is not clickable.
		if (mRealStateItem.getImages() != null && mRealStateItem.getImages().length > 0) {

			mDeafultItemImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIManager.getInstance().startViewPagerImagesActivity(getActivity(), mRealStateItem.getImages());
				}
			});

		}

	}

	@Override
	protected void onFragmnentDestroy() {
		// Unregisters here as well, because a response that never arrives, or one of another type,
		// leaves the registration in place.
		RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS);
	}

	@Override
	public <T> void update(short serviceId,  T response) {
		super.update(serviceId, response);
		switch (serviceId) {

			case ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS:
				// display data

				if (response == null || !(response instanceof GetRealStateItemDetailsResponse)) {
					break;
				} else {
					RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS);

					mRealStateItem = ((GetRealStateItemDetailsResponse) response).getReal_estate();
					
					if (mRealStateItem != null) {
						
						mainLayoutLinear.setVisibility(View.VISIBLE);
						mBottomErrorLayout.setVisibility(View.GONE);
						mTopLayout.setVisibility(View.VISIBLE);
						mBottomLayout.setVisibility(View.VISIBLE);
						realStateDetailsInfoView.setVisibility(View.VISIBLE);
						realStateDetailsInfoView.setRealStateItemDetails(this, mRealStateItem);
						initializeAfterLoadRealStateDetails();
						// The options menu is turned on only once mRealStateItem is non-null.
						// onCreateOptionsMenu and the share handlers dereference it without a
						// check.
						setHasOptionsMenu(true);
				
					} else {

						ICityException noDataExcep = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException);
						showBlockingMessage(noDataExcep);
					}

				}

				break;
		}
		// Reached for every serviceId, including the ignored-response path, so the loading
		// indicator is cleared after any update.
		hideLoadingProgress();

	}

	@Override
	public <T> void onError(short serviceId, int errorType, T errorResponseObject) {
		super.onError(serviceId, errorType, errorResponseObject);
		// When the base class has not handled the error, system errors are cast to IDSExceptions
		// and business errors to IDSResponse; any other errorType shows nothing.
		if (!super.isErrorHnadled()) {
			switch (errorType) {
			case Constants.ERROR_TYPE_SYSTEM:
				showError(ErrorUtility.getIconId((IDSExceptions) errorResponseObject), ErrorUtility.getMessage(getActivity(), (IDSExceptions) errorResponseObject));
				break;
			case Constants.ERROR_TYPE_BUISINESS:
				showError(ErrorUtility.getIconId((IDSResponse) errorResponseObject), ErrorUtility.getInstance().getMessage((IDSResponse) errorResponseObject));
				break;
			}				
		}else {
		
			// Even when the base class handled it, a system error on the details request is also
			// shown in the error layout, using the exception's own message.
			if (errorType == Constants.ERROR_TYPE_SYSTEM && serviceId == ConstantsApplication.SERVICEID_GET_REAL_STATE_ITEM_DETAILS) {
				showError(ErrorUtility.getIconId((IDSExceptions) errorResponseObject), ((IDSExceptions) errorResponseObject).getMessage());
			}
		}

	}

	private <T> void showError(int errIcon, String errMsg) {
		mainLayoutLinear.setVisibility(View.GONE);
		// Keeps only the first child of the error layout. With two children, index 1 is removed
		// before UIManager.showError is called on the layout again.
		if (mBottomErrorLayout.getChildCount() > 1) {
			mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
		}
		mBottomErrorLayout.setVisibility(View.VISIBLE);
		UIManager.getInstance().showError(getActivity(), mBottomErrorLayout,  errIcon, errMsg);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first prevents duplicate items if the menu is created more than once.
		menu.clear();
		inflater.inflate(R.menu.realstate_details_frag_menu, menu);
		mMenu = menu;
		// Hides "send message" when the listing's provider is the logged-in user, matched by
		// provider id against the user id.
		if (mRealStateItem.getProvider() != null && mRealStateItem.getProvider().getId().equals(ICityManager.getInstance().getUserInfo().getUser_id())) {

			mMenu.removeItem(R.id.actionbar_sendMessageAction);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.share_actionItem:
			shareRealSateDetailsToFacebook();
			onSetTrackEvent("fb", "share", "RealEstate",mRealstateId);
			break;
			
		case R.id.actionbar_sendMessageAction:
			// isUserAllowed returns null when the action is permitted; otherwise the returned
			// exception is passed to ErrorUtility instead of opening the dialog.
			ICityException ex = RealStateController.isUserAllowed(ConstantsApplication.SERVICEID_SEND_MESSAGE);
			if(ex == null){
				// The comment dialog is built once for this listing and reused, being cleared
				// before each show.
				if(commentDilaog == null){
					commentDilaog = new CommentDialog(this, mRealStateItem.getId(), mRealStateItem.getProvider());
				}
				commentDilaog.clearDialog();
				commentDilaog.show();
			}else{
				ErrorUtility.getInstance().handleError(ex, getActivity());
			}
			break;
		}
		// Every menu selection, handled or not, also goes to the base implementation, and its
		// result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	private void shareRealSateDetailsToFacebook() {
		
		// The share payload is built on the first share and cached, so later shares post the same
		// title, url and image.
		if (postData == null) {
			postData = new HashMap<String, String>();
			postData.put("story_desc", getActivity().getString(R.string.realstate_post_desc));
			postData.put("story_url", ICityManager.getInstance().facebookShareUrl(getContext(), null, DeeplinkModule.REALESTATE, 
					mRealstateId, null));
			postData.put("story_image_url", mRealStateItem.getThumbnail2());
			
			// Produces "<listing label> - <code text> : <ad code> " with a trailing space, for
			// example "Flat 120m - Code : 4711 ".
			String title = getTitleForFBShare()
					+ " - "
					+ ResourceUtility.getString(getActivity(), R.string.realestate_details_text_code)
					+ " : " + mRealStateItem.getAd_code() + " ";
			postData.put("story_title", title);
		}

		LogUtility.writeInfoLog("dataaaaa", postData.toString());

		ICityManager.getInstance().postWithFacebook(getActivity(), postData);
	}
	
	/**
	 * Joins the available parts in a fixed order: type, area, floor, district, category and price.
	 * A separator is added only when the label is already non-empty. With type "1" named A, area
	 * 120, floor 3, district D, category "2" named C and no announced price, the result is "A
	 * 120<meter>  <floor title> , D - C".
	 */
	private String getTitleForFBShare() {
		
		String realStateTitle;
		String realStateLabelString = "";
		
		if (!ValidationUtility.isEmpty(mRealStateItem.getType())) {
			
			// Type is a 1-based index into the type list, so "2" selects items[1]. Unlike the
			// category below, a parse or index failure here is not caught.
			int realstateType = Integer.parseInt(mRealStateItem.getType());
			realStateLabelString = RealStates.getInstance().getType().getItems()[realstateType - 1].getName();

		}
		if (mRealStateItem.getArea() != null && mRealStateItem.getArea() > 0) {
			if (!realStateLabelString.equals("")) {
				realStateLabelString = realStateLabelString + " ";
			}
			realStateLabelString = realStateLabelString + mRealStateItem.getArea() + ResourceUtility.getString(getActivity(), R.string.meter);
		}
		// Floor 0 passes this test; only negative floors are left out.
		if (mRealStateItem.getFloor() > -1) {
			if (!realStateLabelString.equals("")) {
				realStateLabelString = realStateLabelString + "  ";
			}
			realStateLabelString = realStateLabelString + RealStateController.getFloorTitle(mRealStateItem.getFloor());
		}

		String districtItem;
		// The zone number is turned into a string for the district lookup, and a null result
		// leaves the district out.
		districtItem = General.getInstance().getDistrictByZone(mRealStateItem.getZone()+"");
		if(districtItem != null){
			if (!realStateLabelString.equals("")) {
				realStateLabelString = realStateLabelString + " , ";
			}
			realStateLabelString = realStateLabelString + districtItem;		
		}


		// Any failure while parsing the 1-based category or indexing the list is swallowed, so the
		// category is simply left out of the label.
		try{
			int cat = Integer.parseInt(mRealStateItem.getCategory());
			String catName = RealStates.getInstance().getCategories().getItems()[cat - 1].getName();
			if (!realStateLabelString.equals("")) {
				realStateLabelString = realStateLabelString + " - ";
			}
			realStateLabelString = realStateLabelString + catName;
		}catch (Exception e) {}
		
		// The price is added only when it is marked announced and its text is non-empty. The text
		// is parsed as a double, so non-numeric text throws here.
		if (mRealStateItem.getPrice_announced() > 0 && !TextUtils.isEmpty(mRealStateItem.getPrice())) {
			if (!realStateLabelString.equals("")) {
				realStateLabelString = realStateLabelString + "  ";
			}
			realStateLabelString = realStateLabelString + NumberFormatUtility.getInstance().priceWithDecimalCurrencyFormat(Double.parseDouble(mRealStateItem.getPrice())) ;
		}

		realStateTitle = realStateLabelString;
		return realStateTitle;
	}
	
	@Override
	protected String getName() {
		return "icity:RealEstateDetails";
	}
	
	@Override
	public void onRefresh(int reqType) {

        // For request type 1, a failed request tagged "add_comment" is retried by the comment
        // dialog and one tagged "mini_profile" by the provider's mini-profile dialog. All other
        // cases go to the base refresh.
        if(reqType == 1){

            if(currFailedRequestTag!= null && currFailedRequestTag.equals("add_comment")) commentDilaog.onRefresh();
            else if(currFailedRequestTag!= null && currFailedRequestTag.equals("mini_profile")) realStateDetailsInfoView.mProviderView.getMiniProfileDilaog().onRefresh();
            else
            {
                super.onRefresh(reqType);
            }
        }
        else {
            super.onRefresh(reqType);
        }
	}
	
	@Override
	public void onClick(View v) {

		// No view ids are matched, so every click falls through to the default branch and does
		// nothing.
		switch (v.getId()) {

			default:
				break;
		}
	}
	
	/**
	 * Created on the first "send message" selection. onRefresh uses it for the "add_comment"
	 * retry, where it is dereferenced without a null check.
	 */
	private CommentDialog commentDilaog;
}
