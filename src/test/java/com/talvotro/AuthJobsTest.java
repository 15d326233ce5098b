package com.talvotro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.renronor.icity.R;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
