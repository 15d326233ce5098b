package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renronor.icity.R;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.ui.common.cropper.CropperActivity;
import com.talvotro.ui.module.activation.activity.EmailActivationActivity;
import com.talvotro.ui.module.activation.activity.MobileVerificationActivity;
import com.talvotro.ui.module.authorize.activity.ChangePasswordsActivity;
import com.talvotro.ui.module.authorize.activity.UpdatePasswordActivity;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of sign-in, registration, passwords and activation: A1 to A13, AC1 and AC2 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
        for (String key : new String[]{"facebook.user.id", "facebook.user.token", "google.account.email",
                "google.account.id", "google.account.given_name", "google.account.family_name"}) {
            System.clearProperty(key);
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("icity_prefs", Context.MODE_PRIVATE);
    }

    private static String text(int stringId) {
        return RuntimeEnvironment.getApplication().getString(stringId);
    }

    private static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id).findViewById(R.id.editField);
    }

    /** The last message the screen's snackbar showed (it stays in its text view after the bar hides). */
    private static String snack(Activity screen) {
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.main_snackbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) return ((TextView) bar.getChildAt(i)).getText().toString();
        }
        return null;
    }

    /** The message of the confirmation dialog in front. */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString();
    }

    /** The Facebook user of this machine (the stand-in's settings). */
    private static void facebookUser(String id, String token) {
        System.setProperty("facebook.user.id", id);
        System.setProperty("facebook.user.token", token);
    }

    /** The Google account of this machine (the stand-in's settings). */
    private static void googleAccount(String email, String id, String given, String family) {
        System.setProperty("google.account.email", email);
        System.setProperty("google.account.id", id);
        System.setProperty("google.account.given_name", given);
        System.setProperty("google.account.family_name", family);
    }

    /** The Google account picker hands back the account the sign-in asked for. */
    private Activity pickGoogleAccount() {
        Intent signIn = app.outside().get(app.outside().size() - 1);
        return app.answer(Activity.RESULT_OK, signIn);
    }

    /** The code at the end of the last mail or SMS the backend sent to the address. */
    private String codeSentTo(String address) {
        String message = app.backend().lastMessageTo(address);
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /** Taps a control inside the dialog in front, and settles. */
    private Activity tapIn(Dialog dialog, int id) {
        return app.tap(dialog.findViewById(id));
    }

    /** From the login screen: Register, and the kind of user chosen in the dialog (a card's Select). */
    private Activity openRegistration(int userCard) {
        app.tap(app.current().findViewById(R.id.signupBtn));
        return app.tap(ShadowDialog.getLatestDialog().findViewById(userCard).findViewById(R.id.selectBtn));
    }

    /** Picks a birth date in the date view's calendar. */
    private void pickBirthDate(Activity screen, int year, int month, int day) {
        app.tap(screen.findViewById(R.id.tvPickDateFormat));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A1: email and password with remember-me reach the home screen and keep the account, which signs in by itself at the next start (A2). */
    @Test
    public void a1_loginWithRememberMe() {
        Activity login = app.reachLogin("Cairo");
        assertEquals("Email", field(login, R.id.emailCustEdit).getHint().toString());
        app.tap(login.findViewById(R.id.rememberTxt));
        Activity home = app.signIn("mona@icity.local", "secret1");

        assertEquals(MainActivity.class, home.getClass());
        assertEquals("mona@icity.local", prefs().getString("email", null));
        assertEquals("secret1", prefs().getString("password", null));
        // A2: at the next start the remembered account signs in by itself
        assertEquals(MainActivity.class, app.restart().getClass());
        assertEquals(2, app.backend().user("mona@icity.local").get("logins").getAsInt());
    }

    /** A1's check: a bad email is marked on its field and nothing is sent. */
    @Test
    public void a1_badEmailIsMarked() {
        app.reachLogin("Cairo");
        Activity screen = app.signIn("mona.icity.local", "secret1");

        assertEquals(StartActivity.class, screen.getClass());
        assertEquals(text(R.string.invalid_email), field(screen, R.id.emailCustEdit).getError().toString());
        assertNull(prefs().getString("email", null));
    }

    /** A1 and A3 when the server refuses: a wrong password is cleared and the server's message shown; an email already registered gets its own message. */
    @Test
    public void serverRefusalsAreShown() {
        Activity login = app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret9");
        assertEquals(StartActivity.class, app.current().getClass());
        assertEquals("wrong email or password", snack(login));
        assertEquals("", field(login, R.id.passCustEdit).getText().toString());

        Activity form = openRegistration(R.id.individualUserView);
        AppDriver.type(form.findViewById(R.id.fnameCustEdit), "Mona");
        AppDriver.type(form.findViewById(R.id.lnameCustEdit), "Adel");
        AppDriver.type(form.findViewById(R.id.emailCustEdit), "mona@icity.local");
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        pickBirthDate(form, 1990, 0, 1);
        app.tap(form.findViewById(R.id.regBtn));
        assertEquals(StartActivity.class, app.current().getClass());
        assertEquals(text(R.string.user_already_exist), snack(form));
    }

    /** A3: an individual registers with name, email, password, gender and birth date. */
    @Test
    public void a3_registerIndividual() {
        app.reachLogin("Cairo");
        Activity form = openRegistration(R.id.individualUserView);
        AppDriver.type(form.findViewById(R.id.fnameCustEdit), "Laila");
        AppDriver.type(form.findViewById(R.id.lnameCustEdit), "Hassan");
        AppDriver.type(form.findViewById(R.id.emailCustEdit), "laila@icity.local");
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        app.tap(form.findViewById(R.id.femaleChck));
        pickBirthDate(form, 1990, 4, 12);
        Activity home = app.tap(form.findViewById(R.id.regBtn));

        assertEquals(MainActivity.class, home.getClass());
        UserInfo user = ICityManager.getInstance().getUserInfo();
        assertEquals("Laila", user.getFirst_name());
        assertEquals("f", user.getGender());
        assertTrue(app.backend().lastMessageTo("laila@icity.local").contains("activation code"));
    }

    /** A3's checks: a missing last name is marked on its field; without a birth date the snackbar asks for one. */
    @Test
    public void a3_missingFieldsAreMarked() {
        app.reachLogin("Cairo");
        Activity form = openRegistration(R.id.individualUserView);
        AppDriver.type(form.findViewById(R.id.fnameCustEdit), "Laila");
        AppDriver.type(form.findViewById(R.id.emailCustEdit), "laila@icity.local");
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        app.tap(form.findViewById(R.id.regBtn));
        assertEquals(text(R.string.invalid_lname), field(form, R.id.lnameCustEdit).getError().toString());

        AppDriver.type(form.findViewById(R.id.lnameCustEdit), "Hassan");
        app.tap(form.findViewById(R.id.regBtn));
        assertEquals(text(R.string.invalid_date_of_birth), snack(form));
        assertNull(app.backend().lastMessageTo("laila@icity.local"));
    }

    /** A4: a business registers with its name, email and password. */
    @Test
    public void a4_registerBusiness() {
        app.reachLogin("Cairo");
        Activity form = openRegistration(R.id.businessUserView);
        AppDriver.type(form.findViewById(R.id.entityNameCustEdit), "Nile Books");
        AppDriver.type(form.findViewById(R.id.businessEmailCustEdit), "books@icity.local");
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        Activity home = app.tap(form.findViewById(R.id.regBtn));

        assertEquals(MainActivity.class, home.getClass());
        assertTrue(ICityManager.getInstance().getUserInfo().isBusinessUser());
        assertTrue(app.backend().lastMessageTo("books@icity.local").contains("activation code"));
    }

    /** A5: a gallery photo, cropped, shows resized to 200x200 on the form and goes with the registration. */
    @Test
    public void a5_profilePhotoWhileRegistering() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.reachLogin("Cairo");
        Activity form = openRegistration(R.id.individualUserView);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(form.findViewById(R.id.ppImg));
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        app.settle();
        assertEquals(Intent.ACTION_PICK, app.outside().get(app.outside().size() - 1).getAction());
        Activity cropper = app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(CropperActivity.class, cropper.getClass());
        shadowOf(cropper).clickMenuItem(R.id.crop_actionItem);
        assertEquals(form, app.settle());

        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.ppImg)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        AppDriver.type(form.findViewById(R.id.fnameCustEdit), "Omar");
        AppDriver.type(form.findViewById(R.id.lnameCustEdit), "Said");
        AppDriver.type(form.findViewById(R.id.emailCustEdit), "omar@icity.local");
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        pickBirthDate(form, 1988, 0, 3);
        app.tap(form.findViewById(R.id.regBtn));
        assertTrue(ICityManager.getInstance().getUserInfo().getProfile_image().contains("/images/"));
    }

    /** A6: a guest goes in without an account. */
    @Test
    public void a6_continueAsGuest() {
        Activity login = app.reachLogin("Cairo");
        Activity home = app.tap(login.findViewById(R.id.ContinueAsGuest));

        assertEquals(MainActivity.class, home.getClass());
        assertTrue(ICityManager.getInstance().getUserInfo().isUserGuest());
    }

    /** A7: a Facebook account of a known user signs in, and again by itself at the next start (A2). */
    @Test
    public void a7_facebookLogin() {
        facebookUser("100000000000012", "fb-token-mona");
        Activity login = app.reachLogin("Cairo");
        Activity home = app.tap(login.findViewById(R.id.fbLoginBtn));

        assertEquals(MainActivity.class, home.getClass());
        assertEquals("mona@icity.local", ICityManager.getInstance().getUserInfo().getEmail());
        // A2 (Facebook): at the next start the remembered Facebook user is signed in with Facebook
        assertEquals(MainActivity.class, app.restart().getClass());
        assertEquals(2, app.backend().user("mona@icity.local").get("logins").getAsInt());
    }

    /** A7, code 31: an unknown Facebook account gets the registration form filled from Facebook. */
    @Test
    public void a7_facebookNewUserRegisters() {
        facebookUser("100000000000011", "fb-token-layla");
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.fbLoginBtn));
        assertEquals(text(R.string.facebook_error_31), dialogMessage());
        Activity form = tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn);

        assertEquals("Layla", field(form, R.id.fnameCustEdit).getText().toString());
        assertEquals("layla@icity.local", field(form, R.id.emailCustEdit).getText().toString());
        assertTrue(form.findViewById(R.id.femaleChck).isSelected());
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        assertEquals(MainActivity.class, app.tap(form.findViewById(R.id.regBtn)).getClass());
        assertEquals("100000000000011", ICityManager.getInstance().getUserInfo().getFacebook());
    }

    /** A8: a Google account of a known user signs in, and again with Google at the next start (A2). */
    @Test
    public void a8_googleLogin() {
        googleAccount("mona@icity.local", "g-mona", "Mona", "Adel");
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.sign_in_google_button));
        Activity home = pickGoogleAccount();

        assertEquals(MainActivity.class, home.getClass());
        assertEquals("Mona", ICityManager.getInstance().getUserInfo().getFirst_name());
        // A2 (Google): at the next start the remembered Google user is signed in with Google
        app.restart();
        assertEquals(MainActivity.class, pickGoogleAccount().getClass());
        assertEquals(2, app.backend().user("mona@icity.local").get("logins").getAsInt());
    }

    /** A8, code 31: an unknown Google account registers with its email locked and needs no activation. */
    @Test
    public void a8_googleNewUserRegisters() {
        googleAccount("nour@icity.local", "g-nour", "Nour", "Fahmy");
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.sign_in_google_button));
        pickGoogleAccount();
        assertEquals(text(R.string.google_error_31), dialogMessage());
        Activity form = tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn);

        assertEquals("Nour", field(form, R.id.fnameCustEdit).getText().toString());
        assertFalse(field(form, R.id.emailCustEdit).isEnabled());
        AppDriver.type(form.findViewById(R.id.passCustEdit), "secret9");
        pickBirthDate(form, 1995, 6, 1);
        assertEquals(MainActivity.class, app.tap(form.findViewById(R.id.regBtn)).getClass());
        assertTrue(ICityManager.getInstance().getUserInfo().isEmailActivated());
        assertNull(app.backend().lastMessageTo("nour@icity.local"));
    }

    /** A10: a forgotten password is reset with the code mailed to the user, who then signs in with the new one. */
    @Test
    public void a10_forgotPasswordResetWithMailedCode() {
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.forgetPassTxt));
        Dialog forget = ShadowDialog.getLatestDialog();
        AppDriver.type(forget.findViewById(R.id.emailEdit), "karim@icity.local");
        Activity reset = tapIn(forget, R.id.retrievePassBtn);
        assertEquals(UpdatePasswordActivity.class, reset.getClass());
        assertEquals(text(R.string.change_password), ((AppCompatActivity) reset).getSupportActionBar().getTitle().toString());
        assertEquals("Update", ((TextView) reset.findViewById(R.id.btn_updatepassword)).getText().toString());

        AppDriver.type(reset.findViewById(R.id.textview_code), codeSentTo("karim@icity.local"));
        AppDriver.type(reset.findViewById(R.id.textview_new_password), "newpass2");
        AppDriver.type(reset.findViewById(R.id.textview_retype_new_password), "newpass2");
        app.tap(reset.findViewById(R.id.btn_updatepassword));
        assertEquals(text(R.string.change_password_sucess_message), dialogMessage());
        assertEquals(StartActivity.class, tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn).getClass());
        assertEquals(MainActivity.class, app.signIn("karim@icity.local", "newpass2").getClass());
    }

    /** A10's checks: an empty email is marked in the dialog; an unknown one gets its own message. */
    @Test
    public void a10_forgotPasswordChecksTheEmail() {
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.forgetPassTxt));
        Dialog forget = ShadowDialog.getLatestDialog();
        TextView message = (TextView) forget.findViewById(R.id.tvInvalidMailMsg);
        tapIn(forget, R.id.retrievePassBtn);
        assertEquals(text(R.string.invalid_email), message.getText().toString());

        AppDriver.type(forget.findViewById(R.id.emailEdit), "nobody@icity.local");
        tapIn(forget, R.id.retrievePassBtn);
        assertEquals(text(R.string.invalid_email_dialog_message), message.getText().toString());
        assertEquals(StartActivity.class, app.current().getClass());
    }

    /** A11: a signed-in user changes the password from the profile (a mistyped repeat is caught first). */
    @Test
    public void a11_changePassword() {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        Activity profile = app.openMenu("My info", "    Profile");
        Activity change = app.tap(profile.findViewById(R.id.user_profile_myInfo_pass_edit));
        assertEquals(ChangePasswordsActivity.class, change.getClass());
        AppDriver.type(change.findViewById(R.id.textview_old_password), "secret1");
        AppDriver.type(change.findViewById(R.id.textview_new_password), "better22");
        AppDriver.type(change.findViewById(R.id.textview_retype_new_password), "better2");
        app.tap(change.findViewById(R.id.btn_changepassword));
        assertEquals(text(R.string.invalid_pass_mismatch), snack(change));

        AppDriver.type(change.findViewById(R.id.textview_retype_new_password), "better22");
        app.tap(change.findViewById(R.id.btn_changepassword));
        assertEquals(text(R.string.change_password_sucess_message), dialogMessage());
        assertEquals(profile, tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn));
        assertEquals("better22", app.backend().user("mona@icity.local").get("password").getAsString());
    }

    /** A12: a user who signs in with Google creates a password with the code mailed to him. */
    @Test
    public void a12_createPasswordForSocialUser() {
        googleAccount("nadia@icity.local", "g-nadia", "Nadia", "Kamel");
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.sign_in_google_button));
        pickGoogleAccount();
        Activity profile = app.openMenu("My info", "    Profile");
        assertEquals(text(R.string.user_profile_myInfo_text_create), ((TextView) profile.findViewById(R.id.user_profile_myInfo_pass_edit)).getText().toString());
        Activity create = app.tap(profile.findViewById(R.id.user_profile_myInfo_pass_edit));
        assertEquals(UpdatePasswordActivity.class, create.getClass());
        assertEquals(text(R.string.create_password), ((AppCompatActivity) create).getSupportActionBar().getTitle().toString());

        AppDriver.type(create.findViewById(R.id.textview_code), codeSentTo("nadia@icity.local"));
        AppDriver.type(create.findViewById(R.id.textview_new_password), "mine1234");
        AppDriver.type(create.findViewById(R.id.textview_retype_new_password), "mine1234");
        app.tap(create.findViewById(R.id.btn_updatepassword));
        assertEquals(text(R.string.create_password_sucess_message_after_req), dialogMessage());
        assertEquals(profile, tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn));
        assertEquals("mine1234", app.backend().user("nadia@icity.local").get("password").getAsString());
    }

    /** A13: a guest who likes a place is asked to complete his profile, and goes on to log in. */
    @Test
    public void a13_guestIsAskedToSignUpOrLogIn() {
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.ContinueAsGuest));
        Activity place = app.tapText("City Stars");
        app.tap(place.findViewById(R.id.fabLikePlace));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.dialog_btn_build), ((TextView) prompt.findViewById(R.id.confirmBtn)).getText().toString());
        Activity start = tapIn(prompt, R.id.confirmBtn);

        assertEquals(StartActivity.class, start.getClass());
        assertTrue(start.findViewById(R.id.regBtn).isShown());
        app.tap(start.findViewById(R.id.mloginText));
        assertEquals(MainActivity.class, app.signIn("mona@icity.local", "secret1").getClass());
        assertFalse(ICityManager.getInstance().getUserInfo().isUserGuest());
    }

    /** A13: when the server has ended the session (-10), the app signs in again and the wallet still loads. */
    @Test
    public void a13_expiredSessionSignsInAgain() {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        app.backend().expireSessions();
        Activity wallet = app.openMenu("My info", "    Wallet");

        assertEquals(2, app.backend().user("mona@icity.local").get("logins").getAsInt());
        assertTrue(AppDriver.describe(wallet), AppDriver.describe(wallet).contains("'Points bought'"));
    }

    /** AC1: a user whose email is not activated asks for a new code and activates with it. */
    @Test
    public void ac1_activateEmailWithResentCode() {
        app.reachLogin("Cairo");
        app.signIn("karim@icity.local", "secret2");
        assertEquals(text(R.string.active_email_dialog_message), dialogMessage());
        Activity activation = tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn);
        assertEquals(EmailActivationActivity.class, activation.getClass());
        app.tap(activation.findViewById(R.id.resendActivationCodeTextView));
        assertEquals(text(R.string.resend_activation_code_sucess), snack(activation));
        AppDriver.type(activation.findViewById(R.id.activationCodeEdit), "KARIM2");
        assertFalse(activation.findViewById(R.id.activationButton).isEnabled());

        AppDriver.type(activation.findViewById(R.id.activationCodeEdit), codeSentTo("karim@icity.local"));
        app.tap(activation.findViewById(R.id.activationButton));
        assertEquals(text(R.string.dialog_sucess_message), dialogMessage());
        assertEquals(MainActivity.class, tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn).getClass());
        assertTrue(ICityManager.getInstance().getUserInfo().isEmailActivated());
        assertEquals("1100", app.backend().user("karim@icity.local").get("user_group").getAsString());
    }

    /** AC2: a user adds a mobile number (a wrong one is refused), asks for the code again, and verifies it. */
    @Test
    public void ac2_addAndVerifyMobile() {
        googleAccount("nadia@icity.local", "g-nadia", "Nadia", "Kamel");
        Activity login = app.reachLogin("Cairo");
        app.tap(login.findViewById(R.id.sign_in_google_button));
        pickGoogleAccount();
        assertEquals(text(R.string.verify_mobile_dialog_message), dialogMessage());
        Activity mobile = tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn);
        assertEquals(MobileVerificationActivity.class, mobile.getClass());
        AppDriver.type(mobile.findViewById(R.id.mobileText), "09912345678");
        app.tap(mobile.findViewById(R.id.activationButton));
        assertEquals(text(R.string.phone_validation_error_msg), snack(mobile));

        AppDriver.type(mobile.findViewById(R.id.mobileText), "01112345678");
        app.tap(mobile.findViewById(R.id.activationButton));
        View verify = ((ViewPager) mobile.findViewById(R.id.activationPagerLayout)).getChildAt(1);
        assertEquals("01112345678", ((TextView) verify.findViewById(R.id.mobileNumberTextActivation)).getText().toString());
        app.tap(verify.findViewById(R.id.resendActivationCodeTextView));
        assertEquals(text(R.string.add_mobile_confirm_code_req_message), dialogMessage());
        tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn);
        String code = codeSentTo("01112345678");
        assertEquals(1, app.backend().user("nadia@icity.local").get("mobile_trials").getAsInt());

        AppDriver.type(verify.findViewById(R.id.activationCodeEdit), code);
        app.tap(verify.findViewById(R.id.activationButton));
        assertTrue(dialogMessage(), dialogMessage().contains("01112345678"));
        assertEquals(MainActivity.class, tapIn(ShadowDialog.getLatestDialog(), R.id.confirmBtn).getClass());
        assertEquals("01112345678", app.backend().user("nadia@icity.local").get("mobile_number").getAsString());
        assertTrue(ICityManager.getInstance().getUserInfo().isMobileVerified());
    }
}
