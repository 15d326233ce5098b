/*
 * Drives the whole app under Robolectric to check the home screen, drawer navigation, touristic
 * mode and the settings and contact screens end to end. Each test gets a fresh AppDriver, reaches
 * the login for a city and signs in, then acts through helpers that tap views, drawer rows,
 * spinner entries and dialog buttons the way a user would. Assertions read the front activity, its
 * current fragment, toolbar texts, the feed adapter's items, toasts and the backend's state, which
 * is reached by reflection. Text lookups search every window listed by WindowManagerGlobal, so
 * dialogs and popup lists are found as well as the activity.
 */
package com.talvotro;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renronor.icity.R;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.fragment.HomeFragment;
import com.talvotro.ui.module.home.fragment.TouristicModeFragment;
import com.talvotro.ui.module.jobs.fragment.JobsFragment;
import com.talvotro.ui.module.news.fragment.NewsFragment;
import com.talvotro.ui.module.notifications.fragment.NotificationsHomeFragment;
import com.talvotro.ui.module.order.fragment.GetUserOrdersFragment;
import com.talvotro.ui.module.places.activity.PlaceFilterActivity;
import com.talvotro.ui.module.placeReview.activity.PlaceReviewsActivity;
import com.talvotro.ui.module.settings.activity.ReportActivity;
import com.talvotro.ui.module.settings.activity.WebViewActivity;
import com.talvotro.ui.module.settings.fragment.ContactFragment;
import com.talvotro.ui.module.settings.fragment.SettingsFragment;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.module.user_profile.fragment.ViewUserProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the home, navigation, touristic mode and settings: H1-H11, T1-T3, SE1-SE9 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    /**
     * The one driver every helper goes through; it is replaced before each test and stopped after
     * it, so helpers only work inside a test.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test, so no test sees the screens or backend of the one before through
        // this field.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this after failed tests too, so the driver is stopped even when an assertion
        // throws.
        app.stop();
    }

    /** First run in Cairo, signed in as the verified user: the home. */
    private Activity home() {
        // Cairo gives the resident home (HomeFragment), while signing in from Dubai leads to the
        // touristic home, as t1 shows.
        app.reachLogin("Cairo");
        // signIn returns the activity in front after the login, which the tests treat as the home.
        return app.signIn("mona@icity.local", "secret1");
    }

    // ---- H: home and navigation ----

    @Test
    public void h1SigningInOpensTheMainScreenWithItsDrawer() {
        Activity screen = home();

        assertEquals(MainActivity.class, screen.getClass());
        // fragment() yields null when the front activity is not MainActivity, so this instanceof
        // check also fails then.
        assertTrue(fragment() instanceof HomeFragment);
        assertEquals("Home", toolbar().getTitle().toString());
        // The drawer is opened before its header and list are read, as a user would see them.
        openDrawer();
        assertEquals("Mona Adel", text(R.id.userTitle));
        assertEquals("Cairo", text(R.id.cityName));
        assertEquals("120", text(R.id.APTxtView));
        assertEquals("Log out", text(R.id.exit_view));
        // find returns null when no view in the list holds that exact text.
        assertNotNull(AppDriver.find(screen.findViewById(R.id.RecyclerView_slideMenu), "Places & maps"));
    }

    @Test
    public void h2SlideMenuOpensEachItemsScreenAndItsGroupRowsOnce() {
        home();
        menu("Jobs");
        assertTrue(fragment() instanceof JobsFragment);
        assertEquals("Jobs", toolbar().getTitle().toString());

        menu("Settings");
        menu("My info");
        // The four leading spaces are part of the row's text, because the match is exact. countAll
        // also counts rows that are not shown, so an open group added twice would give 2 here.
        assertEquals(1, countAll(app.current().findViewById(R.id.RecyclerView_slideMenu), "    Profile"));
        // The indented title is passed to menu with its spaces for the same exact-match reason.
        menu("    Profile");
        assertTrue(fragment() instanceof ViewUserProfileFragment);
    }

    /**
     * A small screen qualifier, so the drawer list is taller than the window and has to scroll.
     */
    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void h2AnOpenGroupStaysOpenWhileTheDrawerScrolls() {
        home();
        menu("My info");
        RecyclerView list = app.current().findViewById(R.id.RecyclerView_slideMenu);
        // On a small phone the user scrolls the drawer to its top and back down to the open group.
        for (int i = 0; i < 5; i++) {
            // Five upward scrolls of half a list height each bring the list back to its top.
            list.scrollBy(0, -list.getHeight() / 2);
            app.settle();
        }
        // Up to eight half-height steps down, stopping as soon as the group row comes back into
        // view; if it was lost while scrolled away, the loop ends and the assertion fails.
        for (int i = 0; i < 8 && AppDriver.find(list, "    Profile") == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            app.settle();
        }
        assertNotNull(AppDriver.find(list, "    Profile"));
    }

    @Test
    public void h3DrawerHeaderOpensSettingsNotificationsAndProfile() {
        home();
        // Each header control is reached through header(), which first scrolls the drawer list to
        // position 0 so the header row is bound.
        header(R.id.cityName_action);
        assertTrue(fragment() instanceof SettingsFragment);
        header(R.id.notification_view);
        assertTrue(fragment() instanceof NotificationsHomeFragment);
        header(R.id.ppImg);
        assertTrue(fragment() instanceof ViewUserProfileFragment);
    }

    @Test
    public void h4LogOutAsksFirstThenLeavesAndSoDoesAGuest() {
        home();
        header(R.id.exit_view_action);
        // tapTop finds Cancel in the confirmation dialog, the top-most window that shows it.
        tapTop("Cancel");
        assertEquals(MainActivity.class, app.current().getClass());

        header(R.id.exit_view_action);
        // The second time Log out is confirmed, and tapTop returns the activity in front, which is
        // the start screen.
        Activity screen = tapTop("Log out");
        assertEquals(StartActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());

        // Entering as a guest shows the main screen again, where the same drawer control now reads
        // Log in / Register and leads back to the start screen without a confirmation step.
        app.tapText("Guest");
        assertEquals("Log in / Register", text(R.id.exit_view));
        screen = header(R.id.exit_view_action);
        assertEquals(StartActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());
    }

    @Test
    public void h5HomeShowsTheNewsOfTheCityAsCards() {
        Activity screen = home();

        // The toolbar subtitle names the module the home is showing; cardTitles strips HTML from
        // each item title, so plain text is compared.
        assertEquals("News", toolbar().getSubtitle().toString());
        assertEquals("City Guide now lists vouchers from local shops", cardTitles().get(0));
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "Sports"));
    }

    @Test
    public void h6ChoosingWhatTheHomeShowsReloadsItWithThatModule() {
        Activity screen = home();
        // This button opens the personalization panel whose heading is checked next.
        app.tap(screen.findViewById(R.id.open_home_choose));
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "Choose your interest"));

        app.tapText("Jobs");

        assertEquals("Jobs", toolbar().getSubtitle().toString());
        assertTrue(cardTitles().contains("Android developer"));
        // Choosing Jobs is expected to store 12 as the home personalization setting.
        assertEquals(12, CitySetting.getInstance().getHomePersonalization());
        // The drawer layout's x position is back at 0 after the choice.
        assertEquals(0f, ((MainActivity) screen).drawerLayout.getX(), 0f);
    }

    @Test
    public void h7PlacesNearMeOrByRating() {
        Activity screen = home();
        choose("Places & maps");
        // Location permission is granted first; the GPS fix only comes after it, as on a device.
        answerPermission(true);
        // A fix in central Cairo is fed to the shadow LocationManager, and settle lets the screen
        // react to it.
        deviceAt(30.0444, 31.2357);
        app.settle();
        assertEquals("Showing the places near you.", ShadowToast.getTextOfLatestToast());
        List<String> nearMe = cardTitles();

        // The rating action switches the feed order, which must give a different list from the
        // nearby one.
        app.tap(screen.findViewById(R.id.rating_actionItem));

        assertEquals("Showing the top rated places.", ShadowToast.getTextOfLatestToast());
        assertFalse(cardTitles().equals(nearMe));
        assertNotNull(screen.findViewById(R.id.gps_actionItem));
        // The choice is kept in the user settings as the text PLACES_BY_RATING.
        assertEquals("PLACES_BY_RATING", com.talvotro.common.storage.UserSetting.getInstance().getHomeDisplayTypeInPlaces());
    }

    @Test
    public void h8DistrictAndGroupFiltersNarrowThePlacesAndSeeMoreKeepsThem() {
        home();
        choose("Places & maps");
        // Denying location still leaves a place list, which is captured as the starting list.
        answerPermission(false);
        List<String> health = cardTitles();

        // The eat group is tapped before the district, so the second list reflects only the group
        // filter.
        app.tap(app.current().findViewById(R.id.home_group_image_eat));
        List<String> eat = cardTitles();
        app.tapText("East Cairo");

        assertTrue(eat.size() > 1 && !eat.equals(health));
        // With the eat group and the East Cairo district both on, one card remains.
        assertEquals(java.util.Arrays.asList("Koshary Corner"), cardTitles());
        // See-more at the feed's end opens a search activity whose extras carry the district id
        // and the group ids chosen on the home.
        Activity search = app.tap(scrollTo(R.id.relative_seemore));
        assertEquals("2", search.getIntent().getStringExtra("district_id"));
        assertEquals(java.util.Arrays.asList("11", "12", "3"), java.util.Arrays.asList(search.getIntent().getStringArrayExtra("groups_ids")));
    }

    @Test
    public void h9SeeMoreAndSearchFromHomeOpenTheModule() {
        home();
        app.tap(scrollTo(R.id.relative_seemore));
        assertTrue(fragment() instanceof NewsFragment);

        menu("Home");
        choose("Jobs");
        // Passing true submits the query, so the search runs without a further tap.
        searchView().setQuery("developer", true);
        app.settle();

        assertTrue(fragment() instanceof JobsFragment);
        assertNotNull(AppDriver.find(app.current().getWindow().getDecorView(), "Android developer"));
        // The non-matching job must be absent from the whole window, not just scrolled away.
        assertNull(AppDriver.find(app.current().getWindow().getDecorView(), "Junior accountant"));
    }

    @Test
    public void h10QuickActionsOpenJobsVouchersAndPlaceSearch() {
        Activity screen = home();
        app.tap(screen.findViewById(R.id.fabSearchJobs));
        assertTrue(fragment() instanceof JobsFragment);

        menu("Home");
        app.tap(app.current().findViewById(R.id.fabMyVouchers));
        assertTrue(fragment() instanceof GetUserOrdersFragment);

        menu("Home");
        Activity filter = app.tap(app.current().findViewById(R.id.fabSearchPlace));
        assertEquals(PlaceFilterActivity.class, filter.getClass());
    }

    @Test
    public void h11LikeAPlaceAndOpenItsReviewsFromTheFeed() throws Exception {
        Activity screen = home();
        choose("Places & maps");
        answerPermission(false);
        View card = firstCard();
        // The count is trimmed because Integer.parseInt throws on surrounding whitespace.
        String likes = ((TextView) card.findViewById(R.id.tvLikesCount)).getText().toString().trim();

        app.tap(card.findViewById(R.id.imgLikeIcon));

        // The card is looked up again after the tap so the count is read from the row now on
        // screen.
        card = firstCard();
        // Example: a card showing 7 must show 8 after one like.
        assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(((TextView) card.findViewById(R.id.tvLikesCount)).getText().toString().trim()));
        Activity reviews = app.tap(card.findViewById(R.id.commentsContainer));
        assertEquals(PlaceReviewsActivity.class, reviews.getClass());
    }

    // ---- T: touristic mode ----

    @Test
    public void t1TouristicHomeShowsThePlaceGroupsAndServicesOfTheCity() {
        app.reachLogin("Dubai");
        Activity screen = app.signIn("mona@icity.local", "secret1");

        assertTrue(fragment() instanceof TouristicModeFragment);
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "Dubai Mall"));
        assertTrue(screen.findViewById(R.id.touristicServiceList).isShown());
    }

    @Test
    public void t2TheModeSpinnerSwitchesBetweenTouristAndResidentHome() {
        app.reachLogin("Dubai");
        Activity screen = app.signIn("mona@icity.local", "secret1");
        // The mode spinner opens a popup list; tapTop then picks the entry in that top window.
        app.tap(screen.findViewById(R.id.touristicSpinner));

        tapTop("Resident mode");

        assertTrue(fragment() instanceof HomeFragment);
        // Choosing resident mode also stores NativeMode as the city's current mode.
        assertEquals(CitySetting.CityMode.NativeMode, CitySetting.getInstance().getCurrentCityMood());
    }

    @Test
    public void t3InTheGeoLocatedCityTheAppOffersToMakeItTheDefault() throws Exception {
        // The backend is told the device is in city 4 before login, so the offer appears right
        // after signing in.
        locatedIn(4);
        app.reachLogin("Dubai");
        app.signIn("mona@icity.local", "secret1");
        assertTrue(windows().contains("You are in Dubai. Do you want to make it your default city?"));

        tapTop("OK");

        // Accepting stores city id 4 as the user's home city in the backend, as a string.
        assertEquals("4", backendUser("mona@icity.local", "user_home_city"));
        // Only the prefix is searched, so any leftover copy of the dialog text in any window fails
        // the check.
        assertFalse(windows().contains("You are in Dubai"));
    }

    // ---- SE: settings ----

    @Test
    public void se1ChangeCityCancelKeepsItAndOkSwitchesToIt() {
        home();
        menu("Settings");
        // pick opens the city spinner and taps Dubai; a confirmation dialog follows before
        // anything changes.
        pick(R.id.settingsCityChangeLayout, "Dubai");
        tapTop("Cancel");
        assertEquals("Cairo", spinnerText(R.id.settingsCityChangeLayout));
        // After cancelling, the row's description still reads Home city.
        assertEquals("Home city", text(R.id.settingsCityChangeLayout, R.id.tvSettingDescription));

        pick(R.id.settingsCityChangeLayout, "Dubai");
        tapTop("OK");

        // Confirming switches the current city, and Dubai opens in touristic mode.
        assertEquals("Dubai", CitySetting.getInstance().getCurrentCityItem().getName());
        assertTrue(fragment() instanceof TouristicModeFragment);
        openDrawer();
        assertEquals("Dubai", text(R.id.cityName));
    }

    @Test
    public void se2TheCurrentCityBecomesMyDefaultCity() throws Exception {
        home();
        menu("Settings");
        pick(R.id.settingsCityChangeLayout, "Dubai");
        tapTop("OK");
        menu("Settings");

        // The row's checkbox makes the current city, Dubai with id 4, the user's home city in the
        // backend.
        app.tap(app.current().findViewById(R.id.settingsCityChangeLayout).findViewById(R.id.tvSettingCheckbox));

        assertEquals("4", backendUser("mona@icity.local", "user_home_city"));
        assertEquals("Home city", text(R.id.settingsCityChangeLayout, R.id.tvSettingDescription));
    }

    @Test
    public void se3ChangingTheLanguageRestartsTheMainScreenInIt() throws Exception {
        home();
        menu("Settings");
        pick(R.id.settingsLanguageChangeLayout, "Arabic");
        // Picking a language first shows a warning that the app restarts.
        assertTrue(windows().contains("The app will restart to change the language."));

        // tapTop returns the activity in front after the restart, a new MainActivity.
        Activity screen = tapTop("Change");

        assertEquals(MainActivity.class, screen.getClass());
        assertEquals("ar", com.talvotro.model.ICityManager.getInstance().getCurrentLang());
        // The backend keeps the language as Ar, while the app manager reports ar.
        assertEquals("Ar", backendUser("mona@icity.local", "language"));
    }

    @Test
    public void se4SettingsSwitchesTheCityModeAfterAsking() {
        home();
        menu("Settings");
        pick(R.id.settingsTouristicLayout, "Tourist mode");
        tapTop("Cancel");
        // Cancelling puts the spinner back on Resident mode.
        assertEquals("Resident mode", spinnerText(R.id.settingsTouristicLayout));

        pick(R.id.settingsTouristicLayout, "Tourist mode");
        tapTop("Change");

        assertTrue(fragment() instanceof TouristicModeFragment);
    }

    @Test
    public void se5PushNotificationsTurnOffAndOn() throws Exception {
        Activity screen = home();
        menu("Settings");
        View row = app.current().findViewById(R.id.settingsNotificationLayout);
        // The switch is the first child of the row's mainViewItem group.
        com.rey.material.widget.Switch push = (com.rey.material.widget.Switch) ((ViewGroup) row.findViewById(R.id.mainViewItem)).getChildAt(0);
        assertTrue(push.isChecked());

        // The row itself is tapped, not the switch, and each tap flips both the switch and the
        // backend flag.
        app.tap(row);
        assertFalse(push.isChecked());
        // The backend keeps the flag as the text 0 or 1 under this field name.
        assertEquals("0", backendUser("mona@icity.local", "recieve_push_notification"));

        app.tap(row);
        assertTrue(push.isChecked());
        assertEquals("1", backendUser("mona@icity.local", "recieve_push_notification"));
    }

    @Test
    public void se6ContactUsListsFeedbackSuggestionComplaintAndPrivacy() {
        home();
        // menu returns the activity in front after the drawer row is tapped.
        Activity screen = menu("Contact us");
        assertTrue(fragment() instanceof ContactFragment);

        // Each contact row opens ReportActivity, titled and hinted for the kind of report.
        Activity report = app.tap(screen.findViewById(R.id.settingsComplainLayout));

        assertEquals(ReportActivity.class, report.getClass());
        assertEquals("Complaint", toolbar().getTitle().toString());
        assertEquals("Complaint title", ((TextView) report.findViewById(R.id.etReportTitle)).getHint().toString());
    }

    @Test
    public void se7FeedbackIsSentWithItsRating() throws Exception {
        home();
        menu("Contact us");
        Activity screen = app.tap(app.current().findViewById(R.id.settingsFeedbackLayout));
        // Happy is the rating the record stores as rate 4.
        app.tapText("Happy");
        AppDriver.type(screen.findViewById(R.id.etReportMsg), "Great guide");

        app.tap(screen.findViewById(R.id.submitButton));

        assertTrue(windows().contains("Thank you for your feedback."));
        // records gives the section's text, so the test looks for the rate and message pair
        // exactly as written.
        assertTrue(records("feedback").contains("\"rate\":4,\"message\":\"Great guide\""));
        tapTop("OK");
        // Dismissing the thank-you dialog finishes the report screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void se7FeedbackSendStaysOffWithoutRatingMessageOrValidEmail() {
        home();
        menu("Contact us");
        Activity screen = app.tap(app.current().findViewById(R.id.settingsFeedbackLayout));
        View send = screen.findViewById(R.id.submitButton);
        // Send stays off with no message and no rating, still off with only a message, and turns
        // on once a rating is chosen too.
        assertFalse(send.isEnabled());
        AppDriver.type(screen.findViewById(R.id.etReportMsg), "Great guide");
        assertFalse(send.isEnabled());
        app.tapText("Happy");
        assertTrue(send.isEnabled());
        // An address with nothing after the at sign turns send off again.
        AppDriver.type(screen.findViewById(R.id.etReportMail), "mona@");
        assertFalse(send.isEnabled());
    }

    @Test
    public void se8ComplaintIsSentWithItsPhoto() throws Exception {
        home();
        menu("Contact us");
        Activity screen = app.tap(app.current().findViewById(R.id.settingsComplainLayout));
        AppDriver.type(screen.findViewById(R.id.etReportTitle), "Broken lights");
        AppDriver.type(screen.findViewById(R.id.etReportMsg), "The street lights in Maadi are off");
        // addPhoto goes through the gallery and crop screens and must end back on this report
        // screen.
        addPhoto(screen);

        app.tap(screen.findViewById(R.id.submitButton));

        assertTrue(windows().contains("Thank you. Your complaint has been sent."));
        String sent = records("complaints");
        assertTrue(sent.contains("\"title\":\"Broken lights\""));
        // A complaint is sent with request_type 2; the regex only requires a non-empty images
        // value.
        assertTrue(sent.contains("\"request_type\":\"2\""));
        assertTrue(sent.matches(".*\"images\":\"[^\"]+\".*"));
    }

    @Test
    public void se8SuggestionSendStaysOffWithAnInvalidEmail() {
        home();
        menu("Contact us");
        Activity screen = app.tap(app.current().findViewById(R.id.settingsSuggestLayout));
        View send = screen.findViewById(R.id.submitButton);
        AppDriver.type(screen.findViewById(R.id.etReportTitle), "Bike lanes");
        AppDriver.type(screen.findViewById(R.id.etReportMsg), "Show bike lanes on the map");
        // Title and message are enough to enable send when the email field is empty.
        assertTrue(send.isEnabled());

        // An address with no at sign disables send.
        AppDriver.type(screen.findViewById(R.id.etReportMail), "mona.icity.local");

        assertFalse(send.isEnabled());
    }

    @Test
    public void se8SuggestionSendStaysOffWithABlankTitle() {
        home();
        menu("Contact us");
        Activity screen = app.tap(app.current().findViewById(R.id.settingsSuggestLayout));
        AppDriver.type(screen.findViewById(R.id.etReportMsg), "Show bike lanes on the map");
        // A title of only spaces counts as blank, so send stays off even with a message.
        AppDriver.type(screen.findViewById(R.id.etReportTitle), "   ");

        assertFalse(screen.findViewById(R.id.submitButton).isEnabled());
    }

    @Test
    public void se9PrivacyPageOpensFromContactUs() throws Exception {
        home();
        menu("Contact us");

        Activity screen = app.tap(app.current().findViewById(R.id.settingsPrivacyLayout));

        assertEquals(WebViewActivity.class, screen.getClass());
        assertEquals("Privacy policy", toolbar().getTitle().toString());
        // The shadow WebView reports the last URL loaded, here a packaged asset.
        String url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.myWebView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy.html", url);
        // The asset itself is read to check the page has its heading.
        try (java.io.InputStream page = screen.getAssets().open("privacy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>Privacy policy</h1>"));
        }
    }

    // ---- helpers ----

    private IcityBaseFragment fragment() {
        Activity front = app.current();
        // Only MainActivity hosts these fragments; any other front activity gives null.
        return front instanceof MainActivity ? ((MainActivity) front).getMainCurrentFragment() : null;
    }

    private Toolbar toolbar() {
        return app.current().findViewById(R.id.toolbar);
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private String text(int parent, int id) {
        return ((TextView) app.current().findViewById(parent).findViewById(id)).getText().toString();
    }

    /** How many text views (shown or not) hold this text. */
    private static int countAll(View view, String text) {
        // contentEquals is exact, leading spaces included, and unlike findIn this does not skip
        // hidden views.
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += countAll(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** Taps the toolbar's drawer button, if the drawer is closed. */
    private Activity openDrawer() {
        MainActivity main = (MainActivity) app.current();
        // Tapping only when closed, because the same toolbar button would close an open drawer.
        if (!main.drawerLayout.isDrawerOpen(Gravity.START)) {
            Toolbar bar = toolbar();
            for (int i = 0; i < bar.getChildCount(); i++) {
                // Every ImageButton child of the toolbar is tapped; the navigation button is
                // expected to be the only one.
                if (bar.getChildAt(i) instanceof android.widget.ImageButton) app.tap(bar.getChildAt(i));
            }
        }
        return app.current();
    }

    /** Opens the drawer and taps one of its header's controls, scrolling its list to the top. */
    private Activity header(int id) {
        ((RecyclerView) openDrawer().findViewById(R.id.RecyclerView_slideMenu)).scrollToPosition(0);
        // settle returns the front activity after the scroll, and the control is looked up there
        // so the bound header row is used.
        return app.tap(app.settle().findViewById(id));
    }

    /** Opens the drawer and taps the row that shows this title, scrolling the list to it. */
    private Activity menu(String title) {
        openDrawer();
        RecyclerView list = app.current().findViewById(R.id.RecyclerView_slideMenu);
        // If the row is not already bound, the list jumps to the top first so the search below
        // runs downward from the start.
        if (AppDriver.find(list, title) == null) {
            list.scrollToPosition(0);
            app.settle();
        }
        // At most ten half-height steps down, stopping once the row appears; a list longer than
        // that fails the lookup below.
        for (int i = 0; i < 10 && AppDriver.find(list, title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            app.settle();
        }
        View row = AppDriver.find(list, title);
        // The error names the missing title to make failures readable.
        if (row == null) throw new AssertionError("no '" + title + "' in the drawer");
        while (!(row instanceof RippleView)) row = (View) row.getParent();
        return app.tap(row);
    }

    /** Home: opens the personalization panel and chooses what the home shows. */
    private Activity choose(String interest) {
        app.tap(app.current().findViewById(R.id.open_home_choose));
        // The chosen interest is found by its text in the panel and tapped.
        return app.tapText(interest);
    }

    /** The home feed's list. */
    private RecyclerView feed() {
        // The feed is a custom wrapper; its inner RecyclerView holds the adapter and rows.
        return ((com.renronor.library.ui.recycleView.view.CustomRecyclerView) app.current().findViewById(R.id.cusetom_recycler_view)).getRecyclerView();
    }

    /** The titles of the home feed's cards, in order. */
    private List<String> cardTitles() {
        List<String> titles = new ArrayList<>();
        // Every adapter item is cast to NewsItem, whatever module the home shows; the order is the
        // adapter's, not the order on screen.
        for (Object item : ((com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter<?>) feed().getAdapter()).getItems()) {
            // Html.fromHtml removes markup and decodes entities, so titles compare as plain text.
            titles.add(android.text.Html.fromHtml(((com.talvotro.model.business.module.news.dto.NewsItem) item).getTitle()).toString());
        }
        return titles;
    }

    private View firstCard() {
        RecyclerView list = feed();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are searched, and rows with no like icon, such as headers, are
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.imgLikeIcon) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no card on screen");
    }

    /** Scrolls the home feed to its end, as a user flings it, and returns the view with this id there. */
    private View scrollTo(int id) {
        RecyclerView list = feed();
        // Jumps to the last adapter position; findViewById then only searches attached rows, so
        // the view must be in the last item or one still on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
        View view = list.findViewById(id);
        if (view == null) throw new AssertionError("nothing at the end of the feed");
        return view;
    }

    /** Taps the toolbar's search action and returns its search field. */
    private SearchView searchView() {
        android.view.MenuItem item = toolbar().getMenu().findItem(R.id.search_actionItem);
        // Expanding the action view opens the search field that setQuery then fills.
        item.expandActionView();
        app.settle();
        return (SearchView) item.getActionView();
    }

    /** The spinner of a settings row. */
    private com.rey.material.widget.Spinner spinner(int cell) {
        // The spinner is the first child of the row's mainViewItem group, the same layout as the
        // push switch.
        return (com.rey.material.widget.Spinner) ((ViewGroup) app.current().findViewById(cell).findViewById(R.id.mainViewItem)).getChildAt(0);
    }

    /** Opens the spinner of a settings row and picks an entry of its list. */
    private Activity pick(int cell, String entry) {
        app.tap(spinner(cell));
        return tapTop(entry);
    }

    private String spinnerText(int cell) {
        View selected = spinner(cell).getSelectedView();
        // The selected view is either a TextView itself or a row layout holding row_spn_tv, and
        // both cases are read.
        return selected instanceof TextView ? ((TextView) selected).getText().toString() : ((TextView) selected.findViewById(R.id.row_spn_tv)).getText().toString();
    }

    /** Answers the permission prompt the screen in front shows, as the user does. */
    private Activity answerPermission(boolean grant) {
        Activity front = app.current();
        // The last permission request made by the front activity is answered; the test fails if
        // none was made.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // On grant the application's permissions are also set, so later permission checks agree
        // with the answer.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The callback is delivered straight to the activity, as the system would after the
        // prompt.
        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return app.settle();
    }

    /** The device's GPS gets a fix at this place. */
    private void deviceAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time so it is a fresh fix.
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow LocationManager, which passes it to
        // registered listeners.
        shadowOf(manager).simulateLocation(fix);
    }

    /** The backend places the device (its address) in this city. */
    private void locatedIn(int cityId) throws Exception {
        // The backend object's state field is read by reflection, and its geoCity int is
        // overwritten with the given id.
        Object state = read(app.backend(), "state");
        java.lang.reflect.Field geo = state.getClass().getDeclaredField("geoCity");
        geo.setAccessible(true);
        geo.setInt(state, cityId);
    }

    /**
     * Adds a photo to the report form as a user does: the add button, Gallery, the storage
     * permission, a picture from the gallery (a PNG on the device), then the crop screen's Crop.
     */
    private void addPhoto(Activity report) throws Exception {
        app.tap(report.findViewById(R.id.addImageBtn));
        tapTop("Gallery");
        answerPermission(true);
        // The last intent sent outside the app must be the gallery pick.
        android.content.Intent pick = app.outside().get(app.outside().size() - 1);
        assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
        java.io.File picture = new java.io.File(report.getCacheDir(), "street.png");
        // An 800 by 400 bitmap in one color is written as PNG into the cache, so the pick result
        // points at a real file.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(800, 400, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick is answered with OK and the file's URI, as a gallery app would return it.
        app.answer(Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        // The crop screen's Crop action is run from its toolbar menu, then settle returns to the
        // report.
        toolbar().getMenu().performIdentifierAction(R.id.crop_actionItem, 0);
        app.settle();
        assertEquals(report, app.current());
    }

    /** What the backend stand-in keeps in one of its records sections. */
    private String records(String kind) throws Exception {
        Object state = read(app.backend(), "state");
        // String.valueOf turns a missing section into the text null, so contains checks fail
        // instead of throwing.
        return String.valueOf(((java.util.Map<?, ?>) read(state, "records")).get(kind));
    }

    /** A field of a user as the backend stand-in keeps it. */
    private String backendUser(String email, String field) throws Exception {
        Object state = read(app.backend(), "state");
        // Users are matched by email; with no match this returns null and the equality check
        // fails.
        for (Object user : ((java.util.Map<?, ?>) read(state, "users")).values()) {
            if (email.equals(read(user, "email"))) return String.valueOf(read(user, field));
        }
        return null;
    }

    private static Object read(Object owner, String name) throws Exception {
        // getDeclaredField only sees fields declared on the exact runtime class, not inherited
        // ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Every window on screen (the activity's, dialogs', popups'), bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            // The WindowManagerGlobal singleton's mViews list holds each root view in the order it
            // was added; it is copied so later window changes do not affect callers.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            return new ArrayList<>((List<View>) read(global, "mViews"));
        } catch (Exception e) {
            // Any reflection failure is wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of all windows is used for contains checks and for failure messages; each window
     * starts on a new line.
     */
    private static String windows() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            out.append("\n  window: ");
            collect(root, out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Hidden views and everything under them are skipped, so only visible text is gathered.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("[").append(((TextView) v).getText()).append("] ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the control with this text in the top-most window that shows it (a dialog, a popup list, the screen). */
    private Activity tapTop(String text) {
        List<View> roots = roots();
        // Windows are searched from the last added, the top one, down; the first window holding
        // the text wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = findIn(roots.get(i), text);
            if (view == null) continue;
            // Climbing from the matched text through non-clickable ancestors; a clickable text
            // view, such as a dialog button, skips this loop.
            for (View row = view; row.getParent() instanceof View && !row.isClickable(); row = (View) row.getParent()) {
                // A row inside an AdapterView, such as a spinner popup entry, is clicked as a list
                // item with its position and id, since its text is not clickable itself.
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
        // The error lists every window's visible text to show what was on screen.
        throw new AssertionError("no '" + text + "' in" + windows());
    }

    private static View findIn(View v, String text) {
        // Depth-first, so the first visible match in child order is returned; hidden subtrees are
        // not searched.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
