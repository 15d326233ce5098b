package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renronor.icity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the profile, invites, notifications, wallet and common dialogs: P1-P9, I1-I3, N1-N3, W1, D1-D5 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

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
        screen = openMenu("My info", "    Profile");
        System.out.println(AppDriver.describe(screen));
        AppDriver.screenshot(screen, "target/p1.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(screen.findViewById(R.id.take_img_btn_bg));
        tapInDialog("Gallery");
        System.out.println("OUTSIDE " + app.outside());
        screen = app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(300, 300))));
        System.out.println(AppDriver.describe(screen));
        screen = app.tapText("Crop");
        System.out.println(AppDriver.describe(screen));
        System.out.println(app.backend().user("mona@icity.local"));
        System.out.println(dialogText());
    }

    /** A picture in the device's gallery. */
    private static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the control showing this text in the dialog in front. */
    private Activity tapInDialog(String text) {
        View view = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no '" + text + "' in the dialog: " + dialogText());
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int row = list.getPositionForView(view);
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return app.settle();
            }
            view = (View) view.getParent();
        }
        return app.tap(view);
    }

    /** The texts of the dialog in front. */
    private static String dialogText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) return "(no dialog)";
        StringBuilder out = new StringBuilder(dialog.isShowing() ? "showing " : "closed ");
        texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append('[').append(((TextView) view).getText()).append("] ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0x7f000000 || (v.getId() > 0 && v.getId() < 0x7f000000 && v.getId()> 0x01000000) ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Opens the slide menu with the toolbar's menu button and taps the rows in turn (a group, then its row), scrolled down. */
    private Activity openMenu(String... rows) {
        Toolbar bar = app.current().findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) app.tap(bar.getChildAt(i));
        }
        Activity screen = app.current();
        for (String row : rows) {
            ((RecyclerView) screen.findViewById(R.id.RecyclerView_slideMenu)).scrollBy(0, 10000);
            app.settle();
            screen = app.tapText(row);
        }
        return screen;
    }
}
