/*
 * Robolectric tests for a place's reviews: paging through them, writing one, refusing blank or
 * too-long text, opening replies, liking and disliking, the long-press menu, and editing or
 * deleting one's own review. Most navigation and view helpers come by static import from
 * PlacesJobsTest; openReviews signs in, searches the place and opens its reviews screen. reviews
 * and row read the fragment currently on top, since the replies list is laid over the reviews list
 * and both use the same view ids. Each test gets a new AppDriver and stops it afterwards.
 */
package com.talvotro;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.ui.module.placeReview.activity.PlaceReviewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.talvotro.PlacesJobsTest.back;
import static com.talvotro.PlacesJobsTest.dialog;
import static com.talvotro.PlacesJobsTest.findText;
import static com.talvotro.PlacesJobsTest.openPlaces;
import static com.talvotro.PlacesJobsTest.popup;
import static com.talvotro.PlacesJobsTest.rowTexts;
import static com.talvotro.PlacesJobsTest.scrollToEnd;
import static com.talvotro.PlacesJobsTest.search;
import static com.talvotro.PlacesJobsTest.tapIn;
import static com.talvotro.PlacesJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs of place reviews: R1 to R6 of the reading notes. */
@RunWith(RobolectricTestRunner.class)
public class PlaceReviewsJobsTest {

