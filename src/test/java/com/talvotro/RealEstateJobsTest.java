/*
 * Robolectric tests that drive the real-estate screens and the comments history through an
 * AppDriver, then check both what the screens show and what the backend stored. Each test starts
 * from signInAndOpen, which runs to the login screen, signs in and opens a slide-menu row, then
 * taps its way through the flow. Backend state is read back as JSON through data(), and ad() and
 * lastMessage() pick out single records. The private helpers at the bottom walk the view tree to
 * find views by text or id. They scroll each view into view before reading or tapping it, and call
 * settle after every scroll so rows are laid out.
 */
package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.ui.module.chat.activity.CommentsHistoryActivity;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.places.view.FilterCriteriaView;
import com.talvotro.ui.module.productsandrewards.view.ProductItemView;
import com.talvotro.ui.module.realstate.activity.RealStateSearchActivityNew;
import com.talvotro.ui.module.realstate.activity.RealstateDetailsActivity;
import com.talvotro.ui.module.realstate.activity.ViewingListActivity;
import com.talvotro.ui.module.realstate.view.FilterRangeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the real-estate module and the comments history: E1-E5, E7-E10 and C1 of the reading
 * notes (E6, the full-screen ad map, and E11, the old search, no screen opens).
 */
@RunWith(RobolectricTestRunner.class)
public class RealEstateJobsTest {

    /**
     * The one driver that every test and helper goes through; anAdWithoutAreaIsTitledByItsZone
     * replaces it mid-test with one built over an edited data file.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test, so no test reuses the previous test's driver or its screens.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stops whichever driver is current at the end, including the replacement made inside
        // anAdWithoutAreaIsTitledByItsZone.
        app.stop();
    }

    /** A section of the backend stand-in's data, to check what its services did. */
    private com.google.gson.JsonArray data(String section) {
        // Gson's getAsJsonArray throws IllegalStateException if the section's text is not a JSON
        // array, so this only suits sections held as lists.
        return new com.google.gson.JsonParser().parse(app.backend().data(section)).getAsJsonArray();
    }

