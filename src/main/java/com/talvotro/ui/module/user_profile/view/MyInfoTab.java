/*
 * Builds the user's "my info" profile tab as a LinearLayout, inflated from a layout. Rows appear
 * according to the user info held by the ICityManager singleton: gender, birth date and ID card
 * for individual users; contact person, phone and commercial ID for business users; and mobile
 * number, password and linked Facebook and Twitter accounts for every user. Each row's initializer
 * reads that shared user info once, at construction. The public update...Field methods later
 * refresh a row and write the new value back into the user info. Each service call registers this
 * view with AuthorizeController for a service id, shows the loading dialog and then fires the
 * request. update and onError hide the dialog, unregister and act by service id.
 */
package com.talvotro.ui.module.user_profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.user_profile.dto.AddFacebookAccountResponse;
import com.talvotro.model.business.module.user_profile.dto.AddTwitterAccountResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.authorize.activity.ChangePasswordsActivity;
import com.talvotro.ui.module.authorize.controller.AuthorizeController;
import com.talvotro.ui.module.authorize.fragment.UpdatePasswordFragment;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.AddContactPersonDialog;
import com.talvotro.ui.module.user_profile.dialog.AddIdentificationDialog;
import com.talvotro.ui.module.user_profile.dialog.AddPhoneNumberDialog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.DateTimeUtility;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.HashMap;
import java.util.Map;

public class MyInfoTab extends LinearLayout implements OnServiceListener {

    public static final String TAG = "MyInfoTab";
    /**
     * Host fragment; its activity is the context for inflation, for the edit dialogs and for
     * opening external profile pages.
     */
    private IcityBaseFragment icityBaseFragment;
    private boolean socialUser = false;
    /**
     * Bound by updateMobileNumber on every call, before its email check, so
     * updateMobileNumberField can use it after updateMobileNumber has run.
     */
    private TextView user_profile_myInfo_mobileNo_edit;
    /**
     * Bound only when intializeIdCard finds an individual user with an activated email; otherwise
     * both stay null, and updateIdCard must not be called.
     */
    private TextView user_profile_myInfo_myIdCard_text, user_profile_myInfo_myIdCard_edit;
    /**
     * Bound only for business users with an activated email; otherwise both stay null, and
     * updateCommercialId must not be called.
     */
    private TextView user_profile_myInfo_commercialID_text, user_profile_myInfo_commercialID_edit;
    /**
     * The last edit dialog opened from any row (contact person, ID, commercial ID or phone). Each
     * click replaces it, and it is the only dialog that onRefresh reaches.
     */
    private IcityBaseDialog currentSocialDialog;
    /**
     * Never assigned in this class.
     */
    private TextView user_profile_myInfo_fb_text, user_profile_myInfo_twitter_text;
    /**
     * Facebook and Twitter remove-confirmation dialogs, created on the first remove click and
     * reused on later clicks.
     */
    private GenericConfirmationDialog genericConfirmationDialogUnlink, genericConfirmationDialogUnlinkTw;
    /**
     * Public so the host can pass activity results through onActivityResultTwitterSuccess; its
     * visibility flips against tvProfileTwitterAcc.
     */
    public TwitterLoginButton loginButton;
    /**
     * Add/remove links: the Twitter one is only a remove link, while the Facebook one switches its
     * text between add and remove.
     */
    private TextView tvProfileTwitterAcc, tvProfileFacebookAcc;
    /**
     * Account icons; the selected drawable marks a linked account, and a tap opens the linked
     * profile.
     */
    private ImageView imgProfileTwitterAcc, imgProfileFacebookAcc;
    /**
     * Bound only for business users by updateContactPerson; otherwise null, so
     * updateContactPersonField expects a business user.
     */
    private TextView user_profile_myInfo_contact_person_edit, user_profile_myInfo_contact_person_text;
    /**
     * Bound only for business users by updatePhoneNumber; otherwise null, so
     * updatephoneNumberField expects a business user.
     */
    private TextView user_profile_myInfo_phoneNo_edit, user_profile_myInfo_phoneNo_text;