    /**
     * Used by every test and helper to tap, type and read the screen in front.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver for each test, so reviews written or deleted in one test do not meet
        // another.
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the driver is always stopped.
        app.stop();
    }

    @Test
    public void readingAPlacesReviewsPagesThroughThem() {
        // The place is found by part of its name, then opened by its full title.
        Activity screen = openReviews("Terrace", "The Terrace Grill");

        assertEquals(PlaceReviewsActivity.class, screen.getClass());
        // The toolbar shows the place's name on the reviews screen.
        assertEquals("The Terrace Grill", ((PlaceReviewsActivity) screen).getToolbarTitle().getText().toString());
        List<String> reviews = reviews(screen);
        // The first load shows six reviews, the newest-listed first.
        assertEquals(6, reviews.size());
        assertEquals("Best grill in Zamalek, book a table on the terrace.", reviews.get(0));

        // Scrolling to the end of the list makes it load one more review, seven in all.
        scrollToEnd(app, screen, R.id.place_reviews_recycler);
        reviews = reviews(screen);
        assertEquals(7, reviews.size());
        assertEquals("Kebab was a little dry this time.", reviews.get(6));
    }

    @Test
    public void writingTheFirstReviewOfAPlaceAddsItToTheList() {
        Activity screen = openReviews("Degla", "Degla Coffee House");
        // Before any review, the empty-list message shows in the bottom error layout.
        assertTrue(findText(screen.findViewById(R.id.bottomErrorLayout), screen.getString(R.string.PLACE_REVIEWS_MESSAGE_NO_REVIEWS)).isShown());

        AppDriver.type(screen.findViewById(R.id.place_reviews_comment_edittext), "Quiet place to read in the morning.");
        app.tap(screen.findViewById(R.id.place_reviews_comment_sent));

        // The new review becomes the list's only row, and the empty message hides.
        assertEquals(List.of("Quiet place to read in the morning."), reviews(screen));
        assertFalse(screen.findViewById(R.id.bottomErrorLayout).isShown());
        // The input is cleared after a successful send.
        assertEquals("", text(screen, R.id.place_reviews_comment_edittext));
    }

    @Test
    public void aBlankOrTooLongReviewIsNotSent() {
        Activity screen = openReviews("Degla", "Degla Coffee House");

        // A text of spaces is tried first, then 1001 letters; the list stays empty, so neither was
        // added.
        AppDriver.type(screen.findViewById(R.id.place_reviews_comment_edittext), "   ");
        app.tap(screen.findViewById(R.id.place_reviews_comment_sent));
        // new char[1001] gives 1001 null chars, replaced by 'a' to make 1001 letters.
        AppDriver.type(screen.findViewById(R.id.place_reviews_comment_edittext), new String(new char[1001]).replace('\0', 'a'));
        app.tap(screen.findViewById(R.id.place_reviews_comment_sent));

        // Only the long text's toast is checked, since it is the latest one.
        assertEquals(screen.getString(R.string.too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(reviews(screen).isEmpty());
    }

    @Test
    public void aTooLongReviewKeepsItsTextToShortenIt() {
        Activity screen = openReviews("Degla", "Degla Coffee House");
        String text = new String(new char[1001]).replace('\0', 'a');

        AppDriver.type(screen.findViewById(R.id.place_reviews_comment_edittext), text);
        app.tap(screen.findViewById(R.id.place_reviews_comment_sent));

        assertEquals(screen.getString(R.string.too_long), ShadowToast.getTextOfLatestToast());
        // The too-long text stays in the input so the user can shorten it.
        assertEquals(text, text(screen, R.id.place_reviews_comment_edittext));
    }

    @Test
    public void aReviewShowsItsLastReplyAndOpensAllItsReplies() {
        Activity screen = openReviews("Nile View", "Nile View Cafe");
        // row finds the visible row holding this review text, with its replies beneath.
        View first = row(screen, "Lovely view and good coffee, a bit crowded at sunset.");
        // The row shows a reply count of 1 and that reply's text below the review.
        assertEquals("1", text(first.findViewById(R.id.place_number_replay)));
        assertEquals("Go before five, it is much quieter.", text(first.findViewById(R.id.place_replies_contain_layout).findViewById(R.id.expandable_emojitext)));

        // The row's own "see more" holds the count; the reply shown above it has a hidden one of the same id.
        app.tap((View) first.findViewById(R.id.place_number_replay).getParent());
        // Opening replies switches the toolbar title to the replies label.
        assertEquals(screen.getString(R.string.review_replies), ((PlaceReviewsActivity) screen).getToolbarTitle().getText().toString());
        // reviews() reads the fragment on top, so it now returns the replies only.
        assertEquals(List.of("Go before five, it is much quieter."), reviews(screen));

        back(app);
        // After back, the whole window is read and shows the two reviews again.
        assertEquals(2, rowTexts(screen.getWindow().getDecorView(), R.id.place_reviews_recycler, R.id.place_reviews_view, R.id.expandable_emojitext).size());
    }

    @Test
    public void likingThenDislikingAReviewUpdatesItsCounts() {
        Activity screen = openReviews("Nile View", "Nile View Cafe");
        // The review's own view inside the row, apart from the replies shown below it.
        View review = row(screen, "Fresh juices, friendly staff.").findViewById(R.id.place_reviews_view);

        app.tap(review.findViewById(R.id.place_comment_like_button));
        // Liking gives 1 like, with the review's 1 dislike unchanged.
        assertEquals("1 Like", text(review.findViewById(R.id.place_comment_like_name)));
        assertEquals("1 Dislike", text(review.findViewById(R.id.place_comment_dislike_name)));

        app.tap(review.findViewById(R.id.place_comment_dislike_button));
        // Switching to dislike moves the vote: likes go from 1 to 0 and dislikes from 1 to 2.
        assertEquals("0 Like", text(review.findViewById(R.id.place_comment_like_name)));
        assertEquals("2 Dislike", text(review.findViewById(R.id.place_comment_dislike_name)));
    }

    @Test
    public void anotherUsersReviewCanBeReportedAndCopied() {
        Activity screen = openReviews("Nile View", "Nile View Cafe");
        View review = row(screen, "Fresh juices, friendly staff.").findViewById(R.id.place_reviews_view);

        // A long press opens a menu; Edit is hidden for another user's review.
        review.performLongClick();
        assertFalse(findText(popup(), "Edit").isShown());
        tapIn(app, popup(), "Report");
        assertEquals(screen.getString(R.string.report_successfully), ShadowToast.getTextOfLatestToast());

        review.performLongClick();
        tapIn(app, popup(), "Copy");
        assertEquals(screen.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        // The clipboard is read from the Robolectric application to check what Copy stored.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Fresh juices, friendly staff.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myOwnReviewCanBeEditedAndDeleted() {
        Activity screen = openReviews("Nile View", "Nile View Cafe");
        View review = row(screen, "Lovely view and good coffee, a bit crowded at sunset.").findViewById(R.id.place_reviews_view);

        // The edit button on one's own review opens a menu with Edit and Delete.
        app.tap(review.findViewById(R.id.ibEditReview));
        tapIn(app, popup(), "Edit");
        // The review's text view is edited in place, then confirmed with its OK button.
        AppDriver.type(review.findViewById(R.id.expandable_emojitext), "Lovely view, go early.");
        app.tap(review.findViewById(R.id.btnOk));
        assertEquals(screen.getString(R.string.edit_review), ShadowToast.getTextOfLatestToast());

        app.tap(review.findViewById(R.id.ibEditReview));
        tapIn(app, popup(), "Delete");
        // Deleting asks for confirmation; its yes button is found by the label's resource string.
        tapIn(app, dialog(), screen.getString(R.string.dialog_upload_cover_btn_yes));
        assertEquals(screen.getString(R.string.delete_review), ShadowToast.getTextOfLatestToast());
        // Only the other user's review is left.
        assertEquals(List.of("Fresh juices, friendly staff."), reviews(screen));
    }

    @Test
    public void anEmptyEditKeepsTheReviewText() {
        Activity screen = openReviews("Nile View", "Nile View Cafe");
        View review = row(screen, "Lovely view and good coffee, a bit crowded at sunset.").findViewById(R.id.place_reviews_view);

        app.tap(review.findViewById(R.id.ibEditReview));
        tapIn(app, popup(), "Edit");
        AppDriver.type(review.findViewById(R.id.expandable_emojitext), "");
        app.tap(review.findViewById(R.id.btnOk));

        // An empty edit shows the empty-body toast and keeps the old text.
        assertEquals(screen.getString(R.string.empty_body), ShadowToast.getTextOfLatestToast());
        assertEquals("Lovely view and good coffee, a bit crowded at sunset.", text(review.findViewById(R.id.expandable_emojitext)));
    }

    /** Mona finds the place by the text, opens it and then its reviews. */
    private Activity openReviews(String query, String title) {
        // Signs in and opens the places list.
        Activity screen = openPlaces(app, "mona@icity.local", "secret1");
        search(app, screen, R.id.search_actionItem, query);
        // Opens the place by tapping its title in the search results.
        screen = app.tapText(title);
        // Tapping the reviews area opens the reviews screen, which is returned.
        return app.tap(screen.findViewById(R.id.reviewsContainer));
    }

    /** The texts of the reviews (or replies) the list holds, in order. */
    private static List<String> reviews(Activity screen) {
        // Reads each row's review view and its text, in list order, from the list on top.
        return rowTexts(shown(screen), R.id.place_reviews_recycler, R.id.place_reviews_view, R.id.expandable_emojitext);
    }

    /** The list the screen shows on top: the replies are laid over the reviews. */
    private static View shown(Activity screen) {
        // The current fragment's view is either the reviews list or the replies list over it.
        return ((PlaceReviewsActivity) screen).getMainCurrentFragment().getView();
    }

    /** The row on screen of the review with this text (with its replies). */
    private static View row(Activity screen, String review) {
        // Only the rows attached to the inner RecyclerView, those laid out on screen, are
        // searched.
        ViewGroup list = ((CustomRecyclerView) shown(screen).findViewById(R.id.place_reviews_recycler)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(R.id.place_reviews_view);
            // Rows without a review view are skipped; the whole row is returned so replies can be
            // reached too.
            if (view != null && review.equals(text(view.findViewById(R.id.expandable_emojitext)))) return list.getChildAt(i);
        }
        // Throwing AssertionError fails the test with the missing text named.
        throw new AssertionError("no review '" + review + "' on screen");
    }
}
