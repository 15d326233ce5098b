/*
 * Binds each road to a list row that shows one travel direction at a time. A row shows the start
 * and finish names, duration, traffic level and distance, and TrafficUtility picks a colour from
 * that direction's traffic level. Rows are first bound start-to-finish. The toggle image flips the
 * row's sections and switches to the other direction, choosing by comparing the shown start text
 * with the road's start name. Tapping the name area opens the segment screen in the shown
 * direction and sends an analytics event. A single startFin field is shared by all rows and is
 * overwritten on every bind and click.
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

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.common.animation.FlipAnimator;
import com.talvotro.ui.module.roadstrafic.utility.TrafficUtility;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TrafficRoadsAdapter extends ICityBaseRecyclerWithAdsAdapter<RoadsItem> {
    private Context context;
    TrafficUtility trafficUtility;
    String lang;
    /**
     * Duration passed to every FlipAnimator call made from the toggle.
     */
    private final int duration = 500;
    FlipAnimator flipAnimator = new FlipAnimator();

    /**
     * 1 means start-to-finish and 2 means finish-to-start. Rows share this one field, so it holds
     * the direction of the row that was bound or clicked last.
     */
    private int startFin = 0;
    public TrafficRoadsAdapter(Context context,  List<RoadsItem> news,CustomRecyclerView mRecyclerView) {
        super(context,mRecyclerView,news);
        this.context = context;
        trafficUtility = new TrafficUtility(context);
        // The language is read once here, so the arrow choice in each row follows the language
        // that was current when the adapter was made.
        lang = ICityManager.getInstance().getCurrentLang();
    }


    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_roads_item, parent, false);
        return new ViewHolderNews(v);
    }

    @Override
    public void onCreateMainViewItem(RecyclerView.ViewHolder holderView, int position) {
        onCreatView(holderView,position);
    }

    private void onCreatView(RecyclerView.ViewHolder holderView, int position){
        final ViewHolderNews holder = (ViewHolderNews) holderView;
        final RoadsItem roadsItem = getItem(position);
        holder.txt_name_street.setText(roadsItem.getRoad_name());

        // Passing true forces start-to-finish on every bind, so a recycled row does not keep the
        // direction another road was flipped to.
        onSetDataChanged(true,holder,roadsItem);


        holder.img_toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each flip passes the same view as both arguments, and the animations start
                // before onSetDataChanged swaps the text below.
                flipAnimator.flip(holder.traffic_name_street_section, holder.traffic_name_street_section, duration);
                flipAnimator.flipUpDown(holder.txt_time, holder.txt_time, duration);
                flipAnimator.flipUpDown(holder.txt_car, holder.txt_car, duration);
                flipAnimator.flipUpDown(holder.txt_km, holder.txt_km, duration);
                // Passing false makes onSetDataChanged choose the direction from the text the row
                // shows now.
                onSetDataChanged(false,holder,roadsItem);

            }
        });

        holder.layout_name_street.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the segment screen in the direction this row shows. The analytics value
                // lists the names in the order shown, e.g. road 12 gives "12:A:B" for direction 1
                // and "12:B:A" for direction 2.
                startFin = holder.txt_road_start.getText().equals(roadsItem.getStart_name()) ? 1 : 2;
                UIManager.getInstance().openTrafficSegmentActivity(roadsItem.getRoad_id(),startFin,roadsItem);
                if(startFin == 2){
                    onSetTrackEvent(null,"click","road",roadsItem.getRoad_id()+":"+roadsItem.getFinish_name()+":"+roadsItem.getStart_name());

                }else{
                    onSetTrackEvent(null,"click","road",roadsItem.getRoad_id()+":"+roadsItem.getStart_name()+":"+roadsItem.getFinish_name());

                }

            }
        });

       // Arabic rows show the left arrow and others show the right one, matching the arrow
       // direction used in the segment screen's subtitle.
       if(lang.equals("ar")){
           holder.arrow_id_left.setVisibility(View.VISIBLE);
           holder.arrow_id_right.setVisibility(View.GONE);

       }else{
           holder.arrow_id_left.setVisibility(View.GONE);
           holder.arrow_id_right.setVisibility(View.VISIBLE);

       }



    }


    /**
     * Takes the start-to-finish branch when isStart is true or the shown start text differs from
     * the road's start name, and the finish-to-start branch otherwise. For example, a row showing
     * start "A", where A is the start name, switches on toggle to finish_name2 and start_name2.
     * The next toggle finds text that no longer equals "A" and goes back to start-to-finish.
     */
    private void onSetDataChanged(boolean isStart,ViewHolderNews holder,RoadsItem roadsItem){

        if (isStart || !holder.txt_road_start.getText().equals(roadsItem.getStart_name()) ) {
            startFin = 1;

            holder.txt_road_start.setText(roadsItem.getStart_name());
            holder.txt_road_end.setText(roadsItem.getFinish_name());
            holder.txt_time.setText(roadsItem.getDuration_start_finish_string());
            holder.txt_car.setText(roadsItem.getTraffic_start_finish());
            holder.txt_km.setText(roadsItem.getDistance_start_finish_string());
            // The traffic value picks the colour through TrafficUtility, which is then used for
            // both the row background and the car sign tint.
            holder.layout_name_street.setBackgroundColor(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_start_finish())));
            holder.img_sign_car.setColorFilter(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_start_finish())));

        } else  {
            startFin = 2;
            holder.txt_road_start.setText(roadsItem.getFinish_name2());
            holder.txt_road_end.setText(roadsItem.getStart_name2());
            holder.txt_time.setText(roadsItem.getDuration_finish_start_string());
            holder.txt_car.setText(roadsItem.getTraffic_finish_start());
            holder.txt_km.setText(roadsItem.getDistance_finish_start_string());
            // Same colouring, using the finish-to-start traffic value.
            holder.layout_name_street.setBackgroundColor(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_finish_start())));
            holder.img_sign_car.setColorFilter(context.getResources().getColor(trafficUtility.getColorRoadType(roadsItem.getTraffic_finish_start())));

        }


    }

    /**
     * Every event from this adapter is filed under the "icity:TrafficScreen" category.
     */
    protected void onSetTrackEvent(String sub_section, String action, String label, String value) {
        ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:TrafficScreen",sub_section,action,label,value);
    }


    @Override
    protected int setPositionOfAds() {
        // The ad position given to the base adapter is the data count.
        return getDataCount();
    }




    /**
     * Replaces the contents in place when a list exists, and creates one otherwise. A null
     * dataItem makes addAll throw.
     */
    @Override
    public void setItems(List<RoadsItem> dataItem) {
        if(data != null){
            data.clear();
            data.addAll(dataItem);
        }else{
            data = new ArrayList<>();
            data.addAll(dataItem);
        }
        notifyDataSetChanged();
    }



    /**
     * Looks up each row view once, so later binds reuse the stored references.
     */
    public class ViewHolderNews extends RecyclerView.ViewHolder {
        TextView txt_name_street,txt_road_start,txt_road_start_title,txt_road_end,txt_road_end_title,txt_time,txt_km,txt_car;
        ImageView img_toggle,img_sign_time,img_sign_km,img_sign_car,img_icon_time,img_icon_km,img_icon_car,arrow_id_right,arrow_id_left;
        RelativeLayout layout_name_street;
        View traffic_name_street_section;

        public ViewHolderNews(View cellView) {
            super(cellView);
            arrow_id_right = (ImageView) cellView.findViewById(R.id.arrow_id_right);
            arrow_id_left = (ImageView) cellView.findViewById(R.id.arrow_id_left);
            layout_name_street = (RelativeLayout) cellView.findViewById(R.id.layout_name_street);
            img_toggle = (ImageView) cellView.findViewById(R.id.img_toggle);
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

        }

    }
}
