/*
 * Drives the app's road-traffic screens and its profile-photo crop step through AppDriver, then
 * checks what the screens show. Each test signs the one test user in for a city, opens a menu
 * entry, and taps views or menu items; every tap that opens a screen hands back that screen as an
 * Activity. Results are read from the action bar's title and subtitle, or from the texts of
 * visible views with a given id, collected in view-tree order. A fresh driver is made before each
 * test and stopped after it.
 */
package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.renronor.icity.R;
import com.talvotro.ui.common.cropper.CropperActivity;
import com.talvotro.ui.module.places.activity.PlacesSearchActivity;
import com.talvotro.ui.module.roadstrafic.activity.TrafficSegmentActivity;
import com.talvotro.ui.module.roadstrafic.view.TrafficSegmentMapView;
import com.talvotro.ui.module.startinitializer.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Road traffic jobs T1-T3 with the traffic side of S1 (district tabs), and X2's check of the picked
 * file. The other paths are tested elsewhere: S1 on Home by HomeJobsTest.h8, X1 by
 * OrdersJobsTest.anItemShowsItsDetailsAndItsPicturesFullScreen, X2 by ProfileJobsTest.changeProfilePhoto
 * and AuthJobsTest.a5, X3 by HomeJobsTest.se9.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobsTest {

    /**
     * Replaced before every test; all tests and the two screen-opening helpers go through this one
     * instance.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this after a failing test too, so each driver is stopped.
        app.stop();
    }

    @Test
    public void t1HighwaysAndTheInternalRoadsOfTheChosenDistrict() {
        // Before any tab is tapped the street list holds the two highways, in this order.
        Activity screen = openTraffic("Cairo");
        assertEquals(Arrays.asList("Ring Road", "6th of October Bridge"), texts(screen, R.id.txt_name_street));

        // Opening the Internal tab shows the district tabs, with the first district's roads
        // already listed.
        app.tapText("Internal");
        assertEquals(Arrays.asList("Central Cairo", "East Cairo", "New Cairo"), texts(screen, R.id.txt_district));
        assertEquals(Arrays.asList("Corniche El Nil"), texts(screen, R.id.txt_name_street));
        // Choosing a district replaces the road list: East Cairo lists only Salah Salem, which
        // starts at Citadel.
        app.tapText("East Cairo");
        assertEquals(Arrays.asList("Salah Salem"), texts(screen, R.id.txt_name_street));
        assertEquals(Arrays.asList("Citadel"), texts(screen, R.id.txt_road_start));

        // findViewById returns the first matching view in the tree, so this flips the only row;
        // its start becomes Airport road.
        app.tap(screen.findViewById(R.id.img_toggle));
        assertEquals(Arrays.asList("Airport road"), texts(screen, R.id.txt_road_start));
        // The segments screen opens in the direction the row showed, so the flipped road reads
        // Airport road → Citadel.
        Activity segments = app.tap(screen.findViewById(R.id.layout_name_street));
        assertEquals("Airport road → Citadel", subtitle(segments));
        assertEquals("Airport road", texts(segments, R.id.txt_road_start).get(0));
    }

    @Test
    public void t2ARoadsSegmentsReverseAndShowOnTheMap() {
        Activity screen = openRingRoad();
        assertEquals("Ring Road", title(screen));
        assertEquals("Maadi → Heliopolis", subtitle(screen));
        assertEquals("Maadi", texts(screen, R.id.txt_road_start).get(0));
        assertEquals("Zahraa El Maadi", texts(screen, R.id.txt_road_end).get(0));

        // The reads after the menu click wait for app.settle().
        shadowOf(screen).clickMenuItem(R.id.reverse_actionItem);
        app.settle();
        assertEquals("Heliopolis → Maadi", subtitle(screen));
        assertEquals("Heliopolis", texts(screen, R.id.txt_road_start).get(0));
        // Reversing changes the segments themselves, not only the subtitle: the first segment now
        // ends at Nasr City rather than Zahraa El Maadi.
        assertEquals("Nasr City", texts(screen, R.id.txt_road_end).get(0));

        // Once the map is shown, the reverse menu item is hidden.
        app.tap(screen.findViewById(R.id.fab_traffic_map));
        TrafficSegmentMapView map = screen.findViewById(R.id.traffic_map);
        assertTrue(map.isShown());
        assertFalse(((TrafficSegmentActivity) screen).reverse_menuitem.isVisible());
        LatLng target = map.getMap().getCameraPosition().target; // the middle of the road
        // The camera target is checked to within 1e-6 degrees on each axis.
        assertEquals(30.035, target.latitude, 1e-6);
        assertEquals(31.31, target.longitude, 1e-6);
    }

    @Test
    public void t2ARoadOpenedFromALinkReversesToFinishToStart() {
        // Signs in first, then opens the road from a link sent to SplashActivity as an ACTION_VIEW
        // intent.
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        Activity screen = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.com/cairo/traffic/1"))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName()));
        // A road opened from a link starts in the same start-to-finish order as one opened from
        // the list.
        assertEquals("Maadi → Heliopolis", subtitle(screen));

        shadowOf(screen).clickMenuItem(R.id.reverse_actionItem);
        app.settle();
        assertEquals("Heliopolis → Maadi", subtitle(screen));
        assertEquals("Heliopolis", texts(screen, R.id.txt_road_start).get(0));
    }

    @Test
    public void t3HospitalsNearARoadSegment() {
        Activity screen = openRingRoad();
        // The hospital icon opens PlacesSearchActivity, whose list must contain Maadi Hospital.
        Activity search = app.tap(screen.findViewById(R.id.img_hospital));
        assertEquals(PlacesSearchActivity.class, search.getClass());
        assertNotNull(AppDriver.find(search.getWindow().getDecorView(), "Maadi Hospital"));
    }

    @Test
    public void aDistrictWithoutInternalRoadsSaysNoRoutesFound() {
        // Dubai has no internal roads; the message is looked up through its string resource, so
        // the test does not depend on its wording.
        Activity screen = openTraffic("Dubai");
        app.tapText("Internal");
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), screen.getString(R.string.traffic_no_routes_found)));
    }

    @Test
    public void flippingOneRoadLeavesTheDirectionTheOthersOpenIn() {
        Activity screen = openTraffic("Cairo");
        app.tap(screen.findViewById(R.id.img_toggle)); // the Ring Road row now shows Heliopolis to Maadi

        // The bridge still opens Dokki → Abbasiya, so flipping the Ring Road row did not change
        // the other road's direction.
        Activity segments = app.tapText("6th of October Bridge");
        assertEquals("Dokki → Abbasiya", subtitle(segments));
        assertEquals("Dokki", texts(segments, R.id.txt_road_start).get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes picture files as a device does
    public void x2AFileThatIsNoPictureIsNotCropped() throws Exception {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        Activity screen = app.openMenu("My info", "    Profile");
        // The storage permission is granted before the photo button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(screen.findViewById(R.id.take_img_btn_bg));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Gallery
        app.settle();
        // The name ends in .png, but the bytes are plain text, so only the file's content shows it
        // is no picture.
        File notes = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.png");
        Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
        // Answers the pending gallery request the way a picker would, with the file's Uri as the
        // result data.
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));

        // The cropper opens even so, then shows cropper_error in its snackbar, and no
        // profile_image is saved for the user.
        Activity cropper = app.tapText("Crop");
        assertEquals(CropperActivity.class, cropper.getClass());
        assertEquals(cropper.getString(R.string.cropper_error), firstText(cropper.findViewById(R.id.main_snackbar)));
        assertFalse(app.backend().user("mona@icity.local").has("profile_image"));
    }

    /**
     * Signs in the test user in the given city and returns the Traffic screen.
     */
    private Activity openTraffic(String city) {
        app.reachLogin(city);
        app.signIn("mona@icity.local", "secret1");
        return app.openMenu("Traffic");
    }

    private Activity openRingRoad() {
        // findViewById finds the first street row, which is Ring Road (see t1); the tap must open
        // TrafficSegmentActivity.
        Activity screen = app.tap(openTraffic("Cairo").findViewById(R.id.layout_name_street));
        assertEquals(TrafficSegmentActivity.class, screen.getClass());
        return screen;
    }

    private static String title(Activity screen) {
        // Throws ClassCastException if the screen is not an AppCompatActivity, and a
        // NullPointerException if it has no support action bar or title.
        return ((android.support.v7.app.AppCompatActivity) screen).getSupportActionBar().getTitle().toString();
    }

    private static String subtitle(Activity screen) {
        return ((android.support.v7.app.AppCompatActivity) screen).getSupportActionBar().getSubtitle().toString();
    }

    /**
     * Depth-first, in child order: returns the first TextView's text, or null if the subtree has
     * none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // The instanceof test sits in the loop condition, so a view that is not a group skips the
        // loop and gives null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((android.view.ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
    }

    /** The texts of the views with this id that are on screen, in order. */
    private static List<String> texts(Activity screen, int id) {
        // An empty list means no visible TextView has this id.
        List<String> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        // A view that is not shown, or that has no part within the window, is skipped together
        // with all its children, so rows that are hidden or scrolled away are not counted.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // A matching view that is not a TextView adds nothing, but its children are still
        // searched.
        if (view.getId() == id && view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
