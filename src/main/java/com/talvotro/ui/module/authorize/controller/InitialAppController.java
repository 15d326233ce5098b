/*
 * Drives app start-up. onSetUp starts a background thread that sets up Twitter and Crashlytics
 * through Fabric and requests the configuration and the city list, each registered with
 * CitiesController under this TAG. Replies arrive through update or onError, which unregister the
 * id and move to the UI thread of the current activity. There the isLoadingRequireData flag
 * decides when handleTutorialActivity runs, which notifies the state listener at most once per
 * onSetUp, and each reply is then passed to the outer service listener. onSetUp must be called
 * first, because it stores the listeners that get notified.
 */
package com.talvotro.ui.module.authorize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.talvotro.common.constant.Constants;
import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class InitialAppController implements OnServiceListener{
	
	/**
	 * Registration key passed to every CitiesController register and unRegister call.
	 */
	private final String TAG;
	
	// instantiate the Twitter and the Crashlytics kit
    private final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    /**
     * Passed together with the key to TwitterAuthConfig when Fabric is set up.
     */
    private final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    
	private OnServiceListener onServiceListener;
	private OnStateListener onStateListener;
	
	/**
	 * True while the state step waits for a service reply; onUpdateController explains how it
	 * gates handleTutorialActivity.
	 */
	private boolean isLoadingRequireData =  false;
	/**
	 * Guards handleTutorialActivity so that it notifies the state listener only once; onSetUp
	 * resets it.
	 */
	private boolean isTutorialHandled = false;
	
	public InitialAppController(String tag) {
		this.TAG = tag;
	}

	public void onSetUp(OnStateListener onState, OnServiceListener onServiceListener){
		this.onStateListener = onState;
		this.onServiceListener = onServiceListener;
		isTutorialHandled = false;
		   
		// The start-up work runs off the calling thread, and its replies come back through update
		// and onError.
		new Thread(new Runnable() {

			@Override
			public void run() {
				onCreateInitialApp();
				
			}
		}).start();
		
		// When the configuration is loaded and cities data is available, a check is posted for 600
		// ms later that runs the state step only if the flag is true at that moment. Otherwise the
		// flag is set, so the first reply skips the step and clears the flag.
		if (ConfigurationVersionSetting.getInstance().isConfigFileLoadedSuccessfully() && CitiesController.getCitiesData(false) != null) {
		    new Handler().postDelayed(new Runnable(){
		        @Override
		        public void run(){
		            if(isLoadingRequireData){
		            	isLoadingRequireData = false;
		            	handleTutorialActivity();
		            }
		        }
		    }, 600);
		} else {
			isLoadingRequireData = true;
		}
	}
	
	public void onClear() {
		
	}

	private void onCreateInitialApp(){
    	// initialise twitter account.
    	TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(getActivity(), new Twitter(authConfig), new Crashlytics());
    	
        // Each register call happens before its request, so the reply finds this controller as its
        // listener.
        CitiesController.register(TAG, ConstantsApplication.SERVICEID_CONFIGURATION, this);
    	CitiesController.readConfigurationAndPrivileges();
    	
    	CitiesController.register(TAG, ConstantsApplication.SERVICEID_ALL_CITIES, this);
    	CitiesController.getAllCities();
    	
    }
	
	public boolean isLoadingRequireData(){
		return isLoadingRequireData;
	}
	
	private  void handleTutorialActivity(){
	    if (isTutorialHandled)
	    	return;
	    isTutorialHandled = true;

	    // A stored version code above zero means the app has run before, so the listener gets the
	    // state change with no bundle. Zero or less means a first run, so the code is stored and a
	    // bundle asks for view pager page 1 without auto login.
	    int app_ver_code = ApplicationSetting.getInstance().getVersionCode();
	    if (app_ver_code > 0) {

	    	//splash screen
	    	if(onStateListener != null )
	    		onStateListener.onStateChange(Constants.AUTHORIZATION_CONFIG_FILE, null);
	    } 
	    else {

	    	// set version code, display instructions screens
	    	ApplicationSetting.getInstance().setVersionCode();
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("view_pager_no",   1);
	    	bundle.putBoolean("autoLogin", false);
	    	
	    	if(onStateListener != null )
	    		onStateListener.onStateChange(Constants.AUTHORIZATION_CONFIG_FILE, bundle);
	    }
	    
	}

	
	/**
	 * Update generic method for handles response cames from server
	 * 
	 * @param serviceId 
	 * @param response
	 */
	@Override
	public <T> void update(final short serviceId, final T response) {
		
		CitiesController.unRegister(TAG,  serviceId);
		
		// Hands the reply to onUpdateController on the UI thread of the current activity.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onUpdateController(serviceId, response);
			}
			
		});
	}

	/**
	 * Error generic method for handles exception cames from request 
	 * 
	 * @param serviceId
	 * @param type
	 * @param error
	 */
	@Override
	public <T> void onError(final short serviceId, final int type, final T error) {
		
		CitiesController.unRegister(TAG,  serviceId);
		
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onErrorController(serviceId, type, error);
			}
			
		});
	}

	/**
	 * handle update response from service 
	 * 
	 * @param serviceId
	 * @param response
	 */
	public <T>void onUpdateController(final short serviceId, final T response){
		
		// This runs for every result while the flag is false; handleTutorialActivity fires
		// onStateChange(1) only once.
		if(!isLoadingRequireData)
			handleTutorialActivity();
		
		// Example: with the flag true, the configuration reply skips the step above and clears the
		// flag here. The city reply then finds the flag false and runs handleTutorialActivity.
		// Both replies clear the flag.
		switch(serviceId){
	    	case ConstantsApplication.SERVICEID_CONFIGURATION:
				CitiesController.unRegister(TAG, serviceId);
				isLoadingRequireData = false;
				break;
	    		
	    	case ConstantsApplication.SERVICEID_ALL_CITIES:
	    		CitiesController.unRegister(TAG, serviceId);
	    		
	    		isLoadingRequireData = false;
	    		break;
	    		
	    }
		
		if(onServiceListener != null)
			onServiceListener.update(serviceId, response);
	}
	
	/**
	 * handle Error response from service
	 * 
	 * @param serviceId
	 * @param type
	 * @param error
	 */
	public <T>void onErrorController(final short serviceId, final int type , final T error){
		
		// Uses the same gating as onUpdateController, so a failed reply also moves start-up
		// forward.
		if(!isLoadingRequireData)
			handleTutorialActivity();
		
		switch(serviceId){
	    	case ConstantsApplication.SERVICEID_CONFIGURATION:
				CitiesController.unRegister(TAG, serviceId);
				isLoadingRequireData = false;
				break;
	    		
	    	case ConstantsApplication.SERVICEID_ALL_CITIES:
	    		CitiesController.unRegister(TAG, serviceId);
	    		isLoadingRequireData = false;
	    		break;
	    }
		// The outer listener hears of the error only after the flag and the state step have been
		// handled.
		if(onServiceListener != null)
			onServiceListener.onError(serviceId, type, error);
		
	}
	
	/**
	 * The current activity from UIManager, used both for the Fabric setup and for posting to the
	 * UI thread.
	 */
	public Activity getActivity() {
		return UIManager.getInstance().getCurrActivity();
	}

}
