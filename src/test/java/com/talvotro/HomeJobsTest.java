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
    public void exploreC() throws Exception {
        app.reachLogin("Cairo");
        Activity screen = app.signIn("mona@icity.local", "secret1");
        screen = menu("Contact us");
        screen = app.tap(screen.findViewById(R.id.settingsPrivacyLayout));
        System.out.println("=== privacy: " + screen.getTitle() + AppDriver.describe(screen));
        android.webkit.WebView web = (android.webkit.WebView) screen.findViewById(R.id.myWebView);
        System.out.println("=== url " + org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void exploreD() throws Exception {
        app.reachLogin("Cairo");
        Activity screen = app.signIn("mona@icity.local", "secret1");
        screen = app.tap(screen.findViewById(R.id.open_home_choose));
        System.out.println("=== panel: " + windows());
        AppDriver.screenshot(screen, "target/h6.png");
        screen = app.tapText("Places & maps");
        System.out.println("=== places: " + windows());
        AppDriver.screenshot(screen, "target/h6b.png");
        View rating = screen.findViewById(R.id.rating_actionItem);
        System.out.println("=== rating " + rating + " gps " + screen.findViewById(R.id.gps_actionItem));
        if (rating != null) {
            screen = app.tap(rating);
            System.out.println("=== by rating: " + windows() + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        screen = app.tapText("East Cairo");
        System.out.println("=== east: " + windows());
        screen = app.tap(screen.findViewById(R.id.home_group_image_eat));
        System.out.println("=== eat: " + windows());
        screen = app.tap(screen.findViewById(R.id.homeFAM));
        System.out.println("=== fam: " + AppDriver.describe(screen));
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

    /** What the backend stand-in keeps in one of its records sections. */
    private String records(String kind) throws Exception {
        Object state = read(app.backend(), "state");
        return String.valueOf(((java.util.Map<?, ?>) read(state, "records")).get(kind));
    }

    /** A field of a user as the backend stand-in keeps it. */
    private String backendUser(String email, String field) throws Exception {
        Object state = read(app.backend(), "state");
        for (Object user : ((java.util.Map<?, ?>) read(state, "users")).values()) {
            if (email.equals(read(user, "email"))) return String.valueOf(read(user, field));
        }
        return null;
    }

    private static Object read(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Every window on screen (the activity's, dialogs', popups'), bottom first. */
    @SuppressWarnings("unchecked")
    private static java.util.List<View> roots() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            return new java.util.ArrayList<>((java.util.List<View>) read(global, "mViews"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String windows() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            out.append("\n  window: ");
            collect(root, out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) out.append("[").append(((android.widget.TextView) v).getText()).append("] ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Taps the control with this text in the top-most window that shows it (a dialog, a popup list, the screen). */
    private Activity tapTop(String text) {
        java.util.List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findIn(roots.get(i), text);
            if (view == null) continue;
            for (View row = view; row.getParent() instanceof View && !row.isClickable(); row = (View) row.getParent()) {
                if (row.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int pos = list.getPositionForView(row);
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                    return app.settle();
                }
            }
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return app.tap(view);
        }
        throw new AssertionError("no '" + text + "' in" + windows());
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
