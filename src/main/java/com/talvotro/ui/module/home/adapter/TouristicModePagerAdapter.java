/*
 * Pages through one category's places, with one inflated view per page showing title, description,
 * address, picture, rating and counts of visits, visitors, likes and check-ins.
 * TouristicModeExpandableAdapter creates one instance per child row and passes it that group's
 * places. Each page view is itself the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view. Tapping a page opens the place details for its place id.
 */
package com.talvotro.ui.module.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.business.module.home.dto.TouristicMoodItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.RippleView;
import com.renronor.icity.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TouristicModePagerAdapter extends PagerAdapter {
    /**
     * Used for the inflater, for Picasso loads and for the counter label strings.
     */
    private Context activity;
    protected LayoutInflater inflater;
    private List<TouristicMoodItem> touristicMoodItems;

    public TouristicModePagerAdapter(Context context, List<TouristicMoodItem> touristicMoodItem) {
        this.activity = context;
        setTouristicMoodItems(touristicMoodItem);
        // Fetched after the items are set, which works because setTouristicMoodItems does not use
        // the inflater.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return touristicMoodItems.size();
    }

    private TouristicMoodItem getTouristicMoodItem(int position) {
        return touristicMoodItems.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = inflater.inflate(R.layout.touristic_mood_place_item, container, false);
        PagerHolder pagerHolder = new PagerHolder(viewLayout);
        final TouristicMoodItem touristicMoodItem = getTouristicMoodItem(position);
        // Captured as final for the listener, so a tap opens the place that was bound when this
        // page was created.
        final String placeId = touristicMoodItem.getPlace_id();
        pagerHolder.touristicMoodName.setText(touristicMoodItem.getTitle());
        pagerHolder.touristic_mood_description.setText(touristicMoodItem.getDescription());
        pagerHolder.touristic_mood_location.setText(touristicMoodItem.getAddress());
        // A null or empty picture URL shows the placeholder with no load. Otherwise Picasso shows
        // the same drawable while loading and on error.
        if (TextUtils.isEmpty(touristicMoodItem.getDefault_picture())) {
            pagerHolder.touristicMoodImage.setImageResource(R.drawable.placeholder_flyer_loading);
        } else {
            Picasso.with(activity)
                    .load(touristicMoodItem.getDefault_picture())
                    .error(R.drawable.placeholder_flyer_loading)
                    .placeholder(R.drawable.placeholder_flyer_loading)
                    .into(pagerHolder.touristicMoodImage);
        }

        // hide the rating when the place has not been rated yet
        if (touristicMoodItem.getAverage_rating() == 0) {
            pagerHolder.touristicMoodRate.setVisibility(View.INVISIBLE);
        } else {
            pagerHolder.touristicMoodRate.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the rating into text for setText.
            pagerHolder.touristicMoodRate.setText(touristicMoodItem.getAverage_rating() + "");
        }
        // Each counter reads as number, space, localized word; 12 visits, for example, becomes "12
        // " followed by the visits string.
        pagerHolder.visitsNum.setText(touristicMoodItem.getVisits() + " " + activity.getResources().getString(R.string.visits));
        pagerHolder.visitorsNum.setText(touristicMoodItem.getVisitors() + " " + activity.getResources().getString(R.string.visitors));
        pagerHolder.likesNum.setText(touristicMoodItem.getLikes() + " " + activity.getResources().getString(R.string.likes));
        pagerHolder.checkinNow.setText(touristicMoodItem.getCheckin() + " " + activity.getResources().getString(R.string.checkin));

        pagerHolder.touristicPagerLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                UIManager.getInstance().openPlaceDetailsActivity(placeId);
            }
        });

        // The page is added to the container before it is returned, and the returned view is what
        // isViewFromObject and destroyItem later receive.
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and rebuild every page after notifyDataSetChanged,
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the page layout's root to be a ViewGroup.
        container.removeView((ViewGroup) object);
    }

    private class PagerHolder {
        ImageView touristicMoodImage;
        TextView touristicMoodName;
        TextView touristicMoodRate;
        TextView touristic_mood_location, touristic_mood_description;
        RippleView touristicPagerLayout;
        TextView visitsNum, visitorsNum, likesNum, checkinNow;

        public PagerHolder(View view) {
            this.touristicMoodImage = (ImageView) view.findViewById(R.id.touristic_mood_image);
            this.touristicMoodName = (TextView) view.findViewById(R.id.touristic_mood_name);
            this.touristicMoodRate = (TextView) view.findViewById(R.id.touristic_mood_rate);
            this.touristic_mood_location = (TextView) view.findViewById(R.id.touristic_mood_location);
            this.touristic_mood_description = (TextView) view.findViewById(R.id.touristic_mood_description);
            this.touristicPagerLayout = (RippleView) view.findViewById(R.id.touristicPagerLayout);
            this.visitsNum = (TextView) view.findViewById(R.id.visitsNum);
            this.visitorsNum = (TextView) view.findViewById(R.id.visitorsNum);
            this.likesNum = (TextView) view.findViewById(R.id.likesNum);
            this.checkinNow = (TextView) view.findViewById(R.id.checkinNow);
        }
    }

    //set new items to adapter and notify adapter to view it
    public void setTouristicMoodItems(List<TouristicMoodItem> touristicMoodItems) {
        // Stores the caller's list as is, so getCount and instantiateItem read it live.
        this.touristicMoodItems = touristicMoodItems;
        notifyDataSetChanged();
    }

}
