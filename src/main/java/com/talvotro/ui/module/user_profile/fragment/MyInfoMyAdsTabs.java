/*
 * Builds the profile screen's tab host, with an info tab always added and an ads tab added only
 * when the real estate module is enabled. Each tab's view (MyInfoTab, MyAdsTab) is created once in
 * initializeOnCreateView, and the content factories return those same instances. A refresh with
 * flag 1 goes to whichever tab is current, selecting the ads tab calls its onSelected, and onStart
 * refreshes the mobile number field of the info tab. ViewUserProfileFragment reaches the info tab
 * through getMyInfoTab.
 */
package com.talvotro.ui.module.user_profile.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.places.view.InfoMapReviewTabItem;
import com.talvotro.ui.module.user_profile.view.MyAdsTab;
import com.talvotro.ui.module.user_profile.view.MyInfoTab;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class MyInfoMyAdsTabs
		extends IcityBaseFragment implements
		TabHost.OnTabChangeListener 
{

	private final static String TAG = "MyInfoMyAdsTabs" ;
	private static final String PROFILE_ITEM = "profile_item";

	private TabHost mTabhost ;
	private MyAdsTab myAdsTab ;
	private MyInfoTab myInfoTab ;

	@SuppressLint("ValidFragment")
	@Override 
	protected int getFragmentView() 
	{
		return R.layout.tabs ;
	}
	
	@Override
	protected void initializeOnCreate(Bundle savedInstanceState) 
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void initializeOnCreateView(View view) 
	{
		mTabhost = ResourceUtility.getTabHost(view, R.id.tabhost);

		// A TabHost taken from a layout, rather than from a TabActivity, needs setup() before any
		// addTab call.
		mTabhost.setup();
		mTabhost.setOnTabChangedListener(this);
		String infoTxt = ResourceUtility.getString(getActivity(), R.string.user_profile_view_profile_tab_myInfo);
		InfoMapReviewTabItem infoTabView = new InfoMapReviewTabItem(getActivity(), infoTxt, 0);
		infoTabView.setSelected(true);
		
		myInfoTab = new MyInfoTab(this);

		// The tab tag is the localized title text, so onTabChanged can match tabs against the same
		// string resources.
		TabHost.TabSpec spec   =    mTabhost.newTabSpec(infoTxt).setIndicator(infoTabView).setContent(new TabHost.TabContentFactory() 
		{
			public View createTabContent(String tag) 
			{
				return getMyInfoTab();
			}
		});

		mTabhost.addTab(spec);

		String adTxt = ResourceUtility.getString(getActivity(), R.string.user_profile_view_profile_tab_myAds);
		InfoMapReviewTabItem adTabView = new InfoMapReviewTabItem(getActivity(), adTxt, 0);
		
		myAdsTab = new MyAdsTab(this);

		adTabView.setSelected(false);

		// the ads tab is only shown when the real estate module is enabled
		if ( UIManager.getInstance().isOnModules(SlideMenuItem.RESLESTATE))
		{
			spec   =    mTabhost.newTabSpec(adTxt).setIndicator(adTabView).setContent(new TabHost.TabContentFactory() 
			{
				public View createTabContent(String tag) 
				{
					return myAdsTab;
				}
			});

			mTabhost.addTab(spec);
		}
	}
	/**
	 * Flag 1 sends the refresh to the visible tab: index 0 is the info tab, and any other index
	 * goes to the ads tab. Other flag values fall back to the base fragment.
	 */
	@Override
	public void onRefresh(int tapResetLayout)
	{
		if (tapResetLayout == 1)
		{
			if(mTabhost.getCurrentTab() == 0)
				getMyInfoTab().onRefresh(currFailedRequestTag, tapResetLayout);
			else
				myAdsTab.onRefresh(tapResetLayout);
		}
		else
			super.onRefresh(tapResetLayout);
	}
	@Override
	protected void initializeAfterCreate() 
	{	
	}
	
	@Override
	protected void onFragmnentDestroy() 
	{
		LogUtility.writeInfoLog(TAG, "onFragmnentDestroy()");
	}

	@Override
	public void onTabChanged(String tabID)
	{
		// The ads tab was tagged with this same string resource, so only selecting that tab
		// notifies MyAdsTab.
		if(tabID.equals(getString(R.string.user_profile_view_profile_tab_myAds)))
		{
			myAdsTab.onSelected();
		}
	}
	@Override
	public <T> void update(short serviceId, T response) 
	{
		super.update(serviceId, response);
	}	
	@Override
	protected void sendMainScreenReq() 
	{
	}
	public MyInfoTab getMyInfoTab()
	{
		return myInfoTab ;
	}
	/**
	 * This relies on initializeOnCreateView having already created myInfoTab by the time the
	 * fragment starts.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		myInfoTab.updateMobileNumberField();
	}
}
