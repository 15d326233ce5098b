/*
 * Shows one place review or reply inside a LinearLayout inflated from place_comment_view, and
 * sends like, dislike, report, edit and delete requests for it through PlaceReviewController.
 * Before each request the view registers itself as the OnServiceListener under the current review
 * ID and that request code. The reply then arrives in update or onError, which refresh the counts
 * or show a toast, re-enable the vote buttons and unregister that pair. setReviewBriefItem has to
 * run before the user can interact, because it sets reviewId, reviewData and every per-review
 * listener; rebinding to a different review first unregisters the old ID. Long-presses and the
 * edit button all open one popup offering report, copy, edit and delete.
 */
package com.talvotro.ui.module.placeReview.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.placeReview.dto.PlaceReplyItem;
import com.talvotro.model.business.module.placeReview.response.PlaceLikeReviewResponse;
import com.talvotro.model.business.module.placeReview.response.PlaceReportReviewResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.base.view.UnderlinedTextView;
import com.talvotro.ui.module.placeReview.activity.PlaceReviewsActivity;
import com.talvotro.ui.module.placeReview.controller.PlaceReviewController;
import com.talvotro.ui.module.placeReview.listener.LikeItem;
import com.talvotro.ui.module.placeReview.listener.OnSetCurrentFragment;
import com.talvotro.ui.module.placeReview.util.DateUtilities;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.module.user_profile.dialog.MiniProfileDilaog;
import com.talvotro.ui.utilities.ErrorUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.rey.material.widget.ImageButton;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.Date;

public class PlaceReviewView extends LinearLayout implements OnServiceListener, View.OnClickListener {

    protected ImageView placeCommentUserImage;
    TextView placeCommentUserName;
    TextView placeCommentDate;
    TextView placeCommentDislikeName;
    TextView placeCommentLikeName;
    LikeButton placeCommentLikeButton;
    LikeButton placeCommentDislikeButton;
    RippleView placeCommentReplay;
    RippleView seeMoreReplies;
    EmojjiExpandableTextView placeCommentText;


    /**
     * Mini profile dialog, built lazily and cached; set back to null on every bind so the next tap
     * builds it for the newly bound review's author.
     */
    private MiniProfileDilaog miniProfile;
    View placeCommentSeparator;
    boolean likeClicked = false;
    boolean disLikeClicked = false;
    /**
     * ID of the bound review, and the key under which this view registers and unregisters with
     * PlaceReviewController; report and delete send this field rather than the captured item's ID.
     */
    String reviewId;
    /**
     * When true, a successful delete also removes this view from its parent.
     */
    boolean isReply = false;
    private ImageButton ibEditReview;
    private OnSetCurrentFragment onSetCurrentFragment;
    private OnReviewDeletedListener onReviewDeletedListener;
    /**
     * Recorded by setBlocked; the effect the user sees is the enabled state of the two vote
     * buttons.
     */
    private boolean isBlocked;
    /**
     * The bound item, read when the mini profile dialog is first created after a bind.
     */
    private PlaceReplyItem reviewData;

    /**
     * Every constructor finishes with onInitial, so the child views exist whether the view is
     * built in code or inflated from XML.
     */
    public PlaceReviewView(Context context) {
        super(context);
        onInitial();
    }

