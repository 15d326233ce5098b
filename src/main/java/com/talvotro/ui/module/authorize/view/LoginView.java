/*
 * Runs the email and password login screen inside an authorization fragment, and drives email,
 * Facebook, Google and guest sign-in through AuthorizeController. Each action registers this view
 * as the listener for one service id before it starts its request. Results come back through
 * update or onError, which handle email login themselves and pass the social and guest ids on to
 * updateStartView and onErrorStartView. On success the main activity is started unless auto-login
 * is set, and the hosting activity may get a login result and is finished. On failure the
 * fragment's view pager is shown again and an error is displayed; the constructor can start a
 * request at once from a remembered account.
 */
package com.talvotro.ui.module.authorize.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.common.push_notification.constant.ConstantPushNotification;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.UnderlinedTextView;
import com.talvotro.ui.constant.UIConstants;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
import com.talvotro.ui.module.authorize.fragment.AuthorizationFragment;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class LoginView extends FrameLayout implements View.OnClickListener, OnServiceListener {

    private static final String TAG = "LoginView";

    /**
     * True while the password is masked; clickShowPass flips it on each toggle.
     */
    private boolean showPass = true;
    /**
     * Eye icon for the password field, kept in step with showPass: ic_eye while masked,
     * ic_eye_selected while shown.
     */
    private int eyeDrawableId = R.drawable.ic_eye;
    private Activity context;
    private TextView mForgetPassword;
    private Button mLogBtn;
    private CustomEditField mPassCustEdit, mEmailCustEdit;
    /**
     * Request body for email login. It stays null until validation fills it, and startLoginRequest
     * falls back to the stored credentials while it is null.
     */
    private Map<String, Object> mParams;
    private ImageView mRememberMeChck;
    private ImageButton googleSign, mFbSigninBtn;
    private UnderlinedTextView mSignupBtn, mContinueAsGuestTxt;
    /**
     * When true, a successful login finishes the activity without starting the main activity. The
     * social path overwrites it from shared preferences.
     */
    private boolean autoLogin;
    AuthorizationFragment authorizationFragment;

    /**
     * The context must be an Activity, because its intent extras are sent with the requests and it
     * is finished on success.
     */
    public LoginView(Activity context, boolean autoLogin, AuthorizationFragment authorizationFragment) {
        super(context);
        this.context = context;
        this.autoLogin = autoLogin;
        this.authorizationFragment = authorizationFragment;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.start_login_view, this);

        initialViews();

        // Only one remembered account is tried, in this order: email user first, then Facebook,
        // then Google. The social branches do not check the network first.
        if (ICityManager.getInstance().isUserRemmberMe()) {
            if (ConnectionUtility.isNetworkAvailable(getContext())) {
                // Hides the pager while the request runs; a failure path in update or onError
                // shows it again.
                authorizationFragment.onInVisibleViewPager();
                startLoginRequest();
            } else {
                showNetworkConnectionError();
            }
        } else if (ICityManager.getInstance().isFacebookUserRemmeber()) {
            authorizationFragment.onInVisibleViewPager();
            handleLoginWithfacebookAction();
        } else if (ICityManager.getInstance().isGoogleUserRemmeber()) {
            authorizationFragment.onInVisibleViewPager();
            handleLoginWithGoogleAction();
        }

    }

    private void initialViews() {
        mLogBtn = ResourceUtility.getButton(this, R.id.loginBtn);
        mEmailCustEdit = ResourceUtility.getCustomisedEditField(this, R.id.emailCustEdit);
        mEmailCustEdit.setBelowViewStyle();
        // Pre-fills the email field with the last stored email.
        mEmailCustEdit.setText(UserSetting.getInstance().getEmail());
        mPassCustEdit = ResourceUtility.getCustomisedEditField(this, R.id.passCustEdit);
        mPassCustEdit.setBelowViewStyle();
        mRememberMeChck = ResourceUtility.getImageView(this, R.id.remembermeChck);
        mForgetPassword = ResourceUtility.getTextView(this, R.id.forgetPassTxt);
        mPassCustEdit.setBsideImageViewListner(eyeDrawableId);
        // Must run after both edit fields are bound, because it sets their gravity.
        fixLocalUI();
        mLogBtn.setOnClickListener(this);
        mRememberMeChck.setOnClickListener(this);
        findViewById(R.id.rememberTxt).setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        // Clicks delivered to the password field view reach onClick and toggle password
        // visibility.
        mPassCustEdit.setOnClickListener(this);
        mFbSigninBtn = ResourceUtility.getImageButton(this, R.id.fbLoginBtn);
        mSignupBtn = (UnderlinedTextView) findViewById(R.id.signupBtn);
        mContinueAsGuestTxt = (UnderlinedTextView) findViewById(R.id.ContinueAsGuest);
        googleSign = (ImageButton) findViewById(R.id.sign_in_google_button);
        mFbSigninBtn.setOnClickListener(this);
        mSignupBtn.setOnClickListener(this);
        mContinueAsGuestTxt.setOnClickListener(this);
        googleSign.setOnClickListener(this);
    }


    // Start Login Request
    private void startLoginRequest() {

        // mParams is null only when the constructor auto-login reaches this point before any
        // validation, so the stored email and password are sent. After that, the last validated
        // values are reused.
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
            mParams.put("email", UserSetting.getInstance().getEmail());
            mParams.put("password", UserSetting.getInstance().getPassword());
        }
        // Show progress bar
        AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_EMAIL_LOGIN, this);
        UIManager.getInstance().showLoadingDialog(context);
        // The remember-me choice is read from the selected flag of the check image, which onClick
        // toggles.
        AuthorizeController.login(context.getIntent().getExtras(), mParams, mRememberMeChck.isSelected());
    }

    // Validate login Fields
    private void validateLoginFields() {
        // Checks run in order and stop at the first failure: email format, then empty password,
        // then password length. For example, a valid email with "abc" passes the empty check but
        // fails on length (3 < 6), so only the password error is set.
        String email = mEmailCustEdit.getText();
        String pass = mPassCustEdit.getText();
        if (!ValidationUtility.isEmailValid(email)) {
            // setError also clears the other field's error, so only one message shows at a time.
            setError(ResourceUtility.getString(getContext(), R.string.invalid_email), null);

        } else if (ValidationUtility.isEmpty(pass)) {
            setError(null, ResourceUtility.getString(getContext(), R.string.invalid_pass_empty));
        } else if (pass.length() < 6) {
            setError(null, ResourceUtility.getString(getContext(), R.string.invalid_pass));
        } else {
            // A fresh map replaces any one built from stored credentials, so the typed values are
            // the ones sent.
            mParams = new HashMap<String, Object>();
            mParams.put("email", email);
            mParams.put("password", pass);
            startLoginRequest();
        }
    }

    // Handle clicks on the login view controls
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fbLoginBtn:
                // Only Facebook checks the network here; Google sign-in is started without a
                // check.
                if (ConnectionUtility.isNetworkAvailable(context)) {
                    handleLoginWithfacebookAction();
                } else
                    UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.no_intenet_connection));

                break;
            case R.id.sign_in_google_button:
                handleLoginWithGoogleAction();
                break;
            case R.id.passCustEdit:
                clickShowPass();
                break;
            case R.id.remembermeChck:
            case R.id.rememberTxt:
                // The check image and its label both toggle the same selected flag.
                if (mRememberMeChck.isSelected()) {
                    mRememberMeChck.setSelected(false);
                } else {
                    mRememberMeChck.setSelected(true);
                }
                break;
            case R.id.forgetPassTxt:
                ForgetPasswordDialog forgetPassDialog = new ForgetPasswordDialog(getContext());
                forgetPassDialog.show();
                break;
            case R.id.loginBtn:
                loginButton();
                break;
            case R.id.signupBtn:
                new UserRegisterationDialog(getContext(), authorizationFragment).show();
                break;
            case R.id.ContinueAsGuest:
                // Guest access shows the loading dialog, then registers for the guest id. A
                // successful answer goes through updateStartView, which starts the main activity.
                UIManager.getInstance().showLoadingDialog(getContext());
                AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES, this);
                AuthorizeController.getGuestPriviliges(context.getIntent().getExtras());
                break;
        }
    }

    // Click Show Password
    private void clickShowPass() {
        // When masked, a null transformation reveals the text; otherwise the password
        // transformation is restored.
        if (showPass) {
            mPassCustEdit.getEditField().setTransformationMethod(null);
            // Moves the caret to the end of the text after the transformation changes.
            mPassCustEdit.getEditField().setSelection(mPassCustEdit.getEditField().length());
            showPass = false;
            eyeDrawableId = R.drawable.ic_eye_selected;
        } else {
            mPassCustEdit.getEditField().setTransformationMethod(new PasswordTransformationMethod());
            mPassCustEdit.getEditField().setSelection(mPassCustEdit.getEditField().length());
            showPass = true;
            eyeDrawableId = R.drawable.ic_eye;
        }
        // Updates the eye icon to the new state.
        mPassCustEdit.setBsideImageViewListner(eyeDrawableId);

    }


    private void loginButton() {
        // The network is checked before validation, so when offline the network error appears even
        // if the fields are invalid.
        if (ConnectionUtility.isNetworkAvailable(getContext())) {
            validateLoginFields();
        } else {
            showNetworkConnectionError();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all four service ids this view may register, so the controller stops calling back
        // into a detached view.
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_EMAIL_LOGIN);
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FACEBOOK_LOGIN);
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES);
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE);

    }

    @Override
    public <T> void update(short requestId, T modelDTO) {
        // The loading dialog is hidden for every response, whatever its id.
        UIManager.getInstance().hideLoadingDialog();
        if (requestId == ConstantsApplication.SERVICEID_EMAIL_LOGIN) {
            // The instanceof test already rejects null. Any other response type only brings the
            // pager back, with no message.
            if (modelDTO != null && modelDTO instanceof AuthorizeResponse) {
                // Save email
                UserSetting.getInstance().setEmail(mEmailCustEdit.getText());
                // Go to main activity
                if (!autoLogin) {
                    startMainActivity();
                }
                // When the activity is embedded in a parent, the success result is set on the
                // parent; otherwise on the activity itself, before it finishes.
                if (context.getParent() == null) {
                    context.setResult(UIConstants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS, new Intent());
                } else {
                    context.getParent().setResult(UIConstants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS, new Intent());
                }
                context.finish();
            } else {
                authorizationFragment.onVisibleViewPager();
            }
        } else {
            // Social login and guest privileges
            updateStartView(requestId, modelDTO);

        }
    }


    @Override
    public <T> void onError(short requestId, int requestType, T object) {
        // The pager is restored and the dialog hidden for every error, before it is sorted by
        // service id.
        authorizationFragment.onVisibleViewPager();
        UIManager.getInstance().hideLoadingDialog();
        // Email login errors clear the password field. The message depends on the object's type,
        // and any other type shows nothing.
        if (requestId == ConstantsApplication.SERVICEID_EMAIL_LOGIN) {
            // Reset password field
            resetEditFields();
            // Exception error
            if (object != null && object instanceof IDSExceptions) {
                UIManager.getInstance().showError(ErrorUtility.getMessage(context, (IDSExceptions) object));
            }
            // Login error
            else if (object instanceof IDSResponse) {
                UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage((IDSResponse) object));
            }
        } else {
            onErrorStartView(requestId, requestType, object);
        }
    }

    private void showNetworkConnectionError() {
        // Error ICityException
        ICityException exception = new ICityException(getContext(), ExceptionConstants.NetworkException);
        UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), exception));
    }

    // Reset password Edit field
    private void resetEditFields() {
        if (mPassCustEdit != null) {
            mPassCustEdit.setText("");
        }
    }

    // Fix Local UI
    private void fixLocalUI() {
        // Arabic right-aligns both fields and English left-aligns them. Any other language keeps
        // the gravity from the layout.
        if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
            mPassCustEdit.getEditField().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            mEmailCustEdit.getEditField().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else if (ICityManager.getInstance().getCurrentLang().equals("en")) {
            mPassCustEdit.getEditField().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mEmailCustEdit.getEditField().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    // Handel Login with facebook Action
    private void handleLoginWithfacebookAction() {
        // Registers before starting, so the Facebook result is routed to this view.
        AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_FACEBOOK_LOGIN, this);
        AuthorizeController.loginWithFacebook(context, context.getIntent().getExtras());
    }

    // Handel Login with Gmail Action
    private void handleLoginWithGoogleAction() {
        // Registers under the Google registration id, which update and onError treat as the Google
        // login result.
        AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE, this);
        AuthorizeController.loginWithGmail(context);
    }

    // On Error Login with facebook and Check Guest Priviliges
    private <T> void onErrorStartView(short requestId, int requestType, T object) {
        // The Facebook id is unregistered for every error that reaches here; the id that failed is
        // unregistered too when it is one of the three handled ids.
        authorizationFragment.onVisibleViewPager();
        AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FACEBOOK_LOGIN);
        if (requestId == ConstantsApplication.SERVICEID_FACEBOOK_LOGIN || requestId == ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES || requestId == ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE) {
            AuthorizeController.unRegister(TAG, requestId);
            if (object != null) {
                if (object instanceof IDSExceptions) {
                    // ErrorHandler gets the exception first. A per-service message is shown only
                    // when it reports the error as not handled.
                    boolean isHandled = ErrorHandler.handleSystemError(null, (IDSExceptions) object, false);

                    if (!isHandled) {
                        if (requestId == ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES)
                            UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.json_not_valid));
                        else if (requestId == ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE) {
                            // For Google, the exception's own message is used, with a generic
                            // Google failure text when that message is empty.
                            String message = ErrorUtility.getMessage(context, (IDSExceptions) object);
                            if (TextUtils.isEmpty(message))
                                UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.error_failed_with_google));
                            else
                                UIManager.getInstance().showError(message);
                        } else if (requestId == ConstantsApplication.SERVICEID_FACEBOOK_LOGIN)
                            UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.error_failed_with_fb));
                    }
                } else if (object instanceof IDSResponse) {
                    // Response code "31" on Facebook opens a confirm dialog and code "6" on Google
                    // reports an existing user. Every other code gets the generic response
                    // message.
                    if (requestId == ConstantsApplication.SERVICEID_FACEBOOK_LOGIN && ((IDSResponse) object).getCode().equals("31"))
                        UIManager.getInstance().showConfiDialog(ResourceUtility.getString(context, R.string.error_message_authorization_facebook_login_withmobile_blocked));
                    else if (requestId == ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE && ((IDSResponse) object).getCode().equals("6"))
                        UIManager.getInstance().showError(ResourceUtility.getString(context, R.string.user_already_exist));
                    else
                        UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage((IDSResponse) object));
                }
            }
            UIManager.getInstance().hideLoadingDialog();
        }
    }

    // Update Login with facebook, Gmail and Guest Priviliges
    private <T> void updateStartView(short requestId, T modelDTO) {
        // An answer for any of the three ids unregisters all three together and hides the loading
        // dialog.
        if (requestId == ConstantsApplication.SERVICEID_FACEBOOK_LOGIN || requestId == ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES || requestId == ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE) {
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FACEBOOK_LOGIN);
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES);
            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE);
            UIManager.getInstance().hideLoadingDialog();
            // Go to main screen
            switch (requestId) {
                // Guest access starts the main activity without finishing this activity or setting
                // a result.
                case ConstantsApplication.SERVICEID_GET_GUEST_PRIVILEGES:
                    startMainActivity();
                    break;
                case ConstantsApplication.SERVICEID_FACEBOOK_LOGIN:
                    handleSocialData(requestId, modelDTO);
                    break;
                case ConstantsApplication.SERVICEID_REGISTERATION_GOOGLE:
                    handleSocialData(requestId, modelDTO);
                    break;
                default:
                    authorizationFragment.onVisibleViewPager();
                    break;
            }
        } else {
            authorizationFragment.onVisibleViewPager();
        }
    }

    private <T> void handleSocialData(short requestId, T modelDTO) {
        // Success needs an AuthorizeResponse with code "1"; anything else goes to the else branch.
        if (modelDTO != null && modelDTO instanceof AuthorizeResponse && ((AuthorizeResponse) modelDTO).getCode().equals("1")) {
            updateLoginWithGoogleAndFb(requestId);
            // Only Facebook sets a login result; Google finishes the activity without one.
            if (requestId == ConstantsApplication.SERVICEID_FACEBOOK_LOGIN){
                // Casting here requires the host activity to be a StartActivity whenever Facebook
                // login succeeds.
                if (((StartActivity)context).getParent() == null) {
                    ((StartActivity)context).setResult(UIConstants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS, new Intent());
                } else {
                    ((StartActivity)context).getParent().setResult(UIConstants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS, new Intent());
                }
            }
            context.finish();

        } else {
            // Code "31" is passed on to the fragment's update. Any other failed response just
            // brings the pager back.
            if (modelDTO != null && modelDTO instanceof AuthorizeResponse && ((AuthorizeResponse) modelDTO).getCode().equals("31")) {

                if (authorizationFragment != null) {
                    authorizationFragment.update(requestId, modelDTO);
                }
            } else
                authorizationFragment.onVisibleViewPager();

        }
    }

    private void updateLoginWithGoogleAndFb(short requestId) {
        AuthorizeController.unRegister(TAG, requestId);
        // Re-reads the flag from the "auto_login" preferences, key "auto", defaulting to false,
        // and replaces the value given to the constructor.
        autoLogin = context.getSharedPreferences("auto_login", 0).getBoolean("auto", false);
        if (!autoLogin) {
            startMainActivity();
        }
    }

    // Set Error on EmailCustomEdit and PassCustomEdit
    private void setError(String emailError, String passError) {
        // Passing null clears a field's error, so each call sets at most one error and clears the
        // other.
        mEmailCustEdit.getTextEditText().setError(emailError);
        mPassCustEdit.getTextEditText().setError(passError);
    }

    // Clear all Fields
    public void clear() {
        // After both fields are emptied, the email is put back from the stored setting when one
        // exists.
        mEmailCustEdit.getTextEditText().setText("");
        mPassCustEdit.getTextEditText().setText("");
        setError(null, null);
        if (!TextUtils.isEmpty(UserSetting.getInstance().getEmail())) {
            mEmailCustEdit.setText(UserSetting.getInstance().getEmail());
        }
    }

    private void startMainActivity() {
        // Marks the coming main screen as the first one shown after login.
        ICityManager.getInstance().setFirsttMain(true);
        String deeplink = null;
        // Reads a deep link from the launching intent's extras, if it has any.
        if (context.getIntent().getExtras() != null)
            deeplink = context.getIntent().getExtras().getString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK);
        Bundle msgBundle = null;
        // A bundle is built only for a non-empty deep link; otherwise null is passed on.
        if (!TextUtils.isEmpty(deeplink)) {
            msgBundle = new Bundle();
            msgBundle.putString(ConstantPushNotification.PUSH_NOTIFICATION_TAG_DEEP_LINK, deeplink);
        }
        UIManager.getInstance().startMainActivity(msgBundle);
    }


}
