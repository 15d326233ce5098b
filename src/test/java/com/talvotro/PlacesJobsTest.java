/*
 * Robolectric tests that drive the places screens the way a user would, through an AppDriver. Each
 * test signs in, opens Places from the drawer, then taps, types, sends touch events and fakes GPS
 * fixes. It checks what views, toasts, dialogs, snackbars, outgoing intents and a written file
 * show. A fresh driver is built before every test and stopped after it. The static helpers either
 * reach a screen (sign-in, menus, the floating menu, search, scrolling, location) or read one
 * (popups, dialogs, list rows, texts). Actions that may start another activity return the activity
 * in front after settling, so tests reassign `screen` from their result.
 */
package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.places.dto.GetLikeResponse;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.ui.module.places.activity.AddPlaceActivity;
import com.talvotro.ui.module.places.activity.MapPlaceDetailsActivity;
import com.talvotro.ui.module.places.activity.PlaceFilterActivity;
import com.talvotro.ui.module.places.activity.PlacesItemDetailsActivity;
import com.talvotro.ui.module.places.activity.PlacesSearchActivity;
import com.talvotro.ui.module.places.controller.PlaceDetailsFragmentController;
import com.talvotro.ui.module.places.controller.PlacesController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the places module: P1 to P15 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

    /**
     * Driver for the app under test; rebuilt for every test so no screen or backend state carries
     * from one test to the next.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test; its constructor may throw, which fails only this test.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the driver is always stopped.
        app.stop();
    }

    @Test
    public void placesHomeShowsFlyersAndTheTopPlacesOfEachGroupOfTheChosenCategory() {
        // With no category chosen, the home screen must already show the default category's label
        // and the groups and top places of that category. The flyer pager must have at least one
        // page.
        Activity screen = openPlaces(app, "mona@icity.local", "secret1");

        assertEquals("Restaurants", text(screen, R.id.tvSelectCat));
        assertShows(screen, "Cafes", "Nile View Cafe", "Degla Coffee House");
        assertTrue(((ViewPager) screen.findViewById(R.id.AdsPlacesViewPager)).getAdapter().getCount() > 0);

        // The category label opens a popup list, and picking an entry swaps the groups shown below
        // it.
        app.tap(screen.findViewById(R.id.tvSelectCat));
        screen = tapIn(app, popup(), "Shopping");
        assertEquals("Shopping", text(screen, R.id.tvSelectCat));
        assertShows(screen, "Malls", "City Stars");
    }

    @Test
    public void comingBackToPlacesHomeShowsEachFlyerOnce() {
        // A city with exactly two flyers in the seed data, so a duplicate load shows up as a count
        // of 4 instead of 2.
        Activity screen = openPlaces(app, "Dubai", "mona@icity.local", "secret1");
        // The same pager object is read before and after the round trip, so the count reflects
        // what its adapter holds after returning.
        ViewPager flyers = screen.findViewById(R.id.AdsPlacesViewPager);
        assertEquals(2, flyers.getAdapter().getCount());

        // Opening a place and pressing back goes through the home screen's leave and return path.
        app.tapText("Creek Cafe");
        back(app);
        assertEquals(2, flyers.getAdapter().getCount());
    }

    @Test
    public void searchByTextListsTheMatchingPlacesAndLoadsTheNextPageOnScroll() {
        Activity screen = openPlaces(app, "mona@icity.local", "secret1");

        // The search field of this menu item opens the results screen with the first page of
        // matches.
        screen = search(app, screen, R.id.search_actionItem, "Maadi");
        assertEquals(PlacesSearchActivity.class, screen.getClass());
        // The first page holds six rows, and the scroll below must add exactly one more: 6 + 1 =
        // 7.
        assertEquals(6, rowTitles(screen).size());
        assertTrue(rowTitles(screen).contains("Maadi Grill"));

        scrollToEnd(app, screen, R.id.placesListView);
        assertEquals(7, rowTitles(screen).size());
    }

    @Test
    public void browsingAGroupNearMeSortsByDistanceAndTheSortMenuResortsByRating() {
        // The fix is placed near the second expected place, so sorting by distance puts it first.
        deviceAt(29.9603, 31.2770); // Degla, Maadi
        Activity screen = openPlaces(app, "mona@icity.local", "secret1");

        // This button opens the results of one group, sorted by distance from the current fix.
        screen = app.tap(screen.findViewById(R.id.NearByBtn)); // the Cafes group
        assertEquals(PlacesSearchActivity.class, screen.getClass());
        assertEquals(List.of("Degla Coffee House", "Nile View Cafe"), rowTitles(screen));

        // The sort item may sit in the action bar or in the overflow; menu() handles both.
        menu(app, screen, R.id.sort_actionItem);
        // Picking rating in the sort popup must reverse the two rows, because the farther place
        // has the higher rating.
        screen = tapIn(app, popup(), screen.getString(R.string.rating));
        assertEquals(List.of("Nile View Cafe", "Degla Coffee House"), rowTitles(screen));
    }

    @Test
    public void filteringByAFacilityOpensTheResultsOfThatFacility() {
        Activity screen = openPlaces(app, "mona@icity.local", "secret1");

        // The filter screen is opened from the home menu. Its facilities tab, add button and a
        // multi-choice dialog pick one facility before applying.
        screen = app.tap(screen.findViewById(R.id.open_filter_actionItem));
        assertEquals(PlaceFilterActivity.class, screen.getClass());
        app.tapText(screen.getString(R.string.FACILITIES));
        app.tap(screen.findViewById(R.id.filter_add));
        // The facility is ticked in the dialog, then the dialog's OK confirms it. Both taps go
        // into the latest dialog.
        tapIn(app, dialog(), "Kids area");
        tapIn(app, dialog(), screen.getString(R.string.ok));
        screen = app.tap(screen.findViewById(R.id.filter_apply_button));

        assertEquals(PlacesSearchActivity.class, screen.getClass());
        // Exactly the three places having that facility, in any order.
        assertEquals(3, rowTitles(screen).size());
        assertTrue(rowTitles(screen).containsAll(List.of("City Stars", "Maadi City Centre", "Nile Garden Park")));
    }

    @Test
    public void resultsOnTheMapOpenAPlaceFromItsInfoWindow() {
        Activity screen = openPlaces(app, "mona@icity.local", "secret1");
        screen = search(app, screen, R.id.search_actionItem, "pharmacy");

        // The map view of the results; the touches below land on its map fragment.
        menu(app, screen, R.id.map_actionItem);
        View canvas = screen.findViewById(R.id.map).findViewById(R.id.mapFragment);
        // Offsets are written in dp and turned into pixels with the screen density. At density 2,
        // for example, 4 dp is 8 px.
        float dp = canvas.getResources().getDisplayMetrics().density;
        // A marker is drawn above its anchor point, so the touch lands a few dp above the centre
        // where the first result is placed.
        touch(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f - 4 * dp); // the first result's marker, at the centre
        // Settling between the two touches lets the marker tap open its info window before the
        // second touch looks for it.
        app.settle();
        touch(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f - 44 * dp); // its info window, above the marker
        screen = app.settle();

        assertEquals(PlacesItemDetailsActivity.class, screen.getClass());
        // Only the title ending is checked, since any place whose title ends in Pharmacy is
        // accepted as the first result.
        assertTrue(text(screen, R.id.tvPlaceTitle).endsWith("Pharmacy"));
    }

    @Test
    public void placeDetailsShowTheInfoContactsAndReviewsOfThePlace() {
        Activity screen = openPlace(app, "Nile View Cafe");

        assertEquals("Nile View Cafe", text(screen, R.id.tvPlaceTitle));
        assertEquals("Cafe on the river with coffee, juices and light meals.", text(screen, R.id.tvPlaceDescription));
        // The rating, like count, phone, address and review count must all match the seed data of
        // this place.
        assertEquals("4.4", text(screen, R.id.tvRateValue));
        assertEquals("88", text(screen, R.id.tvLikesCount));
        assertEquals("0227350001", text(screen, R.id.phone1TxtView));
        assertEquals("26 July St, Zamalek", text(screen, R.id.addressTxtView));
        // Only checks that the review count appears somewhere in the label's text.
        assertTrue(text(screen, R.id.reviewsTextview).contains("2"));
    }

    @Test
    public void detailsOfAPlaceWithoutPhonesStillShowItsAddress() {
        // A seed place with no phone numbers; the address must still be filled in.
        Activity screen = openPlace(app, "Degla Coffee House");

        assertEquals("Road 250, Degla, Maadi", text(screen, R.id.addressTxtView));
    }

    @Test
    public void placeMapDrawsTheRouteShowsHowFarThePlaceIsAndMaximizes() {
        // The device starts at this fix, and a second, nearby fix follows once the details screen
        // is open.
        deviceAt(30.0444, 31.2357);
        Activity screen = openPlace(app, "Nile View Cafe");
        fixAt(30.0450, 31.2360); // the next GPS fix, a few metres on
        // Advances the main looper clock six seconds so delayed tasks queued by the screen run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        app.settle();
        assertTrue(text(screen, R.id.tvUserAway).startsWith(screen.getString(R.string.place_details_you_are)));
        assertTrue(screen.findViewById(R.id.ride_uber_view).isShown());
        // The reach-time text must be the resource prefix, a space, a two-digit and colon and
        // two-digit time, a space, then at least one more character.
        assertTrue(text(screen, R.id.reach_time_text).matches(screen.getString(R.string.uber_reach_string) + " \\d\\d:\\d\\d .+"));

        View map = screen.findViewById(R.id.layoutMapContainer).findViewById(R.id.mapFragment);
        float dp = map.getResources().getDisplayMetrics().density;
        // The button sits in the map's top-right corner, so the touch is 32 dp in from the right
        // edge and 32 dp down from the top.
        touch(map, map.getWidth() - 32 * dp, 32 * dp); // the map's my-location button: the route starts here
        app.settle();
        app.tap(screen.findViewById(R.id.DrawRouteBtn));
        // When more than one route is offered, a dialog with a list appears. Otherwise the draw
        // goes straight on to the toast.
        if (find(dialog(), android.widget.ListView.class) != null) {
            // tapAt counts from 1, so 1 picks the list's first item.
            tapAt(app, dialog(), 1); // several routes: the first one
        }
        assertEquals(screen.getString(R.string.nav_google_map_hint), ShadowToast.getTextOfLatestToast());

        // The fare is read before moving, then again after a fix farther from the place and a tap
        // on refresh. The second fare must be larger.
        int near = uberFare(screen);
        fixAt(29.9603, 31.2770); // the user moves on, farther from the place
        app.tap(screen.findViewById(R.id.btnRefreshLocation));
        assertTrue(uberFare(screen) > near);

        // The maximize button must open the full-screen map activity.
        screen = app.tap(screen.findViewById(R.id.MaxMapViewBtn));
        assertEquals(MapPlaceDetailsActivity.class, screen.getClass());
    }

    @Test
    public void likingAPlaceIsSentWhenTheScreenIsLeft() {
        Activity screen = openPlace(app, "Nile View Cafe");

        // The like count goes from 88 to 89 at once on screen.
        fab(app, screen, R.id.fabLikePlace);
        assertEquals("89", text(screen, R.id.tvLikesCount));
        // Leaving the screen and reopening the place from the home list must still show 89. That
        // is only true if the like reached the backend when the screen was left.
        back(app);

        screen = app.tapText("Nile View Cafe");
        assertEquals("89", text(screen, R.id.tvLikesCount));
    }

    @Test
    public void ratingAPlaceThanksTheUserAndUpdatesTheAverage() {
        Activity screen = openPlace(app, "Degla Coffee House");

        app.tap(screen.findViewById(R.id.layoutOpenRate));
        Dialog rate = ShadowDialog.getLatestDialog();
        RatingBar stars = rate.findViewById(R.id.ratingBarPlaceDialog);
        // A touch at 10% of the bar's width, halfway down, falls on the first of the stars.
        touch(stars, stars.getWidth() * 0.1f, stars.getHeight() / 2f); // the first star
        app.tap(rate.findViewById(R.id.btnSubmitRate));
        // A second of looper time lets the delayed reply handling run before the dialog and
        // average are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.settle();

        assertEquals(screen.getString(R.string.thanks_rate), text(rate.findViewById(R.id.tvRateHint)));
        // A one-star rating must pull the place's average below 3.9.
        assertTrue(Double.parseDouble(text(screen, R.id.tvRateValue)) < 3.9);
    }

    @Test
    public void aLikeAndARateSentTogetherEachGetTheirOwnReply() {
        openPlace(app, "Nile View Cafe");
        // Replies are read back from this map by service id, so the like and the rate must each
        // end up under their own id.
        Map<Short, Object> replies = new HashMap<>();
        OnServiceListener listener = AppDriver.recorder(replies);
        // One listener is registered under the same key for both service ids. A reply routed to
        // the wrong id would then land in the wrong entry.
        PlacesController.register("together", ConstantsApplication.SERVICEID_PLACE_LIKE, listener);
        PlacesController.register("together", ConstantsApplication.SERVICEID_PLACE_RATE, listener);
        HashMap<String, Object> like = new HashMap<>();
        like.put("place_id", "2001");
        like.put("like_status", "1");
        HashMap<String, Object> rate = new HashMap<>();
        rate.put("place_id", "2001");
        rate.put("rating", "5");
        // Both requests are sent back to back without settling in between, so they are in flight
        // together.
        PlaceDetailsFragmentController.likePlace(like);
        ICityManager.getInstance().ratePlace(rate);
        app.settle();

        assertTrue(replies.get(ConstantsApplication.SERVICEID_PLACE_LIKE) instanceof GetLikeResponse);
        assertNotNull(replies.get(ConstantsApplication.SERVICEID_PLACE_RATE));
        // The rate entry must exist and must not be the like response type, so a like reply
        // delivered twice fails here.
        assertFalse(replies.get(ConstantsApplication.SERVICEID_PLACE_RATE) instanceof GetLikeResponse);
    }

    @Test
    public void checkingInNearThePlaceCountsTheVisit() {
        // Check-in asks for the position, so permission and GPS are granted before the screen
        // opens.
        grantLocation();
        Activity screen = openPlace(app, "Nile View Cafe");

        fab(app, screen, R.id.fabCheckinPlace);
        // The fix arrives after the check-in button, so the check-in uses this position, close to
        // the place.
        fixAt(30.0610, 31.2198);
        app.settle();

        // Both the check-in and visit counters go from 520 to 521, and the confirmation dialog
        // shows the check-in message.
        assertEquals("521", text(screen, R.id.tvCheckinCount));
        assertEquals("521", text(screen, R.id.tvVisitsCount));
        assertEquals(screen.getString(R.string.place_checkin_post_message_dilaog), dialogText(R.id.message_text));
    }

    @Test
    public void checkingInFarFromThePlaceIsRefused() {
        grantLocation();
        Activity screen = openPlace(app, "Nile View Cafe");

        fab(app, screen, R.id.fabCheckinPlace);
        // A fix far from the place: the count stays at 520 and the snackbar shows the error string
        // followed by the place's title.
        fixAt(29.9603, 31.2770);
        app.settle();

        assertEquals("520", text(screen, R.id.tvCheckinCount));
        assertEquals(screen.getString(R.string.check_in_error) + " Nile View Cafe", snack(screen));
    }

    @Test
    public void sharingAPlaceHandsItsLinkToTheShareSheet() {
        Activity screen = openPlace(app, "Nile View Cafe");

        fab(app, screen, R.id.fabSharePlace);

        // The last outgoing intent is the chooser. The actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = app.outside().get(app.outside().size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Nile View Cafe"));
        // The share text must carry the place's path with its id, 2001.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("places/2001"));
    }

    @Test
    public void aBusinessLinksAPlaceNobodyOwnsOnce() {
        // A business account; only the first link of an unowned place succeeds.
        Activity screen = openPlaces(app, "guide@icity.local", "secret4");
        screen = app.tapText("Degla Coffee House");

        fab(app, screen, R.id.fabLinkPlace);
        // The first link shows a success dialog, which must be dismissed before the second try.
        assertEquals(screen.getString(R.string.place_link_place_message_dilaog), dialogText(R.id.message_text));
        tapIn(app, dialog(), screen.getString(R.string.ok));

        fab(app, screen, R.id.fabLinkPlace);
        // The second link on the same place is refused with a snackbar naming the place.
        assertEquals(screen.getString(R.string.error_message_places_link_place, "Degla Coffee House"), snack(screen));
    }

    @Test
    public void anAdminAddsAPlaceAndTheServerReplyIsShown() {
        // An admin account, whose home menu offers the add item.
        Activity screen = openPlaces(app, "admin@icity.local", "secret6");

        screen = app.tap(screen.findViewById(R.id.add_actionItem));
        assertEquals(AddPlaceActivity.class, screen.getClass());
        // Title and description live on the form's first page; category and group buttons on the
        // second.
        AppDriver.type(screen.findViewById(R.id.addPlace_title), "Sphinx Cafe");
        AppDriver.type(screen.findViewById(R.id.addPlace_desc), "Tea and shisha by the pyramids road.");
        ((ViewPager) screen.findViewById(R.id.addPlacePager)).setCurrentItem(1);
        // Settling lets the pager's second page lay out before its buttons are looked up.
        app.settle();
        app.tap(screen.findViewById(R.id.addPlace_CategoryBtn));
        tapIn(app, popup(), "Restaurants");
        // The group popup lists the groups of the category picked just before, so the two picks
        // must happen in this order.
        app.tap(screen.findViewById(R.id.addPlace_GroupBtn));
        tapIn(app, popup(), "Cafes");
        app.tap(screen.findViewById(R.id.send_actionItem));

        // The dialog shows the server's reply text as it came back.
        assertEquals("place added", dialogText(R.id.message_text));
        screen = tapIn(app, dialog(), screen.getString(R.string.ok));
        // Dismissing the dialog returns to a screen whose search must now find the new place as
        // the only match.
        screen = search(app, screen, R.id.search_actionItem, "Sphinx");
        assertEquals(List.of("Sphinx Cafe"), rowTitles(screen));
    }

    @Test
    public void addPlaceRotatedShowsItsFormOnce() {
        Activity screen = openPlaces(app, "admin@icity.local", "secret6");
        app.tap(screen.findViewById(R.id.add_actionItem));

        // Recreating the activity is what a rotation does.
        screen = app.recreate();

        // The title field must appear once in the whole view tree; a form added again on
        // recreation would give 2.
        assertEquals(1, count(screen.getWindow().getDecorView(), R.id.addPlace_title));
    }

    /**
     * Counts views with this id in the subtree, the root included, depth first. A leaf contributes
     * 1 or 0 and a group adds its children's counts.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    @Test
    public void addingAPlaceWithoutTitleOrCategoryIsRefused() {
        Activity screen = openPlaces(app, "admin@icity.local", "secret6");
        screen = app.tap(screen.findViewById(R.id.add_actionItem));

        // Sending an empty form is refused with the title error first.
        app.tap(screen.findViewById(R.id.send_actionItem));
        assertEquals(screen.getString(R.string.title_validation_error_msg), snack(screen));

        AppDriver.type(screen.findViewById(R.id.addPlace_title), "Sphinx Cafe");
        AppDriver.type(screen.findViewById(R.id.addPlace_desc), "Tea and shisha.");
        app.tap(screen.findViewById(R.id.send_actionItem));
        // With a title and description but no category, the category error follows. The form must
        // stay open.
        assertEquals(screen.getString(R.string.category_validation_error_msg), snack(screen));
        assertEquals(AddPlaceActivity.class, app.current().getClass());
    }

    @Test
    public void anAdminRecordsTheGpsPositionOfAPlace() throws Exception {
        grantLocation();
        Activity screen = openPlaces(app, "admin@icity.local", "secret6");
        screen = app.tapText("Nile View Cafe");

        // The GPS item may be in the action bar or in the overflow, hence menu().
        menu(app, screen, R.id.gps_actionItem);
        fixAt(30.0611, 31.2199);
        app.settle();
        // The fix arrives while the distance dialog waits; its change button stores the position.
        tapIn(app, dialog(), screen.getString(R.string.PlaceDetails_distance_dialog_btn_change));

        assertEquals("Text Saved !", ShadowToast.getTextOfLatestToast());
        // The screen writes the record to a text file in external storage. It must start with the
        // place id and the fix's latitude and longitude.
        String saved = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "icityData.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.startsWith("ID : 2001 ,Lat : 30.0611 ,Log : 31.2199"));
    }

    // --- the way a user gets there ---

    /** Signs in (Cairo) and opens Places & maps from the drawer. */
    static Activity openPlaces(AppDriver app, String email, String password) {
        // Cairo is the default city for every test that doesn't name one.
        return openPlaces(app, "Cairo", email, password);
    }

    static Activity openPlaces(AppDriver app, String city, String email, String password) {
        // reachLogin takes the first run up to the city choice; waitFor then allows extra settles
        // while the login button isn't there yet.
        app.reachLogin(city);
        waitFor(app, R.id.loginBtn);
        app.signIn(email, password);
        waitFor(app, R.id.contentFrame);
        Toolbar bar = app.current().findViewById(R.id.toolbar);
        // The drawer toggle has no id. It is the toolbar's image button whose content description
        // matches the toolbar's navigation description, so it is found by that match.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof ImageButton && child.getContentDescription() != null
                    && child.getContentDescription().equals(bar.getNavigationContentDescription())) {
                app.tap(child);
            }
        }
        // The drawer row is tapped by its text, so the label must match the string resource
        // exactly.
        return app.tapText(app.current().getString(R.string.places_maps));
    }

    /** Settles again while the screen has no view of this id yet: the network may be slow. */
    static void waitFor(AppDriver app, int id) {
        // Settles up to 10 times, and stops early as soon as the view exists. If it never appears,
        // the caller's next lookup fails.
        for (int i = 0; i < 10 && app.current().findViewById(id) == null; i++) app.settle();
    }

    static Activity openPlace(AppDriver app, String title) {
        openPlaces(app, "mona@icity.local", "secret1");
        // Every place opened this way is seen as the same regular user.
        return app.tapText(title);
    }

    /** Opens the search field of the menu item, types the text and submits it. */
    static Activity search(AppDriver app, Activity screen, int itemId, String text) {
        app.tap(screen.findViewById(itemId));
        // The search field is the first SearchView found in the window's view tree once the item
        // has expanded.
        SearchView field = find(screen.getWindow().getDecorView(), SearchView.class);
        // Passing true submits the query, which fires the field's submit listener.
        field.setQuery(text, true);
        return app.settle();
    }

    /** Presses the device's back button, and settles. */
    static Activity back(AppDriver app) {
        // Calls back on the current activity directly rather than through a key event.
        app.current().onBackPressed();
        return app.settle();
    }

    /** Taps the menu item in the action bar, or picks it from the overflow menu when it is there. */
    static Activity menu(AppDriver app, Activity screen, int id) {
        // An item shown in the action bar has a view with its id. One in the overflow has none and
        // is clicked through the activity's shadow.
        if (screen.findViewById(id) != null) return app.tap(screen.findViewById(id));
        shadowOf(screen).clickMenuItem(id);
        return app.settle();
    }

    /** Opens the floating menu of the place screen and taps one of its buttons. */
    static void fab(AppDriver app, Activity screen, int id) {
        // The floating menu must be opened first so its buttons can be tapped.
        ViewGroup menu = screen.findViewById(R.id.placeDetailsFAM);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // The toggle is the menu's floating button without an id; the action buttons all carry
            // ids. Tapping it opens the menu.
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                app.tap(child);
            }
        }
        // The target is tapped by id once the menu is open.
        app.tap(screen.findViewById(id));
    }

    /** Scrolls the list down as far as it goes, a few times over so more pages may load. */
    static void scrollToEnd(AppDriver app, Activity screen, int listId) {
        RecyclerView list = ((CustomRecyclerView) screen.findViewById(listId)).getRecyclerView();
        // Five scrolls of 3000 px, with a settle after each, so a page load started at the end can
        // finish before the next scroll.
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 3000);
            app.settle();
        }
    }

    static void touch(View view, float x, float y) {
        // Both events share one down time; the up comes 50 ms after the down at the same point,
        // which a view reads as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The device lets the app use its position, with GPS on. */
    static void grantLocation() {
        // Both fine and coarse permissions are granted, and the GPS provider is turned on, so
        // location requests succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** As grantLocation, with the device already at this position. */
    static void deviceAt(double latitude, double longitude) {
        grantLocation();
        fixAt(latitude, longitude);
    }

    /** The GPS reports this position. */
    static void fixAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Accuracy, wall time and elapsed-realtime are all filled in, so the fix counts as
        // complete under Location.isComplete.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow hands the fix to listeners of the GPS provider and keeps it as the last known
        // position.
        shadowOf(locationManager()).simulateLocation(fix);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    // --- what the screen shows ---

    static View popup() {
        // The latest popup shown in the app. It is null if none has been shown, and then
        // getContentView throws.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    static View dialog() {
        // The decor view of the latest dialog, searched for texts and ids by the helpers below.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String dialogText(int id) {
        return text(dialog().findViewById(id));
    }

    /** Taps the control showing the text in a popup or dialog window, and settles. */
    static Activity tapIn(AppDriver app, View window, String label) {
        // The first view in depth-first order whose text equals the label exactly.
        View view = findText(window, label);
        assertNotNull("no '" + label + "'", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return app.tap(view);
    }

    /** Taps the n-th item of a dialog's list. */
    static void tapAt(AppDriver app, View window, int n) {
        android.widget.ListView list = find(window, android.widget.ListView.class);
        // n counts from 1, so item n is child n - 1. getChildAt counts only rows that are laid
        // out, so n must be a visible row.
        list.performItemClick(list.getChildAt(n - 1), n - 1, list.getItemIdAtPosition(n - 1));
        app.settle();
    }

    static View findText(View view, String label) {
        // contentEquals compares character content, so styled or spanned text still matches a
        // plain string.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the root itself if it already has the type, otherwise the first match in depth-first
     * order, or null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The titles of the result rows, in order. */
    static List<String> rowTitles(Activity screen) {
        return rowTexts(screen.getWindow().getDecorView(), R.id.placesListView, R.id.searchitem_title_textview);
    }

    /** The text each row of the list shows in the view found by the ids in turn, in order. */
    static List<String> rowTexts(View root, int listId, int... ids) {
        // Every adapter position gets a fresh view holder that is then bound. Rows that are off
        // screen or not yet laid out are read too.
        RecyclerView list = ((CustomRecyclerView) root.findViewById(listId)).getRecyclerView();
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            ((RecyclerView.Adapter) adapter).bindViewHolder(holder, i);
            View view = holder.itemView;
            // Each id is looked up inside the view found by the one before it. A row missing any
            // step gives null and is left out, so the list can be shorter than the item count.
            for (int id : ids) view = view == null ? null : view.findViewById(id);
            if (view != null) titles.add(((TextView) view).getText().toString());
        }
        return titles;
    }

    static void assertShows(Activity screen, String... texts) {
        for (String t : texts) {
            // The failure message names the missing text and describes the screen, so a failed
            // check shows what was there.
            assertNotNull("'" + t + "' not on " + AppDriver.describe(screen), AppDriver.find(screen.getWindow().getDecorView(), t));
        }
    }

    static String snack(Activity screen) {
        // The snackbar's message is the first TextView inside the main snackbar container.
        TextView message = find(screen.findViewById(R.id.main_snackbar), TextView.class);
        return message.getText().toString();
    }

    /** The fare the Uber row shows, in pounds. */
    static int uberFare(Activity screen) {
        // All non-digits are stripped before parsing; for example, a price text of "EGP 45" gives
        // 45.
        return Integer.parseInt(text(screen.findViewById(R.id.ride_request_button).findViewById(R.id.price_estimate)).replaceAll("\\D", ""));
    }

    static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    static String text(View view) {
        // Throws ClassCastException if the view isn't a TextView, and NullPointerException if it
        // is null.
        return ((TextView) view).getText().toString();
    }
}
