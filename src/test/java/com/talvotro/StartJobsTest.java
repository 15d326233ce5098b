package com.talvotro;

import android.app.Activity;

import com.renronor.icity.R;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the app start: S1 to S7 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void coldStartReachesTheOnboardingPager() {
        Activity screen = app.launch();

        assertEquals(StartActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.but_english).isShown());
        assertTrue(screen.findViewById(R.id.but_arabic).isShown());
    }
}
