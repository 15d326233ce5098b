/*
 * Result codes, bundle keys, place group ids and check-in time windows for the place screens.
 */
package com.talvotro.common.constant;

public class ConstantsPlaces {
    /**
     * Activity result codes for the place filter (150) and the real-estate filter (151).
     */
    public static final int PLACE_FILTER_RESULT = 150;
    public static final int REALESTATE_FILTER_RESULT = 151;
    public static final String PLACE_Bundle_Place_Id = "place_id";
    public static final String PLACE_Bundle_Group_Id = "group_id";
    public static final String PLACE_Bundle_Group_Id_Long = "group_id_long";
    public static final String PLACE_Bundle_Segment_id = "segment_id";
    public static final String PLACE_Bundle_Category_Id = "category_id";
    public static final String PLACE_Bundle_District = "district_id";
    public static final String PLACE_Bundle_IsSearchWithFilter = "isSearchWithFilter";
    public static final String PLACE_Bundle_UserInput = "userInput";
    public static final String PLACE_Bundle_Offer_id = "offer_id";
    public static final String PLACE_Bundle_Groups = "groups_ids";
    public static final String PLACE_Bundle_StartSearchActivity = "StartSearchActivity";
    /**
     * Group ids are stored as strings, "1" for malls and "61" for compounds, so compare them with
     * equals.
     */
    public static final String PLACE_GROUP_ID_MALL = "1";
    /**
     * The check-in windows split the day into four parts: midnight 00:00–3:59, morning 4:00–11:59,
     * midday 12:00–17:59 and night 18:00–23:59. Together they cover every minute of the day once.
     * Hours are not zero-padded, so compare parsed times rather than strings: as text, "4:00"
     * sorts after "18:00".
     */
    public static final String PLACES_CHECKIN_NIGHT_END = "23:59";
    public static final String PLACES_CHECKIN_MIDNIGHT_END = "3:59";
    public static final String PLACES_CHECKIN_MORNING_END = "11:59";
    public static final String PLACES_CHECKIN_MIDDAY_END = "17:59";

    public static final String PLACES_CHECKIN_NIGHT_START = "18:00";
    public static final String PLACE_CHECKIN_MIDNIGHT_START = "00:00";
    public static final String PLACES_CHECKIN_MIDDAY_START = "12:00";
    public static final String PLACES_CHECKIN_MORNING_START = "4:00";
    public static final String PLACE_GROUP_ID_COMPUND = "61";
}
