/*
 * Shows a sorted list of offers in a recycler view whose base class also places ads among the
 * rows. Both the constructor and setItems sort the adapter's data using OfferItem's natural
 * ordering, so rows keep that order when the list is replaced. Each bound row shows the title, the
 * branch, the time left or an "open" label, the time since the start, and the branch image loaded
 * with Picasso. A tap on a row passes the bound position and its OfferItem to the OnStateListener
 * given at construction.
 */
package com.talvotro.ui.module.offers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotro.model.business.module.offers.dto.OfferItem;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.offers.controller.OffersController;
import com.renronor.icity.R;
import com.renronor.library.common.DateUtilities;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OfferRecyclerAdapter extends ICityBaseRecyclerWithAdsAdapter<OfferItem> {
    /**
     * Receives every row tap. It is set once in the constructor and used without a null check, so
     * callers must pass a listener.
     */
    OnStateListener stateListener;

    public OfferRecyclerAdapter(Context context, List<OfferItem> data, CustomRecyclerView mRecyclerView, OnStateListener stateListener) {
        super(context, mRecyclerView, data);
        setContext(context);
        this.stateListener = stateListener;
        // Sorts the list held by the base class in place, after super has stored it. OfferItem
        // must therefore be Comparable, and the first rows shown are already in order.
        Collections.sort(this.data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_item_view, parent, false);
        return new ViewHolderOffer(v);
    }

    @Override
    public void onCreateMainViewItem(RecyclerView.ViewHolder holderView, int position) {
        ViewHolderOffer holder = (ViewHolderOffer) holderView;

        final OfferItem offerItem = getItem(position);

        holder.offers_title.setText(offerItem.getOffer_title());
        // The resource text is joined directly to the branch name with no separator, so any space
        // has to come from the string resource.
        holder.offers_by.setText(getContext().getResources().getString(R.string.By) + offerItem.getBranch_name());

        // getDate returns null when the finish time is missing or does not parse, and such offers
        // are labelled as open instead of counting down.
        Date dateRemainder = OffersController.getDate(offerItem.getFinish_date_time(), getContext());
        if (dateRemainder != null) {
            holder.offers_remains_data.setText(DateUtilities.getTimeRemains(dateRemainder, getContext()));
        } else {
            holder.offers_remains_data.setText(getContext().getResources().getString(R.string.offer_open));
        }

        holder.offers_date.setText(offerItem.getStart_date_time_ago());

        // Rows with no image URL get the placeholder set directly. A recycled holder would
        // otherwise keep the image of the row it showed before.
        if (!TextUtils.isEmpty(offerItem.getBranch_small_image()))
            Picasso.with(getContext()).load(offerItem.getBranch_small_image()).
                    placeholder(R.drawable.placeholder_flyer_loading).
                    error(R.drawable.placeholder_flyer_loading).into(holder.offer_image_item, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        else {
            holder.offer_image_item.setImageResource(R.drawable.placeholder_flyer_loading);
        }

        // A new listener is attached on every bind, which replaces the one from the holder's
        // previous row.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position passed to this bind together with the item fetched for it,
                // not a position looked up at tap time.
                stateListener.onStateChange(position, offerItem);
            }
        });

    }

    @Override
    protected int setPositionOfAds() {
        // Returns the fixed value 5 to the base class's ad placement hook.
        return 5;
    }

    @Override
    public void setItems(List<OfferItem> data) {
        super.setItems(data);
        // Sorts again after the base class stores the new list, so replaced data is shown in the
        // same order as data given to the constructor.
        Collections.sort(this.data);
    }

    /**
     * Holds the row views, looked up once when the row is inflated. Later binds only set text,
     * images and listeners on them.
     */
    public class ViewHolderOffer extends RecyclerView.ViewHolder {
        View view;

        TextView offers_title, offers_remains_data, offers_date, offers_by;
        CircularImageView offer_image_item;

        public ViewHolderOffer(View row) {
            super(row);
            view = row;
            offers_title = (TextView) row.findViewById(R.id.offers_title_textview);
            offers_by = (TextView) row.findViewById(R.id.offers_by_textview);
            offers_date = (TextView) row.findViewById(R.id.offers_date);
            offers_remains_data = (TextView) row.findViewById(R.id.offers_remains_data);
            offer_image_item = (CircularImageView) row.findViewById(R.id.offer_image_item);
        }
    }
}
