/*
 * Shows a single menu group handed over in the fragment arguments: a header styled from the group
 * id through MenuItemUtility, a horizontal strip of the group's categories, and a list that starts
 * with the first category's items. The tab adapter is given this fragment, and
 * setDatatToMenuItemsCategoryRecycler swaps in another item list. Setup reads the arguments before
 * building either list, because both builders dereference menuItemData. The header panel slides
 * open or shut on each onSetAnimation call, and isOpen records the direction. The host activity
 * must be a MenuItemsActivity, which supplies posInScreen and heightScreen.
 */
package com.talvotro.ui.module.menu.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.menu.dto.MenuItemGroupsData;
import com.talvotro.model.business.module.menu.dto.MenuItemSubItems;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.menu.activites.MenuItemsActivity;
import com.talvotro.ui.module.menu.adapters.MenuItemsCategoryRecyclerAdapter;
import com.talvotro.ui.module.menu.adapters.MenuItemsTabsRecyclerAdapter;
import com.talvotro.ui.module.menu.controllers.MenuItemUtility;
import com.talvotro.ui.module.menu.utilities.ConstantValues;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuItemsCategoryFragment extends IcityBaseFragment {
	
	
	RecyclerView menuitems_tabs;
	CustomRecyclerView menuitems_items;
	MenuItemUtility menuItemUtility = new MenuItemUtility();
	private MenuItemsTabsRecyclerAdapter menuItemTabsRecyclerAdapter;
	LinearLayout view_category;
	RelativeLayout tabsview;
	private RecyclerView.LayoutManager mLayoutManagerTabs ;
	private MenuItemsCategoryRecyclerAdapter menuItemGroupRecyclerAdapter;
	private LinearLayout mBottomErrorLayout;
	/**
	 * Set only from the "categoryItem" argument; without that argument it stays null and the
	 * recycler setup fails.
	 */
	private MenuItemGroupsData menuItemData;
	
	@Override
	protected int getFragmentView() {
		return R.layout.menuitem_category_fragment;
	}

	@Override
	protected void initializeAfterCreate() {

	}

	@Override
	protected void sendMainScreenReq() {

	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) {

	}

	@Override
	public <T> void update(short serviceId, T response) {
		super.update(serviceId, response);
	}

	@Override
	protected void initializeOnCreateView(View view) {

		menuitems_tabs = (RecyclerView)view.findViewById(R.id.menuitems_tabs);
		menuitems_items = (CustomRecyclerView)view.findViewById(R.id.menuitems_items);
		view_category = (LinearLayout)view.findViewById(R.id.view_category);
		tabsview = (RelativeLayout)view.findViewById(R.id.tabsview);
		// Both start invisible and only onSetAnimation makes them visible, so the panel does not
		// appear at full size before it slides.
		tabsview.setVisibility(View.INVISIBLE);
		view_category.setVisibility(View.INVISIBLE);
		mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
		
		View image_header_menuitem = view.findViewById(R.id.image_header_menuitem);
		image_header_menuitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MenuItemsActivity)getActivity()).onBackFragment();
			}
		});
		
		// Order matters: onInitialView fills menuItemData, which both recycler initializers read.
		onInitialView(view);
		onInitializeTabsRecyclerView();
		onInitializeItemsRecyclerView();
		
		// With posInScreen 1 the panel opens at once. Otherwise the open is posted 100 ms later on
		// a Handler tied to the current thread's looper.
		if( ((MenuItemsActivity)getActivity()).posInScreen == 1){
			onSetAnimation();
		}else{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onSetAnimation();
				}
			}, 100);
		}
		
		
	}

	private void onInitialView(View view){
		Bundle bundle = getArguments();
		if(bundle != null){
			Serializable serializable = bundle.getSerializable("categoryItem");
			if(serializable != null){
				menuItemData = (MenuItemGroupsData)serializable;
				String name_category = bundle.getString("group_name");
				ImageView menuitem_category_bg = (ImageView)view.findViewById(R.id.menuitem_category_bg);
				// The same background drawable is applied both as image and as background.
				menuitem_category_bg.setImageResource(menuItemUtility.onSetItemsBG(menuItemData.getId()));
				
				RelativeLayout menuitem_category_color_bg = (RelativeLayout)view.findViewById(R.id.menuitem_category_color_bg);
				ImageView menuitem_category_img = (ImageView)view.findViewById(R.id.menuitem_category_img);
				TextView menuitem_category_title = (TextView)view.findViewById(R.id.menuitem_category_title);
				menuitem_category_bg.setBackgroundResource(menuItemUtility.onSetItemsBG(menuItemData.getId()));
				// setBackgroundColor takes a color value, not a resource id, so the id is resolved
				// through ResourceUtility first.
				menuitem_category_color_bg.setBackgroundColor(ResourceUtility.getColor(getActivity(), menuItemUtility.onSetItemsColorAlpha(menuItemData.getId())));
				menuitem_category_img.setImageResource(menuItemUtility.onSetItemsIcon(menuItemData.getId()));
				
				// The title comes from the "group_name" argument, not from
				// MenuItemUtility.onGetName.
				menuitem_category_title.setText(name_category);
			}
		}
		
	}
	
	
	private void onInitializeTabsRecyclerView(){
		menuitems_tabs.setHasFixedSize(true);
		// For Arabic the horizontal strip uses reverseLayout true, so the first tab sits at the
		// right end.
		if(ICityManager.getInstance().getCurrentLang().toLowerCase().equals("ar")){
			mLayoutManagerTabs = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,true);
		}else{
			mLayoutManagerTabs = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
		}
		menuitems_tabs.setLayoutManager(mLayoutManagerTabs);
		// The tab adapter gets this fragment, the group's categories and the group's solid color
		// resource id.
		menuItemTabsRecyclerAdapter = new MenuItemsTabsRecyclerAdapter(this, menuItemData.getCategorys(), menuitems_tabs,menuItemUtility.onSetItemsColorSolid(menuItemData.getId()));
		menuItemTabsRecyclerAdapter.setEnableLoadMore(false);
		menuitems_tabs.setAdapter(menuItemTabsRecyclerAdapter);
	}
	
	private void onInitializeItemsRecyclerView(){
		
		// Three outcomes: no categories gives an empty adapter and the no-data error; a first
		// category with no items gives the same error; otherwise the first category's items are
		// shown.
		if(menuItemData.getCategorys() != null && menuItemData.getCategorys().size() > 0){
			menuItemGroupRecyclerAdapter = new MenuItemsCategoryRecyclerAdapter(getActivity(), new ArrayList<MenuItemSubItems>(), menuitems_items,menuItemData.getId());
			if(menuItemData.getCategorys().get(0).getItems().size() > 0){
				menuitems_items.setVisibility(View.VISIBLE);
				menuItemGroupRecyclerAdapter.setItems(menuItemData.getCategorys().get(0).getItems());
			}else{
				showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_data_found));				
			}
		}else{		
			
			menuItemGroupRecyclerAdapter = new MenuItemsCategoryRecyclerAdapter(getActivity(), new ArrayList<MenuItemSubItems>(), menuitems_items,menuItemData.getId());
			showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_data_found));
		}
		
		// The adapter is attached in every branch, so later calls to
		// setDatatToMenuItemsCategoryRecycler always find one.
		menuitems_items.getRecyclerView().setAdapter(menuItemGroupRecyclerAdapter);
		menuitems_items.setEnableSwipeRefresh(false);
	}
	
	
	
	@Override
	public <T> void onError(short serviceId, int type, T error) {
		super.onError(serviceId, type, error);
		onRefreshComplete();
		if(!isErrorHnadled()){
		}
	}

	private void onRefreshComplete(){

	}

	
	@Override
	protected void onFragmnentDestroy() {

	}

	@Override
	protected String getName() {
		return "";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
	
	/**
	 * A non-empty list makes the list visible again after an earlier showError and replaces its
	 * items. A null or empty list shows the no-data error.
	 */
	public void setDatatToMenuItemsCategoryRecycler(List<MenuItemSubItems> itemsGroupRecycler){
		if(itemsGroupRecycler != null && itemsGroupRecycler.size() > 0){
			menuitems_items.setVisibility(View.VISIBLE);
			menuItemGroupRecyclerAdapter.setItems(itemsGroupRecycler);
		}else{
			showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_data_found));
		}
	}
	
	/**
	 * Each onSetAnimation call flips this flag: false means the next call opens the panel, true
	 * means it closes it.
	 */
	boolean isOpen = false;
	private CountDownTimer mHideTimer;
	
	public void onSetAnimation(){
		// The animation runs between minus the 45dp padding dimension and the activity's
		// heightScreen, for both opening and closing.
		float mOriginalHeight = -ResourceUtility.getDimension(getContext(), R.dimen.padding_45dp);
		float mPlusHight = ((MenuItemsActivity)getActivity()).heightScreen;
		// On end or cancel the panel's layout params are reset to MATCH_PARENT, so it ends at full
		// size rather than at the last animated height.
		Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				onSetParams();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				onSetParams();
			}
		};

	

		if(!isOpen){
			isOpen = true;
			// Cancels a hide timer left by an earlier close, so that close cannot hide the views
			// after this reopen.
			if (mHideTimer != null) mHideTimer.cancel();
			tabsview.setVisibility(View.VISIBLE);
			view_category.setVisibility(View.VISIBLE);
			AnimationUtilities.onOPenAnimationHeightView(
					view_category, 
					mOriginalHeight, 
					mPlusHight, 
					ConstantValues.onCategoryFragmentDuration(((MenuItemsActivity)getActivity()).posInScreen), 
					animatorListener, null);
		}else{
			isOpen = false;
			AnimationUtilities.onCloseAnimationHeightView(
					view_category,
					mOriginalHeight, 
					mPlusHight, 
					ConstantValues.onCategoryFragmentDuration(((MenuItemsActivity)getActivity()).posInScreen),
					animatorListener, null);
			
			// Runs for the same duration as the close animation, with 1 ms ticks that do nothing.
			// When it finishes it hides the tabs and the panel at about the moment the slide ends.
			mHideTimer = new CountDownTimer(
					ConstantValues.onCategoryFragmentDuration(((MenuItemsActivity)getActivity()).posInScreen),
					1){
				@Override
				public void onFinish() {
					tabsview.setVisibility(View.INVISIBLE);
					view_category.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onTick(long millisUntilFinished) {

				}
			}.start();
		}
		
	}
	
	private void onSetParams(){
		// MATCH_PARENT in both directions undoes the fixed height the animation set.
		view_category.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view_category.requestLayout();
	}
	
	/**
	 * Shows the error view with the given icon and message
	 */
	private <T> void showError(int iconId,String msg)
	{
		// Hides the list so the error takes its place.
		menuitems_items.setVisibility(View.GONE);

		// If the layout has more than one child, its last child is removed before UIManager fills
		// it again.
		if(mBottomErrorLayout.getChildCount()>1)
		{
			mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount()-1);
		}

		mBottomErrorLayout.setVisibility(View.VISIBLE);
		UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId,msg);
	}

}
