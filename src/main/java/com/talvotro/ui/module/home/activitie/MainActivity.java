/*
 * The host activity: it owns the navigation drawer and swaps the content fragment into
 * R.id.contentFrame. onCreate builds the slide menu and toggle, may send the device token, and
 * handles a deeplink or a requested menu item. It then shows at most one first-launch dialog
 * chain. Each loadFragment overload goes through SlideMenuView.selectItem. The five-argument
 * overload records currentFragment, which back handling, touch forwarding and activity-result
 * forwarding all read. onActivityResult sends barcode scan results to the client-order screens and
 * passes every other result to the current fragment.
 */
package com.talvotro.ui.module.home.activitie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.talvotro.common.push_notification.constant.ConstantPushNotification;
import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.model.business.module.common.listener.OnUserInfoListener;
import com.talvotro.model.business.module.wallet.dto.ViewBalanceResponse;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.dialogactionsforicity.DialogInviteUser;
import com.talvotro.ui.common.dialogactionsforicity.DialogTouristicApp;
import com.talvotro.ui.module.home.controller.HomeController;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.home.fragment.HomeFragment;
import com.talvotro.ui.module.home.fragment.TouristicModeFragment;
import com.talvotro.ui.module.home.view.SlideMenuView;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class MainActivity extends IcityBaseActivity implements OnServiceListener, OnUserInfoListener {

	private static final String TAG = "MainActivity";
	/**
	 * Public so that other classes can open or close the drawer. It is also read by onBackPressed
	 * and dispatchTouchEvent.
	 */
	public DrawerLayout drawerLayout;
	private SlideMenuView mSlideMenuView;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	/**
	 * Set only in the five-argument loadFragment. It stays null until the first fragment is
	 * loaded.
	 */
	private IcityBaseFragment currentFragment;
	private RelativeLayout mainPersonalizationHome;

	@SuppressLint("InlinedApi")
	@Override
	protected int getActivityView() {
		return R.layout.activity_main;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers the cases where onCreate loaded nothing, such as a deeplink launch or a restored
		// state. The home item is loaded so the content frame is never empty.
		if (currentFragment == null)
			loadFragment(SlideMenuItem.HOME, null);
	}

	private void setupSlideMenuItems() {
		mSlideMenuView = new SlideMenuView(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer);
		setLeftDrawableSlideMenu();

	}

	public void setRightDrawable(View view) {
		getMainPersonalizationHome().addView(view);
	}

	/**
	 * The menu view is added to the drawer with START gravity, so it opens from the leading edge.
	 * The toggle links the drawer to the toolbar's icon.
	 */
	private void setLeftDrawableSlideMenu() {
		DrawerLayout.LayoutParams lp = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.START;
		mSlideMenuView.setLayoutParams(lp);
		drawerLayout.addView(mSlideMenuView);

		actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// Both drawer callbacks rebuild the options menu. Opening also closes the keyboard
				// so it does not cover the menu.
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				UIManager.getInstance().closeInputMethod(MainActivity.this);
				invalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		mSlideMenuView.setDrawerLayout(drawerLayout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity for user-info notifications such as notifyBalanceChange, keyed
		// by the name "MainActivity".
		UserInfo.addNotifier("MainActivity", this);
		mainPersonalizationHome = (RelativeLayout) findViewById(R.id.main_personalization_home);
		setupSlideMenuItems();

		// The token is sent on the first main launch or after a token change, and never for
		// guests. The check comes before setFirsttMain(false) further down.
		if ((ICityManager.getInstance().isFirsttMain() || ICityManager.getInstance().isDeviceTokenChanged()) && !ICityManager.getInstance().getUserInfo().isUserGuest()) {
			HomeController.register("MainActivity", ConstantsApplication.SERVICEID_SET_MOBILE_TOKEN, this);
			HomeController.setMobileToken();
		}

		// The return value is true only when a deeplink asks for a city change. In that case the
		// activation dialogs below are skipped.
		boolean showCityDialog = loadFragmentAndDeeplink(savedInstanceState);
		boolean showDialogTouristicApp = DialogTouristicApp.getInstance().showDialogIfNeeded();
		
		// The first-main flag is cleared only here. If a touristic or city dialog is shown
		// instead, the flag stays set for the next creation. onShowDialogsToMakeActions runs only
		// when no activation dialog was shown.
		if(!showDialogTouristicApp && !showCityDialog){
			if (ICityManager.getInstance().isFirsttMain()) {
				boolean isShow = showActivationDialogs();
				if (!isShow) {
					UIManager.getInstance().onShowDialogsToMakeActions();
				}
				ICityManager.getInstance().setFirsttMain(false);
			}
		}

		ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:app", null, "display", "language", ICityManager.getInstance().getCurrentLang());
		ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:app", null, "display", "city", "" + CitySetting.getInstance().getCurrentCityItem().getCityId());
	}

	private void logCities() {
		String city = "   ";
		if (ICityManager.getInstance().getUserInfo() != null) {
			city += "   default :    " + ICityManager.getInstance().getUserInfo().getDefaultCity();
		} else {
			city += "   default :    null";
		}

		if (CitySetting.getInstance().getGeoLocationCity() != null) {
			city += "   geoLocation :    " + CitySetting.getInstance().getGeoLocationCity().getCityId() + " , " + CitySetting.getInstance().getGeoLocationCity().getName();
		} else {
			city += "   geoLocation :    null";
		}

		if (CitySetting.getInstance().getCurrentCityItem() != null) {
			city += "   currentCity :    " + CitySetting.getInstance().getCurrentCityItem().getCityId() + " , " + CitySetting.getInstance().getCurrentCityItem().getName();
		} else {
			city += "   currentCity :    null";
		}

		LogUtility.writeDebugLog("Cities  ", city);
	}

	/**
	 * Runs only on a fresh start. A deeplink extra wins, then an explicit "slidemenu_item" with
	 * its "data_argument" bundle, then the home item. The deeplink path loads no fragment here and
	 * leaves that to onResume.
	 */
	private boolean loadFragmentAndDeeplink(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			String deeplink = null;
			if (extras != null)
				deeplink = extras.getString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK);

			if (!TextUtils.isEmpty(deeplink)) {
				DeeplinkModule deeplinkModule = DeeplinkHandler.onDeepLinkAction(deeplink);
				return DeeplinkHandler.isChangeCity(deeplinkModule);

			} else if (getIntent() != null && getIntent().getSerializableExtra("slidemenu_item") != null) {
				Bundle bundle = getIntent().getBundleExtra("data_argument");
				loadFragment((SlideMenuItem) getIntent().getSerializableExtra("slidemenu_item"), bundle);
			} else {
				loadFragment(SlideMenuItem.HOME, null);
			}
		}
		return false;
	}

	/**
	 * Applies only to a logged-in, non-admin user with a group. The checks run in order (email,
	 * then mobile, then invitation), and at most one dialog is shown. Returns true when a dialog
	 * was shown.
	 */
	private boolean showActivationDialogs() {

		if (ICityManager.getInstance().getUserInfo() != null && !ICityManager.getInstance().getUserInfo().isUserGuest() && ICityManager.getInstance().getUserInfo().getUserGroup() != null && !ICityManager.getInstance().getUserInfo().isUserAdmin()) {
			if (!ICityManager.getInstance().getUserInfo().isEmailActivated()) {
				UIManager.getInstance().showEmailActvationDialog((UIManager.getInstance().getCurrActivity()));
				return true;
			}
			if (!ICityManager.getInstance().getUserInfo().isMobileVerified()) {
				UIManager.getInstance().showMobileVerificationDialog((UIManager.getInstance().getCurrActivity()));
				return true;
			}
			if (!ICityManager.getInstance().getUserInfo().isInvited()) {
				return DialogInviteUser.getInstance().showDialogIfNeeded();
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The drawer toggle has to see configuration changes, and it must sync after restore, so
		// its indicator matches the drawer's state.
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		actionBarDrawerToggle.syncState();
	}

	@Override
	public <T> void update(short serviceId, T data) {
		// Only the view-balance reply is acted on. It shows the server message as a long toast,
		// and other service ids are ignored.
		switch (serviceId) {
		case ConstantsApplication.SERVICEID_VIEW_BALANCE:
			Toast.makeText(MainActivity.this, ((ViewBalanceResponse) data).getMessage(), Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first. On the home or touristic screen it sends the task to
		// the background instead of finishing. Anywhere else it returns to home.
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else if (drawerLayout.isDrawerOpen(Gravity.END)) {
			drawerLayout.closeDrawer(Gravity.END);
		} else if (getMainCurrentFragment() instanceof HomeFragment || getMainCurrentFragment() instanceof TouristicModeFragment) {
			moveTaskToBack(true);
		} else {
			loadFragment(SlideMenuItem.HOME, null);
		}
	}

	@Override
	public <T> void onError(short serviceId, int type, T error) {

	}

	@Override
	public void notifyBalanceChange(long ap, long pp, long notification) {
		// The header can be absent, so the balance update is skipped when there is no header.
		if (mSlideMenuView.getSlidingMenuAdapter().getSlideMenuHeader() != null) {
			mSlideMenuView.getSlidingMenuAdapter().getSlideMenuHeader().updateSlideMenu(ap, pp, notification);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A non-null result with contents is a scanned code that opens the order details. A
		 // non-null result without contents may still carry a "dataWithComa" extra when the result
		 // is OK and the request code is 49374. A null result is passed to super and then to the
		 // current fragment, if one exists.
		 IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
          if (result != null) {
             String contents = result.getContents();
             if (contents != null) {
            	  if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
            		  ICityManager.getInstance().forcedChangeLang(this, "ar", ICityManager.getInstance().getCurrentLang());
            	  } 
            	 UIManager.getInstance().openClientOrderDetailsDecode(contents);
             } else if(requestCode == 49374 && resultCode == Activity.RESULT_OK){
        	  String dataWithComa = data.getStringExtra("dataWithComa");
        	  if(!TextUtils.isEmpty(dataWithComa))
        		  UIManager.getInstance().openClientOrderDetailsWithComa(dataWithComa);  
             }
          } else{
        	super.onActivityResult(requestCode, resultCode, data);
   			if (getMainCurrentFragment() != null)
   				getMainCurrentFragment().onActivityResult(requestCode, resultCode, data);
          }
	}

	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		return currentFragment;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void loadFragment(SlideMenuItem slideItem, Bundle bundle) {
		getSlideMenuView().selectItem(null, slideItem, bundle);
	}

	public void loadFragment(IcityBaseFragment baseFragment, SlideMenuItem slideItem) {
		getSlideMenuView().selectItem(baseFragment, slideItem, null);
	}

	public void loadFragment(IcityBaseFragment baseFragment, SlideMenuItem slideItem, Bundle bundle) {
		getSlideMenuView().selectItem(baseFragment, slideItem, bundle);
	}

	/**
	 * Marks the selected menu position. subPosition -1 means there is no sub-item, so no group is
	 * expanded. The arguments are set before the fragment is attached.
	 */
	public void loadFragment(IcityBaseFragment baseFragment, int itemPos, String fragmentTitle, int subPosition,
			Bundle bundle) {

		if (subPosition != -1){
			getSlideMenuView().getSlidingMenuAdapter().setExpandPosition(itemPos);
		}
		getSlideMenuView().getSlidingMenuAdapter().setSelectedPosition(new int[] { itemPos, subPosition });
		setTitle(fragmentTitle);
		currentFragment = baseFragment;

		if (bundle != null)
			currentFragment.setArguments(bundle);

		if (actionBar != null) {
			actionBar.setSubtitle("");
		}

		// The replace is posted to this thread's Handler, so it runs on a later pass of the
		// message loop instead of inside the current call. The runnable reads currentFragment when
		// it runs, so a later loadFragment before it runs replaces the fragment that is used.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				UIManager.getInstance().replaceFragment(MainActivity.this, R.id.contentFrame, currentFragment);
			}
		});
	}

	public SlideMenuView getSlideMenuView() {
		return mSlideMenuView;
	}

	@Override
	protected void onRefresh(int reason) {
		super.onRefresh(reason);

		// Reloads the slide menu data after the base refresh. The null check covers a refresh that
		// arrives before the menu is built.
		if (mSlideMenuView != null)
			mSlideMenuView.refrestData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes taps on the drawer icon. Other items go to the default handling.
		return actionBarDrawerToggle.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}
	
	public RelativeLayout getMainPersonalizationHome() {
		return mainPersonalizationHome;
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// Touches are forwarded to HomeFragment only while the start drawer is closed. They are then
	// always dispatched normally as well.
	if (currentFragment != null && currentFragment instanceof HomeFragment && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
		((HomeFragment) currentFragment).dispatchTouchEvent(ev);
	}
	return super.dispatchTouchEvent(ev);
    }
}
