/*
 * Static entry points that pass authorization requests on to ICityManager. Login, registration,
 * Facebook, Gmail and guest-privilege requests first check that the configuration file loaded. If
 * it did not, they show a general error dialog whose click reopens the start activity with the
 * given deep-link bundle, and the request is not sent. Forgot-password, update-password and
 * change-password calls go straight through without that check.
 */
package com.talvotro.ui.module.authorize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseController;
import com.renronor.icity.R;

import java.util.Map;

public class AuthorizeController extends BaseController{
	
	public static void loginWithFacebook(final Context context, final Bundle bundle){
		// Without the flag, the call is treated as a registration.
		loginWithFacebook(context, bundle, true);
	}
	
	public static void loginWithFacebook(final Context context, final Bundle bundle, boolean isRegistration){
		if(isConfigFileLoadedSuccessfully(bundle))
			ICityManager.getInstance().loginWithFacebook(context, isRegistration);
	}
	
	/**
	 * Returns false after showing the dialog; the click handler keeps the bundle so the restarted
	 * start activity can receive it.
	 */
	private static boolean isConfigFileLoadedSuccessfully(final Bundle bundle){
		if(ConfigurationVersionSetting.getInstance().isConfigFileLoadedSuccessfully()){
			return true;
		}
		else{
			UIManager.getInstance().showConfiDialog(R.string.error_msg_genral_error, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							UIManager.getInstance().openStartActivityWithDeepLink(bundle);
						}
					});
			return false;
		}
	}

	public static void login(final Bundle bundle, Map<String,Object> params, boolean isRememberMe){
		
		if(isConfigFileLoadedSuccessfully(bundle))
			ICityManager.getInstance().loginWithEmail(params, isRememberMe);
	}
	
	public static void register(final Bundle bundle, Map<String,Object> params){
		if(isConfigFileLoadedSuccessfully(bundle))
			ICityManager.getInstance().register(params);
	}

	public static void forgetPassword(Map<String,Object> params){
		ICityManager.getInstance().forgetPassword(params);
	}

	public static void updatePassword(Map<String,Object> params){
		ICityManager.getInstance().updatePassword(params);
	}

	public static void changePassword(Map<String,Object> params){
		ICityManager.getInstance().changePassword(params);
	}

	public static void getGuestPriviliges(final Bundle bundle){
		if(isConfigFileLoadedSuccessfully(bundle))
			ICityManager.getInstance().getGuestPriviliges();
	}
	
	public static  void loginWithGmail(final Activity activity){
		// The activity's intent extras serve as the deep-link bundle for the restart if the
		// configuration is missing.
		if(isConfigFileLoadedSuccessfully(activity.getIntent().getExtras()))
			ICityManager.getInstance().getLoginWithGoogleService().loginWithGmail(activity);
	}
}
