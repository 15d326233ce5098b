package com.talvotro.ui.module.startinitializer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.talvotro.common.push_notification.constant.ConstantPushNotification;
import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

/**
 * Class used for handle and parse to the dashboard
 */
public class SplashActivity extends Activity {
	/**
	 * Splash Activity tag for log
	 */
	private static final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme must be set before super.onCreate to take effect. The screen is transparent
		// when the app already has a current activity.
		if(UIManager.getInstance().getCurrActivity() != null){
			setTheme(R.style.Theme_Transparent);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_notification_activity);

		// app already running: handle immediately without delay
		if(UIManager.getInstance().getCurrActivity() != null)
			onInitial();
	
		else {
			// display this layout with delay 
			findViewById(R.id.splash_activity_view).setVisibility(View.VISIBLE);
			// On a cold start the splash view stays up for 400 ms before dispatching.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onInitial();
				}
			}, 400);
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();

	}

	/**
	 * 
	 * Parsing data and start at handling function
	 */
	private void onInitial() {

		String deeplink = DeeplinkHandler.onSmartLinkData(this);
		// Check for Facebook app links
		Uri targetUrl = handleDeeplinkFromFacebook();

		// Priority is smart link data, then a Facebook app link, then the push extra. The last one
		// may pass null.
		if(!TextUtils.isEmpty(deeplink))
			DeeplinkHandler.onHandleDeepLink(this, deeplink);
		else if(targetUrl != null)
			DeeplinkHandler.onHandleDeepLink(this, targetUrl.toString());
		else{

			String deepLink = null;
			if (getIntent().getExtras()!=null){
				deepLink = getIntent().getExtras().getString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK);
			}

			DeeplinkHandler.onHandleDeepLink(this, deepLink);
		}
		// The activity always finishes once the link has been handed off.
		finish();
	}
	
	/**
	 * 
	 * Parsing data from intent
	 * 
	 * @return Uri
	 */
	private Uri handleDeeplinkFromFacebook() {

        /**
         * starting of Facebook SDK
         * */
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The SDK is initialized just before reading the inbound app link.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null)
        	LogUtility.writeDebugLog(TAG, "App Link Target URL: " + targetUrl.toString());

        return targetUrl;
    }

}
