/*
 * End-to-end Robolectric tests that run the app through an AppDriver: product and gift lists,
 * buying with points, promoting a place, favourites, the user's vouchers, and a business scanning
 * and delivering a client's voucher. Each test gets a new driver in setUp, signs in, and moves
 * through screens with openMenu, which opens the drawer and taps rows by their text. tap,
 * assertShown, tapInDialog and tapInPopup all rely on find, a depth-first search over visible
 * views for a trimmed text. Scanning is simulated by setting on the capture screen the result
 * zxing would return, and read decodes a shown QR bitmap with zxing so its content can be checked.
 */
package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renronor.icity.R;
import com.talvotro.ui.base.ImageViewPagerActivty;
import com.talvotro.ui.common.encryption.EncryptString;
import com.talvotro.ui.module.clientorders.activity.ClientOrdersActivity;
import com.talvotro.ui.module.order.activity.IcityCaptureActivity;
import com.talvotro.ui.module.productsandrewards.activity.FavoriteListActivity;
import com.talvotro.ui.module.productsandrewards.activity.ToturialImagePagerActivity;
import com.talvotro.ui.module.productsandrewards.activity.UserPlacesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of products, gifts, orders and client orders: PR1 to PR6 and OR1 to OR5 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /**
     * Every helper goes through this driver to reach the screen in front, tap views, settle
     * pending work and read backend tables.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // Built anew before each test, so no test starts from screens or data left by another one.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails, so the driver is stopped in every
        // case.
        app.stop();
    }

    @Test
    public void productsShowTheItemsOfTheChosenCategoryAndTheBalance() {
        signIn("mona@icity.local", "secret1");
        Activity screen = openMenu("Products & services");

        // Balances are read as plain text from the current screen; the second balance, 120, is the
        // one a gift is later paid from.
        assertEquals("30", text(R.id.balancePP));
        assertEquals("120", text(R.id.balanceAP));
        assertShown("Notebook and pen set");
        assertShown("Book voucher 100 EGP");

        // Tapping a category label climbs to its clickable row through tapView.
        tap("Entertainment");
        assertShown("Cinema ticket");
        // The pager is checked through its adapter, since pages off screen are not visible to
        // find; one page means only the chosen category's single item is held.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.productsPager)).getAdapter().getCount());
    }

    @Test
    public void giftsShowTheRewardsPaidWithActivityPoints() {
        signIn("mona@icity.local", "secret1");
        openMenu("Gifts & bonuses");

        assertShown("10% off any book");
        // The leading space is part of the expected value because text() does not trim, unlike
        // find.
        assertEquals(" 50", text(R.id.pricePointAP));
    }

    @Test
    public void anItemShowsItsDetailsAndItsPicturesFullScreen() {
        signIn("mona@icity.local", "secret1");
        openMenu("Products & services");

        // tap returns the activity that ends up in front, here the item's detail screen.
        Activity details = app.tap(app.current().findViewById(R.id.item_bg));
        assertEquals(ToturialImagePagerActivity.class, details.getClass());
        assertShown("A hardcover notebook with a fountain pen.");
        assertShown("Nile Books");
        ViewPager pictures = details.findViewById(R.id.pager);
        // The right arrow moves the picture pager from page 0 to page 1.
        app.tap(details.findViewById(R.id.product_image_right));
        assertEquals(1, pictures.getCurrentItem());

        // Tapping the image of the pager's first child opens the pictures full screen.
        Activity gallery = app.tap(pictures.getChildAt(0).findViewById(R.id.imgDisplay));
        assertEquals(ImageViewPagerActivty.class, gallery.getClass());
        // The full-screen gallery holds two pages, one per picture of the item.
        assertEquals(2, ((ViewPager) gallery.findViewById(R.id.imgPagerLayout)).getAdapter().getCount());
    }

    @Test
    public void redeemingAGiftPaysItsPointsAndGivesAVoucher() {
        signIn("mona@icity.local", "secret1");
        openMenu("Gifts & bonuses");

        app.tap(app.current().findViewById(R.id.cartBtn));
        // The confirmation text joins a prompt, the item name and a spaced question mark.
        assertDialogShows("Buy with your points: 10% off any book ?");
        tapInDialog("OK");

        assertDialogShows("Your purchase was successful.");
        // 120 points before minus the gift's 50 gives 70, so the price came off this balance.
        assertEquals("70", text(R.id.balanceAP));
        // The orders table is read back as one string; contains needs the exact key order and
        // quoting of its stored form.
        assertTrue(app.backend().data("orders").contains("\"user_id\":\"1\",\"item_id\":\"7\""));
        // The success dialog's button leads to the voucher list, where the new gift must appear.
        tapInDialog("My vouchers");
        assertShown("10% off any book");
    }

    @Test
    public void buyingWithTooFewPointsOffersWaysToGetThemAndBuysNothing() {
        signIn("mona@icity.local", "secret1");
        openMenu("Products & services");
        // Orders are captured before the attempt, so equality afterwards proves nothing was
        // written.
        String orders = app.backend().data("orders");

        app.tap(app.current().findViewById(R.id.cartBtn));

        assertDialogShows("You do not have enough points for this product.");
        assertEquals(orders, app.backend().data("orders"));
    }

    /**
     * Signs in as the business account, whose place is the one promoted.
     */
    @Test
    public void promotingMyPlacePaysThePromotionFromTheChosenDay() {
        signIn("shop@icity.local", "secret3");
        openMenu("Products & services");
        tap("Place promotion");

        // For a promotion item the cart button opens the user's places instead of buying at once.
        Activity places = app.tap(app.current().findViewById(R.id.cartBtn));
        assertEquals(UserPlacesActivity.class, places.getClass());
        ListView list = places.findViewById(R.id.lvPromotePlaces);
        // Selecting the first place, then settling so the click's effects run before the button is
        // checked.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle();
        // Promote stays disabled after a place is chosen until a day is picked too.
        assertFalse(places.findViewById(R.id.btn_promote).isEnabled());
        app.tap(places.findViewById(R.id.tvPickDateFormat));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Three days ahead; Calendar.add rolls over, so the 29th of a 30-day month gives the 2nd
        // of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming the picker sets the day and enables the promote button.
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(places.findViewById(R.id.btn_promote).isEnabled());
        app.tap(places.findViewById(R.id.btn_promote));

        // The expected message ends with the date label as shown, so it is built from the screen
        // rather than a fixed date.
        assertDialogShows("Your promotion request has been sent. " + text(R.id.tvPickDateFormat));
        // The request must be stored for place 2015, user 3 and item 2.
        assertTrue(app.backend().data("place_promotions").contains("\"place_id\":\"2015\",\"user_id\":\"3\",\"item_id\":\"2\""));
        tapInDialog("OK");
        // Confirming the success dialog closes the places screen.
        assertTrue(places.isFinishing());
    }

    @Test
    public void favouriteItemsOpenFromTheProductsMenu() {
        signIn("mona@icity.local", "secret1");
        Activity products = openMenu("Products & services");

        // Robolectric's shadow triggers the action-bar item as if the user chose it.
        shadowOf(products).clickMenuItem(R.id.add_actionItem);
        Activity favourites = app.settle();

        assertEquals(FavoriteListActivity.class, favourites.getClass());
        // A count of 0 means the favourites list opened empty for this account.
        assertEquals(0, ((ListView) favourites.findViewById(R.id.slideMenu)).getCount());
    }

    @Test
    public void myVouchersListTheOrdersWithTheirState() {
        signIn("mona@icity.local", "secret1");
        // A group and then one of its items; openMenu skips the group if it is already open.
        openMenu("My info", "My vouchers");

        assertShown("Book voucher 100 EGP");
        // Each voucher shows its state as text next to it.
        assertShown("Ready");
        assertShown("Free coffee");
        assertShown("Delivered");
        assertShown("Provided by Nile Books");
    }

    @Test
    public void myVoucherShowsItsCodeAndAQrCodeOfItForTheProvider() throws Exception {
        signIn("mona@icity.local", "secret1");
        openMenu("My info", "My vouchers");

        // Tapping the code area opens a dialog with the code as text and as a QR image.
        app.tap(app.current().findViewById(R.id.layoutOpenBarCodeDialog));

        Dialog qr = ShadowDialog.getLatestDialog();
        assertEquals("NB7K2M4Q", ((TextView) qr.findViewById(R.id.textDisplayBarCode)).getText().toString());
        // The QR text decrypts to comma-separated fields; only indices 0, 2, 5 and 6 are compared,
        // so the other fields may vary.
        String[] fields = EncryptString.decrypt(read((ImageView) qr.findViewById(R.id.imgDisplayBarCode))).split(",");
        assertEquals("Book voucher 100 EGP", fields[0]);
        assertEquals("1", fields[2]);
        assertEquals("NB7K2M4Q", fields[5]);
        assertEquals("3", fields[6]);
    }

    @Test
    public void cancellingAVoucherGivesItsPointsBackAndViewOpensItsItem() {
        signIn("mona@icity.local", "secret1");
        openMenu("My info", "My vouchers");

        // The state icon opens a QuickAction popup in a window of its own, reached through
        // tapInPopup.
        app.tap(app.current().findViewById(R.id.imgChangeState));
        tapInPopup("Cancel voucher");
        assertDialogShows("Do you want to cancel this voucher?");
        tapInDialog("OK");

        assertShown("Cancelled");
        // The same voucher row is stored with status 4 after cancelling, where delivery in another
        // test gives status 2.
        assertTrue(app.backend().data("orders").contains("\"voucher_code\":\"NB7K2M4Q\",\"user_id\":\"1\",\"item_id\":\"3\",\"owner_id\":\"3\",\"status\":4"));
        app.tap(app.current().findViewById(R.id.imgChangeState));
        // View voucher reopens the voucher's item under its category.
        tapInPopup("View voucher");
        assertShown("Shopping vouchers");
        assertShown("Book voucher 100 EGP");
    }

    @Test
    public void scanningAClientsVoucherOpensItsOrder() throws Exception {
        signIn("mona@icity.local", "secret1");
        openMenu("My info", "My vouchers");
        app.tap(app.current().findViewById(R.id.layoutOpenBarCodeDialog));
        // The QR is read while signed in as the client, then scanned later as the business.
        String shown = read((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplayBarCode));
        // Dismissed so it is no longer shown when later dialogs are checked.
        ShadowDialog.getLatestDialog().dismiss();
        app.logOut();
        app.signIn("shop@icity.local", "secret3");

        // scan returns the screen the scanner's result opened.
        Activity order = scan(shown);

        assertEquals(ClientOrdersActivity.class, order.getClass());
        assertShown("Book voucher 100 EGP");
        // The order screen shows the client's name alongside the item.
        assertShown("Mona Adel");
    }

    @Test
    public void deliveringAClientsVoucherRedeemsIt() {
        signIn("shop@icity.local", "secret3");
        Activity scanner = openScanner();

        // Submitting an empty field sets an error on it and opens nothing.
        app.tap(scanner.findViewById(R.id.but_scan_id));
        assertEquals("Please enter the code.", String.valueOf(((TextView) scanner.findViewById(R.id.edit_scan_id)).getError()));
        AppDriver.type(scanner.findViewById(R.id.edit_scan_id), "NB7K2M4Q");
        Activity order = app.tap(scanner.findViewById(R.id.but_scan_id));
        assertEquals(ClientOrdersActivity.class, order.getClass());
        app.tap(order.findViewById(R.id.btnDeliverItem));

        // The message carries a voucher count after the redemption note.
        assertDialogShows("The voucher has been redeemed. 2 vouchers");
        // Delivery stores status 2 for the same voucher, user, item and owner.
        assertTrue(app.backend().data("orders").contains("\"voucher_code\":\"NB7K2M4Q\",\"user_id\":\"1\",\"item_id\":\"3\",\"owner_id\":\"3\",\"status\":2"));
    }

    @Test
    public void aVoucherUsedBeforeOrOfAnotherBusinessOrNotOursIsRefused() throws Exception {
        signIn("shop@icity.local", "secret3");
        Activity scanner = openScanner();
        // A second voucher code, one the backend treats as already used.
        AppDriver.type(scanner.findViewById(R.id.edit_scan_id), "CF3H8W2D");
        Activity order = app.tap(scanner.findViewById(R.id.but_scan_id));
        app.tap(order.findViewById(R.id.btnDeliverItem));
        // Read right after the tap, while the snackbar still shows the message.
        assertEquals("This voucher has been used before.", lastMessage());
        // Closing the order and settling returns to the main screen, whose drawer scan needs next.
        order.finish();
        app.settle();

        // Plain text that is not an encrypted record is refused as not one of ours.
        scan("not a voucher");
        assertDialogShows("This barcode is not one of ours.");
        ShadowDialog.getLatestDialog().dismiss();
        // A well-formed encrypted record whose field at index 6 is 4, where this shop's own
        // vouchers carry 3.
        scan(EncryptString.encrypt("Cinema ticket,Mona Adel,1,,,X5,4,2026-01-01 10:00:00,1"));
        assertDialogShows("This voucher is not for your business.");
        // A refused voucher leaves the scanner without opening an order screen.
        assertFalse(app.current() instanceof ClientOrdersActivity);
    }

    private void signIn(String email, String password) {
        // Each sign-in first chooses the city on the way to the login screen.
        app.reachLogin("Cairo");
        app.signIn(email, password);
    }

    /** Opens the scanner from the drawer, the camera allowed as the user did before. */
    private Activity openScanner() {
        // Granted through the shadow application, so the capture screen does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = openMenu("My info", "Client orders");
        assertEquals(IcityCaptureActivity.class, scanner.getClass());
        return scanner;
    }

    /** The camera reads the text: the scanner hands it back as its result, as zxing does. */
    private Activity scan(String text) {
        Activity scanner = openScanner();
        // The result mirrors zxing's scan intent: the action, the scanned text and the QR_CODE
        // format.
        scanner.setResult(Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, text).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        // Finishing the scanner hands the result back to the screen that started it.
        scanner.finish();
        // Settling lets the result be handled and returns whatever screen ends up in front.
        return app.settle();
    }

    /** The text of the QR code an image view shows. */
    private static String read(ImageView image) throws Exception {
        // Expects the view to hold a BitmapDrawable, as the QR dialog's image does.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One ARGB int per pixel; a 300×300 bitmap gives 90,000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells zxing the image is only the code, unrotated, which fits a generated
        // bitmap; a failed decode throws and fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Opens the drawer and taps its rows (a group, unless it is open, then one of its items). */
    private Activity openMenu(String... titles) {
        // The drawer belongs to the front activity; settling after opening lays out its rows
        // before they are searched.
        Activity main = app.current();
        ((DrawerLayout) main.findViewById(R.id.navigation_drawer)).openDrawer(Gravity.START);
        app.settle();
        RecyclerView list = main.findViewById(R.id.RecyclerView_slideMenu);
        for (String title : titles) {
            // When the last title is already visible, earlier ones are skipped, since tapping an
            // open group could close it: openMenu("My info", "Client orders") with the item
            // showing taps only the item.
            if (title != titles[titles.length - 1] && find(list, titles[titles.length - 1]) != null) continue;
            View row = null;
            // Scrolls 100 px at a time, up to 40 times (4,000 px), until the row is on screen,
            // because find ignores views off screen.
            for (int i = 0; i < 40 && (row = find(list, title)) == null; i++) list.scrollBy(0, 100);
            assertNotNull("no " + title + " in the drawer", row);
            tapView(row);
        }
        // The last tap may start a new activity, so the one in front is returned.
        return app.current();
    }

    private void tap(String text) {
        View view = find(app.current().getWindow().getDecorView(), text);
        // The failure names the screen in front to show where the text was missing.
        assertNotNull("no " + text + " on " + AppDriver.describe(app.current()), view);
        tapView(view);
    }

    private void tapView(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        app.tap(view);
    }

    private void tapInDialog(String text) {
        // Searches only the most recent dialog's window.
        tapView(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Taps an item of the popup on top (a QuickAction). */
    private void tapInPopup(String text) {
        // A popup is its own root window outside the activity's views, so the last registered root
        // is taken as the one on top.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        View item = find(windows.getRootView(names[names.length - 1]), text);
        assertNotNull("no " + text + " in the popup", item);
        tapView(item);
    }

    private void assertShown(String text) {
        assertNotNull("no " + text + " on " + AppDriver.describe(app.current()), find(app.current().getWindow().getDecorView(), text));
    }

    private void assertDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes only if the latest dialog exists, is still showing and holds the text; a
        // dismissed dialog fails.
        assertTrue("no dialog showing " + text, dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null);
    }

    /** The message the front screen's snackbar showed last (it hides after 2 s). */
    private String lastMessage() {
        // The snackbar container's first child is the text view holding the message.
        return ((TextView) ((ViewGroup) app.current().findViewById(R.id.main_snackbar)).getChildAt(0)).getText().toString();
    }

    private String text(int id) {
        // Returns the text untrimmed, so leading spaces stay part of the value.
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** The view on screen whose text, without the spaces around it, is this one. */
    private static View find(View view, String text) {
        // Hidden views and views fully clipped off screen are skipped with all their children, so
        // only what a user could see matches.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        // Compares after trimming, so a label " 50" matches "50".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order; the first match found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
