/*
 * Hosts the sign-in screen inside StartActivity and swaps a login view and a registration view in
 * and out of one container. Startup waits for two signals that arrive through onStateChange: the
 * start bundle and the end of the activity's opening animation. Once the InitialAppController is
 * no longer loading required data, onInitialLoginActivity picks the first view from the intent
 * extras or that bundle and stores the auto-login flag in preferences. addView and its animation
 * helpers slide the current view out before the new one is added, and they tell the views apart by
 * their tags. The fragment also routes activity results to the cropper, Google or Facebook
 * handlers, and it reacts to city, configuration and social-login service callbacks.
 */
package com.talvotro.ui.module.authorize.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.common.constant.Constants;
import com.talvotro.common.constant.ConstantsIntent;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.common.storage.ConfigurationVersionSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.common.cropper.CropperManager;
import com.talvotro.ui.module.authorize.controller.InitialAppController;
import com.talvotro.ui.module.authorize.view.LoginView;
import com.talvotro.ui.module.authorize.view.RegisterationView;
import com.talvotro.ui.module.home.controller.CityModeController;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.soundcloud.android.crop.Crop;
import com.talvotro.common.constant.ConstantsApplication;

import java.io.File;

public class AuthorizationFragment extends IcityBaseFragment implements View.OnClickListener, OnStateListener {

    /**
     * These values double as view identifiers: each view's tag is set to one of them, and they are
     * compared with the view_pager_no extra and the viewNumber field; chooseView treats any value
     * other than Registration_Tag as the login view.
     */
    public final static int Login_Tag = 1;
    private final static int Registration_Tag = 0;
    /**
     * Key of an int extra that selects the first view; a missing key reads as -1 and leaves
     * view_pager_no unchanged.
     */
    private final String view_pager_no_String = "view_pager_no";
    /**
     * Name of the SharedPreferences file in which the auto-login flag is written under the key
     * auto.
     */
    private final String auto_login = "auto_login";
    private final String autoLogin_String = "autoLogin";
    private final String auto = "auto";
    private final String TAG = "AuthorizationFragment";
    RelativeLayout mAuthMainLayout;
    FrameLayout authViewContainer;
    LoginView loginView;
    RegisterationView registerationView;
    InitialAppController initialController;
    /**
     * Read from the stop_animation intent extra; when it is set and the configuration file has
     * loaded, the layout stays visible and the initial controller is not set up.
     */
    boolean stopAnimation = false;
    /**
     * Set once StartActivity reports ANIMATION_STATE_FINISH; the login flow starts only when this
     * is true and the required data has loaded.
     */
    boolean mainActivityFinishedAnimation = false;
    /**
     * Taken at startup from the extras or the start bundle; it also decides which variant of the
     * login and registration views is built, but only when each is first created.
     */
    private boolean autoLogin = false;
    /**
     * Bundle delivered with AUTHORIZATION_CONFIG_FILE and passed to onInitialLoginActivity, where
     * its values override the intent extras.
     */
    private Bundle bundleStart = null;

    private int view_pager_no = Login_Tag;
    /**
     * View most recently requested through addView; read by onBackPressed and by the end callback
     * of the removal animation.
     */
    private int viewNumber = Registration_Tag;


    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        // Both lookups resolve the same authMainLayout, which is made visible here and may be
        // hidden again just below.
        RelativeLayout aopacity = (RelativeLayout) view.findViewById(R.id.authMainLayout);
        aopacity.setVisibility(View.VISIBLE);
        mAuthMainLayout = (RelativeLayout) view.findViewById(R.id.authMainLayout);

        authViewContainer = (FrameLayout) view.findViewById(R.id.auth_view_container);

        Bundle extras = this.getActivity().getIntent().getExtras();
        if (extras != null) {
            stopAnimation = extras.getBoolean("stop_animation", false);
        }
        // Unless the caller asked to skip the animation and the configuration is already loaded,
        // the layout stays hidden until startup finishes and the controller is set up with this
        // fragment as both of its arguments.
        if (!stopAnimation || !ConfigurationVersionSetting.getInstance().isConfigFileLoadedSuccessfully())
        {

            onInVisibleViewPager();
            getInitialController().onSetUp(AuthorizationFragment.this, AuthorizationFragment.this);

        }
        //Start Listen to State changes
        ((StartActivity) getActivity()).setOnStateListener(this);