    /**
     * Passes the fragment's activity to the LinearLayout constructor, so getContext() throughout
     * this view is that activity.
     */
    public MyInfoTab(IcityBaseFragment icityBaseFragment) {
        super(icityBaseFragment.getActivity());
        this.icityBaseFragment = icityBaseFragment;
        LayoutInflater layoutInflater = (LayoutInflater) icityBaseFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children directly here, which is
        // what lets the ResourceUtility lookups on this find every row.
        layoutInflater.inflate(R.layout.user_profile_my_info_tab_view, this);
        TextView user_profile_myInfo_pass_edit = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_pass_edit);

        // An is_social value of exactly "1" marks a social-login account, which gets a "create"
        // label instead of "edit"; a null value counts as non-social.
        if (ICityManager.getInstance().getUserInfo().getIs_social() != null && ICityManager.getInstance().getUserInfo().getIs_social().equals("1")) {
            user_profile_myInfo_pass_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_create));
        } else {
            user_profile_myInfo_pass_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_edit));
        }

        ResourceUtility.makeTextViewUnderlined(user_profile_myInfo_pass_edit);
        user_profile_myInfo_pass_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at click time, so a social account starts the
                // forget-password request while any other account opens the change-password
                // activity.
                if (ICityManager.getInstance().getUserInfo().getIs_social() != null && ICityManager.getInstance().getUserInfo().getIs_social().equals("1")) {
                    callForgetPasswordService();
                } else {
                    UIManager.getInstance().startChangePasswordActivity(getContext(), ChangePasswordsActivity.class);
                }
            }
        });

        // Order matters: updateFB must run before the visibility check below, because it assigns
        // tvProfileFacebookAcc; updateMobileNumber must also run before anything calls
        // updateMobileNumberField.
        updateGender();
        //update person contact name
        updateContactPerson();
        //update phone number
        updatePhoneNumber();
        updateDateOfBirth();
        updateMobileNumber();
        //Id Card
        intializeIdCard();

        //CommercialID
        intializeCommercialId();

        //update facebook
        updateFB();
        //update twitter
        updateTwitter();

        // Social accounts keep the Facebook link's layout space (INVISIBLE rather than GONE) but
        // cannot tap it.
        if (ICityManager.getInstance().getUserInfo().getIs_social() != null && ICityManager.getInstance().getUserInfo().getIs_social().equals("1")) {
            tvProfileFacebookAcc.setVisibility(View.INVISIBLE);
        } else {
            tvProfileFacebookAcc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the contact-person row only for business users. For other user types nothing is
     * touched and both contact fields stay null.
     */
    private void updateContactPerson() {
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_myInfo_contact_person_layout).setVisibility(View.VISIBLE);

            user_profile_myInfo_contact_person_edit = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_contact_person_edit);
            ResourceUtility.makeTextViewUnderlined(user_profile_myInfo_contact_person_edit);
            user_profile_myInfo_contact_person_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets this view so it can report back; it is stored as
                    // currentSocialDialog so onRefresh can reach it.
                    currentSocialDialog = new AddContactPersonDialog(icityBaseFragment, MyInfoTab.this);
                    currentSocialDialog.show();
                }
            });


            user_profile_myInfo_contact_person_text = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_contact_person_text);

            // With no stored name the text view keeps its inflated content and the link reads
            // "add"; otherwise the name is shown and the link reads "edit".
            if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getContact_person_name())) {
                user_profile_myInfo_contact_person_text.setText(ICityManager.getInstance().getUserInfo().getContact_person_name());
                user_profile_myInfo_contact_person_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_edit));
            } else
                user_profile_myInfo_contact_person_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        }
    }

    /**
     * The ID row requires both an individual user and an activated email; if either fails, the row
     * is untouched and its fields stay null.
     */
    private void intializeIdCard() {
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Indvidual_User && ICityManager.getInstance().getUserInfo().isEmailActivated()) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_myInfo_myIdCard_layout).setVisibility(View.VISIBLE);
            user_profile_myInfo_myIdCard_text = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_myIdCard_text);
            user_profile_myInfo_myIdCard_edit = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_myIdCard_edit);

            ResourceUtility.makeTextViewUnderlined(user_profile_myInfo_myIdCard_edit);
            user_profile_myInfo_myIdCard_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ID and commercial ID rows open the same AddIdentificationDialog type.
                    currentSocialDialog = new AddIdentificationDialog(icityBaseFragment, getContext(), MyInfoTab.this);
                    currentSocialDialog.show();
                }
            });

            // Binding the fields and the listener before this call is required, because
            // updateIdCard dereferences both fields.
            updateIdCard();
        }
    }

    /**
     * Reads the national ID from the user info. Once an ID exists, the edit link is set to GONE
     * and the value is shown instead; an empty ID leaves the link visible with an "add" label.
     * This method never makes the link visible again.
     */
    public void updateIdCard() {
        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getNational_id())) {
            user_profile_myInfo_myIdCard_edit.setVisibility(View.GONE);
            user_profile_myInfo_myIdCard_text.setVisibility(VISIBLE);
            user_profile_myInfo_myIdCard_text.setText(ICityManager.getInstance().getUserInfo().getNational_id());

            // While the ID is unverified, a verify icon appears, and tapping it shows a long toast
            // saying the number is under review.
            if (!ICityManager.getInstance().getUserInfo().isIdentificationNumberVerified()) {
                ImageView user_myIdCard_verify_icon = ResourceUtility.getImageView(this, R.id.user_myIdCard_verify_icon);
                user_myIdCard_verify_icon.setVisibility(View.VISIBLE);
                user_myIdCard_verify_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), R.string.user_profile_update_identification_number_under_reviewed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            user_profile_myInfo_myIdCard_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        }
    }

    /**
     * Mirrors intializeIdCard, but for business users with an activated email, using the
     * commercial ID row.
     */
    private void intializeCommercialId() {
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User && ICityManager.getInstance().getUserInfo().isEmailActivated()) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_myInfo_commercialID_layout).setVisibility(View.VISIBLE);

            user_profile_myInfo_commercialID_text = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_commercialID_text);
            user_profile_myInfo_commercialID_edit = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_commercialID_edit);
            ResourceUtility.makeTextViewUnderlined(user_profile_myInfo_commercialID_edit);
            user_profile_myInfo_commercialID_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSocialDialog = new AddIdentificationDialog(icityBaseFragment, getContext(), MyInfoTab.this);
                    currentSocialDialog.show();
                }
            });

            updateCommercialId();
        }
    }

    /**
     * Same flow as updateIdCard but for the commercial ID. It checks the same
     * identification-verified flag from the user info.
     */
    public void updateCommercialId() {
        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getCommercial_id())) {
            user_profile_myInfo_commercialID_edit.setVisibility(View.GONE);
            user_profile_myInfo_commercialID_text.setVisibility(VISIBLE);
            user_profile_myInfo_commercialID_text.setText(ICityManager.getInstance().getUserInfo().getCommercial_id());

            if (!ICityManager.getInstance().getUserInfo().isIdentificationNumberVerified()) {
                ImageView user_commercialID_verify_icon = ResourceUtility.getImageView(this, R.id.user_commercialID_verify_icon);
                user_commercialID_verify_icon.setVisibility(View.VISIBLE);
                user_commercialID_verify_icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getContext(), R.string.user_profile_update_identification_number_under_reviewed, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            user_profile_myInfo_commercialID_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        }
    }

    /**
     * Phone row for business users only. For example, a stored phone makes the link read "edit";
     * an empty one leaves the text as inflated and the link reads "add".
     */
    private void updatePhoneNumber() {
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Bussines_User) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_myInfo_phoneNo_layout).setVisibility(View.VISIBLE);

            user_profile_myInfo_phoneNo_edit = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_phoneNo_edit);
            ResourceUtility.makeTextViewUnderlined(user_profile_myInfo_phoneNo_edit);
            user_profile_myInfo_phoneNo_edit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the number shown at click time, so the dialog opens with the latest
                    // value set by updatephoneNumberField (an empty string when none).
                    String currentUserPhone = user_profile_myInfo_phoneNo_text.getText().toString();
                    currentSocialDialog = new AddPhoneNumberDialog(icityBaseFragment, MyInfoTab.this, currentUserPhone);
                    currentSocialDialog.show();
                }
            });


            // Assigned after the listener is attached; this works because the listener reads the
            // field only when clicked.
            user_profile_myInfo_phoneNo_text = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_phoneNo_text);

            if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getPhone())) {
                user_profile_myInfo_phoneNo_text.setText(ICityManager.getInstance().getUserInfo().getPhone());
                user_profile_myInfo_phoneNo_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_edit));
            } else
                user_profile_myInfo_phoneNo_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        }
    }

    /**
     * Sets up the Twitter row. The icon opens the stored account, the SDK login button links a new
     * account and the remove link unlinks through a confirmation. The final block chooses the
     * starting state from the stored value.
     */
    private void updateTwitter() {
        imgProfileTwitterAcc = ResourceUtility.getImageView(this, R.id.imgProfileTwitterAcc);
        imgProfileTwitterAcc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no stored account the icon tap does nothing; the stored value is passed
                // unchanged to ExternalAppUtility.openTwitterPage.
                if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getTwitter())) {
                    String userProfileUrl = ICityManager.getInstance().getUserInfo().getTwitter();
                    ExternalAppUtility.openTwitterPage(icityBaseFragment.getActivity(), userProfileUrl);
                }
            }
        });
        // Restyle the Twitter login button as a plain text link
        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // An ARGB value of zero makes the background fully transparent.
        loginButton.setBackgroundColor(0x00000000);
        // Opaque gray, the same color given to the Facebook link text.
        loginButton.setTextColor(0xFF888888);
        loginButton.setTypeface(Typeface.DEFAULT);
        loginButton.setPadding(0, 0, 0, 0);
        // The single-argument setTextSize uses scaled pixels, so this is 14sp.
        loginButton.setTextSize(14);
        // Html.fromHtml lets the add-account string resource carry markup.
        loginButton.setText(Html.fromHtml(ResourceUtility.getString(getContext(), R.string.user_profile_add_account_txt)));
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                String msg = "@" + session.getUserName() + " logged in! (#" + session.getUserId() + ")";
                UIManager.getInstance().showLoadingDialog(getContext());
                // Registration must come before the request so the response is delivered to update
                // under this service id.
                AuthorizeController.register("MyInfoTab", ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT, MyInfoTab.this);
                UserProfileController.addTwitterAccount("add twitter account", session.getUserName());
            }

            @Override
            public void failure(TwitterException exception) {

            }
        });

        tvProfileTwitterAcc = ResourceUtility.getTextView(this, R.id.tvProfileTwitterAcc);
        // This link only ever shows the remove text; adding goes through loginButton instead.
        tvProfileTwitterAcc.setText(Html.fromHtml(ResourceUtility.getString(getContext(), R.string.user_profile_remove_account_txt)));
        tvProfileTwitterAcc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Built lazily on the first click and reused, so the listeners' references to
                // genericConfirmationDialogUnlinkTw are set by the time they run.
                if (genericConfirmationDialogUnlinkTw == null) {
                    genericConfirmationDialogUnlinkTw = new GenericConfirmationDialog(getContext(), ResourceUtility.getString(getContext(), R.string.dialog_warrn_title),
                            ResourceUtility.getString(getContext(), R.string.remove_account_error_dialog),
                            ResourceUtility.getString(getContext(), R.string.ok),
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    genericConfirmationDialogUnlinkTw.dismiss();

                                    UIManager.getInstance().showLoadingDialog(getContext());
                                    // Unlinking reuses the add-account service with an empty user
                                    // name. update then treats the empty account in the response
                                    // as a removal.
                                    AuthorizeController.register("MyInfoTab", ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT, MyInfoTab.this);
                                    UserProfileController.addTwitterAccount("add twitter account", "");
                                }
                            }, ResourceUtility.getString(getContext(), R.string.confirm_cancel),
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    genericConfirmationDialogUnlinkTw.dismiss();
                                }
                            });
                }
                genericConfirmationDialogUnlinkTw.show();
            }
        });
        // Starting state: a linked account gets the selected icon and the remove link, with the
        // login button GONE. Otherwise the icon keeps its inflated image and only the login button
        // shows.
        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getTwitter())) {
            imgProfileTwitterAcc.setImageResource(R.drawable.btn_profile_twitter_seleted);
            tvProfileTwitterAcc.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            tvProfileTwitterAcc.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the Facebook row. Unlike Twitter, a single text link both adds and removes, and
     * tapping the icon also starts linking when no account is stored.
     */
    private void updateFB() {
        imgProfileFacebookAcc = ResourceUtility.getImageView(this, R.id.imgProfileFacebookAcc);
        imgProfileFacebookAcc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getFacebook())) {
                    // The profile address is built by appending the stored handle to the site's
                    // base address.
                    String userProfileUrl = "http://www.facebook.com/" + ICityManager.getInstance().getUserInfo().getFacebook();
                    ExternalAppUtility.openFaceBookPage(icityBaseFragment.getActivity(), userProfileUrl);
                } else {
                    // Network availability is checked before registering, so offline taps only
                    // show an error and leave no registration behind.
                    if (ConnectionUtility.isNetworkAvailable(icityBaseFragment.getActivity())) {
                        AuthorizeController.register("MyInfoTab", ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT, MyInfoTab.this);
                        // The third argument is true on every add path here and false on the
                        // remove path below.
                        UserProfileController.addFaceBookAccount(getContext(), "add facebook account", true);
                    } else {
                        UIManager.getInstance().showError(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.no_intenet_connection));
                    }
                }
            }
        });
        tvProfileFacebookAcc = ResourceUtility.getTextView(this, R.id.tvProfileFacebookAcc);
        tvProfileFacebookAcc.setTextColor(0xFF888888);
        tvProfileFacebookAcc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Registers for the Facebook service before branching, so both the unlink
                // confirmation and the link path report to update.
                AuthorizeController.register("MyInfoTab", ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT, MyInfoTab.this);

                if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getFacebook())) {
                    // Created lazily and reused, like the Twitter confirmation.
                    if (genericConfirmationDialogUnlink == null) {
                        genericConfirmationDialogUnlink = new GenericConfirmationDialog(getContext(), ResourceUtility.getString(getContext(), R.string.dialog_warrn_title),
                                ResourceUtility.getString(getContext(), R.string.remove_account_error_dialog),
                                ResourceUtility.getString(getContext(), R.string.ok),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        genericConfirmationDialogUnlink.dismiss();

                                        // remove fb
                                        UserProfileController.addFaceBookAccount(getContext(), "add facebook account", false);
                                    }
                                }, ResourceUtility.getString(getContext(), R.string.confirm_cancel),
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        genericConfirmationDialogUnlink.dismiss();
                                    }
                                });
                    }
                    genericConfirmationDialogUnlink.show();
                } else {
                    if (ConnectionUtility.isNetworkAvailable(icityBaseFragment.getActivity())) {
                        UserProfileController.addFaceBookAccount(getContext(), "add facebook account", true);
                    } else {
                        UIManager.getInstance().showError(ResourceUtility.getString(icityBaseFragment.getActivity(), R.string.no_intenet_connection));
                    }
                }
            }
        });

        // Starting state: a linked account shows the remove text and the selected icon. Otherwise
        // the add text shows and the icon keeps its inflated image.
        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getFacebook())) {
            tvProfileFacebookAcc.setText(Html.fromHtml(ResourceUtility.getString(getContext(), R.string.user_profile_remove_account_txt)));
            imgProfileFacebookAcc.setImageResource(R.drawable.btn_profile_fb_selected);
        } else {
            tvProfileFacebookAcc.setText(Html.fromHtml(ResourceUtility.getString(getContext(), R.string.user_profile_add_account_txt)));
        }
    }

    /**
     * Public and safe to call again, since each call looks up the edit field again. An account
     * whose email is not activated has the whole mobile row set to GONE, with no listener.
     */
    public void updateMobileNumber() {
        user_profile_myInfo_mobileNo_edit = ResourceUtility.getTextView(this, R.id.user_profile_myInfo_mobileNo_edit);

        if (!ICityManager.getInstance().getUserInfo().isEmailActivated()) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_myInfo_mobileNo_layout).setVisibility(View.GONE);
        } else {
            ResourceUtility.makeTextViewUnderlined(user_profile_myInfo_mobileNo_edit);
            user_profile_myInfo_mobileNo_edit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the mobile number current at click time, so a number set after
                    // construction is what the verification screen receives.
                    ICityManager.getInstance().startMobileVerificationActivity(ICityManager.getInstance().getUserInfo().getMobile_number());
                }
            });
            updateMobileNumberField();
        }
    }

    /**
     * Birth date row for individual users. A birthday of zero or less leaves the inflated text;
     * any positive value is formatted by DateTimeUtility.getFormattedDate.
     */
    private void updateDateOfBirth() {
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Indvidual_User) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_myInfo_birthdate_layout).setVisibility(View.VISIBLE);
            if (ICityManager.getInstance().getUserInfo().getBirthday() > 0)
                ResourceUtility.getTextView(this, R.id.user_profile_myInfo_birthdate_text).setText(DateTimeUtility.getFormattedDate(ICityManager.getInstance().getUserInfo().getBirthday()));
        }
    }

    /**
     * Gender row for individual users; the text comes from the user info's getGenderText with this
     * view's context.
     */
    private void updateGender() {
        if (ICityManager.getInstance().getUserInfo().getUser_type() == ConstantsApplication.User_Type_Indvidual_User) {
            ResourceUtility.getLinearLayout(this, R.id.user_profile_type_layout).setVisibility(View.VISIBLE);
            ResourceUtility.getTextView(this, R.id.user_profile_myInfo_type_text).setText(ICityManager.getInstance().getUserInfo().getGenderText(getContext()));
        }
    }

    /**
     * Both parameters are unused. The refresh goes only to the last opened edit dialog, and only
     * while it is showing.
     */
    public void onRefresh(String currFailedRequestTag, int reason) {
        if (currentSocialDialog != null && currentSocialDialog.isShowing()) {
            currentSocialDialog.onRefresh();
        }
    }

    /**
     * Called by update after a Twitter response. An empty value restores the plain icon and the
     * login button; a non-empty one shows the selected icon and the remove link. The value is then
     * stored in the user info, so later icon taps open the new account.
     */
    public void updatetwitterField(String twitter) {
        if (ValidationUtility.isEmpty(twitter)) {
            imgProfileTwitterAcc.setImageResource(R.drawable.btn_profile_twitter);

            tvProfileTwitterAcc.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);

        } else {
            imgProfileTwitterAcc.setImageResource(R.drawable.btn_profile_twitter_seleted);
            tvProfileTwitterAcc.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        }
        ICityManager.getInstance().getUserInfo().setTwitter(twitter);
    }

    /**
     * Expects updateMobileNumber to have bound the edit field. An empty number leaves the text
     * view unchanged and only sets the link label to "add".
     */
    public void updateMobileNumberField() {

        if (!ValidationUtility.isEmpty(ICityManager.getInstance().getUserInfo().getMobile_number())) {
            ResourceUtility.getTextView(this, R.id.user_profile_myInfo_mobileNo_text).setText(ICityManager.getInstance().getUserInfo().getMobile_number());
            user_profile_myInfo_mobileNo_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_edit));
        } else {
            user_profile_myInfo_mobileNo_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        }
    }


    /**
     * Called by update after a Facebook response. It switches the icon and the add/remove text,
     * then stores the value, so the next icon or link tap takes the matching branch.
     */
    public void updatefacebookField(String facebook) {

        if (ValidationUtility.isEmpty(facebook)) {
            imgProfileFacebookAcc.setImageResource(R.drawable.btn_profile_fb);
            tvProfileFacebookAcc.setText(Html.fromHtml(ResourceUtility.getString(getContext(), R.string.user_profile_add_account_txt)));
        } else {
            imgProfileFacebookAcc.setImageResource(R.drawable.btn_profile_fb_selected);
            tvProfileFacebookAcc.setText(Html.fromHtml(ResourceUtility.getString(getContext(), R.string.user_profile_remove_account_txt)));
        }
        ICityManager.getInstance().getUserInfo().setFacebook(facebook);
    }

    /**
     * The number is always written to the text view, and made visible, before the empty check, so
     * an empty number clears the display while the link switches to "add".
     */
    public void updatephoneNumberField(String phoneNum) {
        user_profile_myInfo_phoneNo_text.setText(phoneNum);
        user_profile_myInfo_phoneNo_text.setVisibility(VISIBLE);
        ICityManager.getInstance().getUserInfo().setPhone(phoneNum);
        if (ValidationUtility.isEmpty(phoneNum)) {
            user_profile_myInfo_phoneNo_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        } else {
            user_profile_myInfo_phoneNo_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_edit));
        }
    }

    /**
     * Same pattern as updatephoneNumberField for the contact-person row, but the user info is
     * updated last.
     */
    public void updateContactPersonField(String contactPerson) {
        user_profile_myInfo_contact_person_text.setText(contactPerson);
        user_profile_myInfo_contact_person_text.setVisibility(VISIBLE);
        if (ValidationUtility.isEmpty(contactPerson)) {
            user_profile_myInfo_contact_person_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_add));
        } else {
            user_profile_myInfo_contact_person_edit.setText(ResourceUtility.getString(getContext(), R.string.user_profile_myInfo_text_edit));
        }
        ICityManager.getInstance().getUserInfo().setContact_person_name(contactPerson);
    }

    /**
     * Used for social accounts (is_social "1") in place of changing a password. It sends the
     * account email, and a success in update opens the create-password screen for that email.
     */
    private void callForgetPasswordService() {
        AuthorizeController.register(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD, this);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email", ICityManager.getInstance().getUserInfo().getEmail());
        params.put("newpasswordtype", Integer.toString(1));

        // Shown just before the request; update or onError hides it when the service answers.
        UIManager.getInstance().showLoadingDialog(getContext());

        AuthorizeController.forgetPassword(params);
    }

    @Override
    public <T> void update(short serviceId, T response) {
        UIManager.getInstance().hideLoadingDialog();

        switch (serviceId) {
            case ConstantsApplication.SERVICEID_FORGET_PASSWORD:
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD);
                // Runs on any success for this id, whatever the response holds.
                UIManager.startUpdate_CreatePasswordActivity(getContext(), ICityManager.getInstance().getUserInfo().getEmail(), UpdatePasswordFragment.MODE_CREATE_PASSWORD);
                break;
            case ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT:
                // Unregistering and the row refresh happen only for a response of the expected
                // type; any other response does nothing here beyond hiding the dialog.
                if (response != null && response instanceof AddFacebookAccountResponse) {
                    AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT);
                    String currentAcc = ((AddFacebookAccountResponse) response).getFacebook();
                    updatefacebookField(currentAcc);
                    // An empty account in the response means the link was removed, so the removal
                    // message is shown; any other value shows the added message, both through
                    // showError.
                    if (ValidationUtility.isEmpty(currentAcc))
                        UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_fb_remove));
                    else
                        UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_fb_add));

                }
                break;
            case ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT:
                // Same handling as Facebook: an empty Twitter value from either the login path or
                // the remove path means the account is unlinked.
                if (response != null && response instanceof AddTwitterAccountResponse) {
                    AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT);
                    String currentAcc = ((AddTwitterAccountResponse) response).getTwitter();
                    updatetwitterField(currentAcc);
                    if (ValidationUtility.isEmpty(currentAcc))
                        UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_tw_remove));
                    else
                        UIManager.getInstance().showError(getContext().getString(R.string.user_profile_update_tw_add));
                }
                break;
        }

    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        UIManager.getInstance().hideLoadingDialog();

        switch (serviceId) {
            case ConstantsApplication.SERVICEID_FORGET_PASSWORD:
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_FORGET_PASSWORD);
                break;
            case ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT:
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT);
                break;
            case ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT:
                AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_Twitter_ACCOUNT);
                break;

        }

        switch (type) {
            case Constants.ERROR_TYPE_SYSTEM:
                // System errors are shown only when the error is an IDSExceptions. A Facebook
                // failure gets a fixed message; any other service's error is turned into text by
                // ErrorUtility.getMessage.
                if (error != null && error instanceof IDSExceptions) {
                    switch (serviceId) {
                        case ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT:
                            AuthorizeController.unRegister(TAG, ConstantsApplication.SERVICEID_ADD_FACEBOOK_ACCOUNT);
                            UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.error_failed_with_fb));
                            break;
                        default:
                            UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), (IDSExceptions) error));
                            break;
                    }

                }
                break;

            case Constants.ERROR_TYPE_BUISINESS:
                // Business errors are shown only when the error is an IDSResponse; any other error
                // type shows nothing.
                if (error instanceof IDSResponse) {

                    String message;

                    // The server message is matched by exact text, so any change in its wording or
                    // case falls through to the code check and then to the server's message. Code
                    // "-5" is mapped to the Facebook-linked message.
                    if (((IDSResponse) error).getMessage().equals("email not registred in our database")) {
                        message = ResourceUtility.getString(getContext(), R.string.invalid_email_dialog_message);
                    } else if (((IDSResponse) error).getCode().equals("-5")) {
                        message = getResources().getString(R.string.facebook_linked_error);
                    } else {
                        message = ((IDSResponse) error).getMessage();
                    }
                    UIManager.getInstance().showError(message);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Entry point for the host's activity results. They reach loginButton only when data and the
     * button are both non-null and the result code is anything other than RESULT_OK.
     */
    public void onActivityResultTwitterSuccess(int requestCode, int resultCode, Intent data) {
        if (data != null && loginButton != null && resultCode != Activity.RESULT_OK)
            loginButton.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityResultTwitterFailed() {

    }

}
