/*
 * Robolectric tests that drive the app's start, from launcher and onboarding through city choice,
 * login, forced updates and deep links. Each test builds its own AppDriver, sometimes over an
 * edited seed file, taps through screens with it and checks the activity it returns, the views on
 * it and the shared CitySetting, ICityManager and ApplicationSetting singletons. Private helpers
 * open links the way the system resolves them, find the dialog still showing, pick a city from the
 * spinner's popup and read the fragment in MainActivity's content frame. tearDown stops whichever
 * driver a test stored.
 */
package com.talvotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renronor.icity.backend.BackendServer;
import com.renronor.icity.R;
import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.fragment.HomeFragment;
import com.talvotro.ui.module.news.fragment.NewsFragment;
import com.talvotro.ui.module.invites.fragment.InvitesFragment;
import com.talvotro.ui.module.jobs.activity.JobDetailsActivity;
import com.talvotro.ui.module.offers.activity.OfferDetailsActivity;
import com.talvotro.ui.module.offers.fragment.OffersFragment;
import com.talvotro.ui.module.places.activity.PlacesItemDetailsActivity;
import com.talvotro.ui.module.productsandrewards.fragment.GiftsFragment;
import com.talvotro.ui.module.productsandrewards.fragment.ProductsAndRewardsFragment;
import com.talvotro.ui.module.realstate.activity.RealstateDetailsActivity;
import com.talvotro.ui.module.roadstrafic.activity.TrafficSegmentActivity;
import com.talvotro.ui.module.startinitializer.activity.SplashActivity;
import com.talvotro.ui.module.startinitializer.activity.StartActivity;
import com.talvotro.ui.module.startinitializer.activity.TestServersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the app start: S1 to S7 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Each test stores its driver here before launching, so tearDown can stop it even when an
     * assertion fails partway.
     */
    private AppDriver app;

    @After
    public void tearDown() {
        // A test that throws before assigning leaves this null, so the check keeps tearDown from
        // failing too.
        if (app != null) app.stop();
    }

    @Test
    public void coldStartReachesTheOnboardingPager() throws Exception {
        app = new AppDriver();
        Activity screen = app.launch();

        assertEquals(StartActivity.class, screen.getClass());
        // Both language buttons showing means the app settled on the first onboarding page, not on
        // login or the main screen.
        assertTrue(screen.findViewById(R.id.but_english).isShown());
        assertTrue(screen.findViewById(R.id.but_arabic).isShown());
        // the version read on start is the installed one
        assertEquals(ApplicationSetting.getVersionCode(screen), ApplicationSetting.getInstance().getVersionCode());
    }

    @Test
    public void onboardingChoosesLanguageGuideAndCityThenShowsTheLogin() throws Exception {
        app = new AppDriver();
        Activity screen = app.reachLogin("Dubai");

        assertEquals(StartActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());
        assertEquals("Dubai", CitySetting.getInstance().getCurrentCityItem().getNameEn());
        // find searches the spinner's own views for the text, so this proves the spinner displays
        // the chosen city, not just that the setting holds it.
        assertNotNull(AppDriver.find(screen.findViewById(R.id.cityNameSpinner), "Dubai"));
    }

    @Test
    public void startWithoutAChosenCityStaysOnTheCityPage() throws Exception {
        app = new AppDriver();
        Activity screen = app.tap(app.launch().findViewById(R.id.but_english));
        screen = app.tap(screen.findViewById(R.id.but_next));
        // The second next is tapped on the city page with no city chosen, so the app must stay
        // there; the assertions below check that no city was stored and the city list is still
        // visible.
        screen = app.tap(screen.findViewById(R.id.but_next));

        assertNull(CitySetting.getInstance().getCurrentCityItem());
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "Cairo"));
        // loginBtn may not exist in this layout at all, so it is null-checked before isShown.
        assertFalse(screen.findViewById(R.id.loginBtn) != null && screen.findViewById(R.id.loginBtn).isShown());
    }

    @Test
    public void arabicReloadsTheOnboardingAtTheGuideInArabic() throws Exception {
        app = new AppDriver();
        Activity screen = app.tap(app.launch().findViewById(R.id.but_arabic));

        assertEquals("ar", ICityManager.getInstance().getCurrentLang());
        assertTrue(screen.findViewById(R.id.guide_description).isShown());
        // With no text reading English anywhere in the window, the language page has been replaced
        // rather than kept under the guide.
        assertNull(AppDriver.find(screen.getWindow().getDecorView(), "English"));
    }

    @Test
    public void changingTheCityOnTheLoginScreenAsksThenSwitchesOrPutsTheSpinnerBack() throws Exception {
        app = new AppDriver();
        Activity screen = app.reachLogin("Cairo");

        pickCity(screen, "Dubai");
        // Choosing another city opens a confirmation dialog; cancelling must keep Cairo both in
        // the setting and on the spinner.
        screen = app.tap(dialog().findViewById(R.id.cancelButton));
        assertEquals("Cairo", CitySetting.getInstance().getCurrentCityItem().getNameEn());
        assertNotNull(AppDriver.find(screen.findViewById(R.id.cityNameSpinner), "Cairo"));

        pickCity(screen, "Dubai");
        // Confirming switches the stored city and leaves the app on the login screen with the new
        // city shown.
        screen = app.tap(dialog().findViewById(R.id.submitReqButton));
        assertEquals("Dubai", CitySetting.getInstance().getCurrentCityItem().getNameEn());
        assertNotNull(AppDriver.find(screen.findViewById(R.id.cityNameSpinner), "Dubai"));
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());
    }

    @Test
    public void testServerLauncherEntrySendsTheAppToTheChosenServer() throws Exception {
        app = new AppDriver();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = null;
        // Scans every launcher activity of the package and keeps the test-servers one; if none
        // matched, entry stays null and the label check throws.
        for (ResolveInfo r : pm.queryIntentActivities(launcher, 0)) {
            if (r.activityInfo.name.equals(TestServersActivity.class.getName())) entry = r;
        }
        assertEquals("Test servers", entry.loadLabel(pm).toString());

        // the stage server, at the address the screen names (this machine, by the tests' hosts file)
        Path properties = Files.createTempFile("app_properties", ".txt");
        properties.toFile().deleteOnExit();
        // The properties are copied to a temp file with the local backend address swapped for the
        // stage host, so this second server listens where the stage entry points while the
        // driver's own backend keeps the original address.
        Files.write(properties, new String(Files.readAllBytes(Paths.get("src/main/assets/app_properties.txt")), StandardCharsets.UTF_8)
                .replace("127.0.0.1:18080", "stage.app-server.example:8080").getBytes(StandardCharsets.UTF_8));
        // Built from the same seed as the driver's backend, so both know the same user and only
        // the login counters below can tell them apart.
        BackendServer stage = new BackendServer(properties, Paths.get("stubs/server/seed.json")).start();
        try {
            // The launcher intent is reused with its class set explicitly, so the test-servers
            // activity starts just as the launcher entry would start it.
            Activity screen = app.start(launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
            screen = app.tapText("Stage");
            assertEquals(StartActivity.class, screen.getClass());

            app.tap(screen.findViewById(R.id.but_english));
            app.tap(app.current().findViewById(R.id.but_next));
            app.tapText("Cairo");
            app.tap(app.current().findViewById(R.id.but_next));
            assertEquals(MainActivity.class, app.signIn("mona@icity.local", "secret1").getClass());
            assertEquals(1, stage.user("mona@icity.local").get("logins").getAsInt());
            // A count of one on the stage server and zero on the driver's backend shows the
            // sign-in went only to the chosen server.
            assertEquals(0, app.backend().user("mona@icity.local").get("logins").getAsInt());
        } finally {
            stage.stop();
            // chooseURL is static, so it is reset in finally together with stopping the stage
            // server, whether or not the assertions passed.
            TestServersActivity.chooseURL = null;
        }
    }

    @Test
    public void aBlockedVersionGetsOnlyTheForcedUpdateWhichEndsTheApp() throws Exception {
        // Blocking under "common" applies whatever city is chosen, so the forced update appears by
        // the time the login would show.
        app = new AppDriver(seedBlocking("common"));
        Activity screen = app.reachLogin("Cairo");

        AlertDialog update = (AlertDialog) dialog();
        assertNotNull(AppDriver.find(update.getWindow().getDecorView(), screen.getString(R.string.update_force_dialog_message)));
        assertFalse(screen.findViewById(R.id.loginBtn) != null && screen.findViewById(R.id.loginBtn).isShown());
        update.onBackPressed();
        // Back must not dismiss the forced update; the dialog is still showing afterwards.
        assertTrue(update.isShowing());

        app.tap(update.getButton(Dialog.BUTTON_NEUTRAL));
        assertTrue(screen.isFinishing());
        // The neutral button both finishes the screen and kills the process; ShadowProcess records
        // the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void changingToACityThatBlocksThisVersionShowsTheForcedUpdate() throws Exception {
        // The block sits in the configuration of one city only, so Cairo still reaches a working
        // login and the forced update must appear only after the switch to Dubai.
        app = new AppDriver(seedBlocking("4"));
        Activity screen = app.reachLogin("Cairo");
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());

        pickCity(screen, "Dubai");
        app.tap(dialog().findViewById(R.id.submitReqButton));

        assertNotNull(AppDriver.find(dialog().getWindow().getDecorView(), screen.getString(R.string.update_force_dialog_message)));
    }

    @Test
    public void deepLinksAndPushesOpenEachModule() throws Exception {
        app = new AppDriver();
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");

        // Each path names a module; the app routes it into MainActivity and the matching fragment
        // lands in the content frame.
        assertEquals(ProductsAndRewardsFragment.class, fragment(link("cairo/products/7/3")).getClass());
        assertEquals(GiftsFragment.class, fragment(link("cairo/rewards")).getClass());
        assertEquals(InvitesFragment.class, fragment(link("cairo/invites")).getClass());
        assertEquals(HomeFragment.class, fragment(link("cairo/home")).getClass());
        // A push carries its link as a deeplink extra to SplashActivity instead of as the intent's
        // data, yet must route the same way as a tapped link.
        Intent push = new Intent().setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())
                .putExtra("deeplink", "https://link.example.com/cairo/news");
        assertEquals(NewsFragment.class, fragment(app.start(push)).getClass());

        // A path with a numeric item id opens that item's details activity instead of a fragment
        // in MainActivity.
        assertEquals(PlacesItemDetailsActivity.class, link("cairo/places/1011").getClass());
        assertEquals(RealstateDetailsActivity.class, link("cairo/realestates/101").getClass());
        assertEquals(JobDetailsActivity.class, link("cairo/jobs/1").getClass());
        assertEquals(OfferDetailsActivity.class, link("cairo/offers/1").getClass());
        assertEquals(TrafficSegmentActivity.class, link("cairo/traffic/1").getClass());
    }

    @Test
    public void aDeepLinkWithAWordForItsIdOpensTheModuleList() throws Exception {
        app = new AppDriver();
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");

        // A word in place of the id cannot name an item, so the link falls back to the offers
        // list.
        assertEquals(OffersFragment.class, fragment(link("cairo/offers/summer")).getClass());
    }

    @Test
    public void aDeepLinkOnAClosedAppOpensItsTargetAfterTheLogin() throws Exception {
        app = new AppDriver();
        // Nobody is signed in yet, so the link lands on onboarding; the target must open only
        // after the language, city and sign-in steps.
        Activity screen = link("cairo/jobs/1");
        screen = app.tap(screen.findViewById(R.id.but_english));
        screen = app.tap(screen.findViewById(R.id.but_next));
        app.tapText("Cairo");
        app.tap(app.current().findViewById(R.id.but_next));
        screen = app.signIn("mona@icity.local", "secret1");

        assertEquals(JobDetailsActivity.class, screen.getClass());
        // The job title shows that the details of item 1 were loaded, not just an empty details
        // screen opened.
        assertNotNull(AppDriver.find(screen.getWindow().getDecorView(), "Android developer"));
    }

    @Test
    public void aDeepLinkForAnotherCityAsksToSwitchThenOpensIt() throws Exception {
        app = new AppDriver();
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");

        link("dubai/news");
        String question = app.current().getString(R.string.deeplink_dialog_message, "Dubai");
        // The question is built from the app's own string with the city name filled in, so the
        // dialog text is compared exactly.
        assertNotNull(AppDriver.find(dialog().getWindow().getDecorView(), question));
        Activity screen = app.tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals("Cairo", CitySetting.getInstance().getCurrentCityItem().getNameEn());
        // Declining keeps Cairo and leaves the home fragment, without opening the linked news.
        assertEquals(HomeFragment.class, fragment(screen).getClass());

        link("dubai/news");
        screen = app.tap(((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("Dubai", CitySetting.getInstance().getCurrentCityItem().getNameEn());
        // Accepting switches to Dubai and then opens the linked module.
        assertEquals(NewsFragment.class, fragment(screen).getClass());
    }

    /** Opens the city spinner and taps a city in its list. */
    private void pickCity(Activity screen, String city) {
        app.tap(screen.findViewById(R.id.cityNameSpinner));
        // The spinner's list lives in a popup window outside the activity's views, so it is read
        // from the latest popup the application shadow recorded.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        app.tap(AppDriver.find(list, city));
    }

    /** The dialog on screen: the last shown one that still shows. */
    private static Dialog dialog() {
        Dialog showing = null;
        // Shown dialogs include ones since dismissed; keeping the last that still shows picks the
        // one on top, and the assertion fails when none is left.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) showing = d;
        }
        assertNotNull(showing);
        return showing;
    }

    /** Opens a link of the app's share form as a browser does: a VIEW intent the system resolves. */
    private Activity link(String path) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.com/" + path)).addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity picks whichever activity's filter accepts a browsable https link; if
        // none does, target is null and the next call throws.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // The class is set explicitly because the driver starts an exact activity rather than
        // resolving the intent itself.
        return app.start(view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    private static Fragment fragment(Activity screen) {
        // Checked first so the cast below is valid and a wrong screen fails with a clear message.
        assertEquals(MainActivity.class, screen.getClass());
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** The seed with this version blocked in the configuration of one city (or "common"), as a newer section. */
    private static Path seedBlocking(String configuration) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject build = new JsonParser().parse("{\"version\": 2, \"items\": {\"blocking_version\": 1, \"market_version\": 2}}").getAsJsonObject();
        // getAsJsonObject gives null for a key the seed lacks, so an unknown configuration name
        // throws here instead of writing a seed that blocks nothing.
        seed.getAsJsonObject("configuration").getAsJsonObject(configuration).add("android_build_config", build);
        Path file = Files.createTempFile("seed", ".json");
        // The temp seed is removed when the JVM exits, so each call writes a fresh file and leaves
        // the original seed untouched.
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
