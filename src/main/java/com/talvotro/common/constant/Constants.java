/*
 * Shared constants. Integer codes name view states, fragment starts and animation events, and
 * string keys name bundle extras and animation flags. The integer codes in this class all have
 * distinct values, so a handler can switch on them without ambiguity. The string values are
 * compared exactly, including case.
 */
package com.talvotro.common.constant;

public class Constants {

    /**
     * The fragment, view and authorization codes run from 1 to 19 with no repeats, so adding a
     * code means picking an unused number.
     */
    public final static int START_FRAGMENT = 11;
    public final static int START_VIEW_GUID=13;
    public final static int START_VIEW_CITY=14;
    public final static String START_ACTIVITY_RECREATED = "recreate";
    public final static int VIEW_ADD_NEXT_VIEW = 19;
    public final static int VIEW_LINEAR_LAYOUT_NEXT_VISIBLE = 5;
    public final static int VIEW_START_GUIDE_ANIMATION = 4;
    public final static int VIEW_START_ICITY_ANIMATION = 6;
    public final static int VIEW_LINEAR_LAYOUT_NEXT_INVISIBLE= 9;
    public final static int VIEW_STATE_LANGUAGE_CHANGE = 7;
    public final static int VIEW_START_LANG_ANIMATION = 8;
    public final static int VIEW_REMOVE_PAGER_TOUCH_LISTENER = 3;
    public final static int VIEW_STATE_GO_TO_NEXT_VIEW = 18;
    public final static String actionNext = "actionNext";
    public final static int VIEW_STATE_GO_TO_PREVIOUS_VIEW = 17;
    public final static String startLangAnimation = "startLangAnimation";
    public final static String startGuideAnimation = "startGuideAnimation";
    public final static String startIcityAnimation = "startIcityAnimation";
    public final static int ANIMATION_STATE_FINISH = 2;
    public final static int VIEW_FINISH_LISTNER = 15;
    public final static int VIEW_HeightPagerLayout = 16;
    public static final String KEY_FINISHED_ANIMATION = "key_finished_animation";
    /**
     * The admin user group is a string "0", so it must be compared with equals and not against the
     * number zero.
     */
    public static final String USERGROUP_TYPE_ADMIN= "0" ;
    public static final int AUTHORIZATION_CONFIG_FILE = 1;
    public static final int AUTHORIZATION_FRAGMENT = 12;

    public static final String Offer_Details = "offer_details" ;
    public static final String Offer_place = "offer_place" ;
    /**
     * The value "offer_Id" differs in case from ConstantsPlaces' "offer_id", so the two keys do
     * not reach the same bundle entry.
     */
    public static final String Offer_ID = "offer_Id";
    public static final String StopAnimation = "stop_animation";
    public static final String keyword = "keyword";
    public static final String place_Zones = "place_Zones";
    public static final String place_groups = "place_groups";
    public static final String place_category = "place_category";
    public static final String JOB_ID= "job_id" ;
    public static final String JOB_NAME= "job_name" ;
    public static final String NAME_OF_MODULE = "name_of_module";
    public static final String cityItems = "cityItems";
    /**
     * Same string as ConstantsPlaces.PLACE_Bundle_Place_Id, so either constant reads the same
     * bundle entry.
     */
    public static final String place_id = "place_id";
    public static final String offersAds_id ="offersAds_id";
}
