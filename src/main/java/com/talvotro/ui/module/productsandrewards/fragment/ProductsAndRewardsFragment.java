/*
 * Shows a strip of categories and a paged list of items with the user's PP and AP balances,
 * loading both from the server through ProductsAndRewardsController. Loading starts in
 * sendMainScreenReq with a category request. Its reply chooses a default category, first from a
 * deep-linked category id and otherwise from a gender-based preference list, and then requests the
 * items of that category. Each request registers this fragment for its service id beforehand, and
 * update unregisters it when the reply arrives. Subclasses change the list type through
 * getItemType and may extend getItemsList and update.
 */
package com.talvotro.ui.module.productsandrewards.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.listener.OnUserInfoListener;
import com.talvotro.model.business.module.productsandrewards.dto.GetItemCategoryResponse;
import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.model.business.module.productsandrewards.dto.ItemCategory;
import com.talvotro.model.business.module.productsandrewards.dto.ItemsListResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.productsandrewards.adapter.ProductsPagerAdapter;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController.LIST_ITEM_TYPES;
import com.talvotro.ui.module.productsandrewards.view.ProductCenterHorizontalScrollview;
import com.talvotro.ui.module.productsandrewards.view.ProductsCategoriesView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsAndRewardsFragment extends IcityBaseFragment implements OnServiceListener, OnUserInfoListener{

	public final String TAG = "ProductsAndRewardsFragment";
	
	View view;

	private int mPageNo = 1;
	private String mFirstFetchedId = null;
	private String mLastRefreshTime = "";
	/**
	 * Rebuilt for each request, so parameters from one call never carry into the next.
	 */
	private HashMap<String, Object> mParams;
	/**
	 * Read from the "slideItem" argument. PRODUCTS versus any other value decides the reported
	 * screen name here and the list type in subclasses.
	 */
	public SlideMenuItem slideItem;
	/**
	 * Null until the category reply arrives. Positions in this list are the indexes used by the
	 * category strip, by defaultSelectedIndex and by getItemsList.
	 */
	private ArrayList<ItemCategory> productCategoriesItems;
	private CirclePageIndicator mProductPageIndicator;

	private RelativeLayout balanceFooter;
	private ViewPager mProductsPager;
	private ProductsPagerAdapter mProductsPagerAdapter;
	private ProductsCategoriesView mProdCatView;
	ViewGroup productItemsViewGroup,loadingViewGroup;
	private LinearLayout errorLayout;
	/**
	 * Preferred category ids in priority order. openCatAccordingToGender picks the first of them
	 * that is present in the fetched categories.
	 */
	private static int[] ARR_WOMEN_CAT_ID = {7,8,6,10,9,11,1};
	private static int[] ARR_MEN_CAT_ID = {6,9,10,7,8,11,1};
	/**
	 * Index into productCategoriesItems of the category to show; -1 means none has been chosen
	 * yet.
	 */
	private 	int defaultSelectedIndex = -1;
	/**
	 * With -1, no item id matches, so handleOnsuccessResponse opens the pager at page 0.
	 */
	private 	int currentSelectedItemId = -1;//the id of the desired item deeplinking
	private 	int currentSelectedCategoryId = -1;//the id of the desired category id deeplinking
	private TextView balancePPTxtView;
	private TextView balanceAPTxtView;
	private RelativeLayout balanceLayout;
	ProgressDialog pd;
	
	/**
	 * Null until initProductCategoriesViews looks it up after the category reply.
	 */
	protected ProductCenterHorizontalScrollview productHListView;  
	
	/* (non-Javadoc)
	 * @see com.talvotro.ui.base.IcityBaseFragment#getFragmentView()
	 */
	@Override
	protected int getFragmentView() {
		return R.layout.productsandrewards_farg;
	}
	
	
	@Override
	protected void sendMainScreenReq() {
		getItemCategoriesList();
	}
	
	@Override
	protected boolean enableLoadingLayout() {
		return false;
	}
	/* (non-Javadoc)
	 * @see com.talvotro.ui.base.IcityBaseFragment#initializeOnCreateView(android.view.View)
	 */
	@Override
	protected void initializeOnCreateView(View view) {
		// Kept so that initProductCategoriesViews, which runs later from update, can find the
		// strip.
		this.view = view;
		loadingViewGroup = ResourceUtility.getViewGroup(view, R.id.main_progress_view);
		productItemsViewGroup = ResourceUtility.getViewGroup(view, R.id.productItemConatiner);
		// Assigns containers inherited from the base class, so that it can switch between the
		// content and its own states.
		contentViewContainer =productItemsViewGroup;
		mainViewContainer = (FrameLayout) ResourceUtility.getViewGroup(view, R.id.main_container);
		
		balancePPTxtView = ResourceUtility.getTextView(view, R.id.balancePP);
		balanceAPTxtView = ResourceUtility.getTextView(view, R.id.balanceAP);
		balanceLayout = ResourceUtility.getRelativeLayout(view, R.id.balanceLayout);
		mProductsPager = ResourceUtility.getViewPager(view, R.id.productsPager);
		// Created with no items; handleOnsuccessResponse fills the adapter and attaches it to the
		// pager.
		mProductsPagerAdapter = new ProductsPagerAdapter(getActivity(), null,"products");
		
		// Turning clipToPadding off together with the side padding lets neighbouring pages show at
		// both edges of the pager.
		mProductsPager.setClipToPadding(false);
		final int pading = getResources().getDimensionPixelSize(R.dimen.padding_30dp);
		mProductsPager.setPadding(pading, 0, pading, 0);
		
		mProductsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		mProductPageIndicator = ResourceUtility.getCirclePageIndicator(view, R.id.productPageIndicator);
		mProductPageIndicator.setFillColor(ResourceUtility.getColor(getActivity(), R.color.action_bar_bg));
		mProductPageIndicator.setStrokeColor(ResourceUtility.getColor(getActivity(), R.color.gary_dark));
		mProductPageIndicator.setSnap(true);
		errorLayout = ResourceUtility.getLinearLayout(view, R.id.errorLayout);
		
		onGetBundleData();
	}
	
	/**
	 * This method reads the slide item and the default selection from the fragment arguments
	 */
	private void onGetBundleData(){
		final Bundle bundle = getArguments(); 

		if (bundle!=null) { 
			slideItem = (SlideMenuItem) bundle.getSerializable("slideItem");

			// A missing key yields -1, which leaves the field at its -1 default. For example,
			// DefaultCatIndex 2 sets defaultSelectedIndex to 2.
			final int DEFAULT_CAT_INDEX = bundle.getInt("DefaultCatIndex", -1);
			if(DEFAULT_CAT_INDEX != -1)
				setDefaultCatIndex(DEFAULT_CAT_INDEX);

			final int CURRENT_SELECTED_ITEM_ID = bundle.getInt("CurrentSelectedItemId", -1);
			if(CURRENT_SELECTED_ITEM_ID != -1)
				setCurrentSelectedItemId(CURRENT_SELECTED_ITEM_ID);
			
			final int DEFAULT_CAT_ID = bundle.getInt("DefaultCatID", -1);
			if(DEFAULT_CAT_ID != -1)
				setCurrentSelectedCategoryId(DEFAULT_CAT_ID);
		}
	}
	
	private void initProductCategoriesViews(View view){

		productHListView = (ProductCenterHorizontalScrollview)ResourceUtility.getView(view, R.id.productCategoriesHorizontalScrollView);

		// With no categories the strip is hidden and no click listener is installed.
		if(productCategoriesItems == null || productCategoriesItems.size() <=0){
			productHListView.setVisibility(View.GONE);							
		}
		else if(productCategoriesItems.size() > 0){		
			productHListView.setProdctCategoriesItems(productCategoriesItems, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each category view carries its list index as its tag. A click loads that
					// category and sends a tracking event with the index as text.
					final int index = (Integer)v.getTag();
					onHandleProductCategoryViewClick(index);
					onSetTrackEvent(null, "change", "category", index+"");
				}
			});

			if(defaultSelectedIndex != -1)
				productHListView.setCurrentIndex(defaultSelectedIndex);
			
			// select the default category again once the list has been laid out
			productHListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// defaultSelectedIndex is read when the runnable runs, so a category clicked
					// within the 200 ms is the one reapplied.
					if(defaultSelectedIndex != -1)
						productHListView.setCurrentIndex(defaultSelectedIndex);
				}
			}, 200);
		}
	}
	
	/**
	 * This method sets the default category index to the index of the selected category id, if it is found
	 */
	private void getCategoryIndexOfCatId(){
		// Starts from the current default, so an id that matches no category leaves the index
		// unchanged. For example, category ids 5, 7, 3 with a selected id of 7 give index 1.
		int def_index_of_cat = defaultSelectedIndex;
		if(productCategoriesItems != null){
			for(int i=0; i<productCategoriesItems.size(); i++){
				if(productCategoriesItems.get(i).getItemCategoryId() == getCurrentSelectedCategoryId()){
					def_index_of_cat = i;
					break;
				}
			}
		}
		setDefaultCatIndex(def_index_of_cat);
	}
	
	private void onHandleProductCategoryViewClick(int index){
		// Stored so that refreshes and the delayed reselection use the clicked category.
		defaultSelectedIndex = index;
		getItemsList(index);
	}

	/* (non-Javadoc)
	 * @see com.talvotro.ui.base.IcityBaseFragment#initializeAfterCreate()
	 */
	@Override
	protected void initializeAfterCreate() {
		loadData();
	}
	
	/* (non-Javadoc)
	 * @see com.talvotro.ui.base.IcityBaseFragment#initializeOnCreate(android.os.Bundle)
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {
	}
	
    protected void getItemsList(int index){
    	// Hides the item container until update calls hideLoadingProgress.
    	showLoadingProgress();
		mParams = new HashMap<String, Object>();
		// Every request asks for page 1.
		mParams.put("page", Integer.toString(1));
		// Without categories no category parameter is sent. With categories, index must be a
		// position in the list, or get throws IndexOutOfBoundsException.
		if(productCategoriesItems != null && productCategoriesItems.size() > 0){
			mParams.put("category", String.valueOf(productCategoriesItems.get(index).getItemCategoryId()));
		}
		// Registered before the call so that the reply is routed to update.
		ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST, this);
		ProductsAndRewardsController.getItemsList(getItemType(),mParams);
    }
    
    protected void getItemCategoriesList(){
    	showLoadingProgress();
		mParams = new HashMap<String, Object>();
		ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES, this);
		// The controller adds item_class "1" for products or "2" for gifts to mParams before it
		// queries the categories.
		ProductsAndRewardsController.getItemCategoriesList(getItemType(),mParams);
    }

	/**
	 * Subclasses override this to switch the controller to gifts.
	 */
	protected LIST_ITEM_TYPES getItemType() {
		return LIST_ITEM_TYPES.LIST_ITEM_TYPE_PRODUCTS;
	}

	protected void handleOnsuccessResponse(ItemsListResponse object,String moduleType,int currentCatIndex,int currentItemId) {
		LogUtility.writeInfoLog("p&R update", "done");
		Item[] items = object.getItems();
		mProductsPager.setVisibility(View.VISIBLE);
		// The balance layout is made visible only when the session id is not "-1"; otherwise it
		// keeps its current visibility.
		if(!ICityManager.getInstance().getUserInfo().getSessionId().equals("-1")){
			balanceLayout.setVisibility(View.VISIBLE);
			setPpAp(object);
		}
		
		// The adapter receives the module name, category index, balances and items before it is
		// set on the pager. The indicator is attached afterwards so that it reads the new adapter.
		mProductsPagerAdapter.setModuleAdapter(moduleType);
		mProductsPagerAdapter.setCatIndex(currentCatIndex);
		mProductsPagerAdapter.updateBalanceInAdapter(object.getPp(),object.getAp());
		mProductsPagerAdapter.updateProductsPager(items);
		mProductsPager.setAdapter(mProductsPagerAdapter);
		mProductPageIndicator.setViewPager(mProductsPager);
		// Opens the page of the deep-linked item. For example, item ids "4", "9", "12" with
		// currentItemId 9 open page 1; with no match the pager opens at page 0.
		int itemIndex = 0;
		for (int i=0; i < items.length; i++) {
			if(items[i].getId().equals(String.valueOf(currentItemId))){
				itemIndex = i;
				break;
			}
		}
		
		mProductsPager.setCurrentItem(itemIndex);
	}
	
	/* (non-Javadoc)
	 * @see com.renronor.library.engine.datamodel.listener.OnServiceListener#update(short, java.lang.Object)
	 */
	@Override
	public <T> void update(short serviceID, T object) {
		// Loading is hidden and balances are refreshed for every reply, including service ids that
		// this switch ignores.
		super.update(serviceID, object);
		hideLoadingProgress();
		setPpAp(object);
		switch (serviceID) {

		case ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST:
			// Unregistered before the reply is handled, so a later reply for this id needs a fresh
			// register call.
			ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST);
			if (object instanceof ItemsListResponse) {
				// The strip's current index is passed on as the adapter's category index.
				handleOnsuccessResponse((ItemsListResponse)object,"products",productHListView.getCurrentIndex(),getCurrentSelectedItemId());
			}
			break;
		case ConstantsApplication.SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES:
			ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES);
			// Cast without a type check, so a reply of any other type throws ClassCastException.
			GetItemCategoryResponse ob = (GetItemCategoryResponse)object;
			productCategoriesItems = ob.getData();
			// The deep-linked category id is resolved to an index before the gender fallback, so a
			// deep-link that is found takes precedence.
			getCategoryIndexOfCatId();
			if(productCategoriesItems.size() >0){
				errorLayout.setVisibility(View.GONE);
				// Only when no index is known yet does the gender preference list choose one.
				if(getDeafultIndex() == -1){
					openCatAccordingToGender();
				}
				initProductCategoriesViews(view);
				
				
				// An index above 0 is loaded directly; otherwise the strip's current index is
				// used.
				if(productHListView!=null){
					if(getDeafultIndex()>0){
						getItemsList(getDeafultIndex());
					}else
						getItemsList(productHListView.getCurrentIndex());
				}else{
					getItemsList(getDeafultIndex());
				}
			}
			else{
				// An empty category list shows the no-data message inside errorLayout instead of
				// loading any items.
				IDSExceptions error = new IDSExceptions(ExceptionConstants.NoDataFoundException, ResourceUtility.getString(getActivity(), R.string.notifications_exception_noData));
				showError(error, ResourceUtility.getString(getActivity(), R.string.no_data_found));
			}
			break;

		default:
			break;
		}
	}
	
	
	
	private void openCatAccordingToGender(){
		int[] currentArrToGender;
		boolean isHaveCat = false; 
		// genderType 1 selects ARR_WOMEN_CAT_ID, and every other value selects ARR_MEN_CAT_ID.
		if(ICityManager.getInstance().getUserInfo().getGenderType() == 1){
			currentArrToGender = ARR_WOMEN_CAT_ID;
		}
		else{
			currentArrToGender = ARR_MEN_CAT_ID;
		}
		// The outer loop walks the preferences in order, so the first preferred id that is present
		// wins. For example, ARR_MEN_CAT_ID with fetched ids 9, 6 chooses index 1, the position of
		// 6. With no match the default index stays as it was.
		for(int i=0;i<currentArrToGender.length; i++){
			for(int k=0; k<productCategoriesItems.size(); k++){
				if(productCategoriesItems.get(k).getItemCategoryId() == currentArrToGender[i]){
					setDefaultCatIndex(k);
					isHaveCat = true;
					break;
				}
				
			}
			if(isHaveCat)
				break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes the items already in the menu, so that only this fragment's menu is shown.
		menu.clear();
		inflater.inflate(R.menu.products_rewards_frag_menu, menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The add action opens the favorites list screen.
		case R.id.add_actionItem:
			UIManager.getInstance().startFavoriteListActivity(getActivity());
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onFragmnentDestroy() {
		// Services 9 and 715 are unregistered when the fragment is destroyed.
		ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST);
		ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES);
		
	}
	
	@Override
	public <T> void onError(short serviceID, int errorCode, T error) {
		super.onError(serviceID,errorCode, error);
		// Shows a dialog only when the base class left the error unhandled. IDSResponse and
		// IDSExceptions errors each get their own message lookup.
		if(!super.isErrorHnadled()){
			if (error instanceof IDSResponse) {
				UIManager.getInstance().showError(getActivity(), ErrorUtility.getInstance().getMessage((IDSResponse) error));
			}
			
			if (error instanceof IDSExceptions) {
				UIManager.getInstance().showError(getActivity(), ErrorUtility.getMessage(getActivity(), (IDSExceptions )error));
			}
		}
		
		
	}
	
	@Override
	public void onRefresh(int reason) {
		// Retries only for reason 1 and a failed request tagged "9" or "24". It repeats the
		// category selection and item loading that update performs after the categories arrive.
		if((reason == 1) && currFailedRequestTag != null ){
			if( currFailedRequestTag.equals(String.valueOf(9)) 
					|| currFailedRequestTag.equals(String.valueOf(24))){
			if(getDeafultIndex() == -1){
				openCatAccordingToGender();
			}	
			if(productHListView!=null){
				if(getDeafultIndex()>0){
					getItemsList(getDeafultIndex());
				}else
				getItemsList(productHListView.getCurrentIndex());
			}else{
				getItemsList(getDeafultIndex());
			}
			}
		}
	}
	
	private void showError(IDSExceptions error,String uiMassage){
		String message ;
		// A non-empty UI message replaces the message derived from the exception; the icon comes
		// from the exception in both cases.
		if (ValidationUtility.isEmpty(uiMassage)) {
			message = ErrorUtility.getMessage(getActivity(), error);
		} else {
			message = uiMassage;
		}
		int icon = ErrorUtility.getIconId(error);
		//show error
		errorLayout.removeAllViews();

		// Earlier error views were removed first, so repeated errors do not pile up in the layout.
		UIManager.getInstance().showError(getActivity(), errorLayout, icon, message);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/* (non-Javadoc)
	 * @see com.talvotro.model.business.module.common.listener.OnUserInfoListener#notifyBalanceChange(long, long, long)
	 */
	@Override
	public void notifyBalanceChange(long AP, long PP, long reason) {
	}
	
	@Override
	public void showLoadingProgress() {
		// Only one of the content and loading groups is visible at a time.
		productItemsViewGroup.setVisibility(View.GONE);
		loadingViewGroup.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideLoadingProgress() {
		productItemsViewGroup.setVisibility(View.VISIBLE);
		// bringToFront draws the content above its sibling views in the shared container.
		productItemsViewGroup.bringToFront();
		loadingViewGroup.setVisibility(View.GONE);
	}
	
	private void setDefaultCatIndex(int catIndex){
		// Stores the index even while the strip does not exist yet. A value of -1 is stored but
		// never pushed to the strip.
		defaultSelectedIndex = catIndex;
		if(productHListView != null && defaultSelectedIndex != -1)
			productHListView.setCurrentIndex(catIndex);
	}
	
	public int getDeafultIndex(){
		return defaultSelectedIndex;
	}


	public int getCurrentSelectedItemId() {
		return currentSelectedItemId;
	}


	public void setCurrentSelectedItemId(int currentSelectedItemId) {
		this.currentSelectedItemId = currentSelectedItemId;
	}


	public int getCurrentSelectedCategoryId() {
		return currentSelectedCategoryId;
	}


	public void setCurrentSelectedCategoryId(int currentSelectedCategoryId) {
		this.currentSelectedCategoryId = currentSelectedCategoryId;
	}

	/* (non-Javadoc)
	 * @see com.talvotro.ui.base.IcityBaseFragment#getName()
	 */
	@Override
	protected String getName() {
		// Any slide item other than PRODUCTS is reported under the rewards name.
		String name = (slideItem == SlideMenuItem.PRODUCTS) ? "icity:Product" : "icity:Rewards";
		return name;
	}


	/**
	 * This method allows user to set AP , PP values
	 * @param response
	 */
	public<T> void setPpAp(T response) {
    	// Replies that are not an IDSResponse, including null, leave the balance text unchanged.
    	if(response!=null && response instanceof IDSResponse){
    		final IDSResponse idsResponse = (IDSResponse)response;
    		setPpAp(idsResponse.getPp(),idsResponse.getAp());
    	}
	}


	/**
	 * This method shows the PP and AP balance values
	 * @param pp
	 * @param ap
	 */
	public void setPpAp(long pp,long ap) {
		// The null checks allow calls before initializeOnCreateView has found the text views.
		if(balancePPTxtView!=null)
			balancePPTxtView.setText(Long.toString(pp));		
		if(balanceAPTxtView!=null)
			balanceAPTxtView.setText(Long.toString(ap));
	}
	

}
