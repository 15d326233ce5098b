/*
 * Fixed strings for analytics tracking, in four groups: screen names, action names, labels and
 * sub-section values. Reports group hits by these exact strings, so changing a value starts a new
 * entry in the reports rather than renaming the old one. Values are case-sensitive, and the groups
 * use casing inconsistently, so copy the existing value rather than rebuilding it from its
 * constant's name.
 */
package com.talvotro.common.constant;

public class ConstantsGoogleAnalytics {

    /**
     * The common prefix that every screen name constant below begins with.
     */
    public static final String IcityName = "icity:";

    //All Screen NAme
    public static final String IcityApp = "icity:app";
    /**
     * The screen name values do not always follow the constant names. IcityGift sends
     * "icity:Rewards", IcityHomeRealEstateDetails sends "icity:RealEstateDetails", and
     * IcityOrderDetailsScreen sends "icity:orderDetailsScreen" with a lowercase o.
     */
    public static final String IcityTutorialImage = "icity:TutorialImage";
    public static final String IcityHomeScreen = "icity:HomeScreen";
    public static final String IcityHomePlace = "icity:HomePlace";
    public static final String IcityPlaceSearch = "icity:PlaceSearch";
    public static final String IcityPlaceDetails = "icity:PlaceDetails";
    public static final String IcityQRScreen = "icity:QRScreen";
    public static final String IcityNotificationScreen = "icity:NotificationScreen";
    public static final String IcityJobsDetails = "icity:JobsDetails";
    public static final String IcityJobs = "icity:Jobs";
    public static final String IcityRewardDetails = "icity:RewardDetails";
    public static final String IcityGift = "icity:Rewards";
    public static final String IcityProductDetails = "icity:ProductDetails";
    public static final String IcityProduct = "icity:Product";
    public static final String IcityTouristicScreen = "icity:TouristicScreen";
    public static final String IcityRealEstateSearch = "icity:RealEstateSearch";
    public static final String IcityRealEstateAdd = "icity:RealEstateAdd";
    public static final String IcityHomeRealEstate = "icity:HomeRealEstate";
    public static final String IcityHomeRealEstateDetails = "icity:RealEstateDetails";
    public static final String IcityTrafficScreen = "icity:TrafficScreen";
    public static final String IcityTrafficSegmentationScreen = "icity:TrafficSegmentationScreen";
    public static final String IcityNewsScreen = "icity:NewsScreen";
    public static final String IcityOrderDetailsScreen = "icity:orderDetailsScreen";
    public static final String IcityOrderScreen = "icity:OrderScreen";
    public static final String IcityProfileScreen = "icity:ProfileScreen";
    public static final String IcitySettingScreen = "icity:SettingScreen";
    public static final String IcityWalletScreen = "icity:WalletScreen";

    //TAGS Action constants Values
    public static final String TAGS_ACTION_APPLY = "apply";
    /**
     * Action values are all lowercase single words. The exception is "check-in", which has a
     * hyphen.
     */
    public static final String TAGS_ACTION_REDEEM = "redeem";
    public static final String TAGS_ACTION_SCAN = "scan";
    public static final String TAGS_ACTION_SHARE = "share";
    public static final String TAGS_ACTION_RATE = "rate";
    public static final String TAGS_ACTION_LIKE = "like";
    public static final String TAGS_ACTION_SEARCH = "search";
    public static final String TAGS_ACTION_READ = "read";
    public static final String TAGS_ACTION_TURN = "turn";
    public static final String TAGS_ACTION_NAVIGATE = "navigate";
    public static final String TAGS_ACTION_DEEPLINK = "deeplink";
    public static final String TAGS_ACTION_BUY = "buy";
    public static final String TAGS_ACTION_CHANGE = "change";
    public static final String TAGS_ACTION_DISPLAY = "display";
    public static final String TAGS_ACTION_SHOW = "show";
    public static final String TAGS_ACTION_REVERSE = "reverse";
    public static final String TAGS_ACTION_UNAVAILABLE = "unavailable";
    public static final String TAGS_ACTION_OPEN = "open";
    public static final String TAGS_ACTION_CHECKIN = "check-in";
    public static final String TAGS_ACTION_CLICK = "click";
    public static final String TAGS_ACTION_CANCEL = "cancel";

    //TAGS Labels constants Values
    public static final String TAG_LABEL_PLACE = "place";
    /**
     * Label casing varies: some are lowercase ("place", "job"), some PascalCase ("QRCode",
     * "RealEstate", "PlaceSearch") and one camelCase ("realEstateSearch").
     */
    public static final String TAG_LABEL_QRCODE = "QRCode";
    public static final String TAG_LABEL_ID = "id";
    public static final String TAG_LABEL_REALESTATE = "RealEstate";
    public static final String TAG_LABEL_JOBS = "job";
    public static final String TAG_LABEL_ITEM = "item";
    public static final String TAG_LABEL_PLACE_SEARCH = "PlaceSearch";
    public static final String TAG_LABEL_CATEGORY = "category";
    public static final String TAG_LABEL_ORDER = "order";
    public static final String TAG_LABEL_UBER = "uber";
    public static final String TAG_LABEL_ROAD = "road";
    public static final String TAG_LABEL_NEWS = "news";
    public static final String TAG_LABEL_PUSHNOTIFICATION = "pushnotification";
    public static final String TAG_LABEL_SEEMORE = "seemore";
    public static final String TAG_LABEL_TEXT = "text";
    public static final String TAG_LABEL_REAL_ESTATE_SEARCH = "realEstateSearch";
    public static final String TAG_LABEL_SEGMENT = "segment";
    public static final String TAG_LABEL_CITY = "city";
    /**
     * The fail and success labels are lowercase even though their constant names are mixed case.
     */
    public static final String TAG_LABEL_Fail = "fail";
    public static final String TAG_LABEL_Success = "success";
    public static final String TAG_LABEL_Tutorial = "tutorial";
    public static final String TAG_LABEL_LANGUAGE = "language";


    //TAGS Sub Section values
    public static final String SUB_SECTION_CRAFTSMEN_FOR_CARS = "craftsmenForCars";
    /**
     * Sub-section values sit under a screen or label and name a narrower area, such as a place
     * category, a map view or a top-ten list.
     */
    public static final String SUB_SECTION_GASSTATION = "gasStation";
    public static final String SUB_SECTION_HOSPITALS = "hospitals";
    public static final String SUB_SECTION_RESTAURANT = "restaurant";
    public static final String SUB_SECTION_FB = "fb";
    public static final String SUB_SECTION_MAP = "map";
    public static final String SUB_SECTION_MODULENAME = "modulename";
    public static final String SUB_SECTION_TOPTEN = "topten";
    public static final String SUB_SECTION_FLYER = "flyer";


}
