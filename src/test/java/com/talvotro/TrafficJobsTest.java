package com.talvotro;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renronor.icity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)

public class TrafficJobsTest {
    private AppDriver app;
    @Before public void setUp() throws Exception { app = new AppDriver(); }
    @After public void tearDown() { app.stop(); }

    private Activity openMenu(String... titles) {
        Activity main = app.current();
        ((DrawerLayout) main.findViewById(R.id.navigation_drawer)).openDrawer(Gravity.START);
        app.settle();
        RecyclerView list = main.findViewById(R.id.RecyclerView_slideMenu);
        for (String title : titles) {
            View row = null;
            for (int i = 0; i < 40 && (row = find(list, title)) == null; i++) list.scrollBy(0, 100);
            tapView(row);
        }
        return app.current();
    }
    private void tapView(View view) { while (!view.isClickable()) view = (View) view.getParent(); app.tap(view); }
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { View f = find(((ViewGroup) view).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    private void show(String name) throws Exception {
        Activity a = app.current();
        System.out.println("=== " + name + "\n" + AppDriver.describe(a));

    }

    @Test
    public void help() throws Exception {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        openMenu("Contact us");
        show("help");
        app.tap(app.current().findViewById(R.id.settingsPrivacyLayout));
        show("privacy");
        android.webkit.WebView web = findWeb(app.current().getWindow().getDecorView());
        System.out.println("WEB " + web + " " + (web == null ? "" : shadowOf(web).getLastLoadedUrl()));
    }

    static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { android.webkit.WebView w = findWeb(((ViewGroup) v).getChildAt(i)); if (w != null) return w; }
        return null;
    }

    @Test
    public void crop() throws Exception {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        openMenu("My info", "Profile");
        show("profile");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        app.tap(app.current().findViewById(R.id.take_img_btn_bg));
        android.app.AlertDialog choice = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(1);
        app.settle();
        Activity main = app.current();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("PICK " + pick.intent + " " + pick.requestCode);
        java.io.File picture = new java.io.File(main.getCacheDir(), "picked.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF4E7DA6);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        app.settle();
        show("cropper");
    }

    @Test
    public void homePlaces() throws Exception {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        shadowOf(app.current()).clickMenuItem(R.id.open_home_choose);
        app.settle();
        show("choose");
    }

    public void explore() throws Exception {
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
        openMenu("Traffic");
        show("t1");
        tapView(find(app.current().getWindow().getDecorView(), "Internal"));
        show("t1-internal");
        tapView(find(app.current().getWindow().getDecorView(), "Highways"));
        app.tap(app.current().findViewById(R.id.layout_name_street));
        show("t2");
        shadowOf(app.current()).clickMenuItem(R.id.reverse_actionItem);
        app.settle();
        show("t2-rev");
        app.tap(app.current().findViewById(R.id.fab_traffic_map));
        show("t2-map");
        app.tap(app.current().findViewById(R.id.fab_traffic_map));
        app.tap(app.current().findViewById(R.id.img_hospital));
        show("t3");
    }
}
