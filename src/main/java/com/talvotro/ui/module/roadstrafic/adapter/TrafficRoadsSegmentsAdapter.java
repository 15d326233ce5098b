/*
 * Binds road segment items to list rows. Each row shows one direction of travel between the
 * segment's two ends, with its time, distance and traffic level, plus a color and label taken from
 * that traffic level. The overridden row hooks build a ViewHolderNews and hand binding to
 * onCreatView. onCreatView fills the row through onSetDataChanged and wires the listeners.
 * onSetDataChanged picks the direction from the shared startFin value and, on a toggle, from the
 * text already shown. Place buttons open a place search for the segment and record an analytics
 * event with the row's road id and end names.
 */
package com.talvotro.ui.module.roadstrafic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.roadstrafic.dto.SegmentsItem;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.common.animation.FlipAnimator;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.roadstrafic.utility.TrafficUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.List;

public class TrafficRoadsSegmentsAdapter extends ICityBaseRecyclerWithAdsAdapter<SegmentsItem> {
    /**
     * One animator instance is shared by the toggle listeners of all rows; it flips the
     * name-street section onto itself.
     */
    FlipAnimator flipAnimator =new FlipAnimator() ;
    /**
     * Direction selector read on every bind. A value of 2 shows each row finish-to-start; any
     * other value, 0 by default, shows start-to-finish unless the row is toggled.
     */
    private int startFin;
    private Context context;
    /**
     * Maps a segment's traffic value to a color resource and a string resource, used for the row
     * header and the car sign tint.
     */
    TrafficUtility trafficUtility;
    public TrafficRoadsSegmentsAdapter(Context context, List<SegmentsItem> news,
                               CustomRecyclerView mRecyclerView) { super(context, mRecyclerView, news);
        // Kept for resource lookups and for starting the place search screen from row listeners.
        this.context=context;
        trafficUtility =new TrafficUtility(context);
    }

    /**
     * Sends data-count-minus-one move notifications, each from fristVisible to end - i. With 5
     * items that is moves to 4, 3, 2 and 1; with 0 or 1 item none are sent. The backing list
     * itself is not touched here.
     */
    public void setDataInverse(int fristVisible) {
        int end = getDataCount() - 1;
        for (int i = 0; i < end; i++) {
                notifyItemMoved(fristVisible, end - i);
        }

    }

    public int getStartFin() {
        return startFin;
    }

    /**
     * Rows already bound keep their shown direction until they are bound again.
     */
    public void setStartFin(int startFin) {
        this.startFin = startFin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_road_segment_item,
                parent, false);
        ViewHolderNews viewHolder = new ViewHolderNews(v);

