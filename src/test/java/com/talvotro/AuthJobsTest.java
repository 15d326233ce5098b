package com.talvotro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.renronor.icity.R;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of sign-in, registration, passwords and activation: A1 to A13, AC1 and AC2 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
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
        android.view.ViewGroup bar = (android.view.ViewGroup) screen.findViewById(R.id.main_snackbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.TextView) return ((android.widget.TextView) bar.getChildAt(i)).getText().toString();
        }
        return null;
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

    /** A1: email and password with remember-me reach the home screen and keep the account. */
    @Test
    public void a1_loginWithRememberMe() {
        Activity login = app.reachLogin("Cairo");
        assertEquals("Email", field(login, R.id.emailCustEdit).getHint().toString());
        app.tap(login.findViewById(R.id.rememberTxt));
        Activity home = app.signIn("mona@icity.local", "secret1");

        assertEquals(MainActivity.class, home.getClass());
        assertEquals("mona@icity.local", prefs().getString("email", null));
        assertEquals("secret1", prefs().getString("password", null));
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

    /** A2: a remembered account signs in by itself when the app starts again. */
    @Test
    public void a2_rememberedEmailSignsInAtStart() {
        app.reachLogin("Cairo");
        app.tap(app.current().findViewById(R.id.remembermeChck));
        app.signIn("mona@icity.local", "secret1");

        Activity screen = app.restart();

        assertEquals(MainActivity.class, screen.getClass());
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
}
