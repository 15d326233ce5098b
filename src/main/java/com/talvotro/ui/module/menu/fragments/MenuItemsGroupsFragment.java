/*
 * Loads a place's menu groups and lists them, showing an error layout when there is no data or a
 * failure. initializeOnCreateView reads the "placeID" argument, binds the list and the error
 * layout, and calls loadData. sendMainScreenReq registers this fragment for SERVICEID_MENU_ITEMS
 * before starting the request through MenuItemsController. update fills the adapter and the
 * activity subtitle from a non-empty response, otherwise it shows no-data. onError hides the list
 * and turns the error into an icon and message.
 */
package com.talvotro.ui.module.menu.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.menu.dto.MenuItemData;
import com.talvotro.model.business.module.menu.response.MenuItemsResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.menu.activites.MenuItemsActivity;
import com.talvotro.ui.module.menu.adapters.MenuItemsGroupsRecyclerAdapter;
import com.talvotro.ui.module.menu.controllers.MenuItemsController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class MenuItemsGroupsFragment extends IcityBaseFragment {
	public CustomRecyclerView cusetom_recycler_view;
	/**
	 * Read from the "placeID" argument; it is concatenated with "" when sent, so a missing
	 * argument goes out as the text "null".
	 */
	String place_id;
	private LinearLayout mBottomErrorLayout;
	public MenuItemsGroupsRecyclerAdapter menuItemRecyclerAdapter;
	
	@Override
	protected int getFragmentView() {
		return R.layout.menuitems_groups_fragment;
	}

	@Override
	protected void initializeAfterCreate() {

	}

	@Override
	protected void sendMainScreenReq() {
		// Registering first makes sure the reply reaches update.
		MenuItemsController.register(getClass().getName(), ConstantsApplication.SERVICEID_MENU_ITEMS, this);
		MenuItemsController.getMenuItemsService(""+place_id);
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

	}

	@SuppressWarnings({ "unused", "unchecked" })
	@Override
	public <T> void update(short serviceId, T response) {
		super.update(serviceId, response);
		if(serviceId == ConstantsApplication.SERVICEID_MENU_ITEMS){
			// The instanceof test already rejects null. A response of another type, a missing menu
			// item, or zero groups all lead to the no-data error.
			if(response != null && response instanceof MenuItemsResponse  && ((MenuItemsResponse) response).getMenuItem() != null &&  ((MenuItemsResponse) response).getMenuItem().getMenuItemGroups().size() > 0  ){
				// Clears an error left by an earlier failure before the list is shown.
				mBottomErrorLayout.setVisibility(View.GONE);
				MenuItemData newsList = ((MenuItemsResponse) response).getMenuItem();
				cusetom_recycler_view.setVisibility(View.VISIBLE);
				menuItemRecyclerAdapter.setItems(newsList.getMenuItemGroups());
				((MenuItemsActivity)getActivity()).setSubtitle(newsList.getCuisines());
			}else{
				showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_data_found));				
			}
		}
		// Runs for every service id, not only the menu-items one.
		hideLoadingProgress();
	}

	@Override
	protected void initializeOnCreateView(View view) {
		Bundle bundle = getArguments();
		// Without arguments no view is bound and nothing is loaded, so the fields stay null.
		if(bundle != null){
			place_id = bundle.getString("placeID");
			cusetom_recycler_view = (CustomRecyclerView) view.findViewById(R.id.cusetom_recycler_view);
			mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
			onInitializeRecyclerView();
			loadData();	
		}
		
		
	}
	
	private void onInitializeRecyclerView(){
		
		// Fade animations: 50 ms for adds and removes, 100 ms for changes and moves.
		cusetom_recycler_view.getRecyclerView().setItemAnimator(new FadeInAnimator());
		cusetom_recycler_view.getRecyclerView().getItemAnimator().setAddDuration(50);
		cusetom_recycler_view.getRecyclerView().getItemAnimator().setRemoveDuration(50);
		cusetom_recycler_view.getRecyclerView().getItemAnimator().setChangeDuration(100);
		cusetom_recycler_view.getRecyclerView().getItemAnimator().setMoveDuration(100);
		
		// Starts empty; update fills it when the response arrives.
		menuItemRecyclerAdapter = new MenuItemsGroupsRecyclerAdapter(getActivity(), new ArrayList<>(), cusetom_recycler_view);
		cusetom_recycler_view.getRecyclerView().setAdapter(menuItemRecyclerAdapter);
		cusetom_recycler_view.setEnableSwipeRefresh(false);
	}
	
	@Override
	public <T> void onError(short serviceId, int type, T error) {
		super.onError(serviceId, type, error);
		hideLoadingProgress();
		// The list is hidden even when the base class has already handled the error.
		cusetom_recycler_view.setVisibility(View.GONE);
		
		if(!super.isErrorHnadled()){
		    // Type 0 casts the error to IDSExceptions. Type 1 carries an IDSResponse unless it was
		    // mapped to an IDSExceptions.
		    // Other types show no message, although the list is already hidden.
		    switch (type) {
		    case Constants.ERROR_TYPE_SYSTEM:{
		    	showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions)error));
		    }break;
		    case Constants.ERROR_TYPE_BUISINESS:
		    	if (error instanceof IDSExceptions) {
		    		showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions)error));
		    	} else {
		    		// For a response-type error the message comes from the ErrorUtility instance
		    		// and needs no activity.
		    		showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
		    	}
		        break;
		    }   
		}
	}

	private void onRefreshComplete(){
		// Stops the custom list's refresh indicator.
		cusetom_recycler_view.setRefreshing(false);
	}

	
	@Override
	protected void onFragmnentDestroy() {

	}

	@Override
	protected String getName() {
		return "";
	}

	
	/**
	 * Shows the error view with the given icon and message
	 */
	private <T> void showError(int iconId,String msg)
	{
		cusetom_recycler_view.setVisibility(View.GONE);

		// If the layout has more than one child, its last child is removed before UIManager fills
		// it again.
		if(mBottomErrorLayout.getChildCount()>1)
		{
			mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount()-1);
		}

		mBottomErrorLayout.setVisibility(View.VISIBLE);
		UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId,msg);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null when no arguments were given. Otherwise the visible rows are rebound
		// each time the fragment resumes.
		if(menuItemRecyclerAdapter != null){
			menuItemRecyclerAdapter.notifyDataSetChanged();
		}
	}
	
}
