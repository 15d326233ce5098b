/*
 * Robolectric UI tests of the jobs, offers, news and menu screens, driven through AppDriver. A
 * test signs in, opens a section from the side drawer, and then searches, filters or taps through
 * popups and lists. It then asserts on the texts on screen or on the intents the app sent outside,
 * which app.outside() records in order with the latest last. Each test gets its own driver from
 * setUp, which tearDown stops. The helpers find views either by shown text (AppDriver.find, null
 * when absent) or by type (the recursive find below).
 */
package com.talvotro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.jobs.activity.JobDetailsActivity;
import com.talvotro.ui.module.jobs.controller.JobsController;
import com.talvotro.ui.module.menu.activites.MenuItemsActivity;
import com.talvotro.ui.module.offers.activity.OfferDetailsActivity;
import com.talvotro.ui.module.offers.activity.OfferFilterActivity;
import com.talvotro.ui.module.offers.activity.OffersActivity;
import com.talvotro.ui.module.places.activity.PlacesSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the content modules: jobs J1-J3, offers O1-O4, news N1-N2, menu M1. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    /**
     * Reassigned by placeMenuTheServerDoesNotFind to a driver built on an edited seed, so tearDown
     * stops whichever driver is current.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A fresh driver per test, so no screen or signed-in state carries over between tests.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after failing tests too, including on the replacement driver of the seed test.
        app.stop();
    }

    /** Signs in and picks a drawer item. */
    private Activity openDrawerItem(String item) {
        // Picks the city, then signs in; the returned screen must be a MainActivity, because
        // drawer casts it.
        app.reachLogin("Cairo");
        return drawer(app.signIn("mona@icity.local", "secret1"), item);
    }

    /** Opens the drawer and taps its item, scrolled into view as a user scrolls the drawer. */
    private Activity drawer(Activity main, String item) {
        ((MainActivity) main).drawerLayout.openDrawer(GravityCompat.START);
        // Lets the opening drawer run its pending work, so the menu list has laid out rows to
        // search.
        app.settle();
        RecyclerView menu = main.findViewById(R.id.RecyclerView_slideMenu);
        // Tries at most two scrolls, stopping once the text shows: first to the top (end 0), then
        // to the last item. For example, an item below the fold is missed at the top and found
        // after the jump to the end.
        for (int end = 0; AppDriver.find(menu, item) == null && end < 2; end++) {
            menu.scrollToPosition(end == 0 ? 0 : menu.getAdapter().getItemCount() - 1);
            app.settle();
        }
        // The view showing the text may be a plain label, so the loop climbs its parents to the
        // first clickable one, which is the row that handles the tap.
        View view = AppDriver.find(menu, item);
        while (!view.isClickable()) view = (View) view.getParent();
        return app.tap(view);
    }

    /** Expands the action-bar search and submits the text. */
    private Activity search(String text) {
        // Tapping the action item expands the search field inside the action bar, outside the
        // activity's content frame.
        Activity screen = app.tap(app.current().findViewById(R.id.search_actionItem));
        // The search is done from the decor view so that it reaches the action bar.
        SearchView field = find(screen.getWindow().getDecorView(), SearchView.class);
        // Passing true submits the query, as pressing enter would, and the screen's submit
        // listener starts the search.
        field.setQuery(text, true);
        // Runs the pending work the search started and returns the screen then in front.
        return app.settle();
    }

    /** Taps the item that shows this text in the grid or list of the open popup. */
    private Activity tapInPopup(String text) {
        // Robolectric's shadow application keeps the most recent popup window; tapping a toolbar
        // title or a spinner opens one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's first AdapterView in depth-first order holds the choices.
        AdapterView<?> list = find(popup.getContentView(), AdapterView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.find(row, text) != null) {
                // Child index i counts from the first visible row, so the adapter position adds
                // getFirstVisiblePosition. For example, with first visible 3 and i 2, the position
                // is 5.
                int position = list.getFirstVisiblePosition() + i;
                // Rows with their own click listener are tapped directly; the others go through
                // the list's item-click dispatch, as a spinner dropdown expects.
                if (row.hasOnClickListeners()) return app.tap(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return app.settle();
            }
        }
        // Only visible rows are searched, so a choice scrolled out of the popup also ends here.
        throw new AssertionError("no '" + text + "' in the popup");
    }

    /**
     * Depth-first and pre-order: returns the view itself when it matches, else the first match
     * among its children in child order, or null when there is none.
     */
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

    /**
     * Searches the whole decor view, so text in the toolbar and action bar counts as shown.
     */
    private static boolean shows(Activity screen, String text) {
        return AppDriver.find(screen.getWindow().getDecorView(), text) != null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // J1
    @Test
    public void jobsListByCategory() {
        // With no category chosen, the list holds jobs of several categories.
        Activity screen = openDrawerItem("Jobs");
        assertTrue(AppDriver.describe(screen), shows(screen, "Android developer"));
        assertTrue(shows(screen, "Junior accountant"));

        // Tapping the toolbar title opens the category popup that tapInPopup reads.
        app.tap(((MainActivity) screen).getToolbarTitle());
        screen = tapInPopup("Accounting");

        // The chosen category becomes the action bar subtitle.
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
        // The expected salary text starts with a space, exactly as the screen shows it.
        assertEquals(" 15000 - 20000 EGP", text(screen, R.id.tvJobDetailsSalary));
        assertEquals("2-4 years", text(screen, R.id.tvJobDetailsExperience));

        app.tap(screen.findViewById(R.id.btnApplayToJob));
        // The newest recorded outside intent is the one that the apply button just sent.
        Intent apply = app.outside().get(app.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        assertEquals("https://jobs.icity.local/jobs/1", apply.getDataString());

        app.tap(screen.findViewById(R.id.share_actionItem));
        Intent share = app.outside().get(app.outside().size() - 1);
        // Sharing wraps the send intent in a chooser, so the text is read from the inner intent
        // under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent post = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).contains("https://jobs.icity.local/jobs/1"));
    }

    /** Opens the details of a place from the places home, as a user taps it there. */
    private Activity openPlace(String name) {
        openDrawerItem("Places & maps");
        return app.tapText(name);
    }

    /**
     * The intent the app sent outside most recently; it fails if none was sent.
     */
    private Intent lastOutside() {
        return app.outside().get(app.outside().size() - 1);
    }

    // O1
    @Test
    public void offersListAllAndOfAPlace() {
        Activity screen = openDrawerItem("Offers");
        assertTrue(AppDriver.describe(screen), shows(screen, "Two coffees for the price of one"));
        assertTrue(shows(screen, "20% off family meals"));
        assertFalse(shows(screen, "Free dessert with every grill"));

        // Switches sections from the offers screen itself, as a user would through the drawer.
        drawer(screen, "Places & maps");
        // The place's offers button opens an OffersActivity limited to that place, so offers of
        // other places drop out.
        screen = app.tap(app.tapText("Nile View Cafe").findViewById(R.id.place_offers));

        assertEquals(OffersActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "Two coffees for the price of one"));
        assertFalse(shows(screen, "20% off family meals"));
    }

    // O2
    @Test
    public void offersSearchByText() {
        openDrawerItem("Offers");
        Activity screen = search("coffee");

        assertTrue(AppDriver.describe(screen), shows(screen, "Two coffees for the price of one"));
        assertFalse(shows(screen, "20% off family meals"));
    }

    // O3
    @Test
    public void offersFilterByCategory() {
        Activity screen = openDrawerItem("Offers");
        // The filter is a separate screen; applying it returns to the main screen with the
        // filtered list.
        screen = app.tap(screen.findViewById(R.id.open_filter_actionItem));
        assertEquals(OfferFilterActivity.class, screen.getClass());
        // Tapping the category spinner opens its dropdown as the latest popup.
        app.tap(screen.findViewById(R.id.categoreSpinner));
        screen = tapInPopup("Health");
        screen = app.tap(screen.findViewById(R.id.filter_apply_button));

        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "Free blood pressure check"));
        assertFalse(shows(screen, "Two coffees for the price of one"));
    }

    // O4
    @Test
    public void offerDetailsLinkShareAndBranches() {
        openDrawerItem("Offers");
        Activity screen = app.tapText("20% off family meals");

        assertEquals(OfferDetailsActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "A fifth off every family meal for four or more, dine in or take away."));
        assertEquals("Maadi Grill", text(screen, R.id.offer_user_name));
        assertEquals("9 days", text(screen, R.id.offer_date_remains));

        app.tap(screen.findViewById(R.id.offer_link));
        assertEquals("https://offers.icity.local/maadi-grill", lastOutside().getDataString());
        app.tap(screen.findViewById(R.id.offer_share));
        Intent post = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).contains("https://offers.icity.local/maadi-grill"));

        // The branches link opens a places search listing the offer's place.
        screen = app.tapText("Find branches");
        assertEquals(PlacesSearchActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "Maadi Grill"));
    }

    // N1
    @Test
    public void newsFeedByCategory() {
        Activity screen = openDrawerItem("News");
        assertTrue(AppDriver.describe(screen), shows(screen, "City Guide now lists vouchers from local shops"));

        app.tap(((MainActivity) screen).getToolbarTitle());
        screen = tapInPopup("Sports");

        assertEquals("Sports", ((MainActivity) screen).getSupportActionBar().getSubtitle());
        assertTrue(AppDriver.describe(screen), shows(screen, "Cairo derby moved to Friday evening"));
        // The item may lie beyond the laid-out rows, so scrollTo scrolls until it shows.
        assertNotNull(scrollTo(screen, "City marathon registration opens"));
        assertFalse(shows(screen, "City Guide now lists vouchers from local shops"));
    }

    // N2 (native graphics: the title's lines are measured with real fonts)
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsItemExpandMoreDetailsShareAndDeepLink() {
        Activity screen = openDrawerItem("News");
        // Collapsed, a card's title is held to four lines, and tapping it raises the limit to
        // forty.
        TextView title = card(screen, LONG_NEWS).findViewById(R.id.newsTitle_TextView);
        assertEquals(4, title.getMaxLines());
        app.tap(title);
        assertEquals(40, title.getMaxLines());

        View card = card(screen, "City Guide now lists vouchers from local shops");
        app.tap(card.findViewById(R.id.imgNewsMoreDetails));
        assertEquals("https://news.icity.local/1", lastOutside().getDataString());
        app.tap(card.findViewById(R.id.imgShareNews));
        Intent post = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared link ends with the city chosen at login and the item's id.
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).endsWith("/Cairo/news/1"));

        // This button switches the main screen to the Offers section rather than opening a new
        // activity.
        screen = app.tap(card.findViewById(R.id.btnGoToOnDetails));
        assertEquals("Offers", ((MainActivity) screen).getToolbarTitle().getText().toString());
        assertTrue(AppDriver.describe(screen), shows(screen, "Two coffees for the price of one"));
    }

    /**
     * Long enough that four lines cannot hold it, which is what makes the expand tap observable.
     */
    private static final String LONG_NEWS = "New small business loans announced: banks in the city will lend up to one million pounds"
            + " at low interest to shops and workshops opening in the new districts this year, with the first payment due only"
            + " after twelve months and free advice on permits from the chamber of commerce";

    /** The row of the screen's list that shows this text, scrolled into view as a user scrolls. */
    private static View card(Activity screen, String text) {
        // Climbs from the view that shows the text to the direct child of the RecyclerView, the
        // whole row.
        View view = scrollTo(screen, text);
        assertNotNull("no '" + text + "' in " + AppDriver.describe(screen), view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Scrolls the screen's list until this text shows; the view that shows it, or null. */
    private static View scrollTo(Activity screen, String text) {
        // The content frame is searched first, so that the drawer's menu list is not taken;
        // screens without the frame fall back to the decor view.
        View content = screen.findViewById(R.id.contentFrame);
        RecyclerView list = find(content != null ? content : screen.getWindow().getDecorView(), RecyclerView.class);
        View view = AppDriver.find(list, text);
        // Scrolls through each position in turn until the text shows. The item count is read again
        // on every pass, so a page appended while scrolling lengthens the loop.
        for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Advances the main looper by 50 ms, so the scroll lays out rows and any posted loads
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view = AppDriver.find(list, text);
        }
        // Null when no position brought the text into view.
        return view;
    }

    // M1
    @Test
    public void placeMenuGroupsCategoriesAndItems() {
        Activity screen = app.tap(openPlace("Nile View Cafe").findViewById(R.id.place_menuitems));
        assertEquals(MenuItemsActivity.class, screen.getClass());
        // The subtitle joins the place's categories with " , ".
        assertEquals("Cafe , Desserts", ((MenuItemsActivity) screen).getSupportActionBar().getSubtitle());
        assertTrue(AppDriver.describe(screen), shows(screen, "Beverages"));
        assertTrue(shows(screen, "Desserts"));

        // The first tap opens a menu group's categories, and the second opens one category's
        // items.
        screen = app.tapText("Beverages");
        assertTrue(AppDriver.describe(screen), shows(screen, "Espresso"));
        screen = app.tapText("Cold drinks");
        assertTrue(AppDriver.describe(screen), shows(screen, "Lemon mint"));
        assertFalse(shows(screen, "Espresso"));

        // Back steps up one level, from the items to the categories.
        screen.onBackPressed();
        screen = app.settle();
        assertFalse(shows(screen, "Lemon mint"));
        // At the top level, back closes the menu screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    // M1 for a place whose menu the server no longer has
    @Test
    public void placeMenuTheServerDoesNotFind() throws Exception {
        // The running driver is stopped, and the application's onCreate runs again to reset its
        // state before the new seed is used.
        app.stop();
        RuntimeEnvironment.getApplication().onCreate();
        // The temporary copy is removed when the JVM exits.
        Path seed = Files.createTempFile("seed", ".json");
        seed.toFile().deleteOnExit();
        // The seed is copied with the place's menu_id changed from 1 to 9, so the place points at
        // a menu the server does not have.
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("\"menu_id\": \"1\"", "\"menu_id\": \"9\"").getBytes(StandardCharsets.UTF_8));
        app = new AppDriver(seed);

        Activity screen = app.tap(openPlace("Nile View Cafe").findViewById(R.id.place_menuitems));
        assertEquals(MenuItemsActivity.class, screen.getClass());
        assertFalse(shows(screen, "Beverages"));
        assertTrue(AppDriver.describe(screen), shows(screen, "menu not found"));
    }

    // O3 on a place's offers: the filter's result reaches the list of the place's offers too
    @Test
    public void placeOffersFilter() {
        // Here the filter is opened from a place's offers screen instead of the main screen.
        Activity screen = app.tap(openPlace("Nile View Cafe").findViewById(R.id.place_offers));
        screen = app.tap(screen.findViewById(R.id.open_filter_actionItem));
        app.tap(screen.findViewById(R.id.categoreSpinner));
        screen = tapInPopup("Shopping");
        screen = app.tap(screen.findViewById(R.id.filter_apply_button));

        // Applying the filter returns to the place's OffersActivity rather than to MainActivity.
        assertEquals(OffersActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "No offers found."));
        assertFalse(shows(screen, "Two coffees for the price of one"));
    }

    // J1 and O1 paging: a list asks for the next page when scrolled to its end
    @Test
    public void jobsListLoadsTheNextPageAtItsEnd() {
        Activity screen = openDrawerItem("Jobs");
        RecyclerView list = find(screen.findViewById(R.id.contentFrame), RecyclerView.class);
        // The item count before scrolling is the size of the first page.
        int firstPage = list.getAdapter().getItemCount();
        // the next page may arrive while scrolling, so only the end result is checked
        scrollTo(screen, "English teacher");
        app.settle();

        // A second pass after settle finds the item, whether or not it arrived during the first
        // pass.
        assertNotNull(scrollTo(screen, "English teacher"));
        assertTrue(list.getAdapter().getItemCount() > firstPage);
    }

    // J1 and J2 at once: a category listing and a keyword search each get their own reply
    @Test
    public void aJobsListingAndASearchSentTogetherEachGetTheirOwnReply() {
        openDrawerItem("Jobs");
        // Replies are keyed by service id, so the two answers cannot overwrite each other.
        Map<Short, Object> replies = new HashMap<>();
        OnServiceListener listener = AppDriver.recorder(replies);
        // One listener is registered under the same tag for both service ids.
        JobsController.register("together", ConstantsApplication.SERVICEID_GET_JOBS_DATA, listener);
        JobsController.register("together", ConstantsApplication.SERVICEID_GET_JOBS_SEARCH, listener);
        // Both requests are sent before settle, so they are in flight together.
        JobsController.getJobs("1", "1");
        JobsController.searchForJobs("developer", "1");
        app.settle();

        // Each reply is serialised with Gson so that its job titles can be checked as text.
        String listing = new Gson().toJson(replies.get(ConstantsApplication.SERVICEID_GET_JOBS_DATA));
        String search = new Gson().toJson(replies.get(ConstantsApplication.SERVICEID_GET_JOBS_SEARCH));
        assertTrue(listing, listing.contains("Junior accountant") && !listing.contains("Android developer"));
        assertTrue(search, search.contains("Android developer") && !search.contains("Junior accountant"));
    }

    // J2 and O2: a search that matches nothing says so
    @Test
    public void searchesThatMatchNothing() {
        openDrawerItem("Jobs");
        Activity screen = search("astronaut");
        assertTrue(AppDriver.describe(screen), shows(screen, "No jobs found."));

        // Switches to Offers from the jobs search result and searches again there.
        screen = drawer(screen, "Offers");
        screen = search("astronaut");
        assertTrue(AppDriver.describe(screen), shows(screen, "No offers found."));
    }

    // J3 and O4 reached by a shared link: the item is loaded by its id; an unknown id says so
    @Test
    public void linksOpenOfferAndJobDetails() {
        // Signs in first, then starts the links directly, without going through the drawer.
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");

        Activity screen = app.start(link("https://link.example.com/Cairo/offers/2"));
        assertEquals(OfferDetailsActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "20% off family meals"));

        // Id 99 is a job the details screen cannot load, so it shows its no-data message.
        screen = app.start(link("https://link.example.com/Cairo/jobs/99"));
        assertEquals(JobDetailsActivity.class, screen.getClass());
        assertTrue(AppDriver.describe(screen), shows(screen, "No data found."));
    }

    private static Intent link(String url) {
        // Names the splash activity explicitly, so the link is delivered there without resolving
        // intent filters.
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .setClassName(RuntimeEnvironment.getApplication(), "com.talvotro.ui.module.startinitializer.activity.SplashActivity");
    }
}
