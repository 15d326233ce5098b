/*
 * Shows the list of views recorded for one ad. The ad id comes from the fragment arguments, and
 * the main-screen request sends it to the real-estate controller. The reply fills the list through
 * a friends-list adapter. The fragment registers as listener for the viewing-list service before
 * each request, and unregisters when a reply or error for it arrives. Errors are drawn into a
 * separate error layout.
 */
package com.talvotro.ui.module.realstate.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvotro.model.business.module.realstate.dto.GetAdsViewingListResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.notifications.adapter.FriendsListAdapter;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class ViewingListFragment extends IcityBaseFragment implements OnServiceListener {
	
	private static final String TAG = "ViewingListFragment";
	private HashMap<String, Object> params;
	private ListView friendsList;
	private IcityBaseDialog baseDialog;
	private String ad_Id;
	private LinearLayout errorLayout;
	/**
	 * Key read from the arguments bundle in initializeOnCreateView; callers must store the ad id
	 * under this same string.
	 */
	public final String ad_IdName = "ad_IdName";

	
	@Override
	protected boolean enableLoadingLayout() {
		return true;
	}

	@Override
	protected void sendMainScreenReq() {
		resetGetViewingListRequest();
	}

	@Override
	protected int getFragmentView() {
		return R.layout.friends_list_frag;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState){
		
	}


	@Override
	protected void initializeOnCreateView(View fragmentLayout) {
		
		Bundle arg = getArguments();
		
		if (arg != null) {
			// With no arguments, ad_Id stays null and is still sent as the ad_id parameter.
			ad_Id = arg.getString(ad_IdName);
		}
		
		
		friendsList=ResourceUtility.getListView(fragmentLayout,R.id.friends_ListView);
		// Stays hidden until update receives a non-empty views array, so an empty reply only hides
		// the loading progress.
		friendsList.setVisibility(View.GONE);
		errorLayout = ResourceUtility.getLinearLayout(fragmentLayout, R.id.errorLayout);
		
	}

	@Override
	protected void initializeAfterCreate() {
		
		loadData();
		
	}

	/**
	 * Registration comes before the request so the reply for this service id reaches update. The
	 * params map is reused across refreshes, and ad_id is overwritten each time.
	 */
	private void resetGetViewingListRequest() {
		RealStateController.register(TAG,ConstantsApplication.SERVICEID_ADS_VIEWING_LIST,this);
		if(params==null){
			params=new HashMap<String, Object>();
		}
		params.put("ad_id",ad_Id);
		
		RealStateController.getAdsViewingList(params);
	}
	
	@Override
	protected void onFragmnentDestroy() {
		
	}
	
	@Override
	public <T> void update(short responseId, T result) {
		super.update(responseId, result);
		switch (responseId) {
		case ConstantsApplication.SERVICEID_ADS_VIEWING_LIST:
			
			// Unregisters after one reply, so any reload must go through
			// resetGetViewingListRequest again to be heard.
			RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_ADS_VIEWING_LIST);

			// The length check runs only after the instanceof test passes; with zero views no
			// adapter is set.
			if ((result instanceof GetAdsViewingListResponse) && ((GetAdsViewingListResponse) result).getViews().length > 0) {
				GetAdsViewingListResponse response = (GetAdsViewingListResponse) (result);
				friendsList.setAdapter(new FriendsListAdapter(getActivity(), response.getViews(), this));
				friendsList.setVisibility(View.VISIBLE);
			}

			break;
		}
		// Runs for every response id, not only the viewing list.
		hideLoadingProgress(); 
	}
	
	@Override
	public void onRefresh(int reqId) {
		// currFailedRequestTag is inherited; only the mini_profile tag sends the retry to the
		// dialog given through setCurrentDialog.
		if (currFailedRequestTag != null) {
			if (currFailedRequestTag.equals("mini_profile")) {
				baseDialog.onRefresh();
			} else {
				super.onRefresh(reqId);
			}

		} else {
			super.onRefresh(reqId);
		}
	}
		
	@Override
	public <T> void onError(short errorCode, int serviceId, T errorObj) {
		super.onError(errorCode, serviceId, errorObj);
		// Skipped when the base class has already handled the error.
		if(!super.isErrorHnadled()){
			switch (errorCode) {
			case ConstantsApplication.SERVICEID_ADS_VIEWING_LIST:
				RealStateController.unRegister(TAG, ConstantsApplication.SERVICEID_ADS_VIEWING_LIST);
				// If errorObj is neither type, the layout shows an empty message with icon 0.
				String errorMsg ="";
				int errorIcon = 0;
				if(errorObj instanceof IDSResponse){
					errorMsg = ((IDSResponse)errorObj).getMessage();
					errorIcon = R.drawable.error;
				}else if(errorObj instanceof IDSExceptions){
					errorMsg = ErrorUtility.getMessage(getActivity(),(IDSExceptions)errorObj);
					errorIcon = ErrorUtility.getIconId((IDSExceptions)errorObj);
				}
				// Clearing first keeps repeated errors from stacking views in the layout.
				errorLayout.removeAllViews();
				UIManager.getInstance().showError(getActivity(), errorLayout,errorIcon, errorMsg);
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	} 
	
	public void setCurrentDialog(IcityBaseDialog baseDialog){
		this.baseDialog = baseDialog;
	}
	
}
