package com.talvotro;

import android.app.Activity;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.renronor.icity.R;
import com.talvotro.ui.module.home.activitie.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Jobs of the real-estate module, E1 to E10, and the comments history C1 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class RealEstateJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the drawer as the toolbar's menu button does, and picks the item (in its group). */
    private Activity drawer(String... path) {
        MainActivity main = (MainActivity) app.current();
        main.drawerLayout.openDrawer(GravityCompat.START);
        app.settle();
        View list = main.findViewById(R.id.RecyclerView_slideMenu);
        for (String item : path) {
            for (int i = 0; i < 10 && AppDriver.find(list, item) == null; i++) {
                list.scrollBy(0, list.getHeight() / 2);
                app.settle();
            }
            app.tapText(item);
        }
        return app.current();
    }

    @Test
    public void explore() throws Exception {
        app.reachLogin("Cairo");
        app.signIn("shop@icity.local", "secret3");
        drawer("Real estate");
        Activity screen = app.tapText("Add");
        screen = app.tapText("Real-estate ads");
        View tile = shown(screen.getWindow().getDecorView(), "Property ad for 30 days");
        while (!(tile instanceof com.talvotro.ui.module.productsandrewards.view.ProductItemView)) tile = (View) tile.getParent();
        screen = app.tap(tile.findViewById(R.id.cartBtn));
        System.out.println(AppDriver.describe(screen));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(screen.findViewById(R.id.addImageBtn));
        tapIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
        app.answer(Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo(400, 200))));
        System.out.println(AppDriver.describe(app.current()));
        screen = app.tapText("Crop");
        System.out.println(AppDriver.describe(screen));
        app.tap(screen.findViewById(R.id.addTypeBtn));
        popup("Apartment");
        app.tap(screen.findViewById(R.id.realStateTypeBtn));
        popup("For sale");
        AppDriver.type(screen.findViewById(R.id.areaEditText), "130");
        AppDriver.type(screen.findViewById(R.id.priceEditText), "2100000");
        app.tap(shown(screen.getWindow().getDecorView(), "District"));
        popup("East Cairo");
        app.tap(shown(screen.getWindow().getDecorView(), "Zone"));
        dump(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "");
        popup("Heliopolis");
        AppDriver.type(screen.findViewById(R.id.addRealState_addressEditText), "Merghany St, Heliopolis");
        app.tap(shown(screen.getWindow().getDecorView(), "Choose a date"));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        app.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        System.out.println(AppDriver.describe(screen));
        shown(screen.getWindow().getDecorView(), "Publish");
        app.tapText("Publish");
        System.out.println("SNACK " + snack(screen));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        tapIn(d.getWindow().getDecorView(), "Yes");
        tapIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
        app.answer(Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo(300, 300))));
        screen = app.tapText("Crop");
        System.out.println("SNACK " + snack(screen));
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dump(d.getWindow().getDecorView(), "");
        System.out.println(app.backend().data("real_estate"));
    }

    /** The text the screen's snackbar shows (or showed last). */
    private static String snack(Activity screen) {
        View bar = screen.findViewById(R.id.main_snackbar);
        return ((android.widget.TextView) ((android.view.ViewGroup) bar).getChildAt(0)).getText().toString();
    }

    /** A picture in the device's gallery. */
    private static java.io.File photo(int width, int height) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(200, 120, 40));
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "flat.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The filter row (criteria or range) with this title, scrolled into view. */
    private View criteria(Activity screen, String title) {
        View view = shown(screen.getWindow().getDecorView(), title);
        while (!(view instanceof com.talvotro.ui.module.places.view.FilterCriteriaView || view instanceof com.talvotro.ui.module.realstate.view.FilterRangeView)) view = (View) view.getParent();
        return view;
    }

    /** Scrolls the My ads list to the row that shows this text, and returns the row. */
    private View myAd(String text) {
        android.support.v7.widget.RecyclerView list = ((com.renronor.library.ui.recycleView.view.CustomRecyclerView) app.current().findViewById(R.id.myAds_ListView)).getRecyclerView();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && AppDriver.find(row, text) != null) return row;
        }
        throw new AssertionError("no ad showing '" + text + "' in My ads");
    }

    private static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** The view that shows this text, scrolled into view as a user scrolls to it. */
    private View shown(View root, String text) {
        View view = textView(root, text);
        if (view == null) throw new AssertionError("no '" + text + "' in " + root);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        app.settle();
        return view;
    }

    private static View textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item of the popup window in front. */
    private Activity popup(String item) {
        return tapIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    /** Taps the control that shows this text inside a window's view (a dialog, a popup). */
    private Activity tapIn(View root, String text) {
        View view = AppDriver.find(root, text);
        if (view == null) throw new AssertionError("no '" + text + "' in " + root);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AbsListView) {
                android.widget.AbsListView list = (android.widget.AbsListView) view.getParent();
                int row = list.getPositionForView(view);
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return app.settle();
            }
            view = (View) view.getParent();
        }
        return app.tap(view);
    }
}