    public PlaceReviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onInitial();
    }

    public PlaceReviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlaceReviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial();
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this
     * LinearLayout and the findViewById calls below search them directly.
     */
    private void onInitial() {

        ((LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.place_comment_view, this, true);


        placeCommentUserImage = (ImageView) findViewById(R.id.place_comment_user_image);
        placeCommentUserImage.setOnClickListener(this);
        placeCommentUserName = (TextView) findViewById(R.id.place_comment_user_txt);
        placeCommentDate = (TextView) findViewById(R.id.place_comment_date);
        placeCommentDislikeName = (TextView) findViewById(R.id.place_comment_dislike_name);
        placeCommentLikeName = (TextView) findViewById(R.id.place_comment_like_name);
        placeCommentText = (EmojjiExpandableTextView) findViewById(R.id.place_comment_text);
        // The review text starts read-only; it becomes editable only through the popup's edit
        // option.
        placeCommentText.disableEdit();
        placeCommentReplay = (RippleView) findViewById(R.id.place_comment_replay);
        seeMoreReplies = (RippleView) findViewById(R.id.see_more_replies);

        placeCommentLikeButton = (LikeButton) findViewById(R.id.place_comment_like_button);
        placeCommentDislikeButton = (LikeButton) findViewById(R.id.place_comment_dislike_button);
        ibEditReview = (ImageButton) findViewById(R.id.ibEditReview);

        placeCommentSeparator = findViewById(R.id.place_comment_separator);
        // A tap on the row itself also reaches onClick, but that method acts only on the text and
        // the user image.
        setOnClickListener(this);

    }

    /**
     * Builds a new PopupWindow on each call, wrapped to its content, and shows it below
     * ibEditReview; each option acts and then dismisses the popup.
     */
    private void showReportPopUp(final PlaceReplyItem review) {

        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.report_layout, null);
        final PopupWindow popup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        UnderlinedTextView tvReport = (UnderlinedTextView) view.findViewById(R.id.place_comment_report);
        UnderlinedTextView tvCopy = (UnderlinedTextView) view.findViewById(R.id.place_comment_copy);
        UnderlinedTextView tvEdit = (UnderlinedTextView) view.findViewById(R.id.place_comment_edit);
        UnderlinedTextView tvDelete = (UnderlinedTextView) view.findViewById(R.id.place_comment_delete);


        // An already-reported review gets a grey, disabled report option; its click handler checks
        // isReport again before sending.
        resetReportButton(tvReport, !review.isReport());

        // Edit and delete are only offered to the review's author
        if (isUserLoggedin() || (ICityManager.getInstance().getUserInfo() != null && review.getUserID().equalsIgnoreCase(ICityManager.getInstance().getUserInfo().getUser_id()))) {
            tvReport.setVisibility(VISIBLE);
            if (review.getUserID().equalsIgnoreCase(ICityManager.getInstance().getUserInfo().getUser_id())) {
                tvReport.setVisibility(GONE);
                tvEdit.setVisibility(VISIBLE);
                tvDelete.setVisibility(VISIBLE);
            } else {
                tvEdit.setVisibility(GONE);
                tvDelete.setVisibility(GONE);
            }
        } else {
            tvEdit.setVisibility(GONE);
            tvDelete.setVisibility(GONE);
        }
        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the reviewId field, which setReviewBriefItem keeps equal to the ID of the
                // review passed here.
                if (!review.isReport()) {
                    reportReview(reviewId);
                }
                popup.dismiss();
            }
        });
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReview(reviewId);
                popup.dismiss();
            }
        });


        tvCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the review text from the item under the label "reviewBody", then leaves
                // edit mode.
                ClipData clip = ClipData.newPlainText("reviewBody", review.getReviewText());
                clipboard.setPrimaryClip(clip);
                toast(R.string.copied);
                placeCommentText.disableEdit();
                popup.dismiss();
            }
        });
        tvEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the text editable in place; a saved change comes back through the
                // OnTextChangeListener set in listeners and is sent by edit.
                placeCommentText.edit();
                popup.dismiss();
            }
        });

        popup.showAsDropDown(ibEditReview);
    }

    public void hideBottomLine(boolean isHide) {
        placeCommentSeparator.setVisibility(isHide ? GONE : VISIBLE);
    }


    /**
     * Binds one review to this view and replaces every per-review listener, so the same view can
     * be bound again to a different review. The like, dislike and reply callbacks capture this
     * review, the activity and placeId.
     */
    public void setReviewBriefItem(final PlaceReviewsActivity activity, final String placeId, final PlaceReplyItem review) {
        disableEdit();
        // Example: bound to "A", then bound to "B": "A" is unregistered for each of the four codes
        // in the array before "B" is stored, so this view no longer stays registered under the old
        // ID.
        if (this.reviewId != null && !this.reviewId.equals(review.getReviewId())) {
            for (short code : new short[]{1702, 1703, 1706, 1707}) {
                PlaceReviewController.unRegister(this.reviewId, code);
            }
        }
        reviewData = review;
        miniProfile = null;
        this.reviewId = review.getReviewId();
        // The reply button shows only when the item's replies value is non-null; tapping it passes
        // the place and review IDs to the activity in a Bundle.
        placeCommentReplay.setVisibility(review.getReplies() != null ? VISIBLE : GONE);
        placeCommentReplay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                Bundle bundle = new Bundle();
                bundle.putString("place_id_tag", placeId);
                // String concatenation turns the ID into text, giving "null" if the ID is null.
                bundle.putString("review_id_tag", review.getReviewId() + "");
                activity.loadPlaceReplay(bundle);
            }
        });
        try {


            // A last-modified value of zero is replaced with the current time, so a review with no
            // date displays as just made.
            Date date = new Date(review.getLastModifiedDate() == 0 ? System.currentTimeMillis() : review.getLastModifiedDate());

            // Only "en" and "ar" set the date text; any other language leaves placeCommentDate
            // unchanged.
            switch (ICityManager.getInstance().getCurrentLang()) {
                case "en":

                    placeCommentDate.setText(DateUtilities.getTimeAgo(date));

                    break;
                case "ar":

                    placeCommentDate.setText(DateUtilities.getArTimeAgo(date));

                    break;
            }
        } catch (Exception e) {
            // Fallback when the formatting above throws: relative time at minute resolution,
            // switching to an absolute date after a week, and keeping only the text before the
            // first comma, e.g. "X, Y" becomes "X". It uses the raw date, without the zero
            // replacement.
            placeCommentDate.setText(DateUtils.getRelativeDateTimeString(getContext(), review.getLastModifiedDate(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString().trim().split(",")[0]);
        }

        listeners(review);

        // Both buttons are cleared first so a reused view does not keep the previous review's
        // vote.
        resetLikeButtons();

        // If isLike and isDisLike are both true, dislike wins because it is applied last:
        // setLiked(!true) marks dislike and clears like.
        if (review.isLike()) {
            setLiked(review.isLike());
        }

        if (review.isDisLike()) {
            setLiked(!review.isDisLike());
        }
        // Re-enabled on every bind in case a request from an earlier binding left them blocked.
        placeCommentDislikeButton.setEnabled(true);
        placeCommentLikeButton.setEnabled(true);
        String likes = review.getNoOfLikes() + " " + getResources().getString(R.string.like);
        placeCommentLikeName.setText(likes);
        String dislikes = review.getNoOfDislikes() + " " + getResources().getString(R.string.dislike);
        placeCommentDislikeName.setText(dislikes);
        placeCommentText.setText("");
        placeCommentText.setText(review.getReviewText());
        placeCommentUserName.setText("");
        placeCommentUserName.setText(review.getName());
        // A default icon is set first, then Picasso loads the thumbnail, showing the same
        // placeholder while loading and if loading fails.
        placeCommentUserImage.setImageResource(R.drawable.ic_individual_male_notification);
        Picasso.with(getContext()).load(review.getThumbnail()).placeholder(R.drawable.placeholder_top_loading).error(R.drawable.placeholder_top_loading).into(placeCommentUserImage);
        placeCommentLikeButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton likeButton) {

                // Guests get the permission error handled by isNotGuest and both buttons cleared,
                // undoing the toggle the LikeButton just showed.
                if (isNotGuest()) {
                    placeCommentText.disableEdit();
                    // Both buttons stay disabled until update or onError calls setBlocked(false,
                    // ...); registering before the request lets the response reach this view.
                    setBlocked(true, false);
                    setLiked(true);
                    PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW, PlaceReviewView.this);
                    PlaceReviewController.likeReviews(review.getReviewId() + "", LikeItem.LIKE);
                } else {
                    resetLikeButtons();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (isNotGuest()) {
                    placeCommentText.disableEdit();
                    setBlocked(true, false);
                    PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW, PlaceReviewView.this);
                    PlaceReviewController.likeReviews(review.getReviewId() + "", LikeItem.RESET_LIKE);
                    // Clearing the like here keeps the button showing no vote after a reset
                    // request.
                    likeButton.setLiked(false);
                } else {
                    resetLikeButtons();
                }
            }
        });
        placeCommentDislikeButton.setOnLikeListener(new OnLikeListener() {

            @Override
            public void liked(LikeButton likeButton) {

                if (isNotGuest()) {
                    // setLiked(false) marks dislike and clears like, so the two buttons never both
                    // show as selected.
                    setLiked(false);
                    setBlocked(true, false);
                    PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW, PlaceReviewView.this);
                    PlaceReviewController.likeReviews(review.getReviewId() + "", LikeItem.DISLIKE);
                } else {
                    resetLikeButtons();

                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {

                if (isNotGuest()) {
                    likeButton.setLiked(false);
                    setBlocked(true, false);
                    PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW, PlaceReviewView.this);
                    PlaceReviewController.likeReviews(review.getReviewId() + "", LikeItem.RESET_LIKE);
                } else {
                    resetLikeButtons();
                }
            }
        });
    }

    /**
     * Long-press on the row, on the text or on the editable text, and a tap on the edit button all
     * open the same popup for this review.
     */
    private void listeners(final PlaceReplyItem review) {

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showReportPopUp(review);
                return true;
            }
        });
        placeCommentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showReportPopUp(review);
                return true;
            }
        });
        placeCommentText.setExpandableEditTextLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showReportPopUp(review);
                return true;
            }
        });

        ibEditReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportPopUp(review);
            }
        });
        // Every change the text view reports is sent as an edit request with the new body.
        placeCommentText.setOnTextChangeListener(new EmojjiExpandableTextView.OnTextChangeListener() {
            @Override
            public void onTextChange(String newBody) {
                edit(review.getReviewId(), newBody);
            }
        });
    }

    /**
     * Registers under the edit code before sending, so update shows the edit toast and
     * unregisters.
     */
    private void edit(final String reviewId, String newBody) {
        PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_REVIEWS_EDIT, this);
        PlaceReviewController.editReview(reviewId, newBody);
    }

    /**
     * The delete request is sent only from the dialog's confirm button, after registering under
     * the delete code; the other button just dismisses.
     */
    private void deleteReview(final String reviewId) {
        UIManager.getInstance().showDeleteAlertDialog(getContext(), getContext().getString(R.string.delete_confirmation), R.string.dialog_upload_cover_btn_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_REVIEWS_DELETE, PlaceReviewView.this);
                PlaceReviewController.deleteReview(reviewId);
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Guests are stopped by isNotGuest, which also shows their error; nothing is registered for
     * them.
     */
    private void reportReview(String reviewId) {
        if (isNotGuest()) {
            PlaceReviewController.register(reviewId, ConstantsApplication.SERVICEID_PLACE_REPORT_REVIEW, this);
            PlaceReviewController.reportReview(reviewId);
        }
    }

    /**
     * Enabled shows blue text and underline; disabled shows the platform dark grey and ignores
     * clicks.
     */
    private void resetReportButton(UnderlinedTextView placeCommentReport, boolean isEnabled) {
        placeCommentReport.setTextColor(getColor(isEnabled ? R.color.main_font_blue_color : android.R.color.darker_gray));
        placeCommentReport.setUnderLineColor(getColor(isEnabled ? R.color.main_font_blue_color : android.R.color.darker_gray));
        placeCommentReport.setEnabled(isEnabled);
    }


    /**
     * true selects like and clears dislike, false does the reverse; there is no state with both
     * selected.
     */
    private void setLiked(boolean isLiked) {
        if (isLiked) {
            placeCommentDislikeButton.setLiked(false);
            placeCommentLikeButton.setLiked(true);

        } else {
            placeCommentDislikeButton.setLiked(true);
            placeCommentLikeButton.setLiked(false);
        }

    }

    private void resetLikeButtons() {
        placeCommentDislikeButton.setLiked(false);
        placeCommentLikeButton.setLiked(false);
    }


    private int getColor(@ColorRes int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    /**
     * Chooses by request code and casts the response to that code's type; like/dislike replies
     * overwrite both counts with the server's numbers instead of adjusting them locally.
     */
    @Override
    public <T> void update(short requestCode, T response) {
        if (requestCode == ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW) {
            PlaceLikeReviewResponse likeReviewResponse = (PlaceLikeReviewResponse) response;
            String likes = likeReviewResponse.getNoOfLikes() + " " + getResources().getString(R.string.like);
            placeCommentLikeName.setText(likes);


            String dislikes = likeReviewResponse.getNoOfDislikes() + " " + getResources().getString(R.string.dislike);
            placeCommentDislikeName.setText(dislikes);


        } else if (requestCode == ConstantsApplication.SERVICEID_PLACE_REPORT_REVIEW) {
            PlaceReportReviewResponse reportReviewResponse = (PlaceReportReviewResponse) response;
            // A report response with code "-1" shows the error toast from checkIfReported instead
            // of the success toast.
            if (checkIfReported(reportReviewResponse.getCode())) {
                toast(R.string.report_successfully);
            }
        } else if (requestCode == ConstantsApplication.SERVICEID_PLACE_REVIEWS_EDIT) {
            toast(R.string.edit_review);
        } else if (requestCode == ConstantsApplication.SERVICEID_PLACE_REVIEWS_DELETE) {
            // The listener is notified with the deleted ID before the toast and before a reply
            // view removes itself.
            if (onReviewDeletedListener != null) {
                onReviewDeletedListener.onDeleted(reviewId);
            }
            toast(R.string.delete_review);

            // A reply removes itself from its parent, which is cast to LinearLayout; a top-level
            // review stays, and the listener deals with it.
            if (this.isReply) {
                ((LinearLayout) getParent()).removeView(this);
            }

        }
        // Every successful response, whatever its code, unblocks the buttons and unregisters this
        // reviewId and code pair.
        setBlocked(false, false);
        PlaceReviewController.unRegister(reviewId, requestCode);


        LogUtility.writeDebugLog("PlaceReview", "response = " + response);
    }

    @Override
    public <T> void onError(short requestCode, int type, T error) {
        // Only like/dislike and report failures unblock the buttons; failures of other codes are
        // just unregistered and logged.
        if (requestCode == ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW || requestCode == ConstantsApplication.SERVICEID_PLACE_REPORT_REVIEW) {
            // For a 1702 failure, the like state is cleared and the like/dislike error toast is
            // shown; a 1703 failure shows the report error toast.
            setBlocked(false, requestCode == ConstantsApplication.SERVICEID_PLACE_LIKE_DISLIKE_REVIEW);
            if (requestCode == ConstantsApplication.SERVICEID_PLACE_REPORT_REVIEW) {
                toast(R.string.report_error);
            }
        }
        PlaceReviewController.unRegister(reviewId, requestCode);

        LogUtility.writeDebugLog("PlaceReview", "response error = " + error);
    }

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

    /**
     * Any code other than "-1" counts as a successful report.
     */
    private boolean checkIfReported(String code) {
        if (code.equals("-1")) {
            toast(R.string.report_error);
            return false;
        }
        return true;
    }

    /**
     * With reCalledResponse true it also clears both vote buttons and shows the like/dislike error
     * toast; onError passes true only for a failed like/dislike request.
     */
    public void setBlocked(boolean isBlocked, boolean reCalledResponse) {
        this.isBlocked = isBlocked;
        placeCommentLikeButton.setEnabled(!isBlocked);
        placeCommentDislikeButton.setEnabled(!isBlocked);
        if (reCalledResponse) {
            resetLikeButtons();
            toast(R.string.like_dislike_error);
        }
    }


    private void toast(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    private void toast(int resId) {
        toast(getResources().getString(resId));
    }

    /**
     * A tap on the text leaves edit mode; a tap on the user image opens the mini profile.
     */
    @Override
    public void onClick(View view) {
        if (view == placeCommentText) {
            placeCommentText.disableEdit();
        } else if (view == placeCommentUserImage) {
            openUserMiniProfile();
        }
    }

    public void setCurrentFragment(OnSetCurrentFragment currentFragment) {
        onSetCurrentFragment = currentFragment;
    }

    /**
     * Opens the dialog only when the profile permission check returns no exception and a fragment
     * supplier has been set; otherwise the result goes to ErrorUtility.
     */
    private void openUserMiniProfile() {
        ICityException iCityException = UserProfileController.isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
        if (iCityException == null && onSetCurrentFragment != null) {
            if (miniProfile == null) {
                // The dialog is built on the first tap after each bind, so it uses the user ID of
                // the review bound at that moment.
                miniProfile = new MiniProfileDilaog(onSetCurrentFragment.getCurrentFragment(), this.reviewData.getUserID());
            }
            miniProfile.show();
        } else {
            ErrorUtility.getInstance().handleError(iCityException, getContext());
        }
    }

    /**
     * Votes and reports are gated on permission to submit a review; when that is refused, the
     * error is handled here and false is returned.
     */
    private boolean isNotGuest() {
        boolean isNotGuest = true;

        ICityException iCityException = PlaceReviewController.isUserAllowed(ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW);
        if (iCityException != null) {
            isNotGuest = false;
            ErrorUtility.getInstance().handleError(iCityException, getContext());
        }

        return isNotGuest;
    }

    /**
     * True only when user info exists and is not marked as a guest.
     */
    private boolean isUserLoggedin() {
        return ICityManager.getInstance().getUserInfo() != null && !ICityManager.getInstance().getUserInfo().isUserGuest();
    }

    /**
     * Called at the start of every bind so a view that is bound again never stays in edit mode.
     */
    public void disableEdit() {
        if (placeCommentText != null) {
            placeCommentText.disableEdit();
        }
    }

    public void setOnReviewDeletedListener(OnReviewDeletedListener onReviewDeletedListener) {
        this.onReviewDeletedListener = onReviewDeletedListener;
    }

    /**
     * Receives the review ID after a delete request succeeds.
     */
    public interface OnReviewDeletedListener {
        void onDeleted(String reviewId);
    }
}
