/*
 * Robolectric tests, run with native graphics so bitmaps are really drawn and encoded. They cover
 * the profile, ads, notifications, invites, wallet, and the prompts shown at sign-in or after a
 * number of launches. Each test runs the app through an AppDriver: first run to login, sign-in,
 * then slide-menu rows, dialogs and taps. Results are checked both on screen and in the JSON the
 * driver's backend keeps. System properties needed by social sign-in are set only around the taps
 * and always cleared in finally blocks. The private dialog() helper picks the dialog in front by
 * walking shown dialogs newest first and skipping ones whose activity is destroyed.
 */
package com.talvotro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.model.ICityManager;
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
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the profile, invites, notifications, wallet and common dialogs: P1-P9, I1-I3, N1-N3, W1, D1-D5 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /**
     * Rebuilt before each test; useServerAnnouncing replaces it mid-test with a driver started
     * from a changed seed.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A fresh driver per test, so backend data changed by one test isn't seen by the next.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Stops whichever driver is current, including one swapped in by useServerAnnouncing.
        app.stop();
    }

    @Test
    public void viewMyProfile() {
        // Menu rows are matched by their exact text; the leading spaces are part of the sub-row
        // labels, so they must stay.
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");

        // Name, type, email, both point balances, gender, mobile and the ID card edit button must
        // all reflect the seeded user.
        assertEquals("Mona Adel", text(screen, R.id.user_profile_name));
        assertEquals("Individual user", text(screen, R.id.user_profile_user_type));
        assertEquals("mona@icity.local", text(screen, R.id.user_profile_email));
        assertEquals("30", text(screen, R.id.user_profile_pp_points));
        assertEquals("120", text(screen, R.id.user_profile_ap_points));
        assertEquals("Female", text(screen, R.id.user_profile_myInfo_type_text));
        assertEquals("01001234567", text(screen, R.id.user_profile_myInfo_mobileNo_text));
        assertTrue(screen.findViewById(R.id.user_profile_myInfo_myIdCard_edit).isShown());
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");

        // The photo button opens a choice dialog, which pickFromGallery answers.
        app.tap(screen.findViewById(R.id.take_img_btn_bg));
        pickFromGallery(photo(300, 300));

        // The image reference stored by the backend must equal the one held by the in-memory user
        // info, so screen and server agree after the upload.
        String url = app.backend().user("mona@icity.local").get("profile_image").getAsString();
        assertEquals(url, ICityManager.getInstance().getUserInfo().getProfile_image());
    }

    @Test
    public void addNationalIdWithItsPhoto() throws Exception {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        app.tap(screen.findViewById(R.id.user_profile_myInfo_myIdCard_edit));
        Dialog dialog = dialog();

        // With an ID number typed but no photo yet, submit stays disabled. It is enabled only once
        // the photo is picked.
        AppDriver.type(dialog.findViewById(R.id.etIdNumber), "29001011234567");
        assertFalse(dialog.findViewById(R.id.submitBtn).isEnabled());
        app.tap(dialog.findViewById(R.id.imgSelectPhoto));
        pickFromGallery(photo(300, 200));
        assertTrue(dialog.findViewById(R.id.submitBtn).isEnabled());
        screen = app.tap(dialog.findViewById(R.id.submitBtn));

        // The snackbar says the ID is under review. The ID text, the user's national_id and the
        // stored identification record must all carry the typed number.
        assertEquals(screen.getString(R.string.user_profile_update_identification_number_under_reviewed), snack(screen));
        assertEquals("29001011234567", text(screen, R.id.user_profile_myInfo_myIdCard_text));
        assertEquals("29001011234567", app.backend().user("mona@icity.local").get("national_id").getAsString());
        assertTrue(app.backend().data("identification").contains("\"id_number\":\"29001011234567\""));
    }

    @Test
    public void photoTakenAfterTheIdDialogWasClosedByATapOutsideIsUploaded() throws Exception {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        app.tap(screen.findViewById(R.id.user_profile_myInfo_myIdCard_edit));
        // cancel() closes the dialog the way a tap outside it does, without going through its
        // buttons.
        dialog().cancel();
        app.settle();

        // The picture picked next belongs to the profile photo. The test passes only if it reaches
        // the backend as profile_image although the ID dialog was open before.
        app.tap(screen.findViewById(R.id.take_img_btn_bg));
        pickFromGallery(photo(300, 300));

        assertTrue(app.backend().user("mona@icity.local").has("profile_image"));
    }

    @Test
    public void addBusinessPhoneNumber() {
        // A business account, whose profile offers a phone number and a contact person.
        Activity screen = signInAndOpen("shop@icity.local", "secret3", "My info", "    Profile");
        app.tap(screen.findViewById(R.id.user_profile_myInfo_phoneNo_edit));
        Dialog dialog = dialog();

        // Four digits are rejected inside the dialog with the invalid-number message, and the
        // dialog stays open.
        AppDriver.type(dialog.findViewById(R.id.addphoneEdit), "1234");
        app.tap(dialog.findViewById(R.id.submitReqButton));
        assertEquals(screen.getString(R.string.invalid_phone_number), text(dialog.findViewById(R.id.tvInvalidMsg)));

        // An eight-digit number is accepted. The screen and the backend both hold it with a 02
        // prefix: 27501234 becomes 0227501234.
        AppDriver.type(dialog.findViewById(R.id.addphoneEdit), "27501234");
        screen = app.tap(dialog.findViewById(R.id.submitReqButton));

        assertFalse(dialog.isShowing());
        assertEquals(screen.getString(R.string.user_profile_update_info_success), snack(screen));
        assertEquals("0227501234", text(screen, R.id.user_profile_myInfo_phoneNo_text));
        assertEquals("0227501234", app.backend().user("shop@icity.local").get("phone").getAsString());

        app.tap(screen.findViewById(R.id.user_profile_myInfo_phoneNo_edit));
        // Submitting the dialog with an empty field removes the number. The label goes back to
        // empty, the edit button shows the add text, and the backend drops the field.
        screen = app.tap(dialog().findViewById(R.id.submitReqButton)); // the field left empty clears the number
        assertEquals("", text(screen, R.id.user_profile_myInfo_phoneNo_text));
        assertEquals(screen.getString(R.string.user_profile_myInfo_text_add), text(screen, R.id.user_profile_myInfo_phoneNo_edit));
        assertFalse(app.backend().user("shop@icity.local").has("phone"));
    }

    @Test
    public void addBusinessContactPerson() {
        Activity screen = signInAndOpen("shop@icity.local", "secret3", "My info", "    Profile");
        app.tap(screen.findViewById(R.id.user_profile_myInfo_contact_person_edit));
        Dialog dialog = dialog();

        // The contact name is shown on the profile and stored in the user's contact_person_name
        // field.
        AppDriver.type(dialog.findViewById(R.id.addContactPersonEdit), "Hany Fathy");
        screen = app.tap(dialog.findViewById(R.id.submitReqButton));

        assertEquals("Hany Fathy", text(screen, R.id.user_profile_myInfo_contact_person_text));
        assertEquals("Hany Fathy", app.backend().user("shop@icity.local").get("contact_person_name").getAsString());
    }

    @Test
    public void linkAndUnlinkFacebook() {
        // Set before any tap that triggers social sign-in, and cleared in finally so a failed
        // assertion can't leave them for later tests.
        System.setProperty("facebook.user.id", "100000000000077");
        System.setProperty("facebook.user.token", "fb-token-77");
        try {
            Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
            // The first tap links the account: a snackbar confirms it, the label switches to
            // remove, and the backend stores the account id.
            screen = app.tap(screen.findViewById(R.id.tvProfileFacebookAcc));
            assertEquals(screen.getString(R.string.user_profile_update_fb_add), snack(screen));
            assertEquals("Remove account", text(screen, R.id.tvProfileFacebookAcc));
            assertEquals("100000000000077", app.backend().user("mona@icity.local").get("facebook").getAsString());

            // A second tap asks for confirmation. Confirming unlinks the account, restores the add
            // label and removes the field from the backend.
            app.tap(screen.findViewById(R.id.tvProfileFacebookAcc));
            screen = app.tap(dialog().findViewById(R.id.confirmBtn));
            assertEquals(screen.getString(R.string.user_profile_update_fb_remove), snack(screen));
            assertEquals("Add account", text(screen, R.id.tvProfileFacebookAcc));
            assertFalse(app.backend().user("mona@icity.local").has("facebook"));
        } finally {
            System.clearProperty("facebook.user.id");
            System.clearProperty("facebook.user.token");
        }
    }

    @Test
    public void linkAndUnlinkTwitter() {
        // Same pattern as above, for the second social account; here the backend stores the user
        // name rather than the id.
        System.setProperty("twitter.user.name", "mona_adel");
        System.setProperty("twitter.user.id", "4242");
        try {
            Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
            // Linking happens from the login button; once linked, the account text view is shown.
            // After unlinking, the login button is shown again.
            screen = app.tap(screen.findViewById(R.id.twitter_login_button));
            assertEquals(screen.getString(R.string.user_profile_update_tw_add), snack(screen));
            assertTrue(screen.findViewById(R.id.tvProfileTwitterAcc).isShown());
            assertEquals("mona_adel", app.backend().user("mona@icity.local").get("twitter").getAsString());

            app.tap(screen.findViewById(R.id.tvProfileTwitterAcc));
            screen = app.tap(dialog().findViewById(R.id.confirmBtn));
            assertEquals(screen.getString(R.string.user_profile_update_tw_remove), snack(screen));
            assertTrue(screen.findViewById(R.id.twitter_login_button).isShown());
            assertFalse(app.backend().user("mona@icity.local").has("twitter"));
        } finally {
            System.clearProperty("twitter.user.name");
            System.clearProperty("twitter.user.id");
        }
    }

    @Test
    public void pauseResumeDeleteAndCancelMyAds() {
        signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        Activity screen = app.tapText("My ads");
        // The list's first laid-out row is the pending ad and the second is the published one, as
        // the seed orders them.
        RecyclerView ads = ((CustomRecyclerView) screen.findViewById(R.id.myAds_ListView)).getRecyclerView();
        View published = ads.getChildAt(1), pending = ads.getChildAt(0);
        assertEquals("Published", text(published.findViewById(R.id.searchitem_ad_state_textview)));

        // Pause sets activate_status to 0 and resume sets it back to 1; the state label follows
        // each change.
        adMenu(published, "Pause");
        assertEquals("Published - Stopped", text(published.findViewById(R.id.searchitem_ad_state_textview)));
        assertEquals(0, ad("107").get("activate_status").getAsInt());
        adMenu(published, "Resume");
        assertEquals("Published", text(published.findViewById(R.id.searchitem_ad_state_textview)));
        assertEquals(1, ad("107").get("activate_status").getAsInt());
        // Delete marks the row Deleted and sets the ad's status field to 7 in the backend.
        adMenu(published, "Delete");
        assertEquals("Deleted", text(published.findViewById(R.id.searchitem_ad_state_textview)));
        assertEquals(7, ad("107").get("status").getAsInt());

        // Cancelling the pending ad also ends at status 7 and hides the row's state menu button,
        // so no further action is offered.
        adMenu(pending, "Cancel");
        assertEquals("Deleted", text(pending.findViewById(R.id.searchitem_ad_state_textview)));
        assertFalse(pending.findViewById(R.id.searchitem_ad_state_menu).isShown());
        assertEquals(7, ad("108").get("status").getAsInt());
    }

    @Test
    public void myAdsSelectedAgainListsEachAdOnce() {
        signInAndOpen("mona@icity.local", "secret1", "My info", "    Profile");
        Activity screen = app.tapText("My ads");
        // The adapter object is kept so its item count can be compared after switching tabs.
        BaseRecyclerAdapter<?> ads = (BaseRecyclerAdapter<?>) ((CustomRecyclerView) screen.findViewById(R.id.myAds_ListView)).getRecyclerView().getAdapter();
        assertEquals(3, ads.getDataCount());

        // Switching to another tab and back reloads the ads; the count must stay 3, not grow to 6.
        app.tapText("My info");
        app.tapText("My ads");

        assertEquals(3, ads.getDataCount());
    }

    /** Opens an ad row's state menu and taps the entry. */
    private void adMenu(View row, String entry) {
        // The state button opens a popup. Its entry is found by text in the latest popup's content
        // and tapped.
        app.tap(row.findViewById(R.id.searchitem_ad_state_menu));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        app.tap(AppDriver.find(menu, entry));
    }

    /** The real-estate ad as the backend keeps it. */
    private JsonObject ad(String id) {
        // The backend keeps the ads as one JSON array; it is parsed again on each call, so every
        // read sees the latest writes.
        for (JsonElement ad : new JsonParser().parse(app.backend().data("real_estate")).getAsJsonArray()) {
            // Ids are compared as strings. It returns null when no ad has this id.
            if (ad.getAsJsonObject().get("id").getAsString().equals(id)) return ad.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void seeMyNotifications() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Notifications");

        // The first three notification rows, in list order, with their exact texts.
        assertEquals(Arrays.asList("New views from Karim Samir and 1 others on your ad", "New comment from Karim Samir on your ad",
                "New views from Karim Samir on your ad"), notificationTexts(screen));
        // The second notification is the comment; its row also shows the comment text.
        assertEquals("Is the price negotiable?", text(notification(screen, 1), R.id.commentText_TextView));
    }

    @Test
    public void replyToACommentOnMyAd() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Notifications");
        app.tap(notification(screen, 1).findViewById(R.id.replyIcon_ImageView));
        Dialog dialog = dialog();
        // The reply dialog's send button stays disabled until some text is typed.
        assertFalse(dialog.findViewById(R.id.commentButton).isEnabled());

        AppDriver.type(dialog.findViewById(R.id.commentEditText), "Yes, a little.");
        screen = app.tap(dialog.findViewById(R.id.commentButton));

        assertEquals(screen.getString(R.string.comment_response_sucess_message), snack(screen));
        String sent = app.backend().data("ad_messages");
        // The stored messages must contain the reply as one JSON fragment with sender, receiver
        // and content in this order.
        assertTrue(sent, sent.contains("\"from\":\"1\",\"to\":\"2\",\"content\":\"Yes, a little.\""));
    }

    @Test
    public void seeWhoViewedMyAd() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Notifications");
        // Tapping the text of the first notification, a views notice, opens the viewers screen.
        // The class is compared by simple name.
        screen = app.tap(notification(screen, 0).findViewById(R.id.notificationText_TextView));

        assertEquals("ViewingListActivity", screen.getClass().getSimpleName());
        ListView viewers = screen.findViewById(R.id.friends_ListView);
        // Two viewers, in this order.
        assertEquals(2, viewers.getChildCount());
        assertEquals("Karim Samir", text(viewers.getChildAt(0), R.id.friendName_TextView));
        assertEquals("Nile Books", text(viewers.getChildAt(1), R.id.friendName_TextView));
    }

    @Test
    public void seeAnotherUsersMiniProfile() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Notifications");
        // The thumbnail of the comment row opens a mini-profile dialog of the commenter; its close
        // icon must dismiss it.
        app.tap(notification(screen, 1).findViewById(R.id.thumbnail_ImageView));

        Dialog profile = dialog();
        assertEquals("Karim Samir", text(profile.findViewById(R.id.mini_profile_user_name)));
        assertEquals("Individual user", text(profile.findViewById(R.id.mini_profile_user_type)));
        assertEquals("karim@icity.local", text(profile.findViewById(R.id.mini_profile_user_email)));
        app.tap(profile.findViewById(R.id.mini_profile_close_icon));
        assertFalse(profile.isShowing());
    }

    /** The notification rows of the list, in order. */
    private static View notification(Activity screen, int index) {
        // The first ListView inside the list container. Only rows that contain a notification text
        // view count, so other rows are skipped and index counts among notification rows only.
        ListView rows = first(screen.findViewById(R.id.list), ListView.class);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.notificationText_TextView) != null) found.add(rows.getChildAt(i));
        }
        // Throws IndexOutOfBoundsException when fewer matching rows are laid out than index
        // requires.
        return found.get(index);
    }

    private static List<String> notificationTexts(Activity screen) {
        List<String> texts = new ArrayList<>();
        // Reads only the first three notification rows, so it fails if fewer than three are shown.
        for (int i = 0; i < 3; i++) texts.add(text(notification(screen, i), R.id.notificationText_TextView));
        return texts;
    }

    @Test
    public void inviteFriends() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "Invites");

        app.tap(screen.findViewById(R.id.invites_other));
        // The generic share goes out as a chooser whose inner intent carries the full invitation
        // text with the user's code.
        Intent share = app.outside().get(app.outside().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mona invites you to join the city guide. Use the code 2010000001 \n Download the app:  https://link.example.com/all/promote/2010000001",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The second button's post must carry the same promote link.
        app.tap(screen.findViewById(R.id.invites_facebook));
        Intent post = app.outside().get(app.outside().size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).contains("https://link.example.com/all/promote/2010000001"));

        // The third button ends on a snackbar showing the whats_app_not string.
        screen = app.tap(screen.findViewById(R.id.invites_whatsapp));
        assertEquals(screen.getString(R.string.whats_app_not), snack(screen));
    }

    @Test
    public void enterWhoInvitedMe() {
        Activity screen = signInAs("karim@icity.local", "secret2");
        // Cancels the first-login prompt for this account, so the invites screen can be reached.
        app.tap(dialog().findViewById(R.id.cancelBtn));
        screen = app.openMenu("Invites");
        app.tap(screen.findViewById(R.id.invites_Link));
        Dialog prompt = dialog();

        // An entry that isn't a valid email gets the invalid-email error. The user's own email
        // gets a separate error on the same field.
        AppDriver.type(prompt.findViewById(R.id.email_user), "mona@icity");
        app.tap(prompt.findViewById(R.id.submit_but));
        assertEquals(screen.getString(R.string.invites_email_error), ((TextView) prompt.findViewById(R.id.email_user)).getError().toString());
        AppDriver.type(prompt.findViewById(R.id.email_user), "karim@icity.local");
        app.tap(prompt.findViewById(R.id.submit_but));
        assertEquals(screen.getString(R.string.invalid_my_email_error), ((TextView) prompt.findViewById(R.id.email_user)).getError().toString());

        // The inviter's code is accepted in the email field. The prompt closes and the
        // congratulations dialog follows.
        AppDriver.type(prompt.findViewById(R.id.email_user), "2010000001");
        app.tap(prompt.findViewById(R.id.submit_but));
        assertFalse(prompt.isShowing());
        assertEquals("[Congratulations] [You have earned points for inviting your friends. Invite more to earn more.] [Invite more] [OK] ", dialogText());
        assertEquals(1, app.backend().user("karim@icity.local").get("invited").getAsInt());
        // The invited user is marked invited, and the inviter's action points go from 120 to 170,
        // a gain of 50.
        assertEquals(170, app.backend().user("mona@icity.local").get("ap").getAsInt());

        // Invite more closes the dialog, and the invites screen then hides the link entry, since
        // the code is already entered.
        screen = tapInDialog("Invite more");
        assertNull(dialog());
        assertFalse(screen.findViewById(R.id.invites_Link).isShown());

        // Signing in as the inviter: the newest wallet row records the invitation and the 50-point
        // gain.
        app.logOut();
        app.signIn("mona@icity.local", "secret1");
        screen = app.openMenu("My info", "    Wallet");
        View row = ((CustomRecyclerView) screen.findViewById(R.id.myTransactionsRecyclerView)).getRecyclerView().getChildAt(0);
        assertEquals("Invitation", text(row, R.id.transName));
        assertEquals("Karim joined with your code", text(row, R.id.wallet_transaction_description_tv));
        assertEquals("+50", text(row, R.id.apPointsView));
    }

    @Test
    public void inviteMoreFromThePromptOpensTheInvites() {
        Activity screen = signInAs("karim@icity.local", "secret2");
        app.tap(dialog().findViewById(R.id.cancelBtn));
        screen = app.openMenu("Invites");
        app.tap(screen.findViewById(R.id.invites_Link));

        // Opened before any code is entered, the prompt's invite-more link closes it and leaves
        // the invites screen showing its share buttons.
        screen = app.tap(dialog().findViewById(R.id.tv_invite_more));

        assertNull(dialog());
        assertTrue(screen.findViewById(R.id.invites_other).isShown());
    }

    @Test
    public void acceptAnInvitationLink() {
        signInAs("karim@icity.local", "secret2");
        app.tap(dialog().findViewById(R.id.cancelBtn));

        // A view intent aimed at the splash activity, with the inviter's promote link, is
        // delivered as a link would be.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example.com/all/promote/2010000001"));
        link.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        app.start(link);

        // The dialog text doubles as the failure message, so a failure shows what the dialog said
        // instead.
        assertTrue(dialogText(), dialogText().startsWith("[Congratulations]"));
        assertEquals(1, app.backend().user("karim@icity.local").get("invited").getAsInt());
    }

    @Test
    public void seeMyWalletAndItsHistoryPageByPage() {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Wallet");
        assertEquals("30 PP", text(screen, R.id.ppPoints));
        assertEquals("120 AP", text(screen, R.id.apPoints));
        RecyclerView rows = ((CustomRecyclerView) screen.findViewById(R.id.myTransactionsRecyclerView)).getRecyclerView();
        // The newest transaction is first; its point column shows the change with its sign.
        assertEquals("Book voucher 100 EGP", text(rows.getChildAt(0), R.id.transName));
        assertEquals("-70", text(rows.getChildAt(0), R.id.ppPointsView));
        // The first page holds 10 entries. Scrolling to the end loads the rest: 10 + 2 = 12.
        assertEquals(10, ((BaseRecyclerAdapter<?>) rows.getAdapter()).getDataCount());

        rows.scrollBy(0, 10000);
        app.settle();

        assertEquals(12, ((BaseRecyclerAdapter<?>) rows.getAdapter()).getDataCount());
        rows.scrollBy(0, 10000);
        app.settle();
        // After a second scroll the last laid-out row is the oldest entry.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("Bonus for your first review", text(last, R.id.wallet_transaction_description_tv));
    }

    @Test
    public void walletHistoryPageThatFailedLoadsOnTheNextScroll() throws Exception {
        Activity screen = signInAndOpen("mona@icity.local", "secret1", "My info", "    Wallet");
        RecyclerView rows = ((CustomRecyclerView) screen.findViewById(R.id.myTransactionsRecyclerView)).getRecyclerView();
        // With the backend down, the scroll to the end tries to load the next page and fails.
        app.backend().stop();
        rows.scrollBy(0, 10000);
        app.settle();
        app.backend().start();

        // Scrolling up a little and back down reaches the end again, which must retry the failed
        // page. The count then goes from 10 to 12.
        rows.scrollBy(0, -300);
        rows.scrollBy(0, 10000);
        app.settle();

        assertEquals(12, ((BaseRecyclerAdapter<?>) rows.getAdapter()).getDataCount());
    }

    @Test
    public void firstLoginAsksToActivateTheEmail() {
        Activity screen = signInAs("karim@icity.local", "secret2");

        // The first sign-in of this account shows the email activation prompt; confirming opens
        // the activation screen.
        assertEquals(screen.getString(R.string.active_email_dialog_message), text(dialog().findViewById(R.id.message_text)));
        screen = app.tap(dialog().findViewById(R.id.confirmBtn));
        assertEquals("EmailActivationActivity", screen.getClass().getSimpleName());
    }

    @Test
    public void optionalUpdateIsOfferedOnTheThirdLaunch() throws Exception {
        // The seed is changed before the first launch: blocking version 0, market version 2.
        useServerAnnouncing(0, 2);
        // Launch one is this sign-in and the first restart is launch two; neither shows a dialog.
        signInRemembered("mona@icity.local", "secret1");
        app.restart();
        assertNull(dialog());

        // Launch three shows the optional update dialog. Its Update button sends a market view
        // intent for the app's package.
        Activity screen = app.restart();
        assertEquals(screen.getString(R.string.update_normal_dialog_message), text(dialog().findViewById(android.R.id.message)));
        tapInDialog("Update");
        assertEquals("market://details?id=com.renronor.icity", app.outside().get(app.outside().size() - 1).getDataString());
    }

    @Test
    public void likeThePageOnTheFifthLaunchAndRateTheAppOnTheSeventh() {
        signInRemembered("mona@icity.local", "secret1");
        // Launches two to four, after the sign-in as launch one, show no prompt.
        for (int launch = 2; launch < 5; launch++) app.restart();
        assertNull(dialog());

        // Launch five shows the page prompt. The properties exist only while its login frame is
        // tapped, and the dialog then shows the liked message.
        Activity screen = app.restart();
        assertEquals(screen.getString(R.string.like_dialog_message), text(dialog().findViewById(R.id.text_content)));
        System.setProperty("facebook.user.id", "100000000000012");
        System.setProperty("facebook.user.token", "fb-token-mona");
        System.setProperty("facebook.user.likes", "200000000000001");
        try {
            app.tap(dialog().findViewById(R.id.onLoginFrame));
        } finally {
            System.clearProperty("facebook.user.id");
            System.clearProperty("facebook.user.token");
            System.clearProperty("facebook.user.likes");
        }
        assertEquals(screen.getString(R.string.page_facebook_liked), text(dialog().findViewById(R.id.text_content)));

        // Launches six and seven; the seventh shows the rate prompt, whose Rate now button sends
        // the same market intent.
        app.restart();
        screen = app.restart();
        assertEquals(screen.getString(R.string.rta_dialog_message), text(dialog().findViewById(android.R.id.message)));
        tapInDialog("Rate now");
        assertEquals("market://details?id=com.renronor.icity", app.outside().get(app.outside().size() - 1).getDataString());
    }

    /** Before the app first runs: the backend announces these blocking and market versions. */
    private void useServerAnnouncing(int blocking, int market) throws Exception {
        // The running driver is stopped and the application's onCreate is run again, before a new
        // driver starts from the changed seed.
        app.stop();
        RuntimeEnvironment.getApplication().onCreate();
        app = new AppDriver(seedWithBuild(blocking, market));
    }

    private static Path seedWithBuild(int blocking, int market) throws Exception {
        // The seed is read from a path relative to the working directory and parsed as one JSON
        // object.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject build = seed.getAsJsonObject("configuration").getAsJsonObject("common").getAsJsonObject("android_build_config");
        // The build config's version is raised by one above the seed's value, so the written
        // config differs from the seed's.
        build.addProperty("version", build.get("version").getAsInt() + 1);
        build.getAsJsonObject("items").addProperty("blocking_version", blocking);
        build.getAsJsonObject("items").addProperty("market_version", market);
        // A temporary file removed when the JVM exits, so each call writes a separate copy.
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** First run to the login screen and signs in with Remember me on, so later launches sign in by themselves. */
    private Activity signInRemembered(String email, String password) {
        Activity screen = app.reachLogin("Cairo");
        AppDriver.type(screen.findViewById(R.id.emailCustEdit), email);
        AppDriver.type(screen.findViewById(R.id.passCustEdit), password);
        // The remember-me box is ticked before login, so later restarts sign in without the form.
        app.tap(screen.findViewById(R.id.remembermeChck));
        return app.tap(screen.findViewById(R.id.loginBtn));
    }

    /** First run to the login screen and signs in: the home screen, with any first prompt. */
    private Activity signInAs(String email, String password) {
        app.reachLogin("Cairo");
        // Returns what the sign-in leaves in front, including any first-login prompt as a dialog
        // over it.
        return app.signIn(email, password);
    }

    /** First run to the login screen, signs in, and opens the slide menu rows. */
    private Activity signInAndOpen(String email, String password, String... rows) {
        signInAs(email, password);
        return app.openMenu(rows);
    }

    /** In the photo choice just opened: Gallery, the gallery hands back this picture, Crop. */
    private void pickFromGallery(File picture) {
        // Storage permission is granted first, so choosing Gallery goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tapInDialog("Gallery");
        // The result goes back to the activity that asked for the picture, as an OK with the
        // file's URI.
        app.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop screen is confirmed by its Crop text, which finishes the pick.
        app.tapText("Crop");
    }

    private static String snack(Activity screen) {
        // The first TextView under the main snackbar container holds the message.
        return text(first(screen.findViewById(R.id.main_snackbar), TextView.class));
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the root itself if it has the type, otherwise the first match in depth-first order,
     * or null.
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

    /** A picture in the device's gallery. */
    private static File photo(int width, int height) throws Exception {
        // A solid single-colour ARGB bitmap of the requested size, which native graphics mode
        // really draws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        // Every call writes the same file name in the app's external files directory, so each new
        // picture replaces the previous one.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The dialog in front: the last shown one still showing, or null. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Shown dialogs are walked newest first, so the most recently shown one that still
        // qualifies wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            // Dialogs owned by an activity destroyed by a restart are skipped even if they still
            // report showing.
            if (shown.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) return shown.get(i);
        }
        return null;
    }

    /** Taps the control showing this text in the dialog in front. */
    private Activity tapInDialog(String text) {
        // Throws NullPointerException when no dialog is in front, which fails the test.
        return app.tapIn(dialog().getWindow().getDecorView(), text);
    }

    /** The texts of the dialog in front. */
    private static String dialogText() {
        Dialog dialog = dialog();
        // Returns a marker text instead of null, so assertions on it fail with a readable message.
        if (dialog == null) return "(no dialog)";
        StringBuilder out = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that isn't VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Each non-empty text is written as brackets plus a trailing space, in depth-first order.
        // A title and an OK button give "[title] [OK] ", for example.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append('[').append(((TextView) view).getText()).append("] ");
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }
}
