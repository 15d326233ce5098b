/*
 * Interleaves banner ad rows into a list adapter. With a gap n from setPositionOfAds (default 5),
 * ad slots sit at 1, 1+(n+1), 1+2(n+1) and so on, so 1, 7, 13 for n=5. getItemViewType marks those
 * slots as ads, and onCreateMainViewHolder inflates an ad row for them. onCreateMainView fills an
 * ad row with a new banner, or gives the subclass a data index with the earlier ads subtracted.
 * countOfAllViews adds the ad count to the base count so the list has room for the slots.
 */
package com.renronor.library.ui.recycleView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renronor.library.ui.recycleView.controller.RecyclerConstant;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.renronor.library.ui.recycleView.view.GoogleBannerAdsView;
import com.idslibrary.R;

import java.util.List;

/**
 * <p>
 * BaseRecyclerAdapter that supports google  ads.Extend your adapters to this.
 * <p>
 * When set position of ad call setPositionOfAds return the position.
 * If n > 0  , ad  shown every 'n'  item
 */
public abstract class BaseRecyclerWithAdsAdapter<T> extends BaseRecyclerAdapter<T> {


    private final String TAG = "BaseRecyclerWithAds";

    public BaseRecyclerWithAdsAdapter(Context context, RecyclerView getRecyclerView, List data) {
        super(context, getRecyclerView, data);
    }

    public BaseRecyclerWithAdsAdapter(Context context, CustomRecyclerView getRecyclerView, List data) {
        super(context, getRecyclerView, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Only plain item positions can become ads; loading or header types from the base adapter
        // are kept.
        int id = super.getItemViewType(position);
        if (id == RecyclerConstant.VIEW_TYPE_ITEM) {
            if (isAds(position)) {
                id = RecyclerConstant.VIEW_TYPE_ADS;
            }
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == RecyclerConstant.VIEW_TYPE_ADS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_recycler_with_ads_view, parent, false);
            holder = new AdsViewHolder(view);
        } else {
            holder = onCreateMainViewHolderItem(parent, viewType);
        }
        return holder;
    }


    @Override
    public void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {
        if (holderView instanceof AdsViewHolder) {
            AdsViewHolder adsViewHolder = (AdsViewHolder) holderView;
            // GoogleBannerAdsView reads getGoogleAdId inside its own constructor, so this override
            // runs before the anonymous object is fully built; it only forwards to the adapter's
            // getGoogleId.
            GoogleBannerAdsView googleAdsView = new GoogleBannerAdsView(getContext()) {

                @Override
                public String getGoogleAdId() {
                    return getGoogleId();
                }
            };
            // A recycled holder that already has a banner keeps it; the newly built banner is
            // attached only when the layout is empty.
            if (adsViewHolder.mainAdsLayout.getChildCount() == 0) {
                googleAdsView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                adsViewHolder.mainAdsLayout.addView(googleAdsView);
            }
            googleAdsView.loadData();
        } else {
            int posMain = getPositionOfData(position);
            onCreateMainViewItem(holderView, posMain);
        }
    }

    private int getPositionOfData(int position) {
        int pos;
        // Example with n=5: position 8 has ads at 1 and 7 before it, giving data index 6.
        if (countOfAllAds() > 0) {
            //real position = position-count  ad view place before that position
            pos = position - countOfAds(position);
        } else {
            pos = position;
        }

        return pos;
    }

    /**
     * Counts ad slots at or before position by stepping i through 1, 7, 13 and so on for n=5, and
     * undoes the count taken for a slot past position. Position 3 gives 1 and position 0 gives 0,
     * while a position exactly on an ad counts that ad.
     */
    private int countOfAds(int position) {
        //count of  ad before  position
        int countOfAds = 0;
        for (int i = 1; i < countOfAllViews(); ) {
            countOfAds++;
            if (i == position) {
                break;

            } else if (i > position) {
                countOfAds--;
                break;
            } else {
                int c = setPositionOfAds();
                i = i + c + 1;
            }


        }

        return countOfAds;
    }

    private boolean isAds(int position) {
      //is this position has Ad ?
        boolean isAds = false;
        if (countOfAllAds() > 0) {
            // Position 0 is never an ad, so the list begins with a data item.
            if (position > 0) {
                for (int i = 1; i < countOfAllViews(); ) {
                    if (i == position) {
                        isAds = true;
                        break;
                    } else if (i > position) {
                        break;
                    } else {
                        i = i + setPositionOfAds() + 1;
                    }
                }
            }

        }
        return isAds;
    }

    /**
     * Number of data items between ads, which subclasses may override; returning 0 turns ads off
     * because countOfAllAds then yields 0.
     */
    protected int setPositionOfAds() {
        return 5;
    }

    @Override
    public int countOfAllViews() {
        // count of all item with Ads +  total count  data of array list
        return super.countOfAllViews() + countOfAllAds();
    }

    private int countOfAllAds() {
        //Total count ad
        int countAds = 0;
        if (getDataCount() != 0 && setPositionOfAds() != 0) {
            // Ceiling of dataCount / n: 12 items with n=5 give 2, plus 1 for the remainder, so 3
            // ads.
            countAds = getDataCount() / setPositionOfAds();
            if (getDataCount() % setPositionOfAds() != 0) {
                countAds++;
            }
        }
        return countAds;
    }

    @Override
    public void onClear() {
        super.onClear();


    }


    private class AdsViewHolder<T> extends RecyclerView.ViewHolder {
        RelativeLayout mainAdsLayout;

        public AdsViewHolder(View itemView) {
            super(itemView);
            mainAdsLayout = (RelativeLayout) itemView.findViewById(R.id.mainAdsLayout);
        }
    }

    /**
     * Builds holders for every view type other than the ad type.
     */
    public abstract RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType);


    /**
     * Receives the data index, already shifted past ad slots, not the adapter position.
     */
    public abstract void onCreateMainViewItem(RecyclerView.ViewHolder holderView, int position);

    public abstract String getGoogleId();
}
