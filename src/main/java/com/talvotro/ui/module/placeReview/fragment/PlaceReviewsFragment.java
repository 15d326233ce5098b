/*
 * Shows one paged list that is either a place's reviews or the replies to one review. An empty
 * review id selects reviews and any other value selects replies; the same choice decides whether
 * typed text is sent as a review or as a reply. Each request first registers the fragment with
 * PlaceReviewController under TAG and a service id, and update and onError call completeRequest to
 * unregister and end loading before they use the result. page and reset are shared by load more,
 * refresh, back handling and the response handlers, and reset decides whether a list response
 * replaces or extends the adapter's items. A response to submitted text adds the new item to the
 * list.
 */
package com.talvotro.ui.module.placeReview.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.placeReview.dto.PlaceReplyItem;
import com.talvotro.model.business.module.placeReview.response.PlaceReplyItemResponse;
import com.talvotro.model.business.module.placeReview.response.PlaceReviewResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.placeReview.activity.PlaceReviewsActivity;
import com.talvotro.ui.module.placeReview.adapter.PlaceReviewsAdapter;
import com.talvotro.ui.module.placeReview.controller.PlaceReviewController;
import com.talvotro.ui.module.placeReview.listener.OnBackPressedListener;
import com.talvotro.ui.module.placeReview.listener.OnSetCurrentFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.ArrayList;

/**
 * Place Reviews Fragment.
 */
public class PlaceReviewsFragment extends IcityBaseFragment implements OnBackPressedListener, OnSetCurrentFragment {

    // the fragment initialization parameters.
    private static final String ARG_PLACE_ID = "place_id_tag";
    /**
     * These argument keys hold the same text as PlaceReviewController's PLACE_ID_TAG,
     * REVIEW_ID_TAG and PLACE_NAME, which the adapter uses to build bundles, so the two sets must
     * stay equal.
     */
    private static final String ARG_REVIEW_ID = "review_id_tag";
    private static final String ARG_PLACE_NAME = "place_name";

    /**
     * Specific number incase NO ICON is Needed
     */
    private static final int NO_ICON = -2;
    /**
     * Registration key; every register and unRegister call here passes it, so both ends must
     * match.
     */
    final String TAG = "PlaceReviewsFragment";
    private CustomRecyclerView customRecyclerView;
    private EmojiconEditText placeReviewsCommentEdittext;
    private ImageView placeReviewsCommentSent;
    private RelativeLayout placeReviewsCommentLayout;
    private PlaceReviewsAdapter placeReviewsAdapter;
    private ImageView emoji_btn;
    /**
     * One-based page number sent as text. Load more increments it, refresh and back handling set
     * it to 1, and a failed load more steps it back.
     */
    private int page = 1;
    /**
     * Null or empty selects reviews mode; any other value selects replies mode for that review.
     */
    private String reviewID = null;
    private String placeID = null;
    private String placeName = "";
    /**
     * When true, the next list response replaces the items and scrolls to the top; when false, it
     * is appended.
     */
    private boolean reset = true;
    private ViewGroup mBottomErrorLayout;
    private EmojIconActions emojIcon;
    private String mParam1;
    private String mParam2;



    public PlaceReviewsFragment() {
        // Required empty public constructor
    }

