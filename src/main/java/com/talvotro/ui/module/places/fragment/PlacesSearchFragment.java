/*
 * Shows a paged list of places from a search service, with a map that can be flipped in front of
 * the list. Fragment arguments are copied into the shared FilterPlacesController singleton, which
 * holds the filters, sort, pager and request params that every request reads. Two modes exist: a
 * segment/group mode, when both ids are nonzero, that asks for nearby segments, and a
 * filter-search mode that sends the controller's params. The fragment registers itself with
 * PlacesSearchFragmentController for each service id before sending, so replies come back through
 * update or onError and are unregistered on success. The pager decides whether a reply replaces
 * the list or is appended to it.
 */
package com.talvotro.ui.module.places.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsPlaces;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.places.dto.ActivitiesForGroupsResponse;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.model.business.module.places.dto.SearchForPlacesResponse;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.dto.ZonesData;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.common.animation.FlipAnimator;
import com.talvotro.ui.module.places.adapter.PlacesRecyclerAdapter;
import com.talvotro.ui.module.places.controller.FilterFragmentController;
import com.talvotro.ui.module.places.controller.FilterPlacesController;
import com.talvotro.ui.module.places.controller.PlacesSearchFragmentController;
import com.talvotro.ui.module.places.view.SearchPlacesMapView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.search.fragment.SearchFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnLocationChangeListener;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives service replies as an OnServiceListener; each request registers this instance under its
 * service id so update and onError can switch on that id.
 */
