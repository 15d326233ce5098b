package com.talvotro;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renronor.icity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the profile, invites, notifications, wallet and common dialogs: P1-P9, I1-I3, N1-N3, W1, D1-D5 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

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
    public void explore() throws Exception {
        app.reachLogin("Cairo");
        Activity screen = app.signIn("mona@icity.local", "secret1");
        screen = openMenu("My info", "    Profile");
        System.out.println(AppDriver.describe(screen));
        AppDriver.screenshot(screen, "target/p1.png");
        dump(screen.findViewById(R.id.user_profile_tabs_layout), "");
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0x7f000000 || (v.getId() > 0 && v.getId() < 0x7f000000 && v.getId()> 0x01000000) ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Opens the slide menu with the toolbar's menu button and taps the rows in turn (a group, then its row), scrolled down. */
    private Activity openMenu(String... rows) {
        Toolbar bar = app.current().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) app.tap(bar.getChildAt(i));
        }
        Activity screen = app.current();
        for (String row : rows) {
            ((RecyclerView) screen.findViewById(R.id.RecyclerView_slideMenu)).scrollBy(0, 10000);
            app.settle();
            screen = app.tapText(row);
        }
        return screen;
    }
}
