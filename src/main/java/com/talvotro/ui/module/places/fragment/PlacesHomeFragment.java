/*
 * Shows the places home screen: an auto-scrolling pager of flyer places and an expandable list of
 * top-10 place groups for a category picked from a popup. Each request goes through
 * PlacesController. The fragment first registers itself under TAG for a service id, then fires the
 * request; responses come back to update() and failures to onError(), and both unregister or
 * reshape the views. initializeOnCreateView must run before any request, because it builds
 * mCategoriesListFake and the popup that both the request and the response handling index with
 * CURRENT_SELECTED_CAT. Flyer state (isTherePlacesFlyers, mFlyersPlacesList, startFlayerIndex)
 * persists, so each onResume rebuilds the pager from the cached list and moves the rotation
 * forward.
 */
package com.talvotro.ui.module.places.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.model.business.module.places.dto.GetFlyerPlacesResponse;
import com.talvotro.model.business.module.places.dto.GetTop10PlacesResponse;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.model.business.module.places.dto.PlaceDetails;
import com.talvotro.model.business.module.places.dto.PlaceGroup;
import com.talvotro.model.business.module.places.dto.Places;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.ViewPager.DynamicViewPagerAdapter;
import com.talvotro.ui.base.ViewPager.WrapContentHeightViewPager;
import com.talvotro.ui.base.view.ErrorViewListener;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.common.interfaces.FragmentFocus;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.activity.AddPlaceActivity;
import com.talvotro.ui.module.places.adapter.GroupsExpandablePlacesListAdapter;
import com.talvotro.ui.module.places.controller.FilterPlacesController;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.places.view.PlaceView;
import com.talvotro.ui.module.popup.view.QuickAction;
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
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with PlacesController under TAG for each service it calls, so results land in
 * update() and failures in onError().
 */
public class PlacesHomeFragment extends IcityBaseFragment implements OnServiceListener, ErrorViewListener, FragmentFocus {

	/**
	 * Also the registration key for PlacesController, so every register/unRegister pair must use
	 * this same value.
	 */
	private static final String 					TAG 									= "PlacesHomeFragment";
	private Place[] 								mFlyersPlacesList;
	private HashMap<String, Object> 				mParamsTop10Places;
	private WrapContentHeightViewPager 				mFlyerViewPager;
	/**
	 * Set once a non-empty flyer response arrives; after that fireFlyersRequest skips the network
	 * call and onResume rebuilds the pager from mFlyersPlacesList.
	 */
	private boolean 								isTherePlacesFlyers 					= false;
	private Place[] 								mShownAdsPlaces;
	/**
	 * Cap on pager pages; longer flyer lists are shown in rotating windows of this size.
	 */
	private final static int 						NoOfShownFlyers 						= 5;
	private int 									adsCycleNo 								= 0;
	private DynamicViewPagerAdapter 				mFlyerViewPagerAdapter;


	private ProgressBar 							mGroupsListProgress;
	private ErrorView 								mCategoriesErrorView;
	/**
	 * Position in mFlyersPlacesList where the next window of flyers starts; written at the end of
	 * each rotating rebuild.
	 */
	private int 									startFlayerIndex 						= 0;
	private List<GroupsExpandablePlacesListAdapter.GroupItem> 						top10PlacesGroups;
	private GroupsExpandablePlacesListAdapter 		mTop10CategoriesExpandableListViewAdapter;
	private ExpandableListView 						mTop10CategoriesExpandableListView;

	private ProgressBar 							mFragProgressBar;
	private LinearLayout 							mFragLayout;
	private ErrorView 								mFragErrorView;

	private QuickAction 							qaPopupCategor;
	private TextView 								tvSelectCat;

	/**
	 * Category configuration taken from Places in initializeOnCreateView; its index matches the
	 * popup position and CURRENT_SELECTED_CAT.
	 */
	private CategoryCriteria[] 						mCategoriesListFake;

	private Handler 								handler 								= new Handler();
	private Runnable 								categoryRequestRunnableObject;