public class PlacesSearchFragment extends SearchFragment implements
		OnServiceListener {
	private static final String TAG = "PlacesSearchFragment";
	CustomRecyclerView mPlacesListView;
	private TextView mCategoryView;
	private LinearLayout mBottomErrorLayout;
	private SearchPlacesMapView mMapView;
	private LinearLayout mListLayout;
	private Menu mMenu;
	private PlacesRecyclerAdapter mPlacesAdapter;
	SearchView searchView;
	/**
	 * When both segment_id and group_id are nonzero the fragment is in segment mode; defaultSearch
	 * and searchUsingSearchView set both back to 0 to leave it.
	 */
	long segment_id = 0;
	long group_id = 0;
	/**
	 * Taken from the reply whose params hold page "1", then sent back as "top5" with later pages
	 * of the same search.
	 */
	private String top5String;
	/**
	 * Kept in a field so the dialog's own button listeners can dismiss it.
	 */
	private GenericConfirmationDialog dialog;

	/* ***************** Animation **********************/
	FlipAnimator flipAnimator = new FlipAnimator();
	/**
	 * Passed to every flip between mListLayout and mMapView.
	 */
	private static final int DURATION = 700;
	/**
	 * Holds whichever of mListLayout or mMapView is in front; hideMapIfShown and the map action
	 * compare it by reference.
	 */
	private View mShownView;

	/**
	 * Reads the mode from the arguments: "segment_id" and "group_id_long" as longs defaulting to
	 * 0, and only a nonzero group id picks segment mode.
	 */
	private void onPlacesSearch() {
		Bundle args = getArguments();
		// These locals shadow the fields; only onPlacesSearchBySegment writes the fields.
		long segment_id = 0;
		long group_id = 0;
		if (args != null) {
			segment_id = args
					.getLong("segment_id", 0);
			group_id = args.getLong("group_id_long", 0);
		}
		if (group_id != 0) {
			onPlacesSearchBySegment(segment_id, group_id);
		} else {
			onPlacesSearchFragmentDefault();
		}
	}

	/**
	 * Puts the shared filter into segment form: the group id as a string (5 becomes "5"), category
	 * "0", sort by rating and search-with-filter on, then syncs the sort menu item.
	 */
	private void onPlacesSearchBySegment(long segment_id, long group_id) {
		this.segment_id = segment_id;
		this.group_id = group_id;
		FilterPlacesController
				.getInstance().setSelectedGroups("" + group_id);
		FilterPlacesController
				.getInstance().setCategoryId("0");
		FilterPlacesController.getInstance()
				.setSelectedSortTypeId(FilterPlacesController.PLACE_SORT_ID_RATING);
		FilterPlacesController.getInstance().setSearchWithFilter(true);
		onSetSortVisibleAndNot();
	}

	/**
	 * Copies each argument into the controller; missing string keys give null. The district id is
	 * parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	private void onPlacesSearchFragmentDefault() {
		Bundle args = getArguments();
		if (args != null) {
			FilterPlacesController.getInstance().setSelectedGroups(
					args.getString("group_id"));
			FilterPlacesController.getInstance().setCategoryId(
					args.getString("category_id"));
			FilterPlacesController.getInstance()
					.setPlaceId(args.getString("place_id"));
			FilterPlacesController.getInstance()
					.setSelectedSortTypeId(args.getInt("sort_by"));
			FilterPlacesController.getInstance().setSearchWithFilter(
					args.getBoolean("isSearchWithFilter", true));
			FilterPlacesController.getInstance().setUserSearchInput(
					args.getString("userInput"));
			FilterPlacesController.getInstance()
					.setOfferId(args.getString("offer_id"));
			FilterPlacesController.getInstance().setGroupsDistrict(
					args.getStringArray("groups_ids"));
			if (args.getString("district_id") != null) {
				FilterPlacesController.getInstance()
						.setZonesAccordingToDistrict(
								ZonesData
										.getInstance()
										.getZonesAccordingToDistrictId(
												Integer.parseInt(args
														.getString("district_id"))));
			}
		}
		// Whether or not arguments existed, this gives the category and selected groups a value
		// ("0" and "") before any params are built.
		if (ValidationUtility.isEmpty(FilterPlacesController.getInstance()
				.getCategoryId())) {
			FilterPlacesController.getInstance().setCategoryId("0");
		}
		if (FilterPlacesController.getInstance()
				.getSelectedGroups() == null) {
			FilterPlacesController.getInstance()
					.setSelectedGroups("");
		}
	}

	/**
	 * mMapView is bound in initializeOnCreateView, so these lifecycle calls rely on the view
	 * having been created first.
	 */
	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtility.writeInfoLog(TAG, "PlacesSearchFragemnt  onPause");
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected int getFragmentView() {
		return R.layout.places_search_frag;
	}

	@Override
	protected String getName() {
		return "icity:PlaceSearch";
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

	}

	/**
	 * Segment mode goes to the nearby-segments request. Otherwise the fragment registers before
	 * sending so the reply reaches update, and refreshParams rebuilds the params before they are
	 * read.
	 */
	@Override
	protected void sendMainScreenReq() {
		if (segment_id != 0 && group_id != 0) {
			sendTrafficRequestMain();
		} else {
			// /Call the service of searchForPlaces
			PlacesSearchFragmentController.register(TAG,
					ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES, PlacesSearchFragment.this);
            FilterPlacesController.getInstance().refreshParams();
			PlacesSearchFragmentController.searchForPlaces(FilterPlacesController.getInstance().getParams());
		}
	}

	@Override
	protected boolean enableLoadingLayout() {
		return true;
	}

	/**
	 * Order matters: the pager goes back to the first page and the arguments are applied before
	 * views are bound. The list starts in front, and the adapter is created here before any reply
	 * can reach showGridOfPlaces.
	 */
	@Override
	protected void initializeOnCreateView(View root) {
		FilterPlacesController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
		onPlacesSearch();
		mBottomErrorLayout = ResourceUtility.getLinearLayout(root,
				R.id.bottomErrorLayout);
		mListLayout = ResourceUtility.getLinearLayout(root, R.id.listLayout);
		mPlacesListView = ResourceUtility.getCustomRecyclerView(root,
				R.id.placesListView);
		mShownView = mListLayout;
		onInitializeRecyclerView();
		mMapView = ResourceUtility.getSearchPlacesMapView(root, R.id.map);
	}

	/**
	 * Picks the first request. Segment mode sends at once. With search-with-filter off it shows a
	 * prompt instead of loading. A rating sort searches with the stored user input if there is
	 * one, else with defaults. A near-by sort hands off to the controller and searches only when a
	 * location is already known; otherwise the location listener or permission callbacks start the
	 * search.
	 */
	protected void initializeAfterCreate() {
		setHasOptionsMenu(true);
		showLoadingProgress();
        if (segment_id != 0 && group_id != 0) {
			sendMainScreenReq();
		} else if (!FilterPlacesController.getInstance()
				.isSearchWithFilter()) {
			showError(R.drawable.search,
					ResourceUtility.getString(getActivity(),
							R.string.find_a_place_to_search));
		} else if (FilterPlacesController.getInstance()
				.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_RATING) {
			if (FilterPlacesController.getInstance()
					.getUserSearchInput() != null) {
				searchUsingSearchView();
			} else {
				defaultSearch();
			}
		} else if (FilterPlacesController.getInstance()
				.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_NEARBYME) {
			FilterPlacesController.getInstance()
					.handleOnSortByNearBy(this);
			if (FilterPlacesController.getInstance()
					.getCurrentLocation() != null) {
				defaultSearch();
			}
		}
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		super.onPermissionGranted(requestCode);
		switch (requestCode) {
		case PermissionUtility.ACCESS_FINE_LOCATIONRequestCode:
			defaultSearch();
			break;
		default:

			break;
		}
	}

	/**
	 * On a location denial the sort falls back to rating so the search can still run without a
	 * position.
	 */
	public void onPermissionDenied(int requestCode) {
		super.onPermissionDenied(requestCode);
		switch (requestCode) {
		case PermissionUtility.ACCESS_FINE_LOCATIONRequestCode:

			FilterPlacesController.getInstance()
					.setSelectedSortTypeId(FilterPlacesController.PLACE_SORT_ID_RATING);
			defaultSearch();
			break;
		default:

			break;
		}
	}

	@Override
	public void showLoadingProgress() {
		super.showLoadingProgress();
		mPlacesListView.setVisibility(View.GONE);
	}

	@Override
	public void hideLoadingProgress() {
		super.hideLoadingProgress();
		if (mPlacesAdapter.getDataCount() > 0) {
			mPlacesListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Leaves segment mode, turns search-with-filter on, refreshes the action bar and sends page
	 * one through onSendingSearchRequest.
	 */
	public void defaultSearch() {
		showLoadingProgress();
		segment_id = 0;
		group_id = 0;
		onSetSortVisibleAndNot();
		FilterPlacesController.getInstance()
				.setSearchWithFilter(true);
		setSearchActionbarView();
		onSendingSearchRequest();

	}

	/**
	 * Does the same as defaultSearch but keeps the user input already stored in the controller,
	 * and resets the pager itself before sending.
	 */
	private void searchUsingSearchView() {
		segment_id = 0;
		group_id = 0;
		onSetSortVisibleAndNot();
		FilterPlacesController.getInstance()
				.setSearchWithFilter(true);
		setSearchActionbarView();
		showLoadingProgress();
		// /Call the service of searchForPlaces
		PlacesSearchFragmentController.register(TAG,
				ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES, PlacesSearchFragment.this);
		FilterPlacesController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
		sendSearchRequest();
	}

	/**
	 * Both search and nearby-segment replies are expected as SearchForPlacesResponse and go to
	 * onSetDataToList after unregistering. The activities reply is only unregistered.
	 * hideLoadingProgress runs last so list visibility reflects the new item count.
	 */
	@Override
	public <T> void update(short serviceId, T response) {

		super.update(serviceId, response);
		onRefreshComplete();

		switch (serviceId) {

		case ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES:
			if (response != null && response instanceof SearchForPlacesResponse) {
				PlacesSearchFragmentController.unRegister(TAG,
						ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES);
				onSetDataToList(response);
			}
			break;
		case ConstantsApplication.SERVICEID_GET_SEGMENTS_NEARBYS:

			if (response != null && response instanceof SearchForPlacesResponse) {
				PlacesSearchFragmentController.unRegister(TAG,
						ConstantsApplication.SERVICEID_GET_SEGMENTS_NEARBYS);
				onSetDataToList(response);
			}
			break;
		case ConstantsApplication.SERVICEID_PLACE_GROUPS_ACTIVITIES:
			if (response != null
					&& response instanceof ActivitiesForGroupsResponse) {
				PlacesSearchFragmentController.unRegister(TAG,
						ConstantsApplication.SERVICEID_PLACE_GROUPS_ACTIVITIES);
			}
			break;
		default:
			break;
		}
		hideLoadingProgress();
	}

	/**
	 * Sets load-more from isNext. If the adapter is still empty but the scrollbar position is not
	 * 0, it scrolls back to the top. A message equal to "Text Only Success" routes to the dialog;
	 * any other message goes straight to the grid.
	 */
	private <T> void onSetDataToList(T response) {

		SearchForPlacesResponse mPlacesSearchResponse = (SearchForPlacesResponse) response;
		onRefreshComplete();
		mPlacesAdapter.setEnableLoadMore(mPlacesSearchResponse.isNext());

		if (mPlacesAdapter != null
				&& mPlacesAdapter.getDataCount() == 0
				&& mPlacesListView != null
				&& mPlacesListView.getRecyclerView()
						.getVerticalScrollbarPosition() != 0) {
			mPlacesListView.getRecyclerView().scrollToPosition(0);
			mPlacesListView.getRecyclerView()
					.setVerticalScrollbarPosition(0);

		}

		if (!mPlacesSearchResponse.getMessage().equals("Text Only Success")) {
			showGridOfPlaces(mPlacesSearchResponse);
		} else {
			showDialogForAmza(mPlacesSearchResponse);

		}

	}

	/**
	 * The confirm button dismisses, resets the filter through resetSearchViewWithoutField (which
	 * also starts a new default search), then shows this held reply. Cancel dismisses and shows
	 * the no-data error instead.
	 */
	private void showDialogForAmza(
			final SearchForPlacesResponse mPlacesSearchResponse) {
		dialog = new GenericConfirmationDialog(getActivity(), ResourceUtility
				.getString(getActivity(), R.string.dialog_sucess_title),
				ResourceUtility.getString(getActivity(),
						R.string.AMZA_Dilaog_String), ResourceUtility
				.getString(getActivity(), R.string.AMZA_Dilaog_btn_title),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						resetSearchViewWithoutField();
						showGridOfPlaces(mPlacesSearchResponse);
					}
				}, (getString(R.string.dialog_btn_cancel)),

				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GenericConfirmationDialog dialog1 = dialog;
						dialog1.dismiss();
						ICityException iCityException = new ICityException(
								getActivity(), ExceptionConstants.NoDataFoundException);
						showError(ErrorUtility.getIconId(iCityException),
								ErrorUtility.getMessage(getActivity(),
										iCityException));
					}
				});
		dialog.show();
	}

	/**
	 * Drops the controller's location manager and removes the map fragment; any RuntimeException
	 * during these steps is caught so teardown goes on.
	 */
	@Override
	protected void onFragmnentDestroy() {
		try {
			FilterPlacesController.getInstance()
					.removeIDSLocationManager();
			Fragment fragment = getFragmentManager().findFragmentById(
					R.id.mapFragment);
			FragmentTransaction ft = null;

			if (fragment != null) {
				ft = this.getActivity().getSupportFragmentManager()
						.beginTransaction();
			}
			ft.remove(fragment);
			ft.commit();
		} catch (RuntimeException e) {
		}

	}

	/**
	 * Runs only while the adapter allows more. It advances the shared pager and then sends the
	 * next page by mode, so a page-2 request carries pager 2. Otherwise it just ends the adapter's
	 * refresh state.
	 */
	private void loadMoreItems() {
		if (mPlacesAdapter.isEnableLoadMore()) {
			FilterPlacesController.getInstance().increasePager();
			if (segment_id != 0 && group_id != 0) {
				sendTrafficRequestMain();
			} else {
				PlacesSearchFragmentController.register(TAG,
						ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES, PlacesSearchFragment.this);
				sendSearchRequest();
			}

			hideLoadingProgress();
		} else {
			onRefreshComplete();
		}
	}

	/**
	 * Every new search starts here at the top: scroll to 0, register, pager back to the first
	 * page, send.
	 */
	private void onSendingSearchRequest() {

		if (mPlacesListView != null) {
			mPlacesListView.getRecyclerView()
					.scrollToPosition(0);
		}
		PlacesSearchFragmentController.register(TAG,
				ConstantsApplication.SERVICEID_SEARCH_FOR_PLACES, PlacesSearchFragment.this);
		FilterPlacesController.getInstance().setPager(FilterFragmentController.PAGE_NUM_FIRST);
		sendSearchRequest();
	}

	/**
	 * Offline with an empty list, a full error with a retry is shown in mBottomErrorLayout.
	 * Offline with items already shown, the items stay and a message is posted after 300 ms.
	 */
	private void sendSearchRequest() {
		if (ConnectionUtility.isNetworkAvailable(getActivity())) {
			lockActionBar();
			FilterPlacesController.getInstance().refreshParams();
			// top5 goes into the params only when the adapter exists, load-more is enabled and
			// a page after the first is requested; refreshParams just above rebuilds the
			// map, so it has to be added after that call.
			if (!(mPlacesAdapter == null || !mPlacesAdapter.isEnableLoadMore()) && FilterPlacesController.getInstance().getPager() > 1) {
				FilterPlacesController.getInstance().getParams().put("top5", top5String);
			}
			PlacesSearchFragmentController.searchForPlaces(FilterPlacesController.getInstance().getParams());
			LogUtility.writeInfoLog("searchFilter", FilterPlacesController.getInstance().getParams() + "");
		} else {
			hideLoadingProgress();
			UIManager.getInstance().hideLoadingDialog();
			if (mPlacesAdapter.getDataCount() == 0) {
				showNetworkConnectionError(mBottomErrorLayout);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ICityException iCityException = new ICityException(
								getActivity(), ExceptionConstants.NetworkException);
						UIManager.getInstance().showError(
								ErrorUtility.getMessage(
										getActivity(), iCityException));
					}
				}, 300);
				onRefreshComplete();
			}

		}
	}

	/**
	 * Acts only for mBottomErrorLayout. The retry click removes the last child when there is more
	 * than one, keeping the first, then reloads from page one.
	 */
	private void showNetworkConnectionError(final ViewGroup parent) {
		if (parent == mBottomErrorLayout) {
			mPlacesListView.setVisibility(View.GONE);
			mBottomErrorLayout.setVisibility(View.VISIBLE);
			ICityException iCityException = new ICityException(getActivity(),
					ExceptionConstants.NetworkException);
			UIManager.getInstance().showError(
					getActivity(), parent,
					ErrorUtility.getIconId(iCityException),
					ErrorUtility.getMessage(getActivity(),iCityException),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (parent == mBottomErrorLayout) {
								if (parent.getChildCount() > 1) {
									parent.removeViewAt(parent.getChildCount() - 1);
								}
							} else {
								parent.removeAllViews();
							}
							showLoadingProgress();
							onSendingSearchRequest();
						}
					});
		}
	}

	/**
	 * Drops the last child beyond the first so repeated errors don't stack, then shows the new
	 * icon and message in the bottom layout with the list hidden.
	 */
	private <T> void showError(int iconId, String msg) {
		mPlacesListView.setVisibility(View.GONE);
		if (mBottomErrorLayout.getChildCount() > 1) {
			mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
		}
		mBottomErrorLayout.setVisibility(View.VISIBLE);
		hideLoadingProgress();
		UIManager.getInstance().showError(getActivity(),mBottomErrorLayout, iconId,msg);
	}

	/**
	 * The menu is cleared before inflating so items aren't duplicated. The search hint is the
	 * "search in" text plus the current action bar title, and the sort item's visibility is synced
	 * at the end.
	 */
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.places_search_frag_menu_new, menu);
		mMenu = menu;
		mCategoryView = getToolbarTitle();
		setActionBarTitleFontSize(16);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	
		searchView.setQueryHint(getString(R.string.search_in) + " "
				+ actionBar.getTitle());

		searchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String ourInput) {
						// Non-empty input forces the rating sort and is stored as the user input
						// before the search runs; blank input does nothing.
						if (!ValidationUtility.isEmpty(ourInput)) {
							FilterPlacesController.getInstance()
									.setSelectedSortTypeId(FilterPlacesController.PLACE_SORT_ID_RATING);

							FilterPlacesController.getInstance()
									.setUserSearchInput(ourInput);
							searchUsingSearchView();
							hideMapIfShown();

						}
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						return false;
					}
				});

		searchView.setOnSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reopening the search field pre-fills the last stored query without submitting
				// it.
				if (FilterPlacesController.getInstance()
						.getUserSearchInput() != null) {
					searchView
							.setQuery(
									FilterPlacesController.getInstance()
											.getUserSearchInput(),
									false);
				}
			}
		});

		MenuItemCompat.setOnActionExpandListener(searchItem,
				new MenuItemCompat.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(MenuItem menuItem) {

						// Map and sort are hidden while the search field is open; collapsing
						// brings them back only when the adapter has items.
						if (mMenu != null) {
							mMenu.findItem(R.id.map_actionItem).setVisible(false);
							mMenu.findItem(R.id.sort_actionItem)
									.setVisible(false);
						}
						return true; // Return true to expand action view
					}
					@Override
					public boolean onMenuItemActionCollapse(MenuItem menuItem) {
						if (mPlacesAdapter
								.getDataCount() != 0) {
							mMenu.findItem(R.id.map_actionItem).setVisible(true);
							mMenu.findItem(R.id.sort_actionItem)
									.setVisible(true);
						}
						return true; // Return true to collapse action view
					}
				});
		setSearchActionbarView();
		onSetSortVisibleAndNot();

	}

	/**
	 * The sort item is hidden in segment mode and shown otherwise; before the menu exists this
	 * does nothing.
	 */
	private void onSetSortVisibleAndNot() {
		if (mMenu != null) {
			if (segment_id != 0 && group_id != 0 ) {
				if (mMenu.findItem(R.id.sort_actionItem).isVisible()) {
					mMenu.findItem(R.id.sort_actionItem).setVisible(false);
				}
			} else {
				if (!mMenu.findItem(R.id.sort_actionItem).isVisible()) {
					mMenu.findItem(R.id.sort_actionItem).setVisible(true);
				}
			}
		}
	}

	/**
	 * Flips the map back to the list only when the map is in front, so calling it with the list
	 * showing is a no-op.
	 */
	private void hideMapIfShown() {
		if (mShownView == mMapView) {
			mListLayout.setVisibility(View.VISIBLE);
			flipAnimator.flip(mMapView, mListLayout, DURATION);
			mShownView = mListLayout;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search_actionItem:
			hideMapIfShown();
			FilterPlacesController.getInstance()
					.startPlaceFilterActivity(getArguments(), getActivity(),
							false);
			break;
		case R.id.sort_actionItem:
			hideMapIfShown();
			FilterPlacesController.getInstance().showQuickAction(getActivity());
			break;

		// Flipping to the map turns a visible error layout INVISIBLE; flipping back restores only
		// INVISIBLE, so a layout that was GONE stays GONE.
		case R.id.map_actionItem:
			if (mShownView == mListLayout) {
				mMapView.setVisibility(View.VISIBLE);
				flipAnimator.flip(mListLayout, mMapView, DURATION);
				mShownView = mMapView;

				if (mBottomErrorLayout.getVisibility() == View.VISIBLE) {
					mBottomErrorLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				hideMapIfShown();
				if (mBottomErrorLayout.getVisibility() == View.INVISIBLE) {
					mBottomErrorLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears the params and the search text in the controller, updates the title to the selected
	 * category, then runs the default search.
	 */
	private void resetSearchViewWithoutField() {

		FilterPlacesController.getInstance().setParams(null);
		FilterPlacesController.getInstance()
				.resetSearchViewWithoutText();
		SearchKeyword searchKeyword = FilterPlacesController.getInstance()
				.getSelectedPlaceCategory();
		if (searchKeyword != null)
			mCategoryView.setText(searchKeyword.getName());

		if (FilterPlacesController.getInstance()
				.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_NEARBYME
				&& FilterPlacesController.getInstance()
						.getCurrentLocation() != null) {
		}

		defaultSearch();
	}

	/**
	 * With items on screen, a message is shown and the sort goes back to rating, index 0 of the
	 * sort choices. With an empty list, a full error replaces it.
	 */
	private void cancelSortByNearByMe() {

		if (mPlacesAdapter.getDataCount() > 0) {
			UIManager
					.getInstance()
					.showError(
							UIManager
									.getInstance()
									.getCurrActivity()
									.getString(
											R.string.error_message_cannot_get_current_location));
			hideLoadingProgress();
			FilterPlacesController.getInstance()
					.onChangeSelectSort(0);
			FilterPlacesController.getInstance()
					.setSelectedSortTypeId(FilterPlacesController.PLACE_SORT_ID_RATING);
		} else {
			showError(
					R.drawable.ic_error,
					UIManager
							.getInstance()
							.getCurrActivity()
							.getString(
									R.string.error_message_cannot_get_current_location));
		}
		UIManager.getInstance().hideLoadingDialog();
		hideLoadingProgress();
	}

	/**
	 * Installs the location callbacks: a known location under the near-by sort triggers a search,
	 * while a null location, a failure or disabled GPS cancel the near-by sort. Choosing near-by
	 * in the sort popup requests a location, and choosing rating searches at once.
	 */
	public void initialQuickAction() {
		FilterPlacesController.getInstance()
				.setOnLocationChangeListener(new OnLocationChangeListener() {

					@Override
					public void onLocationChanged(Location location, int type) {
						if (FilterPlacesController.getInstance()
								.getCurrentLocation() != null) {
							if (FilterPlacesController.getInstance()
									.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_NEARBYME) {
								defaultSearch();
							}
						} else {
							cancelSortByNearByMe();
						}
					}

					@Override
					public void onLocationFail() {
						cancelSortByNearByMe();
					}

					@Override
					public void onGPSDisable() {
						cancelSortByNearByMe();
					}

					@Override
					public void onOpenSettingToOpenGPS() {

					}
				});
		FilterPlacesController.getInstance().setOnActionItemClickListener(
				new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						if (FilterPlacesController.getInstance()
								.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_NEARBYME) {
							requestLocation();
						} else if (FilterPlacesController.getInstance()
								.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_RATING) {
							defaultSearch();
						}
					}

				});
		FilterPlacesController.getInstance().setQaPopupSort(null);
		FilterPlacesController.getInstance().getQaPopupSort();
	}

	/**
	 * Shows loading and hands off to the controller; the result comes back through the location
	 * listener or the permission callbacks.
	 */
	private void requestLocation() {
		showLoadingProgress();

		FilterPlacesController.getInstance()
				.handleOnSortByNearBy(this);
	}

	private void hideErrorView() {
		mBottomErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * On the first page the adapter is cleared and scrolled to the top, so later pages append.
	 * top5 is captured only when the params hold page "1".
	 */
	private void showGridOfPlaces(
			SearchForPlacesResponse mPlacesSearchResponse) {

		if (FilterPlacesController.getInstance().getPager() == FilterFragmentController.PAGE_NUM_FIRST) {
			mPlacesAdapter.onClear();
			mPlacesListView.getRecyclerView()
					.scrollToPosition(0);
			mPlacesListView.getRecyclerView()
					.setVerticalScrollbarPosition(0);

		}
		if (FilterPlacesController.getInstance().getParams().get("page")
				.equals("1")) {
            top5String = mPlacesSearchResponse.getTop5String();
		}
		List<Place> places = mPlacesSearchResponse.getPlaces();
		// A non-empty page is appended and the map markers come from all adapter items. An empty
		// page shows the no-places error, and the markers come from the reply's own list.
		if (places != null && places.size() > 0) {
			mPlacesAdapter.setEnableLoadMore(mPlacesSearchResponse.isNext());
			mPlacesAdapter.addMoreItems(places);
			mListLayout.setVisibility(View.VISIBLE);
			mPlacesListView.setVisibility(View.VISIBLE);
			LogUtility.writeWarningLog(TAG, "mPlacesList.size"
					+ mPlacesAdapter.getDataCount());
			mMapView.loadMarkers(mPlacesAdapter.getItems());
			hideErrorView();

		} else {
			UIManager.getInstance().hideLoadingDialog();
			mMapView.loadMarkers(mPlacesSearchResponse.getPlaces());
			ICityException iCityException = new ICityException(getActivity(),
					ExceptionConstants.NoDataFoundException);
			showError(ErrorUtility.getIconId(iCityException), getString(R.string.no_places_found));
		}
	}

	/**
	 * Runs only when the base class left the error unhandled. System errors are cast to
	 * IDSExceptions and business errors to IDSResponse. An empty list shows a full error;
	 * otherwise a message appears over the kept items. Other error types only stop the progress.
	 */
	public <T> void onError(short serviceId, int errorType, T error) {
		super.onError(serviceId, errorType, error);
		hideLoadingProgress();
		onRefreshComplete();
		if (!super.isErrorHnadled()) {
			switch (errorType) {

			case Constants.ERROR_TYPE_SYSTEM:
				if (mPlacesAdapter.getDataCount() == 0) {
					showError(
							ErrorUtility
									.getIconId((IDSExceptions)error),
							ErrorUtility.getMessage
									(getActivity(),(IDSExceptions)error));
				} else {
					UIManager.getInstance().showError(
							ErrorUtility.getMessage
									(getActivity(),(IDSExceptions)error));
				}
				break;
			case Constants.ERROR_TYPE_BUISINESS:
				if (mPlacesAdapter.getDataCount() == 0) {
					showError(
							ErrorUtility
									.getIconId(
											(IDSResponse) error),
							ErrorUtility.getInstance()
									.getMessage(
											(IDSResponse) error));
				} else {
					UIManager.getInstance().showError(
							ErrorUtility.getInstance().getMessage(
											(IDSResponse) error));
				}
				break;
		}
		}
	}

	/**
	 * Requests the current pager of nearby segments for segment_id and group_id. Offline, it
	 * follows sendSearchRequest, but the message is shown at once instead of after a delay.
	 */
	private void sendTrafficRequestMain() {
		if (ConnectionUtility.isNetworkAvailable(getActivity())) {
			PlacesSearchFragmentController.register(TAG,
					ConstantsApplication.SERVICEID_GET_SEGMENTS_NEARBYS, this);
			PlacesSearchFragmentController.searchForSegmentsNearbysPlaces(
					FilterPlacesController.getInstance()
							.getPager(), segment_id, group_id);
		} else {
			hideLoadingProgress();
			UIManager.getInstance().hideLoadingDialog();
			if (mPlacesAdapter.getDataCount() == 0) {
				showNetworkConnectionError(mBottomErrorLayout);
			} else {
				ICityException iCityException = new ICityException(getActivity(),
						ExceptionConstants.NetworkException);
				UIManager.getInstance()
						.showError(ErrorUtility.getMessage(
								getActivity(), iCityException));

				onRefreshComplete();
			}
		}
	}

	/**
	 * Swipe refresh is off, so paging comes only from load-more. If the error layout is showing, a
	 * load-more call just hides it and loads nothing.
	 */
	private void onInitializeRecyclerView() {

		mPlacesListView.setEnableSwipeRefresh(false);
		mPlacesAdapter = new PlacesRecyclerAdapter(getActivity(),
				new ArrayList<Place>(), mPlacesListView);
		mPlacesListView.getRecyclerView().setAdapter(mPlacesAdapter);

		mPlacesAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (mBottomErrorLayout.isShown()) {
					mBottomErrorLayout.setVisibility(View.GONE);
				} else if (!mBottomErrorLayout.isShown()) {
					loadMoreItems();
				}
			}
		});
	}

	private void onRefreshComplete() {
		mPlacesAdapter.onRefreshComplete();
	}

	public void onClear() {
		FilterPlacesController.getInstance().onClear();
	}

	/**
	 * After an OK filter result, the title follows the chosen category. A near-by sort searches
	 * when a location is known and otherwise requests one; any other sort searches directly.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ConstantsPlaces.PLACE_FILTER_RESULT:

			if (resultCode == getActivity().RESULT_OK) {

				SearchKeyword searchKeyword = FilterPlacesController
						.getInstance().getSelectedPlaceCategory();
				if (searchKeyword != null)
					mCategoryView.setText(searchKeyword.getName());

				if (FilterPlacesController.getInstance()
						.getSelectedSortTypeId() == FilterPlacesController.PLACE_SORT_ID_NEARBYME) {
					if (FilterPlacesController.getInstance()
							.getCurrentLocation() != null) {
						defaultSearch();
					} else {
						requestLocation();
					}
				} else {
					defaultSearch();
				}
			}
			break;

		}
	}

	/**
	 * Enables up navigation, clears the title's drawables and sets it to the selected category
	 * name. The search item is shown, and sort is hidden when exactly one place is listed.
	 */
	private void setSearchActionbarView() {

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		if (mCategoryView != null) {
			mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			SearchKeyword searchKeyword = FilterPlacesController.getInstance()
					.getSelectedPlaceCategory();

			if (searchKeyword != null)
				mCategoryView.setText(searchKeyword.getName());
		}
		if (mMenu != null) {
			mMenu.findItem(R.id.action_search).setVisible(true);

			if (mPlacesAdapter.getDataCount() == 1) {
				mMenu.findItem(R.id.sort_actionItem).setVisible(false);

			}
		}
	}
}