    /**
     * @param place_id  Place ID
     * @param review_id Review ID
     * @return A new instance of fragment PlaceReviewsFragment.
     */
    public static PlaceReviewsFragment newInstance(String place_id, String review_id) {
        // No place name argument is set here, so initializeOnCreate reads null and the title falls
        // back to the review or replies string.
        PlaceReviewsFragment fragment = new PlaceReviewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLACE_ID, place_id);
        args.putString(ARG_REVIEW_ID, review_id);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Initialize fragment.
     *
     * @param view
     */
    @Override
    protected void initializeOnCreateView(View view) {
        customRecyclerView = (CustomRecyclerView) view.findViewById(R.id.place_reviews_recycler);
        customRecyclerView.getRecyclerView().setBackgroundColor(Color.WHITE);
        mBottomErrorLayout = (ViewGroup) view.findViewById(R.id.bottomErrorLayout);
        placeReviewsCommentLayout = (RelativeLayout) view.findViewById(R.id.place_reviews_comment_layout);
        placeReviewsCommentEdittext = (EmojiconEditText) view.findViewById(R.id.place_reviews_comment_edittext);
        placeReviewsCommentSent = (ImageView) view.findViewById(R.id.place_reviews_comment_sent);
        emoji_btn = (ImageView) view.findViewById(R.id.emoji_btn);
        // Must run after the comment layout, edit text and emoji button are found, because the
        // emoji actions are built from them.
        setUpEmoji();
        emoji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojIcon.ShowEmojIcon();
            }
        });
        placeReviewsCommentEdittext.setVisibility(View.VISIBLE);
        placeReviewsCommentSent.setVisibility(View.VISIBLE);
        placeReviewsCommentSent.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           submitReview();
                                                           // The box is cleared by submitReview only when the text
                                                           // was sent.
                                                       }
                                                   }
        );
        // Only signed-in users who are not guests see the comment box.
        placeReviewsCommentLayout.setVisibility(isUserLoggedin() ? View.VISIBLE : View.GONE);
        // The adapter must exist before loadData, because responses and completeRequest use it.
        onInitializeRecyclerView();
        loadData();
        // Arguments without a place name leave null here. For example, when the screen is opened
        // with only a review id, null becomes empty and the title becomes the review replies
        // string.
        placeName = placeName == null ? "" : placeName;
        if (placeName.isEmpty())
            placeName = TextUtils.isEmpty(reviewID) ? getString(R.string.review) : getString(R.string.review_replies);
        setToolbarTitle(placeName);
        setTitle(placeName);
    }

    private void setUpEmoji() {
        emojIcon = new EmojIconActions(getContext(), placeReviewsCommentLayout, placeReviewsCommentEdittext, emoji_btn);
        emojIcon.setUseSystemEmoji(false);
    }

    private boolean isNotGuest() {
        // A non-null exception means the user may not submit; the error is handed to ErrorUtility
        // and submission stops.
        ICityException privException = PlaceReviewController.isUserAllowed(ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW);
        if (privException != null) {
            ErrorUtility.getInstance().handleError(privException, getContext());
            return false;
        }
        return true;
    }

    /**
     * @return Check if user is logged in.
     */
    private boolean isUserLoggedin() {
        // Missing user info counts as not logged in.
        return ICityManager.getInstance().getUserInfo() != null && !ICityManager.getInstance().getUserInfo().isUserGuest();
    }

    /**
     * Submit review or reply to server.
     */
    private void submitReview() {
        if (isNotGuest()) {
            // The text is trimmed, so input made only of whitespace counts as empty and nothing is
            // sent.
            String text = placeReviewsCommentEdittext.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                UIManager.getInstance().showLoadingDialog(getActivity());
                // Registers before sending so that the response reaches update.
                PlaceReviewController.
                        register(TAG, ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW, this);
                // The limit counts trimmed characters: 1000 are sent, while 1001 are refused with
                // a toast.
                if (text.length() <= 1000) {
                    if (TextUtils.isEmpty(reviewID))
                        PlaceReviewController.submitReview(placeID, text);
                    else
                        PlaceReviewController.submitReplay(placeID, reviewID, text);
                    // The box is cleared once the request is sent, before any response arrives.
                    placeReviewsCommentEdittext.setText("");
                } else {
                    // No request is sent, so release the loading state.
                    UIManager.getInstance().hideLoadingDialog();
                    PlaceReviewController.unRegister(TAG, ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW);
                    Toast.makeText(getContext(), getString(R.string.too_long), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Initialize Fragment items.
     *
     * @param savedInstanceState Dats out from saved instance.
     */
    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
        // The app name stays as the title only when there are no arguments; otherwise the place
        // name entry replaces it, even when that entry is null.
        placeName = getString(R.string.app_name);
        if (getArguments() != null) {
            placeID = getArguments().getString(ARG_PLACE_ID);
            reviewID = getArguments().getString(ARG_REVIEW_ID);
            placeName = getArguments().getString(ARG_PLACE_NAME);
        }
    }

    /**
     * Intitialize items after create activity.
     */
    @Override
    protected void initializeAfterCreate() {

    }

    /**
     * Destroy Fragment.
     */
    @Override
    protected void onFragmnentDestroy() {

    }

    /**
     * @return Fragment's view.
     */
    @Override
    protected int getFragmentView() {
        return R.layout.fragment_place_reviews;
    }

    /**
     * Send request to retrieve place reviews or review replies from server.
     */
    @Override
    protected void sendMainScreenReq() {
        if (TextUtils.isEmpty(reviewID)) {
            // In reviews mode, page 1 forces a replacing response, which covers both the first
            // load and back handling.
            PlaceReviewController.register(TAG, ConstantsApplication.SERVICEID_PLACE_REVIEWS, this);
            // Reseting
            if (page == 1)
                reset = true;
            PlaceReviewController.getReviews(placeID, page + "");
        } else {
            PlaceReviewController.
                    register(TAG, ConstantsApplication.SERVICEID_PLACE_REVIEWS_REPLIES, this);
            // Replies mode does not touch reset, so it keeps the value set by load more, refresh
            // or its default of true.
            PlaceReviewController.getReplies(reviewID, page + "");
        }
    }

    /**
     * Handle response of server.
     *
     * @param serviceId of response.
     * @param response  data of response.
     */
    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        // Runs for every service id, so loading ends and the registration is dropped before the
        // result is used.
        completeRequest(serviceId);

        if (serviceId == ConstantsApplication.SERVICEID_PLACE_REVIEWS ||
                serviceId == ConstantsApplication.SERVICEID_PLACE_REVIEWS_REPLIES) {
            if (response != null) {
                // Reviews and replies responses share the same response type.
                PlaceReviewResponse placeReviewResponse = (PlaceReviewResponse) response;
                // Updates the place id used by the adapter's see-more link on each list response.
                placeReviewsAdapter.setPlaceID(placeID);
                if (reset) {
                    placeReviewsAdapter.resetItems(placeReviewResponse.getData());
                    customRecyclerView.getRecyclerView().scrollToPosition(0);
                } else
                    placeReviewsAdapter.addMoreItems(placeReviewResponse.getData());
                // This Condition To Show Null Icon At Reviews Fragment
                if (placeReviewsAdapter.getItemCount() == 0 && page < 2) {
                    // An empty list on page 1 shows the no-reviews message, with NO_ICON passed in
                    // place of an icon id.
                    showError(NO_ICON, ResourceUtility.getString(getActivity(), R.string.PLACE_REVIEWS_MESSAGE_NO_REVIEWS));
                } else {
                    if (mBottomErrorLayout.getVisibility() == View.VISIBLE)
                        mBottomErrorLayout.setVisibility(View.GONE);
                    if (customRecyclerView.getVisibility() != View.VISIBLE)
                        customRecyclerView.setVisibility(View.VISIBLE);
                }
                // Load more stays enabled only while the response reports another page.
                placeReviewsAdapter.setEnableLoadMore(placeReviewResponse.isNext());
            }
        } else if (serviceId == ConstantsApplication.SERVICEID_PLACE_SUBMIT_REVIEW) {
            if (placeReviewsAdapter != null && response != null) {
                PlaceReplyItemResponse item = (PlaceReplyItemResponse) response;
                // The submitted review or reply comes back as one item and joins the current list;
                // showReviews then replaces any empty-state message.
                placeReviewsAdapter.addItem(item.getData());
                showReviews();
            }
        }
    }

    /**
     * Handle error in request.
     *
     * @param serviceId Service identifier of request.
     * @param type      Type of error (IDSExceptions, IDSResponse).
     * @param error     Error in request.
     */
    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(this, serviceId, type, error);
        // Loading ends and the registration is dropped before the error is shown.
        completeRequest(serviceId);
        // A failed load more returns to the previous page so the same page is requested again.
        if ((serviceId == ConstantsApplication.SERVICEID_PLACE_REVIEWS || serviceId == ConstantsApplication.SERVICEID_PLACE_REVIEWS_REPLIES) && !reset && page > 1)
            page--;
        // With an empty list the error fills the screen; otherwise the list stays and the message
        // is shown through UIManager.
        if (serviceId == ConstantsApplication.SERVICEID_PLACE_REVIEWS && placeReviewsAdapter.getItems().isEmpty() ||
                serviceId == ConstantsApplication.SERVICEID_PLACE_REVIEWS_REPLIES && placeReviewsAdapter.getItems().isEmpty()) {
            if (customRecyclerView.getVisibility() != View.VISIBLE) {
                customRecyclerView.setVisibility(View.GONE);
            }

            // An error already handled by the base class is read as IDSExceptions.
            if (super.isErrorHnadled()) {
                showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
            } else {
                // Only system and business error types produce a message here; any other type
                // shows nothing.
                switch (type) {
                    case Constants.ERROR_TYPE_SYSTEM:
                        showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                        break;

                    case Constants.ERROR_TYPE_BUISINESS:
                        showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
                        break;
                }
            }
        } else {
            // A server response error is read as IDSResponse, any other error as IDSExceptions.
            String message = error instanceof IDSResponse ? ErrorUtility.getInstance().getMessage((IDSResponse) error)
                    : ErrorUtility.getMessage(getActivity(), (IDSExceptions) error);
            UIManager.getInstance().showError(getActivity(), message);
        }
    }

    /**
     * show Review.
     */

    private void showReviews() {
        if (customRecyclerView.getVisibility() != View.VISIBLE) {
            customRecyclerView.setVisibility(View.VISIBLE);
            mBottomErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finish all loading indicator of request.
     *
     * @param serviceId id of service.
     */
    private void completeRequest(short serviceId) {
        // Shared by update and onError. unRegister uses the id of the request that finished, so
        // registrations for other services stay in place.
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        PlaceReviewController.unRegister(TAG, serviceId);
        placeReviewsAdapter.onRefreshComplete();
        unLockActionBar();
    }


    /**
     * Show error.
     *
     * @param iconId  Error icon.
     * @param message Error message.
     */
    private void showError(int iconId, String message) {
        customRecyclerView.setVisibility(View.GONE);
        // Keeps the first child and drops the last one before showing the new error, so repeated
        // errors do not stack.
        if (mBottomErrorLayout.getChildCount() > 1) {
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        }
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout,
                iconId, message);
    }

    /**
     * Initialize Recycler of reviews.
     */
    private void onInitializeRecyclerView() {
        // Starts empty; items arrive through update.
        placeReviewsAdapter = new PlaceReviewsAdapter(
                getActivity(), placeID, customRecyclerView, new ArrayList<PlaceReplyItem>(), this);

        customRecyclerView.setAdapter(placeReviewsAdapter);
        customRecyclerView.setEnableSwipeRefresh(false);

        placeReviewsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {

                // While an error is showing, the first load more only hides it and requests
                // nothing; the next one fetches the following page.
                if (mBottomErrorLayout.isShown()) {
                    mBottomErrorLayout.setVisibility(View.GONE);
                } else if (!mBottomErrorLayout.isShown()) {

                    // Load more appends rows: for example, page 2 becomes 3 and page 3's items are
                    // added below the current rows.
                    reset = false;
                    page++;
                    sendMainScreenReq();
                }
            }
        });
        customRecyclerView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Refresh replaces the list, starting again from page 1.
                        reset = true;
                        page = 1;
                        loadData();
                    }
                });

    }

    @Override
    public void onBackPresed() {

        // Turns a replies screen back into reviews mode: the empty review id makes
        // sendMainScreenReq ask for page 1 of the place's reviews, which replaces the cleared
        // list.
        page = 1;
        placeReviewsAdapter.clearData();
        placeReviewsAdapter.setEnableLoadMore(false);
        reset = true;
        reviewID = "";
        sendMainScreenReq();

    }

    /**
     * Assumes the host activity is PlaceReviewsActivity.
     */
    private void setToolbarTitle(String title) {
        ((PlaceReviewsActivity) getActivity()).getToolbarTitle().setText(title);
    }

    @Override
    public IcityBaseFragment getCurrentFragment() {
        // Review views built by the adapter receive this fragment as their current fragment.
        return this;
    }
}
