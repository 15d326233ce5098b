/*
 * Base for the screen activities: it wraps each subclass layout in a shared frame that may hold a
 * toolbar and a snack bar, wires the toolbar as the support action bar, and registers itself with
 * UIManager as the current activity. A static count of started activities, together with the pause
 * and resume hooks, drives UIManager's app-in-background flag. Every startActivity route first
 * passes through customStartActivity, which can block a launch and show a message instead.
 * Activity results go to the Facebook share and login callback managers or are read as a like
 * result, and permission results are reduced to one granted flag for subclasses.
 */
package com.talvotro.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.SnackBar;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.common.dialogactionsforicity.DialogLikeApp;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.utilities.LogUtility;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String FRAGMENT_TAG = "FRAGMENT";

    protected Toolbar toolbar;
    protected ActionBar actionBar;
    /**
     * Layout resource of the subclass content; onSetMainView inflates it inside the base frame
     * during onCreate.
     */
    protected abstract int getActivityView();
    protected SnackBar mSnackBar = null;
    private TextView toolbarTitle;
    /**
     * Static, so it counts started instances across every BaseActivity subclass, not per activity.
     * It goes up in onStart and down in onStop.
     */
    private static int startedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The combined view must be set before the toolbar and snack bar lookups below, because
        // both ids are searched in the base layout and in the subclass layout inserted into it.
        setContentView(onSetMainView());
        if (findViewById(R.id.toolbar) != null) {
                 toolbar = (Toolbar) findViewById(R.id.toolbar);
                 toolbar.setTitleTextColor(Color.WHITE);
                 setSupportActionBar(toolbar);
                 actionBar = getSupportActionBar();

            // The title view is taken to be the first TextView child of the toolbar. If there is
            // none at this point, toolbarTitle stays null and getToolbarTitle returns null.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    toolbarTitle = (TextView) view;
                    break;
                }
            }
                setUpActionBarProperties();
        }

        if (findViewById(R.id.main_snackbar) != null) {
            mSnackBar = (SnackBar) findViewById(R.id.main_snackbar);
            if (UiUtility.isTablet(this)) {
                mSnackBar.applyStyle(R.style.CustomSnackBar_Tablet);
            } else {
                mSnackBar.applyStyle(R.style.CustomSnackBar_mobile);
            }
            // Two seconds, given in milliseconds.
            mSnackBar.duration(2 * 1000);
        }
        UIManager.getInstance().setCurrActivity(this);
    }

    @SuppressLint("inflateParams")
    private View onSetMainView() {

        // The base layout is inflated without a parent and returned whole for setContentView. The
        // subclass layout is added as a child of its framelayout_icity_base container.
        View v = getLayoutInflater().inflate(R.layout.icity_base_activity, null);
        FrameLayout framelayout_icity_base = (FrameLayout) v.findViewById(R.id.framelayout_icity_base);
        View view = getLayoutInflater().inflate(getActivityView(), null);
        framelayout_icity_base.addView(view);
        return v;
    }

    protected void setUpActionBarProperties() {
        if (actionBar != null) {
            // The back arrow drawable is set here, but the home button stays disabled until a
            // subclass enables it, as activieBackInActionbar in IcityBaseActivity does.
            actionBar.setHomeAsUpIndicator(R.drawable.ab_back);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Has no effect without a toolbar in the layout, because actionBar is only set when one is found.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }


    /**
     * Same as the three-argument form without a back stack entry, so pressing back does not return
     * to the replaced fragment.
     */
    protected void loadFragment(BaseFragment screen, int resContainerId) {
        loadFragment(screen, resContainerId, false);
    }

    protected void loadFragment(BaseFragment screen, int resContainerId, boolean isAddToBackStack) {
        if (screen != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(resContainerId, screen);
            if (isAddToBackStack) {
                // The back stack entry is named FRAGMENT followed by the fragment's simple class
                // name, for example FRAGMENTHomeFragment for a class HomeFragment.
                ft.addToBackStack(FRAGMENT_TAG + screen.getClass().getSimpleName());
            }
            // commitAllowingStateLoss does not throw when called after the activity state was
            // saved, but such a change can be lost if the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        // The background flag is cleared on start and resume and set on pause, and on stop and
        // destroy only when no screen is started. A paused but still visible activity therefore
        // counts as in background.
        startedCount++;
        UIManager.getInstance().setAppInBackground(false);
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        startedCount--;
        // For example, with two started activities, stopping one leaves a count of 1 and the flag
        // unchanged; stopping the second brings it to 0 and marks the app as in background.
        if (startedCount <= 0) {
            UIManager.getInstance().setAppInBackground(true);
        }
        super.onStop();
        // Google Analytics start and stop reports are paired with this activity's onStart and
        // onStop.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are matched against the Facebook SDK request code offsets. Share and login
        // results go to the matching callback manager held by ICityManager, and nothing happens
        // when that manager is null.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()) {
            if (ICityManager.getInstance().getFacebookShareCallManger() != null)
                ICityManager.getInstance().getFacebookShareCallManger().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            if (ICityManager.getInstance().getFacebookCallManger() != null)
                ICityManager.getInstance().getFacebookCallManger().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Like.toRequestCode()) {
            // Any Throwable raised while reading the like result is swallowed here, so it never
            // escapes onActivityResult.
            try {
                if (data != null && data.getExtras() != null) {
                  // A like counts only when the result arguments bundle carries object_is_liked as
                  // true. In that case DialogLikeApp is told through onLiked; otherwise only a
                  // debug log is written.
                  Bundle bundle = data.getExtras().getBundle("com.facebook.platform.protocol.RESULT_ARGS");
                  if(bundle != null &&  bundle.getBoolean("object_is_liked")) {
                        DialogLikeApp.getInstance().onLiked();
                    }else{
                         LogUtility.writeDebugLog("BaseActivity", "handleunlikePage");
                    }
                }else{
                    LogUtility.writeDebugLog("BaseActivity", "data");
                }
            }catch (Throwable e) {
                //ignored
             }
        }
    }

    public SnackBar onGetSnack(){
        return mSnackBar;
    }

    public void onShowMessage(String MSG) {
         if(mSnackBar == null){
             return;
         }
        // When getState() returns 1, the call only dismisses the snack bar and MSG is not shown.
        // Otherwise the text is set together with a close action label and the bar is shown.
        if(mSnackBar.getState() == 1){
            mSnackBar.dismiss();
        }else{
            mSnackBar.text(MSG);
            mSnackBar.actionText(getResources().getString(
                    R.string.close));
            mSnackBar.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Reads the count without changing it, so a destroyed activity marks the app as in
        // background only when no BaseActivity is still started.
        if (startedCount <= 0) {
            UIManager.getInstance().setAppInBackground(true);
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shared requesting flag is cleared before subclasses are notified.
        PermissionUtility.isRequestingPermissions = false;
        // Only the first result is checked. With results GRANTED then DENIED, the subclass gets
        // true; an empty result array, as Android passes for an interrupted request, gives false.
        onRequestedPermissions(requestCode, (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Empty hook for subclasses; requestCode is passed through unchanged.
     */
    protected void onRequestedPermissions(int requestCode, boolean isGrantedAllow) {

    }

    @Override
    public void startActivity(Intent intent) {
      // Launches only when customStartActivity accepts the intent. A rejected launch does nothing
      // apart from the snack bar message.
      if(customStartActivity(intent))
          super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if(customStartActivity(intent))
            super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if(customStartActivity(intent))
            super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * Finds the target module either from an IcityIntent or from the serializable name_of_module
     * extra, then asks UIManager.isOnModules whether it may open. If not, the launch is refused
     * and the snack bar shows the module's localized name followed by the not-supported text. With
     * no module, the name is empty, so the message starts with a space.
     */
    private boolean customStartActivity(Intent intent) {
         SlideMenuItem slideMenuItem;
        if(intent instanceof IcityIntent){
            IcityIntent icityIntent = (IcityIntent) intent;
            slideMenuItem = icityIntent.getSlideMenuItem();
        } else {
            // A missing extra gives null here, and that null is passed on to isOnModules.
            slideMenuItem = (SlideMenuItem) intent.getSerializableExtra("name_of_module");
        }
        if(UIManager.getInstance().isOnModules(slideMenuItem)){
            return true;
        } else {
            String name = "";
            if( slideMenuItem != null){
                name = getResources().getString(slideMenuItem.getNameLocalized());
            }
            onShowMessage(name+" "+getResources().getString(R.string.mobule_not_support));
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Resume clears the background flag and pause sets it. When one activity replaces another,
        // the flag is therefore true between the first one's pause and the next one's start or
        // resume.
        UIManager.getInstance().setAppInBackground(false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UIManager.getInstance().setAppInBackground(true);
        super.onPause();
    }
}