	/**
	 * Index of the chosen category, used both for mCategoriesListFake and for the popup items;
	 * starts at the first category.
	 */
	private int 									CURRENT_SELECTED_CAT 					= 0;

	
   /**************************************************************************************************
    * 
	*Override Parent Methods
	* 
	**************************************************************************************************/
	
	@Override
	protected int getFragmentView() {
		return R.layout.places_home_frag;
	}

	@Override
	protected void sendMainScreenReq() {

		// Fires both screen requests; the flyer one is skipped inside fireFlyersRequest once
		// flyers are cached.
		fireFlyersRequest();
		initilizeTop10CategoriesExpandableListByGroupNoData(CURRENT_SELECTED_CAT);
	}

	@Override
	protected boolean enableLoadingLayout() {
		return true;
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

		// No  code
		
	}
	/**
	 * Retry entry point, wired to the fragment error view's click. The progress bar is shown and
	 * then hidden inside this same call, because both requests are asynchronous.
	 */
	@Override
	public void resetFragmentRequst() {

		LogUtility.writeInfoLog(TAG, "resetFragmentRequst() : invoked ");

		mFragProgressBar.setVisibility(View.VISIBLE);
		mFragErrorView.setVisibility(View.GONE);

		if (ConnectionUtility.isNetworkAvailable(getActivity())) {

			fireFlyersRequest();
			UIManager.getInstance().showLoadingDialog(getActivity());
			initilizeTop10CategoriesExpandableListByGroupNoData(CURRENT_SELECTED_CAT);
			mFragLayout.setVisibility(View.VISIBLE);
		}

		else {
			// Offline: only the error view is shown; no request is sent and no loading dialog is
			// opened.
			mFragErrorView.setVisibility(View.VISIBLE);
		}

		mFragProgressBar.setVisibility(View.GONE);

	}

