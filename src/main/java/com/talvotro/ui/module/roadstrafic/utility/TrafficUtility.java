/*
 * Maps a free-text road condition to a color resource and a label resource. The constructor loads
 * four keywords once from string resources, and both lookup methods test the lowercased input
 * against them. They test in the same order and keep the first match.
 */
package com.talvotro.ui.module.roadstrafic.utility;

import android.content.Context;

import com.renronor.icity.R;

public class TrafficUtility {
    private final String streamlined;
    private final String Moderate;
    private final String Crowded;
    private final String Jammed;

    public TrafficUtility(Context context)
    {
        streamlined = context.getString(R.string.traffic_checked_streamlined);
        Moderate = context.getString(R.string.traffic_checked_moderate);
        Crowded = context.getString(R.string.traffic_checked_crowded);
        Jammed = context.getString(R.string.traffic_checked_jammed);

    }
    /**
     * Falls back to the blue hover color for null, empty or unmatched text. Streamlined is tested
     * before jammed, crowded and moderate, so text containing two keywords takes the color of the
     * earlier one. Only the input is lowercased; the keywords are compared exactly as loaded.
     */
    public int getColorRoadType(String road_type) {
        int colorRes = R.color.main_blue_color_hover;
        if (road_type == null || road_type.isEmpty())
            return colorRes;

        if (road_type.toLowerCase().contains(streamlined))
            colorRes = R.color.traffic_green;
        else if (road_type.toLowerCase().contains(Jammed))
            colorRes = R.color.traffic_red;
        else if (road_type.toLowerCase().contains(Crowded))
            colorRes = R.color.traffic_orange;
        else if (road_type.toLowerCase().contains(Moderate))
            colorRes = R.color.traffic_yellow;

        return colorRes;

    }
    /**
     * Uses the same order as getColorRoadType. Null, empty or unmatched text falls back to the
     * streamlined label, so unknown conditions read as streamlined.
     */
    public int getStringRoadType(String road_type){
        int stringRes = R.string.traffic_roads_streamlined;
        if (road_type == null || road_type.isEmpty())
            return stringRes;

        if (road_type.toLowerCase().contains(streamlined))
            stringRes = R.string.traffic_roads_streamlined;
        else if (road_type.toLowerCase().contains(Jammed))
            stringRes = R.string.traffic_roads_jammed;
        else if (road_type.toLowerCase().contains(Crowded))
            stringRes = R.string.traffic_roads_crowed;
        else if (road_type.toLowerCase().contains(Moderate))
            stringRes = R.string.traffic_roads_moderate;
        return stringRes;

    }
}