    @Test
    public void homeShowsFlyersAndTopAdsOfTheChosenType() {
        // With no extra controls, signInAndOpen stops on the module's home screen.
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate");

        // The search is limited to the flyers pager, so a "Villa" text elsewhere on the screen
        // would not pass this check.
        assertNotNull(AppDriver.find(screen.findViewById(R.id.AdsPlacesViewPager), "Villa"));
        assertEquals("For sale", text(screen, R.id.tvSelectCat));
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "165 m - Maadi"));

        // The category selector opens a popup window, and popup() picks the item from the popup in
        // front.
        app.tap(screen.findViewById(R.id.tvSelectCat));
        screen = popup("For rent");

        assertEquals("For rent", text(screen, R.id.tvSelectCat));
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "95 m - Zamalek"));
        // The sale ad must be gone after switching, which shows the top-ads list is replaced
        // rather than appended to.
        assertNull(AppDriver.find(screen.getWindow().getDecorView(), "165 m - Maadi"));
    }

    @Test
    public void theFlyersAreNotRepeatedAfterComingBackFromAnAd() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate");
        // The pager's page count is recorded before leaving, to compare after coming back.
        int flyers = ((ViewPager) screen.findViewById(R.id.AdsPlacesViewPager)).getAdapter().getCount();
        assertTrue(flyers > 0);

        app.tapText("165 m - Maadi");
        screen = PlacesJobsTest.back(app);

        // An equal count shows that the home screen did not add its flyers a second time when it
        // resumed.
        assertEquals(flyers, ((ViewPager) screen.findViewById(R.id.AdsPlacesViewPager)).getAdapter().getCount());
    }

    @Test
    public void anAdWithoutAreaIsTitledByItsZone() throws Exception {
        // Reads the backend's seed JSON from a path relative to the working directory and parses
        // it as one object.
        JsonObject seed = new com.google.gson.JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Setting the area of the first real_estate record to 0 leaves that ad with no area to put
        // in its title.
        seed.getAsJsonArray("real_estate").get(0).getAsJsonObject().addProperty("area", 0);
        // The edited copy goes to a temp file that is removed when the JVM exits.
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The running driver is stopped before the application's onCreate is run again and a new
        // driver is built over the edited file.
        app.stop();
        RuntimeEnvironment.getApplication().onCreate();
        app = new AppDriver(file);

        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate");

        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "Maadi"));
        // Only the zone may appear, and a title that printed a missing area as "null" would fail
        // here.
        assertNull(AppDriver.find(screen.getWindow().getDecorView(), "null - Maadi"));
    }

    @Test
    public void searchAdsPageBySortAndByText() {
        // The extra "Filter" argument taps the Filter control on the home screen, which opens the
        // filter screen.
        signInAndOpen("mona@icity.local", "secret1", "Real estate", "Filter");
        Activity screen = tapShown("Apply");

        assertEquals(RealStateSearchActivityNew.class, screen.getClass());
        RecyclerView list = results(screen);
        // The first page holds 6 ads; scrolling to the last item and settling loads the next page,
        // giving 8.
        assertEquals(6, count(list));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
        assertEquals(8, count(list));

        app.tapText("Sort");
        // After sorting by price, the first ad row (banner slots skipped by rowText) shows 14,000.
        popup("Price");
        assertEquals("14,000", rowText(list, 0, R.id.searchitem_price_text));

        // Tapping Search expands the toolbar's SearchView; setQuery with submit true runs the text
        // search.
        app.tapText("Search");
        ((SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_actionItem).getActionView()).setQuery("Zamalek", true);
        app.settle();
        // Only the two Zamalek ads remain, still in the price order chosen earlier: 14,000 then
        // 18,000.
        assertEquals(2, count(list));
        assertEquals("14,000", rowText(list, 0, R.id.searchitem_price_text));
        assertEquals("18,000", rowText(list, 1, R.id.searchitem_price_text));
    }

    @Test
    public void filterAdsByCategoryAndPrice() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate", "Filter");
        // criteria() finds the row by its title; its add button opens the choice dialog for that
        // criterion.
        app.tap(criteria(screen, "Category").findViewById(R.id.filter_add));
        tapInDialog("Villa");
        tapInDialog("OK");
        app.tap(criteria(screen, "Price").findViewById(R.id.filter_add));
        // filter_price_from is a container holding the EditText
        // (anEmptiedOrClearedPriceRangeNoLongerFilters reaches the EditText inside it with
        // first()), and AppDriver.type is given that container.
        AppDriver.type(ShadowDialog.getLatestDialog().findViewById(R.id.filter_price_from), "50000");
        tapInDialog("OK");
        // The row shows the exact range text, trailing spaces included, when only a minimum is
        // set.
        assertEquals("Min : 50000    ", text(criteria(screen, "Price"), R.id.tvRangeText));

        screen = tapShown("Apply");

        RecyclerView list = results(screen);
        // Villa plus a minimum price of 50000 leaves two ads, and the loop checks each row's
        // category.
        assertEquals(2, count(list));
        for (int i = 0; i < 2; i++) assertEquals("Villa", rowText(list, i, R.id.searchitem_category_textview));
    }

    @Test
    public void priceRangeRefusesAFromAboveTheTo() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate", "Filter");
        app.tap(criteria(screen, "Price").findViewById(R.id.filter_add));
        // The dialog is kept in a variable because the checks after OK must look at this same
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.type(dialog.findViewById(R.id.filter_price_from), "900000");
        AppDriver.type(dialog.findViewById(R.id.filter_price_to), "100000");
        tapInDialog("OK");

        // From 900000 above to 100000 is refused: the dialog stays open with the error text, and
        // the row's range text stays empty.
        assertTrue(dialog.isShowing());
        assertNotNull(textView(dialog.getWindow().getDecorView(), "The minimum price must be less than the maximum."));
        assertEquals("", text(criteria(screen, "Price"), R.id.tvRangeText));
    }

    @Test
    public void adDetailsShowTheAdAndCountTheView() {
        signInAndOpen("mona@icity.local", "secret1", "Real estate");
        // tapText returns the screen in front after the tap, here the details screen.
        Activity screen = app.tapText("165 m - Maadi");

        assertEquals(RealstateDetailsActivity.class, screen.getClass());
        assertEquals("For sale 165m - Third - Maadi", text(screen, R.id.titleTxt));
        // The price text is compared exactly, with its thousands separators and the spaces on both
        // sides.
        assertEquals(" 2,400,000 ", text(screen, R.id.priceTxt));
        assertEquals("Road 233, Degla, Maadi", text(screen, R.id.tvRealEstateAddress));
        assertEquals("58 views", text(screen, R.id.realestate_numOfViews_date_textview));
        assertNotNull(textView(screen.findViewById(R.id.providerViewLayout), "Nile Homes Agency"));
        // The stored view count for ad 101 must equal the 58 the screen shows.
        assertEquals(58, ad("101").get("number_of_viewing").getAsInt());
    }

    @Test
    public void sendAMessageToTheAdvertiser() {
        signInAndOpen("mona@icity.local", "secret1", "Real estate");
        Activity screen = app.tapText("165 m - Maadi");
        // Message opens a dialog with a comment field and a send button.
        app.tapText("Message");
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.type(dialog.findViewById(R.id.commentEditText), "Is it still available?");
        app.tap(dialog.findViewById(R.id.commentButton));

        // After a successful send the dialog closes and the snackbar confirms. The newest stored
        // message carries the ad id, the recipient and the typed text.
        assertFalse(dialog.isShowing());
        assertEquals("Your comment has been sent.", snack(screen));
        JsonObject sent = lastMessage();
        assertEquals("101", sent.get("ad_id").getAsString());
        assertEquals("9001", sent.get("to").getAsString());
        assertEquals("Is it still available?", sent.get("content").getAsString());
    }

    @Test
    public void aBlankMessageIsNotSent() {
        signInAndOpen("mona@icity.local", "secret1", "Real estate");
        app.tapText("165 m - Maadi");
        app.tapText("Message");
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.type(dialog.findViewById(R.id.commentEditText), "   ");
        // The button stays enabled for blank input, so any refusal has to happen when it is
        // tapped.
        assertTrue(dialog.findViewById(R.id.commentButton).isEnabled());
        app.tap(dialog.findViewById(R.id.commentButton));

        // The dialog stays open and the message table still holds two entries, so nothing was
        // stored.
        assertTrue(dialog.isShowing());
        assertEquals(2, data("ad_messages").size());
    }

    @Test
    public void postAnAdWithCroppedPhotos() throws Exception {
        // The ad form is reached as the shop account through the paid-ad product (see openAdForm).
        Activity screen = openAdForm();
        app.tap(screen.findViewById(R.id.addImageBtn));
        // The first photo is 400x200; it goes through the gallery answer and the crop screen.
        pickFromGallery(photo(400, 200));
        app.tap(screen.findViewById(R.id.addTypeBtn));
        popup("Apartment");
        app.tap(screen.findViewById(R.id.realStateTypeBtn));
        popup("For sale");
        AppDriver.type(screen.findViewById(R.id.areaEditText), "130");
        AppDriver.type(screen.findViewById(R.id.priceEditText), "2100000");
        // shown() scrolls the District control into view before it is tapped, as a user would.
        app.tap(shown(screen, "District"));
        popup("East Cairo");
        app.tap(shown(screen, "Zone"));
        popup("Heliopolis");
        AppDriver.type(screen.findViewById(R.id.addRealState_addressEditText), "Merghany St, Heliopolis");
        app.tap(shown(screen, "Choose a date"));
        // The date control opens a DatePickerDialog; its date is set two days ahead and confirmed
        // with the positive button.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Publish sits lower on the form, so it is scrolled into view before tapText taps it.
        shown(screen, "Publish");
        app.tapText("Publish");
        // Confirming with Yes opens another photo choice, answered here with a 300x300 picture.
        tapInDialog("Yes");
        pickFromGallery(photo(300, 300));

        // dialogText() lists every text of the dialog in front, so the message is found whatever
        // title or buttons surround it.
        assertTrue(dialogText().contains("Your ad has been added successfully."));
        // The new ad is stored under id 404, and each stored field is checked against what was
        // chosen and typed on the form.
        JsonObject ad = ad("404");
        assertEquals("3", ad.get("owner").getAsString());
        assertEquals("1", ad.get("type").getAsString());
        assertEquals("1", ad.get("category").getAsString());
        assertEquals("103", ad.get("zone").getAsString());
        assertEquals(130, ad.get("area").getAsInt());
        assertEquals("2100000", ad.get("price").getAsString());
        assertEquals(1, ad.get("status").getAsInt());
        assertEquals(1, ad.getAsJsonArray("images").size());
        // Both gallery pictures were written as PNG, yet the stored thumbnail must end in .jpg.
        assertTrue(ad.get("thumbnail").getAsString().endsWith(".jpg"));
        assertEquals(250, app.backend().user("shop@icity.local").get("pp").getAsInt());
        // OK on the success dialog returns the user to MainActivity.
        tapInDialog("OK");
        assertEquals(MainActivity.class, app.current().getClass());
    }

    @Test
    public void theAdFormAsksForTheTypeFirst() {
        Activity screen = openAdForm();
        AppDriver.type(screen.findViewById(R.id.areaEditText), "130");
        app.settle(); // the typed field brings its cursor into view as it is drawn; then the user scrolls on
        shown(screen, "Publish");
        app.tapText("Publish");

        // With no type chosen, Publish only shows this snackbar, and the ad table keeps its 13
        // entries.
        assertEquals("Please choose a type.", snack(screen));
        assertEquals(13, data("real_estate").size());
    }

    @Test
    public void myAdsListNewestFirstWithTheirState() {
        // "My info" rows open a submenu; the second row's text is matched with its four leading
        // spaces.
        signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        Activity screen = app.tapText("My ads");

        RecyclerView list = myAds(screen);
        // Three ads are listed. The newest, still pending, is at row 0, and the published one is
        // found by its "12 views" text.
        assertEquals(3, count(list));
        assertEquals("Pending", rowText(list, 0, R.id.searchitem_ad_state_textview));
        assertEquals("For rent 95m Third", rowText(list, 1, R.id.searchitem_title_textview));
        View ad = myAd("12 views");
        assertEquals("For sale 110m First", text(ad, R.id.searchitem_title_textview));
        assertEquals("Published", text(ad, R.id.searchitem_ad_state_textview));
    }

    @Test
    public void pauseResumeAndDeleteMyAd() {
        signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        app.tapText("My ads");

        // Each of the row's state-menu actions changes both the row's state text and the stored ad
        // (activate_status for pause and resume, status for delete). The row is looked up again
        // each time, because myAd scrolls and returns whatever view holds it now.
        app.tap(myAd("12 views").findViewById(R.id.searchitem_ad_state_menu));
        popup("Pause");
        assertEquals("Published - Stopped", text(myAd("12 views"), R.id.searchitem_ad_state_textview));
        assertEquals(0, ad("106").get("activate_status").getAsInt());

        app.tap(myAd("12 views").findViewById(R.id.searchitem_ad_state_menu));
        popup("Resume");
        assertEquals("Published", text(myAd("12 views"), R.id.searchitem_ad_state_textview));
        assertEquals(1, ad("106").get("activate_status").getAsInt());

        app.tap(myAd("12 views").findViewById(R.id.searchitem_ad_state_menu));
        popup("Delete");
        assertEquals("Deleted", text(myAd("12 views"), R.id.searchitem_ad_state_textview));
        // After deletion the row's state menu is hidden, so it can no longer be opened.
        assertFalse(myAd("12 views").findViewById(R.id.searchitem_ad_state_menu).isShown());
        assertEquals(7, ad("106").get("status").getAsInt());
    }

    @Test
    public void whoViewedMyAd() {
        signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        app.tapText("My ads");
        // Tapping the view count opens the list of users who viewed the ad, in the order checked
        // below.
        Activity screen = app.tap(myAd("12 views").findViewById(R.id.searchitem_num_view_textview));

        assertEquals(ViewingListActivity.class, screen.getClass());
        assertEquals("Karim Samir", texts(screen, R.id.friendName_TextView).get(0));
        assertEquals("Nile Books", texts(screen, R.id.friendName_TextView).get(1));
    }

    @Test
    public void readAndAnswerTheCommentsOfMyAd() {
        signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        app.tapText("My ads");
        // Tapping the comment count opens the comment history for that ad.
        Activity screen = app.tap(myAd("12 views").findViewById(R.id.searchitem_comment_textview));

        assertEquals(CommentsHistoryActivity.class, screen.getClass());
        assertEquals("Karim Samir", texts(screen, R.id.message_userTitle).get(0));
        assertEquals("Is the price negotiable?", texts(screen, R.id.message_usertext).get(0));
        // The user's own earlier message is labelled "Me" rather than with a name.
        assertEquals("Me", texts(screen, R.id.message_userTitle).get(1));

        // onBackPressed is called on the screen directly; settle lets the previous screen come
        // back before the menu is opened.
        screen.onBackPressed();
        app.settle();
        app.openMenu("My info", "    Notifications");
        // shownIn starts at the comment text and climbs to the first ancestor that holds a reply
        // icon, so it taps the reply icon of that comment's row.
        app.tap(shownIn(app.current().getWindow().getDecorView(), "Is the price negotiable?", R.id.replyIcon_ImageView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppDriver.type(dialog.findViewById(R.id.commentEditText), "Yes, by a little.");
        app.tap(dialog.findViewById(R.id.commentButton));
        JsonObject reply = lastMessage();
        // The reply goes to user "2", the author of the comment being answered.
        assertEquals("2", reply.get("to").getAsString());
        assertEquals("Yes, by a little.", reply.get("content").getAsString());

        app.openMenu("My info", "    Profile");
        app.tapText("My ads");
        screen = app.tap(myAd("12 views").findViewById(R.id.searchitem_comment_textview));
        // The reply shows as the third message in the reopened history.
        assertEquals("Yes, by a little.", texts(screen, R.id.message_usertext).get(2));
    }

    @Test
    public void filterOpenedFromTheResultsKeepsItsChoicesAndTheResultsSortStillSearches() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate", "Filter");
        app.tap(criteria(screen, "Category").findViewById(R.id.filter_add));
        tapInDialog("Villa");
        tapInDialog("OK");
        // Sorting from the filter screen must not open a dialog asking for location;
        // getLatestDialog may return null, and the assertion accepts that.
        app.tapText("Sort");
        popup("Price");
        Dialog asked = ShadowDialog.getLatestDialog();
        assertFalse("no location asked for", asked != null && asked.isShowing());
        screen = tapShown("Apply");
        RecyclerView list = results(screen);
        // Villa ads by price put 60,000 first.
        assertEquals("60,000", rowText(list, 0, R.id.searchitem_price_text));

        // Filter opened from the results screen must still show the chosen Villa category.
        screen = app.tapText("Filter");
        assertNotNull(textView(criteria(screen, "Category"), "Villa"));
        app.tapText("Sort");
        popup("Publish date");
        screen = tapShown("Apply");
        list = results(screen);
        // Publish-date order still holds only the two Villa ads.
        assertEquals(2, count(list));
        // by publish date the promoted ads lead (the more promoted villa first)
        assertEquals("9,500,000", rowText(list, 0, R.id.searchitem_price_text));

        // The results screen's own Sort runs the search again, and the same list goes back to
        // price order with 60,000 first.
        app.tapText("Sort");
        popup("Price");
        assertEquals("60,000", rowText(list, 0, R.id.searchitem_price_text));
    }

    @Test
    public void anEmptiedOrClearedPriceRangeNoLongerFilters() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Real estate", "Filter");
        app.tap(criteria(screen, "Price").findViewById(R.id.filter_add));
        AppDriver.type(ShadowDialog.getLatestDialog().findViewById(R.id.filter_price_from), "50000");
        tapInDialog("OK");
        app.tap(criteria(screen, "Price").findViewById(R.id.filter_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reopening the price dialog shows the earlier minimum in the EditText inside the
        // filter_price_from container.
        assertEquals("50000", first(dialog.findViewById(R.id.filter_price_from), android.widget.EditText.class).getText().toString());
        AppDriver.type(dialog.findViewById(R.id.filter_price_from), "");
        tapInDialog("OK");
        screen = tapShown("Apply");
        // With the minimum emptied, the results match the 6 of the first unfiltered page.
        assertEquals(6, count(results(screen)));

        screen = app.tapText("Filter");
        // The Area range dialog also uses the filter_price_from id for its lower field.
        app.tap(criteria(screen, "Area").findViewById(R.id.filter_add));
        AppDriver.type(ShadowDialog.getLatestDialog().findViewById(R.id.filter_price_from), "300");
        tapInDialog("OK");
        // Clear drops the area minimum just set, so Apply again gives the unfiltered 6.
        app.tapText("Clear");
        screen = tapShown("Apply");
        assertEquals(6, count(results(screen)));
    }

    // ---------------------------------------------------------------------------------------

    /** First run to the login screen, signs in, opens the slide menu rows and taps the controls. */
    private Activity signInAndOpen(String email, String password, String row, String... then) {
        // Every flow first reaches the login screen with "Cairo" chosen, then signs in.
        app.reachLogin("Cairo");
        app.signIn(email, password);
        List<String> rows = new ArrayList<>();
        rows.add(row);
        Activity screen;
        // A My info row needs a submenu row, so then[0] is required and joins the menu path; any
        // further controls are ignored. Other rows are opened alone, each control is then tapped
        // in turn, and the screen after the last tap is returned.
        if (row.equals("My info")) {
            rows.add(then[0]);
            screen = app.openMenu(rows.toArray(new String[0]));
        } else {
            screen = app.openMenu(row);
            for (String control : then) screen = app.tapText(control);
        }
        return screen;
    }
    /** As the shop: Real estate, Add, the real-estate ads product, its cart: the ad form. */
    private Activity openAdForm() {
        Activity screen = signInAndOpen("shop@icity.local", "secret3", "Real estate", "Add", "Real-estate ads");
        // Climbs from the product title's text view up to its ProductItemView, so the cart button
        // of that same product is tapped. If no such ancestor exists, the cast of a non-View
        // parent fails.
        View tile = shown(screen, "Property ad for 30 days");
        while (!(tile instanceof ProductItemView)) tile = (View) tile.getParent();
        return app.tap(tile.findViewById(R.id.cartBtn));
    }

    /** In the photo choice just opened: Gallery, the gallery hands back this picture, Crop. */
    private void pickFromGallery(File picture) {
        // The storage-read permission is granted before Gallery is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapInDialog("Gallery");
        // The driver answers the pending activity request with RESULT_OK and the picture's file
        // Uri as its data.
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        app.tapText("Crop");
    }

    /** A picture in the device's gallery. */
    private static File photo(int width, int height) throws Exception {
        // A solid-colour bitmap is written as a PNG named after its size, for example 400x200.png,
        // in the app's external files directory.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The ad as the backend keeps it. */
    private JsonObject ad(String id) {
        // Linear search over the stored ads, comparing ids as strings; a missing id fails the test
        // with the id in the message.
        for (JsonElement e : data("real_estate")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no ad " + id);
    }

    private JsonObject lastMessage() {
        // The newest message is taken to be the last array entry; an empty array makes get(-1)
        // throw.
        com.google.gson.JsonArray messages = data("ad_messages");
        return messages.get(messages.size() - 1).getAsJsonObject();
    }

    /** The rows (ads) a list holds. */
    private static int count(RecyclerView list) {
        // Counts with the library adapter's getDataCount rather than the RecyclerView item count.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount();
    }

    /** The search results list. */
    private static RecyclerView results(Activity screen) {
        return ((CustomRecyclerView) screen.findViewById(R.id.placesRecyclerViewNew)).getRecyclerView();
    }

    private static RecyclerView myAds(Activity screen) {
        return ((CustomRecyclerView) screen.findViewById(R.id.myAds_ListView)).getRecyclerView();
    }

    /** The text of a view in the list's row-th row of ads (the banner slots between them skipped), scrolled to it. */
    private String rowText(RecyclerView list, int row, int id) {
        // Each position is scrolled to and settled so its view exists. Only views holding the id
        // count as ad rows, and seen is advanced only then, because && stops before ++seen. For
        // example, with a banner at position 1, row 1 is found at position 2.
        for (int position = 0, seen = -1; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            app.settle();
            View view = list.getLayoutManager().findViewByPosition(position);
            if (view != null && view.findViewById(id) != null && ++seen == row) return text(view, id);
        }
        throw new AssertionError("no row " + row + " in the list");
    }

    /** Scrolls the My ads list to the row that shows this text, and returns the row. */
    private View myAd(String text) {
        // Searches the list of the screen currently in front, position by position, and returns
        // the first laid-out row whose visible subtree has exactly this text.
        RecyclerView list = myAds(app.current());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && textView(row, text) != null) return row;
        }
        throw new AssertionError("no ad showing '" + text + "' in My ads");
    }

    /** The filter row (criteria or range) with this title, scrolled into view. */
    private View criteria(Activity screen, String title) {
        // Climbs from the title text to the enclosing filter row; if neither row type is an
        // ancestor, the cast of the root's parent fails.
        View view = shown(screen, title);
        while (!(view instanceof FilterCriteriaView || view instanceof FilterRangeView)) view = (View) view.getParent();
        return view;
    }

    /** Scrolls to the control showing this text, and taps it. */
    private Activity tapShown(String text) {
        // The scroll comes first, so tapText acts on a control that is now within view.
        shown(app.current(), text);
        return app.tapText(text);
    }

    /** The view that shows this text, scrolled into view as a user scrolls to it. */
    private View shown(Activity screen, String text) {
        // NO_ID means the text view itself is returned.
        return shownIn(screen.getWindow().getDecorView(), text, View.NO_ID);
    }

    /** The view showing this text (or, with an id, that view of the same row), scrolled into view. */
    private View shownIn(View root, String text, int id) {
        // A missing text fails with the text and the root in the message.
        View view = textView(root, text);
        if (view == null) throw new AssertionError("no '" + text + "' in " + root);
        if (id != View.NO_ID) {
            // Climbs to the first ancestor that contains a view with the id, then takes that view,
            // so it belongs to the same row as the text.
            View row = view;
            while (row.findViewById(id) == null) row = (View) row.getParent();
            view = row.findViewById(id);
        }
        // requestRectangleOnScreen with immediate true asks scrolling parents to bring the whole
        // view into sight; settle then lets the layout catch up.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        app.settle();
        return view;
    }

    /** The shown view with this text, on screen or scrolled out of it. */
    private static View textView(View view, String text) {
        // Depth-first search that skips any view that is not VISIBLE, together with its children.
        // Views scrolled off screen are still found, and text must match exactly through
        // contentEquals.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the views with this id, in screen order. */
    private static List<String> texts(Activity screen, int id) {
        // Pre-order walk, so texts come in layout order; unlike textView, hidden views are
        // included.
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** Taps the item of the popup window in front. */
    private Activity popup(String item) {
        // Taps the item in the content view of the most recent popup window the application shadow
        // recorded.
        return app.tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    /** Taps the control showing this text in the dialog in front. */
    private Activity tapInDialog(String text) {
        // Taps within the most recently created dialog, which need not still be showing.
        return app.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
    /** The texts of the dialog in front. */
    private static String dialogText() {
        // Produces text such as "showing [Title] [OK] "; a missing dialog gives "(no dialog)"
        // instead of null, so a contains check fails with a readable value.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) return "(no dialog)";
        StringBuilder out = new StringBuilder(dialog.isShowing() ? "showing " : "closed ");
        for (String t : allTexts(dialog.getWindow().getDecorView(), new ArrayList<String>())) out.append('[').append(t).append("] ");
        return out.toString();
    }

    private static List<String> allTexts(View view, List<String> out) {
        // Invisible subtrees and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) allTexts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The text the screen's snackbar shows (or showed last). */
    private static String snack(Activity screen) {
        // Takes the first TextView inside the screen's snackbar container.
        return ((TextView) first(screen.findViewById(R.id.main_snackbar), TextView.class)).getText().toString();
    }

    /**
     * Depth-first, the view itself checked first; returns null when nothing in the subtree has the
     * type.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // A missing id or a view that is not a TextView ends in an exception rather than null.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
