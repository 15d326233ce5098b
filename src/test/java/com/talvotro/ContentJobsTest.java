package com.talvotro;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renronor.icity.R;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.jobs.activity.JobDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the content modules: jobs J1-J3, offers O1-O4, news N1-N2, menu M1. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in and picks a drawer item, scrolled into view as a user scrolls the drawer. */
    private Activity openDrawerItem(String item) {
        app.reachLogin("Cairo");
        MainActivity main = (MainActivity) app.signIn("mona@icity.local", "secret1");
        main.drawerLayout.openDrawer(GravityCompat.START);
        app.settle();
        RecyclerView menu = main.findViewById(R.id.RecyclerView_slideMenu);
        if (AppDriver.find(menu, item) == null) {
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            app.settle();
        }
        return app.tapText(item);
    }

    /** Expands the action-bar search and submits the text. */
    private Activity search(String text) {
        Activity screen = app.tap(app.current().findViewById(R.id.search_actionItem));
        SearchView field = find(screen.getWindow().getDecorView(), SearchView.class);
        field.setQuery(text, true);
        return app.settle();
    }

    /** Taps the item that shows this text in the grid or list of the open popup. */
    private Activity tapInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> list = find(popup.getContentView(), AdapterView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.find(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return app.settle();
            }
        }
        throw new AssertionError("no '" + text + "' in the popup");
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity screen, String text) {
        return AppDriver.find(screen.getWindow().getDecorView(), text) != null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // J1
    @Test
    public void jobsListByCategory() {
        Activity screen = openDrawerItem("Jobs");
        assertTrue(AppDriver.describe(screen), shows(screen, "Android developer"));
        assertTrue(shows(screen, "Junior accountant"));

        app.tap(((MainActivity) screen).getToolbarTitle());
        screen = tapInPopup("Accounting");

        assertEquals("Accounting", ((MainActivity) screen).getSupportActionBar().getSubtitle());
        assertTrue(AppDriver.describe(screen), shows(screen, "Junior accountant"));
        assertFalse(shows(screen, "Android developer"));
    }

    // J2
    @Test
    public void jobsSearchByKeyword() {
        openDrawerItem("Jobs");
        Activity screen = search("developer");

        assertTrue(AppDriver.describe(screen), shows(screen, "Android developer"));
        assertTrue(shows(screen, "Web developer"));
        assertFalse(shows(screen, "Junior accountant"));
    }

    // J3
    @Test
    public void jobDetailsApplyAndShare() {
        openDrawerItem("Jobs");
        Activity screen = app.tapText("Android developer");

        assertEquals(JobDetailsActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "Android developer"));
        assertEquals(" 15000 - 20000 EGP", text(screen, R.id.tvJobDetailsSalary));
        assertEquals("2-4 years", text(screen, R.id.tvJobDetailsExperience));

        app.tap(screen.findViewById(R.id.btnApplayToJob));
        Intent apply = app.outside().get(app.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        assertEquals("https://jobs.icity.local/jobs/1", apply.getDataString());

        app.tap(screen.findViewById(R.id.share_actionItem));
        Intent share = app.outside().get(app.outside().size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent post = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).contains("https://jobs.icity.local/jobs/1"));
    }
}
