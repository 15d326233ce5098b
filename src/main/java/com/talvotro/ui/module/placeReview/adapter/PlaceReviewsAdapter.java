/*
 * Binds review rows for a place. Each row shows the review and, when it has replies, the reply
 * count, the latest reply in the list and a "see more" link that opens the replies screen in the
 * hosting PlaceReviewsActivity. The hosting fragment supplies the place id twice: at construction
 * for the review and reply views, and through setPlaceID for the link's arguments. Its
 * OnSetCurrentFragment is handed to every review view built here.
 */
package com.talvotro.ui.module.placeReview.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.placeReview.dto.PlaceReplyItem;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.module.placeReview.activity.PlaceReviewsActivity;
import com.talvotro.ui.module.placeReview.controller.PlaceReviewController;
import com.talvotro.ui.module.placeReview.listener.OnSetCurrentFragment;
import com.talvotro.ui.module.placeReview.view.PlaceReviewView;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.List;

public class PlaceReviewsAdapter extends BaseRecyclerAdapter<PlaceReplyItem> {


    private OnSetCurrentFragment onSetCurrentFragment;
    /**
     * Place id given at construction and passed to every review and reply view.
     */
    String placeId;
    /**
     * Place id put into the replies screen arguments; it is null until setPlaceID is called.
     */
    private String placeID;

    public PlaceReviewsAdapter(Activity context, String placeId,
                               CustomRecyclerView getRecyclerView, List<PlaceReplyItem> reviews, OnSetCurrentFragment onSetCurrentFragment) {
        super(context, getRecyclerView, reviews);
        this.placeId = placeId;
        this.onSetCurrentFragment = onSetCurrentFragment;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.place_reviews_item, parent, false);

        return new ViewHolderReviews(v);
    }

    @Override
    protected void onCreateMainView(final RecyclerView.ViewHolder holderView, final int position) {
        ViewHolderReviews viewHolderReviews = (ViewHolderReviews) holderView;
        final PlaceReplyItem placeReviewItem = getItem(position);
        viewHolderReviews.placeReviewsView.setCurrentFragment(onSetCurrentFragment);
        // Assumes the adapter's context is a PlaceReviewsActivity; any other host throws
        // ClassCastException here.
        viewHolderReviews.placeReviewsView.setReviewBriefItem((PlaceReviewsActivity) getContext(), placeId, placeReviewItem);

        if (placeReviewItem.getReplies() != null && !placeReviewItem.getReplies().isEmpty()) {
            viewHolderReviews.place_replay_main_layout.setVisibility(View.VISIBLE);
            viewHolderReviews.place_replies_contain_layout.setVisibility(View.VISIBLE);
            viewHolderReviews.place_number_replay.setVisibility(View.VISIBLE);
            // Shows the count reported by the item, not the size of the loaded reply list, so it
            // can be larger than the single reply displayed.
            viewHolderReviews.place_number_replay.setText("" + placeReviewItem.getRepliesCount());
            viewHolderReviews.see_more_replies.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // These keys hold the same text that PlaceReviewsFragment reads as arguments,
                    // so the new fragment opens in replies mode for this review.
                    bundle.putString(PlaceReviewController.PLACE_ID_TAG, placeID);
                    bundle.putString(PlaceReviewController.REVIEW_ID_TAG, placeReviewItem.getReviewId());
                    ((PlaceReviewsActivity) v.getContext()).loadPlaceReplay(bundle);
                }
            });
            // Holders are recycled, so the reply view left from an earlier binding is removed
            // before the new one is added.
            viewHolderReviews.place_replies_contain_layout.removeAllViews();
            // Only the last entry of the reply list is rendered; with three replies, index 2 is
            // shown.
            int lastIndex = placeReviewItem.getReplies().size() - 1;
            PlaceReviewView placeReviewView = new PlaceReviewView(getContext());
            placeReviewView.setIsReply(true);
            placeReviewView.setCurrentFragment(onSetCurrentFragment);
            placeReviewView.hideBottomLine(true);
            placeReviewView.setReviewBriefItem((PlaceReviewsActivity) getContext(), placeId, placeReviewItem.getReplies().get(lastIndex));
            viewHolderReviews.place_replies_contain_layout.addView(placeReviewView);

        } else {
            // Without replies the whole reply area is hidden, so a recycled holder does not keep
            // an earlier row's replies.
            viewHolderReviews.place_replay_main_layout.setVisibility(View.GONE);
            viewHolderReviews.place_replies_contain_layout.setVisibility(View.GONE);
            viewHolderReviews.place_number_replay.setVisibility(View.GONE);
        }
        viewHolderReviews.placeReviewsView.setOnReviewDeletedListener(new PlaceReviewView.OnReviewDeletedListener() {
            @Override
            public void onDeleted(String reviewId) {
                // Removes the row at the position captured when this holder was bound.
                removeItem(position);
            }
        });
    }


    private class ViewHolderReviews extends RecyclerView.ViewHolder {
        PlaceReviewView placeReviewsView;
        ViewGroup place_replay_main_layout;
        LinearLayout place_replies_contain_layout;
        TextView place_number_replay;
        RippleView see_more_replies;
        View place_comment_separator;


        ViewHolderReviews(View v) {
            super(v);
            placeReviewsView = (PlaceReviewView) v.findViewById(R.id.place_reviews_view);
            // The main review view hides its bottom line, as the inline reply view does too.
            placeReviewsView.hideBottomLine(true);
            place_replay_main_layout = (ViewGroup) v.findViewById(R.id.place_replay_main_layout);
            place_replies_contain_layout = (LinearLayout) v.findViewById(R.id.place_replies_contain_layout);
            place_number_replay = (TextView) v.findViewById(R.id.place_number_replay);
            see_more_replies = (RippleView) v.findViewById(R.id.see_more_replies);
            place_comment_separator = v.findViewById(R.id.place_comment_separator);

        }

    }

    /**
     * The fragment sets this on every reviews or replies response.
     */
    public void setPlaceID(String placeID) {
        this.placeID = placeID;
    }
}
