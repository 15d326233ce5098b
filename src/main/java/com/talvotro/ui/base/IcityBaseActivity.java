/*
 * Activity base that forces the resources locale to the language held by ICityManager on create,
 * on resume and on configuration changes, and registers itself with UIManager as the current
 * activity. The subclass names one main fragment. Login-success refreshes and permission results
 * are forwarded to that fragment, and it can be loaded into a container on request.
 */
package com.talvotro.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.constant.UIConstants;

import java.util.Locale;

public abstract class IcityBaseActivity extends BaseActivity  {

    @Override
    protected void onResume() {
        setCurrentLangaugeOnCreate();
        UIManager.getInstance().setCurrActivity(this);
        super.onResume();
    }

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCurrentLangaugeOnCreate();
        UIManager.getInstance().setCurrActivity(this);
    }

    public void activieBackInActionbar(){
        // Needs a toolbar in the layout; otherwise actionBar is null and these calls throw.
        actionBar.setDisplayShowTitleEnabled(true);
          actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }


    private void setCurrentLangaugeOnCreate() {
        Configuration config = new Configuration();
        // The Locale is built from the language string ICityManager returns. The other fields of
        // the new Configuration are left at their defaults.
        config.locale = new Locale(ICityManager.getInstance().getCurrentLang());
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 1 means the data was updated
        if (resultCode == UIConstants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS) {
            onRefresh(1);
        } else {
            // Other result codes reach BaseActivity's Facebook routing; a login-success result is
            // not passed on there.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onRefresh(int DATA_IS_UPDATED) {
        // The refresh goes to the main fragment when there is one; otherwise the activity reloads
        // itself through loadData.
        IcityBaseFragment  icityBaseFragment = getMainCurrentFragment();
        if(icityBaseFragment != null){
            icityBaseFragment.onRefresh(DATA_IS_UPDATED);
        } else {
            onRefresh();
        }
    }

    private void onRefresh() {
        loadData();
    }

    protected void loadData() {
        // The default reload only shows UIManager's loading dialog; subclasses can override it.
        UIManager.getInstance().showLoadingDialog(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The incoming configuration is given the app language, so a system locale change
                // does not switch the app's texts.
                newConfig.locale = new Locale(ICityManager.getInstance().getCurrentLang());
                getResources().updateConfiguration(newConfig, metrics);
                super.onConfigurationChanged(newConfig);
    }


    public abstract IcityBaseFragment getMainCurrentFragment();

    protected void loadFragment(int resContainerId) {
         IcityBaseFragment screen = getMainCurrentFragment();
        if (screen != null) {
           // Nothing is loaded when getMainCurrentFragment returns null.
           UIManager.getInstance().replaceFragment(this,resContainerId,screen);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BaseActivity first clears the requesting flag and calls onRequestedPermissions; the
        // result is then passed on to the main fragment.
        IcityBaseFragment currentFragment = getMainCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

}
