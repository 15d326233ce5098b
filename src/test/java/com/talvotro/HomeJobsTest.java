package com.talvotro;

import android.app.Activity;
import android.view.View;

import com.renronor.icity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the home, navigation, touristic mode and settings: H1-H11, T1-T3, SE1-SE9 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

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
        screen = menu("Settings");
        System.out.println("=== settings -> " + fragment());
        System.out.println(AppDriver.describe(screen));
        AppDriver.screenshot(screen, "target/se.png");
        screen = menu("Contact us");
        System.out.println("=== contact -> " + fragment());
        System.out.println(AppDriver.describe(screen));
        AppDriver.screenshot(screen, "target/se6.png");
    }

    private String fragment() {
        Object f = ((com.talvotro.ui.module.home.activitie.MainActivity) app.current()).getMainCurrentFragment();
        return f == null ? null : f.getClass().getSimpleName() + " / " + app.current().getTitle();
    }

    /** Opens the drawer and taps the row that shows this title, scrolling the list to it. */
    private Activity menu(String title) {
        openDrawer();
        android.support.v7.widget.RecyclerView list = app.current().findViewById(R.id.RecyclerView_slideMenu);
        for (int i = 0; i < 10 && AppDriver.find(list, title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            app.settle();
        }
        View row = AppDriver.find(list, title);
        if (row == null) throw new AssertionError("no '" + title + "' in the drawer");
        while (!(row instanceof com.talvotro.ui.base.view.RippleView)) row = (View) row.getParent();
        return app.tap(row);
    }

    private static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private static String describeDialog() {
        android.app.Dialog d = dialog();
        if (d == null || !d.isShowing()) return "no dialog";
        StringBuilder out = new StringBuilder();
        collect(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.append("[").append(((android.widget.TextView) v).getText()).append("] ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the control of the open dialog that shows this text. */
    private Activity tapDialog(String text) {
        View view = findIn(dialog().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no '" + text + "' in " + describeDialog());
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return app.tap(view);
    }

    private static View findIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the toolbar's drawer button. */
    private Activity openDrawer() {
        if (((com.talvotro.ui.module.home.activitie.MainActivity) app.current()).drawerLayout.isDrawerOpen(android.view.Gravity.START)) return app.current();
        android.support.v7.widget.Toolbar bar = app.current().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) return app.tap(bar.getChildAt(i));
        }
        throw new AssertionError("no drawer button");
    }
}