	@Override
	protected void initializeOnCreateView(View view) {
		LogUtility.writeInfoLog(TAG, "initializeOnCreateView()");
		mFragLayout = (LinearLayout) view.findViewById(R.id.fragLayout);
		mFragProgressBar = ResourceUtility.getProgressBar(view, R.id.framgProgressBar);
		mFragErrorView = ResourceUtility.getErrorView(view, R.id.fragErrorView2);
		mFragErrorView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlacesHomeFragment.this.resetFragmentRequst();
			}
		});

		mFlyerViewPager = ResourceUtility.getWrapContentHeightViewPager(view, R.id.AdsPlacesViewPager);
		mGroupsListProgress = ResourceUtility.getProgressBar(view, R.id.groupsListProgress);
		mCategoriesErrorView = ResourceUtility.getErrorView(view, R.id.categoriesErrorView);
		mTop10CategoriesExpandableListView = (ExpandableListView) view.findViewById(R.id.categories_ExpandableListView);
		mFlyerViewPagerAdapter = new DynamicViewPagerAdapter();
		mFlyerViewPager.setAdapter(mFlyerViewPagerAdapter);
		// The pager scrolls by itself every 5000 ms and wraps from the last page back to the
		// first.
		mFlyerViewPager.startAutoScroll();
		mFlyerViewPager.setCycle(true);
		mFlyerViewPager.setInterval(5000L);
		mFlyerViewPager.setCurrentItem(0);

		// Get Categories configuration to fill categories with data

		CategoryCriteria[] mCategoriesList = Places.getInstance().getCategories().getItems();

		// Must be assigned before initializeQaPopupCategory, which builds one popup item per entry
		// of this array.
		mCategoriesListFake = mCategoriesList;

		
		initializeQaPopupCategory();
		
		tvSelectCat 										= ResourceUtility.getTextView(view, R.id.tvSelectCat);
		
		// Relies on the popup already being built, since the label takes the title of its item at
		// CURRENT_SELECTED_CAT.
		tvSelectCat.setText(qaPopupCategor.getActionItem(CURRENT_SELECTED_CAT).getTitle());
		tvSelectCat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qaPopupCategor.show(v);
			}
		});

		// Place the group indicator near the right edge of the screen
		float widthScreen = ResourceUtility.getDisplayMetrics(getActivity()).widthPixels;
		int indicatorGroup = ResourceUtility.getBitmapDrawable(getActivity(), R.drawable.arrow_down_popup).getWidth();
		// Puts the indicator 40 px from the right edge: with a 1080 px wide screen and a 30 px
		// arrow, the bounds are 1010 to 1040.
		mTop10CategoriesExpandableListView.setIndicatorBounds((int) widthScreen - indicatorGroup - 40, (int) widthScreen - 40);
		mTop10CategoriesExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true stops the list's default toggle, so tapping a group only expands
				// it and never collapses it.
				parent.expandGroup(groupPosition);
				return true;
			}
		});

	}
	
	
	/**
	 * Builds the category popup with one ActionItem per category. The icon is looked up by
	 * drawable name, and a result of 0 or -1 means none was found, so that item gets no icon.
	 */
	private void initializeQaPopupCategory(){
		
		qaPopupCategor = new QuickAction(getActivity(), 1);
		
		ArrayList<ActionItem> actionItemsCategory =new ArrayList<ActionItem>();
		
		for (int i = 0; i < mCategoriesListFake.length; i++) {
		
			// Action ids start at 1, while the click listener below works with the 0-based
			// position.
			ActionItem actionItem = new ActionItem(i + 1, mCategoriesListFake[i].getName());
			
			int iconId = ResourceUtility.getIdentifier(getContext(), "com.renronor.icity:drawable/" + mCategoriesListFake[i].getLogo_Thumbnail_Small("places_categories"), null, null);
	
			if (iconId != -1 && iconId != 0) {
				actionItem.setIcon(getContext().getResources().getDrawable(iconId));
			}
		 
			actionItemsCategory.add(actionItem);
		}
		qaPopupCategor.addActionItem(actionItemsCategory);
		
		// Highlights the starting category before the popup is first shown.
		qaPopupCategor.setSelectedActionItemView(true, CURRENT_SELECTED_CAT);
		
		qaPopupCategor.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				// Picking the category that is already selected does nothing, so no duplicate
				// top-10 request is sent.
				if (CURRENT_SELECTED_CAT != pos ) {
					qaPopupCategor.setSelectedActionItemView(true, pos);
					qaPopupCategor.setSelectedActionItemView(false, CURRENT_SELECTED_CAT);
					ActionItem actionItem = qaPopupCategor.getActionItem(pos);
					
					tvSelectCat.setText(actionItem.getTitle());
					// Must be updated before the request, because update() reads
					// CURRENT_SELECTED_CAT when the response maps groups to configuration.
					CURRENT_SELECTED_CAT = pos;
					
					UIManager.getInstance().showLoadingDialog(getActivity());
					initilizeTop10CategoriesExpandableListByGroupNoData(pos);
					
					onSetTrackEvent("topten", "change", "category", "" + pos);
				}
				
			}
		
		});
	}
	
	/**************************************************************************************************
	 * 
	 * 
	 * Normal Methods
	 * 
	 * 
	 **************************************************************************************************/
	
	@Override
	protected void initializeAfterCreate() {
		
		// Calls the activity's focus handler directly; this fragment's own onWindowFocusChanged
		// does nothing.
		getActivity().onWindowFocusChanged(true);
		mFragProgressBar.setVisibility(View.GONE);
		loadData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	

	/**************************************************************************************************
	 * 
	 * Actions
	 * 
	 **************************************************************************************************/
	/*
	 * Send request for flyer places
	 */
	private void fireFlyersRequest() {
		// Registration happens even when the request is skipped; onFragmnentDestroy unregisters it
		// later.
		PlacesController.register(TAG, ConstantsApplication.SERVICEID_GET_FLYER_PLACES, this);

		LogUtility.writeInfoLog(TAG, "fireFlyersRequest()");
		if (!isTherePlacesFlyers) {
			PlacesController.getFlyerPlaces();
		}

	}
	private void fireTop10Request(HashMap<String, Object> params) {
		// Registers before firing, so a response can reach update() as soon as it arrives.
		PlacesController.register(TAG, ConstantsApplication.SERVICEID_GET_TOP_10_PLACES, this);
		PlacesController.getTop10Places(params);

	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first keeps repeated menu creation from adding duplicate items.
		menu.clear();
		inflater.inflate(R.menu.places_home_frag_menu, menu);
		
		// For a logged-in user, the add item is kept only when the user group starts with "0";
		// with no user info it stays, and onOptionsItemSelected checks again.
		if (ICityManager.getInstance().getUserInfo() != null){
			if(ICityManager.getInstance().getUserInfo().getUserGroup() == null){
				menu.removeItem(R.id.add_actionItem);
			} else if (!ICityManager.getInstance().getUserInfo().getUserGroup().startsWith("0")) {
				menu.removeItem(R.id.add_actionItem);
			}
		}
		
		final MenuItem searchItem = menu.findItem(R.id.search_actionItem);
		
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getString(R.string.search_in_all_cats));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String ourInput) {
				// Empty queries are ignored; returning false leaves the SearchView's own submit
				// handling in place.
				if (!ValidationUtility.isEmpty(ourInput)) {
					UIManager.startSearchForAplaceScreen(getActivity(), null, null, null, 0, "", ourInput, true);
					MenuItemCompat.collapseActionView(searchItem);
					onSetTrackEvent(null, "search", "text", ourInput);
				}
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		
		
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case R.id.open_filter_actionItem:
			FilterPlacesController.getInstance().startPlaceFilterActivity(null, getActivity(), true);
				break;
				
			case R.id.add_actionItem:
				
				if (ICityManager.getInstance().getUserInfo() != null
						&& ICityManager.getInstance().getUserInfo().getUserGroup().equals("0")) {
					IcityIntent addPlaceIntent = new IcityIntent(getActivity(), AddPlaceActivity.class, SlideMenuItem.PLACES);
					PlaceDetails itemDetails = null;
					// The extra is sent with a null PlaceDetails value.
					addPlaceIntent.putExtra("placeDetailsItem", itemDetails);
					UIManager.getInstance().startActivity(getActivity(), addPlaceIntent);
				}
				
				break;
	
			default:
				break;
	
			}
		
		// Every selection, handled here or not, is also passed to the parent class.
		return super.onOptionsItemSelected(item);
	}

	/**************************************************************************************************
	 * 
	 * Callbacks
	 * 
	 * 
	 **************************************************************************************************/
	@Override
	public <T> void update(final short serviceId, final T data) {

		// The category label reappears on any callback and is hidden again in onError.
		tvSelectCat.setVisibility(View.VISIBLE);
		
		// A null payload is ignored completely, so the service is not unregistered in that case.
		if (data != null) {

			switch (serviceId) {
			case ConstantsApplication.SERVICEID_GET_FLYER_PLACES:

				// One-shot listener: unregistered as soon as its flyer response arrives.
				PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_FLYER_PLACES);

				if (data instanceof GetFlyerPlacesResponse) {
					GetFlyerPlacesResponse mGetFlyersPlacesResponse = (GetFlyerPlacesResponse) data;
					
					mGetFlyersPlacesResponse.getMessage();
					
					// An empty flyer list hides the pager and leaves isTherePlacesFlyers false, so
					// a later fireFlyersRequest asks again.
					if (mGetFlyersPlacesResponse.getPlaces().length > 0) {
						isTherePlacesFlyers = true;
						mFlyersPlacesList = mGetFlyersPlacesResponse.getPlaces();
						LogUtility.writeInfoLog(TAG, "update()");
						initilizeFlyersPages();
					} else {
						mFlyerViewPager.setVisibility(View.GONE);
					}

				}
				break;

			case ConstantsApplication.SERVICEID_GET_TOP_10_PLACES:

				super.update(serviceId, data);
				PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_TOP_10_PLACES);
				// Closes the dialog opened by resetFragmentRequst or by a category change.
				UIManager.getInstance().hideLoadingDialog();
				hideLoadingProgress();

				if (data instanceof GetTop10PlacesResponse) {
					GetTop10PlacesResponse getTop10PlacesResponse = (GetTop10PlacesResponse) data;
					List<PlaceGroup> groups = getTop10PlacesResponse.getGroups();

					if (!groups.isEmpty()) {
						top10PlacesGroups = new ArrayList<GroupsExpandablePlacesListAdapter.GroupItem>();

						for (PlaceGroup placeGroup : groups) {
							// Groups with no places are dropped.
							if (placeGroup.getPlaces().length > 0) {
								GroupsExpandablePlacesListAdapter.GroupItem item = new GroupsExpandablePlacesListAdapter.GroupItem();
								String catID = mCategoriesListFake[CURRENT_SELECTED_CAT].getId();
								// The selected category's id, parsed as an integer minus one,
								// indexes the Places categories; for example, id "3" reads
								// items[2].
								item.categoryId = Places.getInstance().getCategories().getItems()[Integer.parseInt(catID) - 1].getId();
																
								// Groups are matched to the configuration by id, and a group with
								// no configured match is skipped.
								int groupConfigIndex = getGroupIndex(Places.getInstance().getCategories().getItems()[Integer.parseInt(catID) - 1].getGroups(), placeGroup.getID());
								if (groupConfigIndex == -1) {
									continue;
								}

								item.id = Places.getInstance().getCategories().getItems()[Integer.parseInt(catID) - 1].getGroups()[groupConfigIndex].getId();
								item.title = Places.getInstance().getCategories().getItems()[Integer.parseInt(catID) - 1].getGroups()[groupConfigIndex].getName();
								item.logoPath = Places.getInstance().getCategories().getItems()[Integer.parseInt(catID) - 1].getGroups()[groupConfigIndex].getLogo_Thumbnail("places_groups");

								GroupsExpandablePlacesListAdapter.ChildItem child = new GroupsExpandablePlacesListAdapter.ChildItem();
								child.childsPlace.addAll(placeGroup.getPlacesList());
								LogUtility.writeDebugLog("customdata", "" + child.childsPlace.size());

								// Each group gets a single child that holds all of its places.
								item.childsList[0] = child;
								top10PlacesGroups.add(item);
							}
						}
						// Every group was skipped, so the no-data state is shown.
						if (top10PlacesGroups.isEmpty()) {
							errorNoData();

						} else {
							
							// The adapter is created only on the first filled response; later
							// responses reuse it and pass their data through updateListData.
							if (mTop10CategoriesExpandableListViewAdapter == null) {
								mTop10CategoriesExpandableListViewAdapter = new GroupsExpandablePlacesListAdapter(getActivity(), top10PlacesGroups, mTop10CategoriesExpandableListView, false);
							}

							mTop10CategoriesExpandableListView.setAdapter(mTop10CategoriesExpandableListViewAdapter);
							
							// The first group always opens expanded.
							mTop10CategoriesExpandableListView.expandGroup(0);

							
							mTop10CategoriesExpandableListViewAdapter.updateListData(top10PlacesGroups);
							mTop10CategoriesExpandableListViewAdapter.notifyDataSetChanged();

							mCategoriesErrorView.setVisibility(View.GONE);
							mTop10CategoriesExpandableListView.setVisibility(View.VISIBLE);
						}
					} else {
						errorNoData();
					}

					// Reached for both filled and empty results of the expected response type.
					mGroupsListProgress.setVisibility(View.GONE);

				}
				break;

			default:

				break;
			}

		}
	}

	
	/**
	 * Shows the no-data icon and message in the category area without a refresh button; the list
	 * view's visibility is left as it was.
	 */
	private void errorNoData() {
		mCategoriesErrorView.setErrorIcon(R.drawable.error_view_nodata);
		mCategoriesErrorView.setErrorMessage(ResourceUtility.getString(getActivity(), R.string.no_data_found));
		mCategoriesErrorView.hideRefreshBtn();
		mCategoriesErrorView.setVisibility(View.VISIBLE);
	}
	/**
	 * 1-If the number of flyers is at most NoOfShownFlyers, show them all without cycling
	 * 2-Else show NoOfShownFlyers items, continuing from where the last call stopped
	 */
	private void initilizeFlyersPages() {

		if (mFlyersPlacesList.length > NoOfShownFlyers) {

			mShownAdsPlaces = new Place[NoOfShownFlyers];
			LogUtility.writeErrorLog(TAG, "updateAdsPages()   adsCycleNo" + adsCycleNo);
			// Pages are removed from last to first, so the indexes of the pages still waiting for
			// removal do not shift.
			if (mFlyerViewPagerAdapter.getCount() > 0) {
				int pos = 0;
				for (int i = mFlyerViewPagerAdapter.getCount() - 1; i >= 0; i--) {
					pos = mFlyerViewPagerAdapter.removeView(mFlyerViewPager, i);
					LogUtility.writeInfoLog(TAG, "page pos removed  : " + pos + "count : " + mFlyerViewPagerAdapter.getCount());

				}
			}
			int i = startFlayerIndex;
			int j = 0;

			// Fills five slots from startFlayerIndex, wrapping to 0 when the list runs out. With 7
			// flyers starting at 5, the window is 5, 6, 0, 1, 2 and the next start becomes 3.
			while (j < NoOfShownFlyers) {
				if (i < mFlyersPlacesList.length) {
					mShownAdsPlaces[j] = mFlyersPlacesList[i];
					LogUtility.writeInfoLog(TAG, "updateAdsPages() :  i : " + i + "  j : " + j + " startFlayerIndex : " + startFlayerIndex);
					i++;
					j++;
				} else {
					// Wrap around to the start of the flyers list
					i = 0;
					int restFlyers = NoOfShownFlyers - mShownAdsPlaces.length;

					while ((i < restFlyers) & (i < mFlyersPlacesList.length)) {
						mShownAdsPlaces[j] = mFlyersPlacesList[i];
						LogUtility.writeInfoLog(TAG, "updateAdsPages() :  else  i : " + i + "  j : " + j + " startFlayerIndex : " + startFlayerIndex + " restItems " + restFlyers);
						i++;
						j++;
					}
					i = 0;
				}
			}
			// Saved so the next rebuild, for example from onResume, continues from here.
			startFlayerIndex = i;
			LogUtility.writeInfoLog(TAG, "updateAdsPages()  startFlayerIndex : " + startFlayerIndex);
		} else {
			for (int i = mFlyerViewPagerAdapter.getCount() - 1; i >= 0; i--) {
				mFlyerViewPagerAdapter.removeView(mFlyerViewPager, i);
			}
			// Short lists are shown whole and startFlayerIndex is not touched.
			mShownAdsPlaces = mFlyersPlacesList;
		}
		int flyerNo = 0;
		// One PlaceView per flyer, added at its own index, with the adapter notified after each
		// add.
		for (final Place place : mShownAdsPlaces) {
			PlaceView mPlaceView = new PlaceView(getActivity(), place, true, false, R.drawable.placeholder_flyer_loading);
			mPlaceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the tapped flyer's details by place id and records a tracking event.
					UIManager.getInstance().openPlaceDetailsActivity(place.getId());
					onSetTrackEvent("flyer", "click", "place", place.getId());
				}
			});
			int pos = mFlyerViewPagerAdapter.addView(mPlaceView, flyerNo);
			LogUtility.writeInfoLog(TAG, "page pos added  : " + pos + "count : " + mFlyerViewPagerAdapter.getCount());

			mFlyerViewPagerAdapter.notifyDataSetChanged();
			flyerNo++;

		}

	}

	/**
	 * categoryNo must be a valid index into mCategoriesListFake, which initializeOnCreateView
	 * fills.
	 */
	private void initilizeTop10CategoriesExpandableListByGroupNoData(final int categoryNo) {
		
		if (ConnectionUtility.isNetworkAvailable(getActivity())) {
			/*
			 * 1-hide the list unless the groups progress is visible
			 * 2-launch the request for the selected category
			 */
			if (mGroupsListProgress.getVisibility() != View.VISIBLE) {
				mTop10CategoriesExpandableListView.setVisibility(View.GONE);				
			}

			
			LogUtility.writeInfoLog(TAG, "intlizeExpandbleListData() :  " + mCategoriesListFake[categoryNo].getId());
			// The same params map is reused; each call only overwrites its "category" key.
			if (mParamsTop10Places == null) {
				mParamsTop10Places = new HashMap<String, Object>();
			}
			mParamsTop10Places.put("category", String.valueOf(mCategoriesListFake[categoryNo].getId()));
			fireTop10Request(mParamsTop10Places);
			
		}

		else {
			// Offline: a network error message and icon replace the whole fragment layout.
			ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
			mFragErrorView.setErrorMessage(ErrorUtility.getMessage(getActivity(), networkException));
			mFragErrorView.setErrorIcon(ErrorUtility.getIconId(networkException));
			mFragErrorView.setVisibility(View.VISIBLE);

			mFragLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {

		LogUtility.writeInfoLog(TAG, "onResume()");

		// Skipped until flyers have loaded; after that, each resume rebuilds the pager and shows
		// the next window.
		if (isTherePlacesFlyers && mFlyersPlacesList != null) {
			initilizeFlyersPages();
		}
		super.onResume();
	}

	
	/**************************************************************************************************
	 * 
	 * Error Handling Methods
	 * 
	 * 
	 **************************************************************************************************/
	@Override
	public <T> void onError(short serviceId, int type, T error) {
		// The parent class handles the error first; the code below runs only when isErrorHnadled()
		// returns false.
		super.onError(serviceId, type, error);
		tvSelectCat.setVisibility(View.GONE);
		if (!isErrorHnadled()) {
			UIManager.getInstance().hideLoadingDialog();
			switch (type) {
			// A system error replaces the whole fragment with the error view, without a refresh
			// button.
			case Constants.ERROR_TYPE_SYSTEM:
				mFragErrorView.setErrorIcon(ErrorUtility.getIconId((IDSExceptions) error));
				mFragErrorView.setErrorMessage(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
				mFragErrorView.hideRefreshBtn();
				mFragErrorView.setVisibility(View.VISIBLE);

				mFragLayout.setVisibility(View.GONE);

				break;

			// Business errors are handled per service: top-10 failures appear in the category
			// area, and flyer failures hide the pager.
			case Constants.ERROR_TYPE_BUISINESS:

				switch (serviceId) {
				case ConstantsApplication.SERVICEID_GET_TOP_10_PLACES:
					// The payload may be an IDSExceptions or an IDSResponse; for any other type,
					// the view keeps its previous icon and message.
					if (error instanceof IDSExceptions) {

						mCategoriesErrorView.setErrorIcon(ErrorUtility.getIconId((IDSExceptions) error));
						mCategoriesErrorView.setErrorMessage(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
					} else if (error instanceof IDSResponse) {
						
						mCategoriesErrorView.setErrorIcon(ErrorUtility.getIconId((IDSResponse) error));
						mCategoriesErrorView.setErrorMessage(ErrorUtility.getInstance().getMessage((IDSResponse) error));
					}

					mCategoriesErrorView.hideRefreshBtn();

					mGroupsListProgress.setVisibility(View.GONE);
					mCategoriesErrorView.setVisibility(View.VISIBLE);
					break;

				case ConstantsApplication.SERVICEID_GET_FLYER_PLACES:

					mFlyerViewPager.setVisibility(View.GONE);

					break;

				default:
					break;
				}

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Linear search that returns the first index whose id equals id, or -1 when nothing matches or
	 * the array is empty.
	 */
	private int getGroupIndex(SearchKeyword[] groups, String id) {
		for (int i = 0; i < groups.length; i++) {
			SearchKeyword group = groups[i];
			if (group.getId().equals(id)) {
				return i;
			}
		}
		return -1;
	}
			/**
			 * Cleanup on destroy: cancels the pending category runnable on the handler, closes any
			 * loading dialog, and drops both service registrations.
			 */
			@Override
	protected void onFragmnentDestroy() {

		if (handler != null) {
			handler.removeCallbacks(categoryRequestRunnableObject);
		}

		UIManager.getInstance().hideLoadingDialog();
		// Stops top-10 and flyer callbacks from reaching views that are being destroyed.
		PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_TOP_10_PLACES);
		PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_FLYER_PLACES);
	}
	@Override
	protected String getName() {
		return "icity:HomePlace";
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// The filter controller is cleared here and again in onDetach, whichever runs.
		FilterPlacesController.getInstance().onClear();

	}
	@Override
	public void onDetach() {
		FilterPlacesController.getInstance().onClear();
		super.onDetach();
	}
	


}