        return viewHolder;
    }

    @Override
    public void onCreateMainViewItem(RecyclerView.ViewHolder holderView, int position) {
        onCreatView(holderView, position);
    }


    private void onCreatView(RecyclerView.ViewHolder holderView, int position) {
        // The cast holds because onCreateMainViewHolderItem only ever creates ViewHolderNews.
        final ViewHolderNews holder = (ViewHolderNews) holderView;
        final SegmentsItem roadsItem = getItem(position);
        // isStart is true here, so only startFin decides the direction. Text left in a recycled
        // row from another item cannot trigger the reversed branch.
        onSetDataChanged(true, holder, roadsItem);
        // handle ripple view.
        holder.img_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipAnimator.flip(holder.traffic_name_street_section, holder.traffic_name_street_section, 500);
                // isStart false lets the currently shown start text decide, so each click swaps
                // the direction relative to what is on screen.
                onSetDataChanged(false, holder, roadsItem);
            }
        });
        holder.img_craftsment_for_cars.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Each place button passes the segment id and its own fixed category value to the
                // place search screen, then tracks the click.
                UIManager.getInstance().startSearchForAplaceScreen(context, roadsItem.getSegment_id(),
                        31L);
                // The value joins the road id with the end names currently shown, so it follows
                // the displayed direction. For example, road 7 shown from A to B gives "7:A:B".
                onSetTrackEvent("craftsmenForCars", "click", "segment", roadsItem.getRoad_id() + ":" + holder.txt_road_start.getText() + ":" + holder.txt_road_end.getText());
            }
        });
        holder.img_hospital.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                UIManager.getInstance().startSearchForAplaceScreen(context, roadsItem.getSegment_id(),
                        18L);
                onSetTrackEvent("hospitals", "click", "segment", roadsItem.getRoad_id() + ":" + holder.txt_road_start.getText() + ":" + holder.txt_road_end.getText());
            }
        });
        holder.img_restaurant.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                UIManager.getInstance().startSearchForAplaceScreen(context, roadsItem.getSegment_id(),
                        3L);
                onSetTrackEvent("restaurant", "click", "segment", roadsItem.getRoad_id() + ":" + holder.txt_road_start.getText() + ":" + holder.txt_road_end.getText());
            }
        });
        holder.img_gas_station.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                UIManager.getInstance().startSearchForAplaceScreen(context, roadsItem.getSegment_id(),
                        33L);
                onSetTrackEvent("gasStation", "click", "segment", roadsItem.getRoad_id() + ":" + holder.txt_road_start.getText() + ":" + holder.txt_road_end.getText());
            }
        });
    }

    private void onSetDataChanged(boolean isStart, ViewHolderNews holder, SegmentsItem roadsItem) {
        // Reversed when startFin is 2, or on a toggle while the start field still holds the item's
        // start name. For example, with startFin 0, a first toggle finds start_name shown and
        // reverses. A second toggle finds finish_name2 there and falls back to start-to-finish,
        // assuming the two names differ.
        if (getStartFin() == 2 || (!isStart && holder.txt_road_start.getText().equals(roadsItem.getStart_name()))) {
            // The reversed branch uses the *_name2 names together with every finish-to-start
            // value: duration, traffic and distance.
            holder.txt_road_start.setText(roadsItem.getFinish_name2());
            holder.txt_road_end.setText(roadsItem.getStart_name2());
            holder.txt_time.setText(roadsItem.getDuration_finish_start_string());
            holder.txt_car.setText(roadsItem.getTraffic_finish_start());
            holder.txt_km.setText(roadsItem.getDistance_finish_start_string());
            // One traffic value drives the header background, the car sign tint and the header
            // label, so all three always agree.
            holder.layout_name_street.setBackgroundColor(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_finish_start())));
            holder.img_sign_car.setColorFilter(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_finish_start())));
            // Header text is the news_roads string, a space, then the traffic type string for the
            // same traffic value.
            holder.txt_name_street.setText(context.getText(R.string.news_roads) + " " + context.getText(trafficUtility.getStringRoadType(roadsItem.getTraffic_finish_start())));
        } else {
            // Start-to-finish branch, the mirror of the branch above, using the plain names and
            // the start-to-finish values.
            holder.txt_road_start.setText(roadsItem.getStart_name());
            holder.txt_road_end.setText(roadsItem.getFinish_name());
            holder.txt_time.setText(roadsItem.getDuration_start_finish_string());
            holder.txt_car.setText(roadsItem.getTraffic_start_finish());
            holder.txt_km.setText(roadsItem.getDistance_start_finish_string());
            holder.layout_name_street.setBackgroundColor(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_start_finish())));
            holder.img_sign_car.setColorFilter(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_start_finish())));
            holder.txt_name_street.setText(context.getText(R.string.news_roads) + " " +context.getText( trafficUtility.getStringRoadType(roadsItem.getTraffic_start_finish())));
            }
        }

        /**
         * Looks up each row view once when the holder is created, so binding only sets values.
         */
        public class ViewHolderNews extends RecyclerView.ViewHolder {
            RippleView img_craftsment_for_cars, img_hospital, img_restaurant, img_gas_station;
            TextView txt_road_start, txt_road_start_title, txt_road_end, txt_road_end_title, txt_time, txt_km, txt_car, txt_name_street;
            ImageView img_sign_time, img_icon_time, img_sign_km, img_icon_km, img_sign_car, img_icon_car, img_toggle;
            RelativeLayout layout_name_street;
            View traffic_name_street_section,traffic_place_section;
            /**
             * Initialize main View item
             *
             * @param cellView
             */


            public ViewHolderNews(View cellView) {
                super(cellView);
                img_craftsment_for_cars = (RippleView) cellView.findViewById(R.id.img_craftsment_for_cars);
                img_hospital = (RippleView) cellView.findViewById(R.id.img_hospital);
                img_restaurant = (RippleView) cellView.findViewById(R.id.img_restaurant);
                img_gas_station = (RippleView) cellView.findViewById(R.id.img_gas_station);
                layout_name_street = (RelativeLayout) cellView.findViewById(R.id.layout_name_street);

                img_toggle = (ImageView) cellView.findViewById(R.id.img_toggle);
                img_toggle.setVisibility(View.GONE);
                traffic_name_street_section = cellView.findViewById(R.id.traffic_name_street_section);

                txt_road_start_title = (TextView) cellView.findViewById(R.id.txt_road_start_title);
                txt_road_start = (TextView) cellView.findViewById(R.id.txt_road_start);

                txt_road_end_title = (TextView) cellView.findViewById(R.id.txt_road_end_title);
                txt_road_end = (TextView) cellView.findViewById(R.id.txt_road_end);

                txt_time = (TextView) cellView.findViewById(R.id.txt_time);
                txt_km = (TextView) cellView.findViewById(R.id.txt_km);
                txt_car = (TextView) cellView.findViewById(R.id.txt_car);

                img_sign_time = (ImageView) cellView.findViewById(R.id.img_sign_time);
                img_icon_time = (ImageView) cellView.findViewById(R.id.img_icon_time);

                img_sign_km = (ImageView) cellView.findViewById(R.id.img_sign_km);
                img_icon_km = (ImageView) cellView.findViewById(R.id.img_icon_km);

                img_sign_car = (ImageView) cellView.findViewById(R.id.img_sign_car);
                img_icon_car = (ImageView) cellView.findViewById(R.id.img_icon_car);

                txt_name_street = (TextView) cellView.findViewById(R.id.txt_name_street);
                traffic_place_section = cellView.findViewById(R.id.traffic_place_section);
                // The place section is shown or hidden once per holder, by whether the PLACES
                // module is on; recycled holders keep that choice.
                if (!UIManager.getInstance().isOnModules(SlideMenuItem.PLACES)) {
                    traffic_place_section.setVisibility(View.GONE);
                } else {
                    traffic_place_section.setVisibility(View.VISIBLE);
                }
            }

        }
    /**
     * Every event from this adapter is sent under the same traffic segmentation screen name.
     */
    private void onSetTrackEvent(String sub_section,String action,String label,String value) {
        ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:TrafficSegmentationScreen",
                sub_section,action,label,value);
    }
    @Override
    protected int setPositionOfAds() {
        return getDataCount();
    }
}