        ((StartActivity) getActivity()).setCityName(TAG, this);
    }

    /**
     * Creates the controller lazily, so a fresh one is built after onDestroyView clears the field.
     */
    private InitialAppController getInitialController() {
        if (initialController == null)
            initialController = new InitialAppController(TAG);
        return initialController;
    }

    @Override
    protected void initializeAfterCreate() {
    }

    /**
     * If the app is blocked for an update, only the updater is shown. Otherwise the start view and
     * the auto-login flag are read from the intent extras first and then from data, so data wins.
     * Example: the extras carry view_pager_no 0 and autoLogin true, and data carries autoLogin
     * false with no view_pager_no; the result is the registration view with autoLogin false, and
     * false is written under auto.
     */
    private void onInitialLoginActivity(Bundle data) {
        if (ICityManager.getInstance().isBlockTheAppForUpdate())
            UIManager.getInstance().onSetAppUpdater(true);
        else {
            Bundle extras = null;
            if (getActivity() != null)
                extras = getActivity().getIntent().getExtras();
            // The editor is applied once, after both sources are read, so the last value put under
            // auto is the one stored; with no extras, false is written.
            SharedPreferences sharedPref = getActivity().getSharedPreferences(auto_login, Context.MODE_PRIVATE);
            SharedPreferences sharedPreferences = sharedPref;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (extras != null) {
                int view_value = extras.getInt(view_pager_no_String, -1);
                if (view_value != -1)
                    view_pager_no = view_value;

                // A missing autoLogin key reads as false, so extras without it turn auto-login
                // off.
                autoLogin = extras.getBoolean(autoLogin_String);
                editor.putBoolean(auto, autoLogin);
                onVisibleViewPager();
            } else {

                editor.putBoolean(auto, false);
                onVisibleViewPager();
            }

            if (data != null) {
                int view_value = data.getInt(view_pager_no_String, -1);
                if (view_value != -1)
                    view_pager_no = view_value;

                autoLogin = data.getBoolean(autoLogin_String);
                editor.putBoolean(auto, autoLogin);
                onVisibleViewPager();

            }

            editor.apply();

            if (!autoLogin) {
                ICityManager.getInstance().setFirsttMain(true);
            }

            // The listener is null here, so no state callback follows this view change.
            addView(view_pager_no, null);
            ((StartActivity) getActivity()).cityNameSpinner.setEnabled(true);
        }
    }

    /**
     * Stores the requested number first, because the end callback of the removal animation reads
     * this field. If a different view is showing, that view is animated out and chooseView adds
     * the new one afterward; if the requested view is already showing, nothing happens; an empty
     * container gets the view at once. Example: with login showing (tag 1), addView(0, l) slides
     * login out, builds the registration view and calls l with state 0.
     */
    public void addView(int viewNumber, OnStateListener stateListener) {
        this.viewNumber = viewNumber;
        if (authViewContainer.getChildCount() > 0) {

            final View view = authViewContainer.getChildAt(0);

            // The tag is parsed from its string form, so every child in the container must carry
            // an integer tag.
            if (viewNumber != Integer.parseInt(view.getTag().toString())) {
                animateRemoveView(view, 0, stateListener);
            }
        } else {

            chooseView(viewNumber, stateListener);
        }
    }

    /**
     * Clears the chosen view before showing it, then hands the same view to the listener so the
     * caller can fill it in.
     */
    private void chooseView(int viewNumber, OnStateListener stateListener) {
        if (viewNumber == Registration_Tag) {
            getRegisterationView().clear();
            animateAddView(getRegisterationView());
            if (stateListener != null)
                stateListener.onStateChange(viewNumber, getRegisterationView());
        } else {
            getLoginView().clear();
            animateAddView(getLoginView());

            if (stateListener != null)
                stateListener.onStateChange(viewNumber, getLoginView());
        }


    }

    /**
     * Adds the view at full size but invisible and lets the 500 ms upward translation reveal it;
     * when the first child already has the same tag, the view is only made visible instead of
     * being added again.
     */
    private void animateAddView(View view) {
        int count = authViewContainer.getChildCount();

        if (count == 0) {
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParam);
            view.setVisibility(View.INVISIBLE);
            authViewContainer.addView(view);
            AnimationUtilities.onTranslateAnimationViewUp(view, 500, view.getY(), 1, 0, null);
        } else if (view.getTag().toString().equals(authViewContainer.getChildAt(0).getTag().toString())) {
            view.setVisibility(View.VISIBLE);
        } else {
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParam);
            view.setVisibility(View.INVISIBLE);
            authViewContainer.addView(view);
            AnimationUtilities.onTranslateAnimationViewUp(view, 500, view.getY(), 1, 0, null);
        }

    }

    private void animateRemoveView(final View view, final int index, final OnStateListener onStateListener) {
        // Runs the translation with the start and end arguments swapped compared with
        // animateAddView; the view is hidden and detached only when the animation ends, so the
        // replacement is added after the outgoing view is gone.
        AnimationUtilities.onTranslateAnimationViewUp(view, 500, view.getY(), 0, 1, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
                authViewContainer.removeViewAt(index);
                // Reads the viewNumber field when the animation ends, so an addView call made
                // during the animation decides which view appears.
                chooseView(viewNumber, onStateListener);
            }
        });
    }

    public void onVisibleViewPager() {
        mAuthMainLayout.setVisibility(View.VISIBLE);
        authViewContainer.setVisibility(View.VISIBLE);
    }

    public void onInVisibleViewPager() {
        mAuthMainLayout.setVisibility(View.INVISIBLE);
        authViewContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any click opens the photo choice with the camera request code, whichever view was
        // clicked.
        UiUtility.showPhotoChoice(getActivity(), 0, UiUtility.CAMERA_CODE);
    }

    @Override
    protected void sendMainScreenReq() {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cropper results are checked first, then Google sign-in by its request code; every other
        // result goes to the Facebook callback manager when one exists.
        if (CropperManager.handleOnActivityResult(this.getActivity(),
                requestCode, resultCode, result)) {
            handleCrop(resultCode, result);
        } else if (requestCode == ConstantsIntent.RC_SIGN_IN) {
            ICityManager.getInstance().getLoginWithGoogleService().onResult(result);
        } else {
            if (ICityManager.getInstance().getFacebookCallManger() != null)
                ICityManager.getInstance().getFacebookCallManger().onActivityResult(requestCode, resultCode, result);
        }
    }

    private void beginCrop(final Uri source) {
        final Uri outputUri = Uri.fromFile(new File(getActivity().getCacheDir(),
                "cropped"));
        Crop.of(source, outputUri).withMaxSize(10, 10).start(
                getActivity());
    }

    private void handleCrop(final int resultCode, final Intent result) {
        final Activity activity = getActivity();
        // -1 is Activity.RESULT_OK; the cropped image's Uri becomes the registration view's
        // picture.
        if (resultCode == -1) {
            if (result.getData() != null) {
                if (getRegisterationView() != null) {
                    getRegisterationView().setPP(result.getData());
                }
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(activity,
                    Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.auth_activity;
    }

    @Override
    public boolean onBackPressed() {
        // The base class gets the first chance to consume back. If it does not, back is left
        // unconsumed on the login view so the host handles it, while any other view returns to
        // login and consumes the press.
        boolean back = super.onBackPressed();
        if (!back) {
            if (viewNumber == Login_Tag) {
                back = false;
            } else {
                addView(Login_Tag, null);
                back = true;
            }
        }
        return back;
    }

    /**
     * Synchronized because either startup signal can trigger it. Starts the login flow only when
     * the required data is loaded and the animation has finished; if only the animation has
     * finished it shows a loading message, and before that it does nothing.
     */
    private synchronized void checkStartAnimation() {
        if ((!getInitialController().isLoadingRequireData()) && mainActivityFinishedAnimation) {
            if (this.getActivity() != null)
                ((StartActivity) getActivity()).hideLoading();
            onInitialLoginActivity(bundleStart);
        } else if (mainActivityFinishedAnimation) {
            ((StartActivity) getActivity()).showLoading(R.string.waiting,
                    R.string.loading_configurations);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void onStateChange(int state, T attchedObject) {
        // 1: start data read from preferences, 2: start animation finished
        if (state == Constants.AUTHORIZATION_CONFIG_FILE) {
            // Only a Bundle is kept; any other attached object leaves the earlier start bundle in
            // place.
            if (attchedObject != null && attchedObject instanceof Bundle)
                bundleStart = (Bundle) attchedObject;
        } else if (state == Constants.ANIMATION_STATE_FINISH)
            mainActivityFinishedAnimation = true;
        // Rechecked after every state change, so whichever signal arrives last starts the flow.
        checkStartAnimation();
    }

    @Override
    public <T> void update(short serviceId, T attachObject) {
        super.update(serviceId, attachObject);
        switch (serviceId) {


            // Social login responses are checked for code 31, which leads the user to the
            // registration form.
            case ConstantsApplication.SERVICEID_FACEBOOK_LOGIN:
                loginError31(R.string.facebook_error_31, serviceId, attachObject);
                break;
            case ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE:
                loginError31(R.string.google_error_31, serviceId, attachObject);
                break;
            // After the city list arrives, the city name shown by the activity is refreshed.
            case ConstantsApplication.SERVICEID_ALL_CITIES:

                ((StartActivity) getActivity()).setCityName(TAG, this);
                break;
            // Stops listening for city changes and switches to English when
            // isLanguageSupportInCity reports false. It then records an analytics event with the
            // new city id and hands the response to CitiesController.
            case ConstantsApplication.SERVICEID_CHANGE_CITY:
                CitiesController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_CITY);
                if (!CitiesController.isLanguageSupportInCity()) {

                    CitiesController.changeLanguage(TAG, this,
                            CitySetting.getInstance().getEnglishLanguage()
                                    .getCodeLanguages(), false);
                }

                ICityAnalyticsTrackers.getInstance()
                        .onTrackEvent(
                                "icity:TouristicScreen",
                                null,
                                "change",
                                "city",
                                ""
                                        + CitySetting.getInstance()
                                        .getCurrentCityItem().getCityId());

                CitiesController.changeCityUpdate(serviceId, attachObject, TAG);
                break;

            case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                break;
            // Both success and failure of the configuration service re-enable the city spinner.
            case ConstantsApplication.SERVICEID_CONFIGURATION:
                ((StartActivity) getActivity()).cityNameSpinner.setEnabled(true);
                break;
            default:
                break;
        }

    }

    @Override
    public <T> void onError(short serviceId, int errorType, T errorObject) {
        // The loading dialog is hidden for every service error, including ones this switch
        // ignores.
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {

            case ConstantsApplication.SERVICEID_CHANGE_CITY:
                CitiesController.unRegister(TAG, ConstantsApplication.SERVICEID_CHANGE_CITY);
                UIManager.getInstance().showError(UIManager.getInstance().getString(R.string.error_msg_genral_error));
                break;
            case ConstantsApplication.SERVICEID_DEFAULT_CITY:
                CityModeController.unRegister(TAG, ConstantsApplication.SERVICEID_DEFAULT_CITY);
                UIManager.getInstance().showError(UIManager.getInstance().getString(R.string.error_msg_genral_error));
                break;
            case ConstantsApplication.SERVICEID_CONFIGURATION:
                UIManager.getInstance().showError(UIManager.getInstance().getString(R.string.error_msg_genral_error));
                ((StartActivity) getActivity()).cityNameSpinner.setEnabled(true);
                break;
            default:
                break;
        }

    }

    /**
     * Acts only on an AuthorizeResponse whose code is the string 31. Clicking the alert dismisses
     * any success dialog and switches to the registration view. Once that view is shown, it is set
     * to the individual-user form and receives the original service id and response.
     */
    private <T> void loginError31(int titleId, final short serviceId, final T data) {
        if (data != null && data instanceof AuthorizeResponse) {
            if (((AuthorizeResponse) data).getCode().equals("31")) {
                UIManager.getInstance().showFacebookErrorAlertDialog(
                        titleId,

                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UIManager.getInstance().sucessDialog != null)
                                    UIManager.getInstance().sucessDialog.dismiss();
                                AuthorizationFragment.this.addView(
                                        Registration_Tag, new OnStateListener() {

                                            @Override
                                            public <T> void onStateChange(
                                                    int state, T attchedObject) {
                                                if (getRegisterationView() != null) {
                                                    getRegisterationView().setIndividualUserView();
                                                    getRegisterationView().update(
                                                            serviceId, data);
                                                }
                                            }
                                        });

                            }
                        });
            }
        }
    }

    /**
     * Built lazily with the individual type when autoLogin is true and the business type
     * otherwise; the choice is fixed at first creation, and later changes to autoLogin do not
     * rebuild the view.
     */
    public RegisterationView getRegisterationView() {
        if (registerationView == null) {
            if (autoLogin) {
                registerationView = new RegisterationView(getActivity(), RegisterationView.individualTypeID, this);
            } else {
                registerationView = new RegisterationView(getActivity(), RegisterationView.businessTypeID, this);
            }
            registerationView.setTag(Registration_Tag);
        }
        return registerationView;
    }

    /**
     * Built lazily; the autoLogin value at first creation is passed in and kept for the life of
     * the view.
     */
    public LoginView getLoginView() {
        if (loginView == null) {
            loginView = new LoginView(getActivity(), autoLogin, this);
            loginView.setTag(Login_Tag);
        }

        return loginView;
    }

    /**
     * Only the controller is dropped. The login and registration views are detached from the old
     * container, then kept and reused.
     */
    @Override
    public void onDestroyView() {
        // The views are detached before the base class tears down the hierarchy, so the cached
        // views can be added to the next container.
        if (authViewContainer != null)
            authViewContainer.removeAllViews();
        super.onDestroyView();
        initialController = null;
    }
}
