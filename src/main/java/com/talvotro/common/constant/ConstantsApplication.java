/*
 * Collects the literal values the app shares in one class: file names, request parameter keys,
 * numeric service ids, date and number format patterns, language codes, message texts and Android
 * request codes. Most fields are static final literals, which the compiler copies into each class
 * that reads them. ACTIVITIES_FOLDER_PATH is instead computed once, during class initialization,
 * from the application context, and ADD_REALSTATE_AP and ADD_REALSTATE_PP are not final and can be
 * reassigned. Several names share one value, so a map or switch keyed by these values cannot tell
 * such names apart.
 */
package com.talvotro.common.constant;

import com.talvotro.model.ICityManager;
import com.renronor.library.engine.utilities.SystemUtility;

/**
 * Has only static members, so callers use ConstantsApplication.NAME without an instance.
 * Compile-time constants are inlined into the classes that read them, so after changing one of
 * their values every class that uses it must be recompiled, or it keeps the old value.
 */
public class ConstantsApplication {

    /**
     * File path constants
     */
    public static final String APP_PROPERTIES_FILE_PATH = "app_properties.txt";
    /**
     * Not a compile-time constant, so reading it starts class initialization, and that calls
     * ICityManager.getInstance().getApplicationContext() at that moment. The manager must
     * therefore be able to supply a context before the first read. If the call throws, the class
     * fails with ExceptionInInitializerError and later reads get NoClassDefFoundError. The suffix
     * is appended with no separator in between, so the result is exactly the returned directory
     * string followed by "places/activities/".
     */
    public static final String ACTIVITIES_FOLDER_PATH = SystemUtility.getFilesDirectoryPath(ICityManager.getInstance().getApplicationContext())+"places/activities/";
    /**
     * This name and APP_PROPERTIES_FILE_PATH are bare file names with no folder, so the directory
     * they resolve against is chosen by the code that opens them.
     */
    public static final String PRIVILEGES_FILE_PATH = "system_privileges.txt";


    /**
     * Module Ids constants
     */
    public static final String MODULE_ID = "module_id";
    public static final String MODULE_PRODUCTS = "products";
    public static final String MODULE_GIFTS = "gifts";

    ////////////////////////////////////////////////////
    /**
     * File URL constants
     */
    public static final String CONFIGURATION_FILE_PATH = "configFiles/configFile.txt";
    /**
     * APP_PACKAGE_NAME and PACKAGE_NAME_ANDROID are package strings of the kind Android resource
     * lookups take as their package argument.
     */
    public static final String APP_PACKAGE_NAME = "com.talvotro";
    public static final String PACKAGE_NAME_ANDROID = "android";
    /**
     * Has the Android resource name form package:type/ followed by an entry name, so a drawable
     * name must be appended before the full string is passed to a lookup.
     */
    public static final String DRAWABLE_GLOBAL_PATH = "com.renronor.icity:drawable/";
    public static final String DRAWABLE = "drawable";

    /**
     * Resource lookup constants
     */
    public static final String RESOURCE_NAME_ACTION_BAR_TITLE = "action_bar_title";
    /**
     * The name, type and package strings here fit the three arguments of Resources.getIdentifier;
     * a lookup returns 0 when no resource matches.
     */
    public static final String RESOURCE_NAME_VIEW_UP = "up";
    public static final String RESOURCE_TYPE_ID = "id";

    /**
     * Request Code Constants
     */
    public static final int USER_REQUEST_CODE_ADD_REAL_ESTATE_COVER_PHOTO = 7;

    /**
     * Android platform constants
     */
    public static final String DEVICE_TYPE_ANDROID = "1";

    /**
     * Server Requests Constants
     */
    public static final String DEFAULT_VALUE_ONE = "1";
    /**
     * These defaults are strings, not numbers, so they go into request parameters as text.
     * DEFAULT_VALUE_ONE and DEVICE_TYPE_ANDROID hold the same text "1".
     */
    public static final String DEFAULT_VALUE_ZERO = "0";
    public static final String DEFAULT_VALUE_FOUR = "4";
    public static final String COVER_PHOTO_KEY = "thumbnail";

    /**
     * Entity search criteria constants
     */
    public static final String USER_TYPE = "user_type";
    /**
     * These user types are ints, while the REGISTER_ values further down are strings, so comparing
     * one family against the other needs a conversion.
     */
    public static final int User_Type_Indvidual_User = 1;
    public static final int User_Type_Bussines_User = 2;

    /**
     * The value is negative while its comment says 13 years. Adding it to a year field, as with
     * Calendar.add(Calendar.YEAR, REGISTRATION_MIN_AGE), moves a date 13 years back. Compared
     * directly with a positive age, it would pass every age.
     */
    public static final int REGISTRATION_MIN_AGE = -13; // 13 years

    /**
     * For startActivityForResult a request code must be non-negative, or no result is delivered.
     * Fragment-based activities also accept only the lower 16 bits, so 7, 77 and 777 are all
     * within range.
     */
    public static final int USER_REQUEST_CODE_CHOOSE_MULTI_PHOTO = 77;
    /**
     * request mode constants
     */
    public static final short REQUEST_MODE_ONLINE = 1;
    /**
     * Both modes are shorts. A comparison with an int literal still works through numeric
     * promotion, but assigning an int expression to a short needs a cast.
     */
    public static final short REQUST_MODE_OFFLINE = 0;

    /**
     * Text constants
     */
    public static final String EXCEPTION_MESSAGE_PRIVLIGE ="Privlige Exception";
    /**
     * TEXT_NULL is the four-letter text that String.valueOf gives for a null reference, so
     * comparing against it detects a value that became text from a null. TEXT_EMPTY is the
     * placeholder "NA", not an empty string.
     */
    public static final String TEXT_EMPTY = "NA";
    public static final String TEXT_NULL = "null";
    public static final String TEXT = "text";
    /**
     * Service id for main application constants
     */
    public static final short SERVICEID_CONFIGURATION = 0;
    /**
     * Service ids are shorts that include zero and negative values. Any new id must stay within
     * -32768 to 32767 or the declaration will not compile without a cast.
     */
    public static final short SERVICEID_CHANGE_LANGUAGE = -5;
    public static final short SERVICEID_EMAIL_LOGIN = 1;
    public static final short SERVICEID_FORGET_PASSWORD = 4;
    public static final short SERVICEID_GET_GUEST_PRIVILEGES = -3;
    public static final short SERVICEID_FACEBOOK_POST = -2;

    /**
     * Each prefix ends in a slash, so whatever is appended follows it directly, e.g. "FB/" + "abc"
     * gives "FB/abc".
     */
    public static final String FACEBOOK_APPLICATION_PREFX = "FB/";
    public static final String TWITTER_APPLICATION_PREFX = "TW/";

    /**
     * Server Field key constants
     */
    public static final String ACCESS_TOKEN = "token";
    public static final String DEVICE_TYPE = "device";
    /**
     * Not final, so it is no compile-time constant: every read goes through the field at run time,
     * sees any reassignment, and triggers class initialization like ACTIVITIES_FOLDER_PATH.
     */
    public static String ADD_REALSTATE_AP="ap";
    public static final String ADD_REALSTATE_PUBLISHED_DATE = "published_date";
    public static final String ADD_REALSTATE_DISTRICT_ID = "district_id";


    /**
     * For All Modules
     */
    public static final String PAGE = "page";
    public static final String EMAIL= "email";
    public static final String PASSWORD= "password";
    public static final String ID = "id";
    public static final String USER_ID = "user_id";
    /**
     * Same text as ACCESS_TOKEN. Putting both keys into one parameter map keeps only the last
     * value written.
     */
    public static final String TOKEN = "token";


    public static final String LANGUAGE = "language";
    /**
     * Language codes are lowercase. String.equals is case-sensitive, so "ar" does not equal the
     * capitalized "Ar" below and only equalsIgnoreCase matches them.
     */
    public static final String LANGUAGE_TYPE_ARABIC = "ar";
    public static final String LANGUAGE_TYPE_FRENCH = "fr";
    public static final String LANGUAGE_TYPE_ENGLISH = "en";

    /**
     * The capitalization is mixed: "Ar" and "En" capitalize one letter, "FR" both. A match needs
     * exactly this text or a case-insensitive comparison.
     */
    public static final String LANGUAGE_TYPE_ARABIC_CAP = "Ar";
    public static final String LANGUAGE_TYPE_FRENCH_CAP = "FR";
    public static final String LANGUAGE_TYPE_ENGLISH_CAP = "En";

    /**
     * Written as Unicode escapes so the source file stays ASCII; the compiler turns them into the
     * same characters a literal would hold.
     */
    public static final String LANGUAGE_TYPE_ARABIC_DEFAULT = "\u0627\u0644\u0639\u0631\u0628\u064a\u0629";

    public static final String ORDER_BY = "order_by";
    public static final String KEYWORDS= "keywords";
    public static final String AREA= "area";
    public static final String PRICE= "price";
    public static final String CATEGORY= "category";

    public static final String IMAGE = "image";
    public static final String IMAGES = "images";
    public static final String IMAGE_ID_NUMBER = "cr_photo";
    public static final String PROFILE_IMAGE= "profile_image";
    public static final String RATING= "rating";
    public static final String ROAD_ID= "road_id";

    public static final String GROUP= "group";
    public static final String GROUP_ID= "group_id";
    public static final String ZONE= "zone";
    public static final String ZONES= "zones";
    /**
     * Date Format Constants
     */
    public static final String SIMPLE_DATE_FORMAT_1 = "yyyy/MM/dd HH:mm:ss";
    /**
     * Letter case matters in these patterns: MM is month and mm minutes, HH is the 24-hour clock.
     * Parsing text with a pattern whose separators differ, such as "/" against "-", throws
     * ParseException.
     */
    public static final String SIMPLE_DATE_FORMAT_2 = "yyyy-MM-dd";
    /**
     * Puts the month name directly before the four-digit year with no space. The month name comes
     * from the formatter's locale, so it changes with the device language.
     */
    public static final String SIMPLE_DATE_FORMATE_4 = "MMMyyyy";
    public static final String SIMPLE_DATE_FORMATE_5 = "MM/dd/yy";
    public static final String SIMPLE_DATE_FORMATE_6 = "dd/MM/yyyy";
    public static final String SIMPLE_DATE_FORMAT_7 = "yyyy-MM-dd HH:mm:ss";
    /**
     * Matches the RFC 822 layout. EEE and MMM are locale-dependent names, so parsing English dates
     * needs an English locale, and Z writes the zone as an offset such as +0200.
     */
    public static final String SIMPLE_DATE_FORMAT_8 = "EEE, d MMM yyyy HH:mm:ss Z";
    public static final String SIMPLE_DATE_FORMAT_9 = "EEE, d MMM yyyy";

    /**
     * App exceptions messages
     */
    public static final String EXCEPTION_MESSAGE_PAGER_CONTAINER =
            "The root child of PagerContainer must be a ViewPager";
    public static final String EXCEPTION_MESSAGE_EMAIL_NOT_FOUND="Email App not found";


    public static final String IS_LIKE = "like_status";
    /**
     * IS_LIKE and LIKE_STATUS hold the same key "like_status".
     */
    public static final String LIKE_STATUS = "like_status";
    public static final String PREFIX_DEM = "_dem";
    /**
     * Same text as PREFIX_DEM. It starts with an underscore, so appending it to a name adds
     * "_dem".
     */
    public static final String CONFIGURATION_THUMBNAIL_DIMMED_PREFIX = "_dem";
    public static final String DEFAULT_VALUE_NINE = "9";
    public static final String CITY_ID = "cityId";



    /**
     * View Pager constants
     */
    public static final int AUTHRIZATION_REGISTERATION_VIEW=0;
    /**
     * Used as zero-based view pager positions, so the three views take positions 0 to 2, and
     * reordering the pages means renumbering these.
     */
    public static final int AUTHRIZATION_START_VIEW=1;
    public static final int AUTHRIZATION_LOGIN_VIEW=2;



    public static final short SERVICEID_GET_USER_DATA = 210;
    public static final String JOB_KEYWORD = "keyword";
    public static final String JOB_CATEGRY_ID = "category";
    /**
     * Same text as PAGE, and JOB_Details below equals ID, so job requests use the general "page"
     * and "id" keys.
     */
    public static final String JOB_BAGE_NUM = "page";
    public static final String JOB_Details = "id";
    public static final short SERVICEID_GET_JOBS_DATA = 1632;
    public static final short SERVICEID_GET_JOBS_SEARCH = 1633;
    public static final short SERVICEID_GET_JOBS_DETAILS = 1634;
    public static final short SERVICEID_GET_TOP_10_PLACES = 10;
    public static final short SERVICEID_GET_FLYER_PLACES = 12;

    public static final short SERVICEID_GET_TOP_10_REALSTATES = 22;
    public static final short SERVICEID_GET_FLYER_REALSTATES = 19;
    public static final short SERVICEID_GET_REAL_STATE_ITEM_DETAILS = 21;

    public static final short SERVICEID_GET_PLACE_RATING = 507;
    public static final short SERVICEID_SEND_USER_PLACE_PROMOTION = 504;
    public static final short SERVICEID_PLACE_REVIEW = 14;
    public static final short SERVICEID_PLACE_CHECKIN = 508;;
    public static final short SERVICEID_PLACE_CHECKIN_SHORT_FRIENDS_LIST = 18;

    public static final short SERVICEID_SEARCH_FOR_PLACES = 505;
    public static final short SERVICEID_PLACE_DETAILS = 15;
    /**
     * Service ids here are not in a single numbering sequence; each must be given the value the
     * server expects for that request.
     */
    public static final short SERVICEID_SET_MOBILE_TOKEN= 2222;
    public static final String SEARCH_TEXT= "search_text";
    public static final String MSISDN= "msisdn";
    public static final String MINPRICE= "min_price";
    public static final String MAXPRICE= "max_price";
    public static final String MINAREA= "min_area";
    public static final String MAXAREA= "max_area";
    /**
     * Parameter keys mix camelCase ("productId") and snake_case ("ad_id"). Keys are matched
     * exactly, so the case and underscores must match the other side.
     */
    public static final String PRODUCTS_ITEM_ID = "productId";
    public static final String PRODUCTS_ITEM_TITLE= "title";

    public static final short SERVICEID_GET_USER_ADS= 215;
    public static final short SERVICEID_GET_USER_PLACES= 708;

    /**
     * "ad_id" is also held by AD_ID and GET_AD_VIEWS_KEY, so these three names are interchangeable
     * as map keys.
     */
    public static final String REALSTATE_ITEM_ID = "ad_id";
    public static final String Search_TOP5 = "top5";


    public static final short SERVICEID_UPDATE_PASSWORD= 209;
    public static final short SERVICEID_CHANGE_PASSWORD= 207;
    /**
     * Same text as PASSWORD, so an update request and a login request use the same parameter name.
     */
    public static final String Update_PASSWORD = "password";
    public static final String NEW_PASSWORD= "new_password";
    public static final String Old_PASSWORD= "old_password";

    public static final short SERVICEID_GET_MINI_PROFILE= 114;
    public static final String TARGET_USER_ID ="target_user_id";

    public static final short SERVICEID_SEARCH_FOR_REALSTATE_ITEMS = 605;
    public static final short SERVICEID_SEARCH_REALESTATE_BY_STRING = 1704;
    public static final String AD_ID ="ad_id";

    /**
     * The 9001 to 9004 ad-state ids fit easily in a short, whose maximum is 32767.
     */
    public static final short SERVICEID_DELETE_REALSTATE_AD = 9004;
    public static final String MESSAGE ="message";

    public static final short SERVICEID_ACTIVATE_REALSTATE_AD = 9001;
    public static final short SERVICEID_DEACTIVATE_REALSTATE_AD = 9002;
    public static final short SERVICEID_CANCEL_REALSTATE_AD = 9003;

    /*SharedPrefrence*/
    public static final String DefaultCity="defaultCity";
    /**
     * These SharedPreferences keys name stored data, so renaming one leaves values saved under the
     * old name unreachable.
     */
    public static final String First_Id_Fetched = "firstIdFetched";

    /*ActivityRequestCode*/
    public static final int UPDATE_PROFILE_REQUEST_CODE= 777;

    public static final short SERVICEID_CHANGE_PROFILE_IMAGE = 888;


    public static final short SERVICEID_SEND_MESSAGE = 613;
    /**
     * Gender values are single lowercase letters, so an uppercase "M" or "F" will not match with
     * equals.
     */
    public static final String GENDER = "gender";
    public static final String GENDER_MALE = "m";
    public static final String GENDER_FEMALE = "f";


    public static final String DOB = "dob";
    /**
     * DOB and DATE_OF_BIRTH are different texts ("dob" and "dateOfBirth"), so they act as two
     * separate keys.
     */
    public static final String DATE_OF_BIRTH = "dateOfBirth";
    public static final String ID_NUMBER = "id_number";

    //////BUSINESS PROFILE
    public static final String CONTACT_PERSON = "contact_person_name";
    public static final String BUSINESS_EMAIL = "business_email";

    //URL

    public static final String URL_LINK = "url_link";

    //Realstate add keys
    public static final short SERVICEID_REALSTATE_ADD_REALSTATE_ITEM = 611;
    public static final String ADD_REALSTATE_NUMBER_OF_ROOMS = "numOfRooms";
    public static final String ADD_REALSTATE_NUMBER_OF_BATHROOMS = "numOfBathroom";
    public static  final String ADD_REALSTATE_CATEGORY_ID = "category_id";
    public static final String ADD_REALSTATE_COMPOUND_ID = "compoundID";
    /**
     * Latitude and longitude are only key names; the coordinate values are supplied by whoever
     * fills the request.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADD_REALSTATE_DESCRIPTION = "description";
    public static final String ADD_REALSTATE_MODULE_TYPE = "module_type";
    public static final String ADD_REALSTATE_IS_DISPLAYED_PRICE = "isDisplayPrice";
    public static final String ADD_REALSTATE_ID_OF_PRODUCT = "idOfProduct";
    public static final String ADD_REALSTATE_PRODUCT = "product";
    /**
     * Not final, like ADD_REALSTATE_AP: any class can reassign it, and readers see the current
     * value at run time.
     */
    public static String ADD_REALSTATE_PP="pp";

    //Place add keys
    public static final short SERVICEID_PLACE_ADD_PLACE = 501;
    public static final String ADD_PLACE_TITLE = "title";
    public static final String ADD_PLACE_DESCRIPTION = "description";
    public static final String ADD_PLACE_ADDRESS = "address";
    public static final String ADD_PLACE_EMAIL = "email";
    public static final String ADD_PLACE_SITE = "site";
    public static final String ADD_PLACE_FACEBOOK = "facebook";
    public static final String ADD_PLACE_TWITTER = "twitter";
    public static final String ADD_PLACE_HOTLINE = "hotline";
    public static final String ADD_PLACE_PHONE_NUMBER1 = "phone_number1";
    public static final String ADD_PLACE_PHONE_NUMBER2 = "phone_number2";
    public static final String ADD_PLACE_HAS_CHILDREN = "hasChildren";
    public static final String ADD_PLACE_INSIDEOTHERPLACE = "insideOtherPlace";


    /**
     * The value mixes cases ("place_Zones"), unlike the all-lowercase "place_category" and
     * "place_groups" beside it.
     */
    public static final String OFFER_ZONES = "place_Zones";
    public static final String OFFER_CATEGORY = "place_category";
    public static final String OFFER_GROUPS = "place_groups";
    /**
     * Same text as PLACE_ID under Push Notifications, so both name the same key.
     */
    public static final String OFFER_PLACE_ID = "place_id";

    /**
     * For For Push Notifications
     */
    public static final String MODE = "mode";
    public static final String MODE_CHANGE_PASSWORD = "change_password_mode";
    public static final String TYPE = "type";
    public static final String DATE_PICKER= "datePicker";
    public static final String FROM_DATE= "fromDate";
    public static final String TO_DATE= "toDate";
    public static final String PLACE_ID = "place_id";


    /**
     * Places Sub-Module keys
     */
    public static final String SUBMODULE_PLACES_CATEGORIES = "places_categories";
    /**
     * Sub-module keys follow a module_subject pattern, e.g. "places_" + "facilities" gives
     * "places_facilities".
     */
    public static final String SUBMODULE_PLACES_FACILITIES = "places_facilities";
    public static final String SUBMODULE_PLACES_GROUPS = "places_groups";
    public static final String SUBMODULE_PLACES_ACTIVITIES = "places_activities";

    /**
     * Real State Sub-Module keys
     */
    public static final String SUBMODULE_REALSTATES_DIRECTION = "realstates_direction";
    public static final String SUBMODULE_REALSTATES_FINISHING = "realstates_finishing";
    public static final String SUBMODULE_REALSTATES_FLOOR = "realstates_floor";
    public static final String SUBMODULE_REALSTATES_FACILITIES = "realstates_facilities";
    public static final String SUBMODULE_REALSTATES_TYPE = "realstates_type";
    public static final String SUBMODULE_REALSTATES_CATEGORIES= "realstates_categories";

    /**
     * Products Sub-Module keys
     */
    public static final String SUBMODULE_PRODUCTS_CATEGORIES= "products_categories";

    /**
     * Products and gifts constants
     */
    public static final short SERVICEID_PRODUCTSANDSERVICES_LIST = 9;
    /**
     * These product ids are shorts; PRODUCT_ITEM_ID_FREE and PRODUCT_PLACE_BUY_VOUCHER_ID below
     * are ints in a separate family.
     */
    public static final short SERVICEID_GIFTSANDBOUNCSES_LIST = 24;
    public static final short SERVICEID_PRODUCTS_BUY_ITEM = 712;
    public static final short SERVICEID_PRODUCTS_GET_USER_ORDERS = 713;
    public static final short SERVICEID_PRODUCTS_ACTION_ON_ORDER = 714;
    public static final short SERVICEID_PRODUCTS_GET_ITEM_CATEGORIES = 715;
    public static final short SERVICEID_PRODUCTS_REEDEM_VOUCHER = 716;
    public static final int PRODUCT_ITEM_ID_FREE = 1;
    public static final int PRODUCT_PLACE_BUY_VOUCHER_ID = 6;

    /**
     * Balance constants
     */
    public static final short SERVICEID_VIEW_BALANCE = 6;
    /**
     * SERVICEID_VIEW_BALANCE is 6, the same number as PRODUCT_PLACE_BUY_VOUCHER_ID, but one is a
     * short service id and the other an int item id.
     */
    public static final short SERVICEID_VIEW_TRANSACTION_HISTORY = 7;
    public static final short SERVICEID_VIEW_EXPIRATION_PLAN = 8;

    /**
     * Facebook activity login scopes keys
     */
    public static final String SUBMODULE_FACEBOOK = "facebook";

    /**
     * Report place constants
     */
    public static final int PRODUCT_PLACE_PROMOTION_CAT_ID = 2;

    /**
     * Realstates related keys
     */
    public static final String REALSTATE_AD_ID ="realEstateAd_id";

    /**
     * Report Review keys
     *
     */

    public static final String REPORT_REQUEST_TYPE="request_type";
    public static final String REPORT_TITLE="title";
    public static final short SERVICEID_SEND_USER_REPORT_SEND_FEEDBACK = 710;
    public static final short SERVICEID_SEND_USER_REPORT_SEND_COMPLAIN = 711;
    public static final String SESSION_ID = "session_id";

    /**
     *  Places detail file path constants
     */
    public static final String PLACE_DETAILS_FILE_PATH =  "icityData.txt" ;

    /**
     * PLACE_DETAILS_FILE_PATH is a bare file name like the others at the top, while this value is
     * a key name.
     */
    public static final String PLACE_DETAILS_ITEM ="placeDetailsItem";


    public static final String OFFER_ID = "offer_id";
    public static final String OFFER_OFFERS_ADS_ID = "offersAds_id";


    public static final String PARAMETERS_KEY_NOTIFICATION="NOTIFICATION";
    /*Notification Badges*/
    public static final short SERVICEID_NOTIFICATIONS_LIST = 400;
    public static final String PARAMETER = "parameter";
    /**
     * Writes a four-digit year, while SIMPLE_DATE_FORMATE_5 writes two ("yy"). Parsing two-digit
     * years puts them within about 80 years before and 20 years after the current date.
     */
    public static final String SIMPLE_DATE_FORMATE_3 = "MM/dd/yyyy";


    /*Google Api Constants*/

    public static final String SENSOR="sensor";
    public static final String DESTINATION="destination";
    public static final String ORIGIN="origin";
    public static final String DIRECTION="direction";
    public static final short SERVICEID_MAPROUTES = 23;

    /**
     * "OK" is the status text the Google Maps Directions service returns on success; the
     * comparison is case-sensitive.
     */
    public static final String GOOGLE_MAP_DIRECTIONS_RESPONSE_STATUS_SUCCESS = "OK";
    /**
     * Used as a log tag, so log filtering must match "GPS" exactly.
     */
    public static final String TAG_GPS = "GPS";
    /*Google Api Constants*/
    /*Place Menu Image Dialog*/
    public static final String Menu_PLACE_ID ="menu_id";


    public static final String FACEBOOK_ID="facebook";
    /**
     * FACEBOOK_ID, FACEBOOK, SUBMODULE_FACEBOOK and ADD_PLACE_FACEBOOK all hold "facebook", so
     * these keys overwrite one another in one map.
     */
    public static final String FACEBOOK="facebook";
    public static final String TWITTER="twitter";
    public static final short SERVICEID_FACEBOOK_LIKE = 1622;
    public static final short SERVICEID_FACEBOOK_SHARE_TEXT_IN_TIMELINE = 290;
    /*Offers*/
    public static final String CATEGORIES="categories";
    public static final String ALTERNATIVES="alternatives";
    public static final String SEGMENT_ID="segment_id";
    public static final String KEYWORD="keyword";
    public static final String VISIBILITY="visibility";

    /*Menu Items*/
    public static final short SERVICEID_MENU_ITEMS = 1631;
    /*Place Details*/
    public static final short SERVICEID_PLACE_REVIEWS = 1700;

    /*PLACE REVIEW*/
    public static final short SERVICEID_REVIEW = 1700;
    /**
     * Shares the value 1702 with SERVICEID_PLACE_LIKE_DISLIKE_REVIEW, just as 1700 and 513 are
     * each held by two names. Two such names cannot both be case labels in one switch, because
     * Java rejects duplicate case values.
     */
    public static final short SERVICEID_REVIEW_LIKE = 1702;
    public static final short SERVICEID_SUBMIT_REVIEW = 513;
    public static final short SERVICEID_PLACE_SUBMIT_REVIEW = 513;
    public static final short SERVICEID_PLACE_REVIEWS_REPLIES = 1705;
    public static final short SERVICEID_PLACE_REVIEWS_EDIT = 1706;

    /**
     * The review ids 1700 to 1707 form a block; 1704 is SERVICEID_SEARCH_REALESTATE_BY_STRING.
     */
    public static final short SERVICEID_PLACE_REVIEWS_DELETE = 1707;

    public static final short SERVICEID_PLACE_LIKE_DISLIKE_REVIEW = 1702;
    public static final short SERVICEID_PLACE_REPORT_REVIEW = 1703;


    /*Place Details*/

    public static final String RATE_VALUE="rate";
    /**
     * RATE_VALUE is the key "rate", which goes with this rating request.
     */
    public static final short SERVICEID_PLACE_RATE = 205;
    public static final short SERVICEID_PLACE_LIKE = 506;
    public static final short SERVICEID_PLACE_GROUPS_ACTIVITIES = 206;
    public static final short SERVICEID_GETALLPLACES = 203;
    public static final short SERVICEID_PLACES_LIST = 204;
    /*Media*/
    public static final short SERVICEID_GET_SEGMENTS_NEARBYS = 1621;

    /*AdCommentHistory*/
    public static final short SERVICEID_AD_COMMENTS_HISTORY = 777;

    /**
     * City, personalization and mood ids are 1641, 1642 and 1693 to 1696; each must match the
     * server's value for that request.
     */
    public static final short SERVICEID_ALL_CITIES = 1641;
    public static final short SERVICEID_CHANGE_CITY= 1642;

    public static final short SERVICEID_DEFAULT_CITY= 1696;
    public static final short SERVICEID_GEOLOCATION= 1695;
    public static final short SERVICEID_HOME_PERSONALIZATION= 1693;
    public static final short SERVICEID_TOURISTIC_MOOD= 1694;
    /*Facilities*/
    public static final String FACILITIES="facilities";
    public static final String FACILITIES_REALSTATE="facilities_realstate";
    public static final String INSIDCOMPOUND="compound";
    /**
     * Key values are not always the name lower-cased: INSIDCOMPOUND is "compound" and INSIDEMALL
     * is "place_insidemall".
     */
    public static final String INSIDEMALL="place_insidemall";

    /*Offers*/
    public static final short SERVICEID_OFFERS_CATEGORY = 1692;
    public static final short SERVICEID_OFFERS_LIST = 1691;

    /*Registration*/
    public static final short SERVICEID_REGISTERATION= 5;
    public static final short SERVICEID_INVITES_EMAIL= 1682;
    public static final short SERVICEID_ORDER_REFERE_CODE= 1683;

    /**
     * Starts with a newline character, so when appended the "20" begins a new line.
     */
    public static final String NEW_LINE_20="\n20";

    /*Registration Round*/
    public static final String REGISTER_GuesstUser="-1";
    public static final String REGISTER_InactiveUser="0";
    public static final String REGISTER_IndividualUser="1";
    /**
     * Registration rounds are strings compared as text, so "1" and "11" differ, but a
     * startsWith("1") check would match both.
     */
    public static final String REGISTER_BusinessUser="11";
    public static final short SERVICEID_REGISTERATION_GOOGLE = 1681;
    public static final String GOOGLE_ID="google_id";

    /*Ver*/
    public static final short SERVICEID_VERIFIEY_MOBILE = 6003;
    public static final String FIRST_NAME="first_name";
    public static final String LAST_NAME="last_name";
    public static final String CURRENT_MOBILE_NUM_KEY="currentMobileNum";
    public static final String NEW_PASSWORD_TYPE="newpasswordtype";
    /**
     * The two new-password types, 1 and 2, are plain ints carried under the NEW_PASSWORD_TYPE key.
     */
    public static final int NEW_PASSWORD_TYPE_CREATE_PASS=1;
    public static final int NEW_PASSWORD_TYPE_UPDATE_PASS=2;
    /*Email Validation*/
    public static final short SERVICEID_ACTIVATE_EMAIL = 6000;

    /*ID Validation*/
    public static final short SERVICEID_ADD_IDENTIFICATION_NUMBER = 707;

    /*Price Range*/
    public static final String FORMAT_TYPE = "%.1f";
    /**
     * String.format rounds half-up: 1234.56 gives "1234.6" with FORMAT_TYPE and "1234.56" with
     * this one. Without a Locale argument the default locale picks the decimal separator, so
     * Arabic or French settings can change the output.
     */
    public static final String FORMAT_TYPE_2 = "%.2f";

    /*Traffic*/
    public static final short SERVICEID_RETRIEVE_ROAD_SEGMENT = 1610;
    public static final short SERVICEID_RETRIEVE_ROAD_LIST = 1612;
    /**
     * TRAFFIC_ROAD_STA_FIN is the key, and TRAFFIC_ROAD_START_FINISHED (1) and
     * TRAFFIC_ROAD_FINISHED_START (2) below are the two direction values it carries.
     */
    public static final String TRAFFIC_ROAD_STA_FIN = "traffic_start_fin";
    public static final String TRAFFIC_Road_Data = "traffic_road_Data";
    public static final String TRAFFIC_Road_ID = "traffic_road_id";
    public static final int TRAFFIC_ROAD_START_FINISHED = 1;
    public static final int TRAFFIC_ROAD_FINISHED_START = 2;


    public static final String NOTIFICATION_ON_OFF = "notification";
    public static final short SERVICEID_NOTIFICATION_ON_OFF = 1613;
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String SOCIAL = "social";
    public static final String BRIF= "brif";
    public static final String GROUPS= "groups";

    public static final String ACTIVITIES = "activities";

    /**
     * Begins with a space and colon, so appending it to a message gives "message :
     * GooglePlayService".
     */
    public static final String GOOGLE_PLAY_SERVICE_STR = " : GooglePlayService";
    public static final String PRIVACY = "privacy";
    /*Local Data*/
    public static final String PHONE = "phone";

    public static final String FACEBOOK_STORY_TITLE = "story_title";
    public static final String FACEBOOK_STORY_DESC = "story_desc";
    public static final String FACEBOOK_STORY_URL ="story_url";
    public static final String FACEBOOK_STORY_IMAGE_URL = "story_image_url";
    /**
     * The key is "score", without the "story_" prefix the other four story keys share.
     */
    public static final String FACEBOOK_STORY_SCORE = "score";



    public static final short SERVICEID_FACEBOOK_LOGIN = 2;
    public static final short SERVICEID_TWITTER_LOGIN = 3;
    /**
     * Another negative service id, next to the positive login ids 2 and 3.
     */
    public static final short SERVICEID_FACEBOOK_CHECK_IN=-7;


    /**
     * Exception messages
     */
    public static final String FAVOURITES_LIST_EMPTY = "fav list empty";
    public static final String FB_SHARED_MESSAGE = "shared_messgae";
    public static final String FILE_NAME_OF_CROPPED_IMAGE = "cropped";
    public static final String AMZAA = "Text Only Success";
    /**
     * Both URLs end in a slash, so a profile name appended directly forms a full address.
     */
    public static final String FACEBOOK_URL="http://www.facebook.com/";
    public static final String TWITTER_URL="http://www.twitter.com/";
    /**
     * A startsWith check against "http" also matches "https", since that text begins with these
     * four letters.
     */
    public static final String URL_HTTP_PREFEX="http";



    public static final String INTERVAL_TYPE = "interval_type";

    public static final String ENTITY_NAME = "entity_name";

    /**
     * Real State Filter related Constants
     */
    public static final String FLOOR = "floor" ;
    public static final String ROTATION_X = "rotationX";
    /**
     * Rotation keys are camelCase names for the two axes.
     */
    public static final String ROTATION_Y = "rotationY";

    public static final String DEFAULT_VALUE_THREE = "3";
    public static final String FINISHING = "finishing";
    /**
     * Holds the key "furnishing", so FINISHING and this name send different parameter names.
     */
    public static final String FINISHING_realstate = "furnishing";


    /**
     * Kept as text so the leading zero survives; parsing it to a number would leave just 2.
     */
    public static final String EGY_PHONE_START = "02";

    /**
     * News constants
     */
    public static final String NEWS_TYPE = "news_type";
    public static final short SERVICEID_GETALLNEWS = 200;
    public static final short SERVICEID_NEWS_GETALLCOMMENTS = 201;
    public static final short SERVICEID_NEWS_ADDCOMMENT = 202;
    public static final short SERVICEID_NEWS_TOP = 300;
    public static final short SERVICEID_NEWS_ALL = 301;

    /**
     * Place List adapter notification keys
     */
    public static final String PLACE_LIST_ADAPTER_ADD = "AddFav";
    public static final String PLACE_LIST_ADAPTER_DELETE = "delete";
    /**
     * The trailing spaces are part of the value, so anything appended follows them and a trim()
     * changes the text.
     */
    public static final String PLACE_LIST_ADAPTER_ID = "id :      ";

    /**
     * The account-linking ids 5555, 6666, 7777 and 8888 are all below the short maximum of 32767.
     */
    public static final short SERVICEID_ADD_FACEBOOK_ACCOUNT = 5555;
    public static final short SERVICEID_ADD_PHONE_ACCOUNT = 7777;
    public static final short SERVICEID_ADD_CONTACT_PERSON_ACCOUNT = 8888;


    public static final short SERVICEID_ADD_Twitter_ACCOUNT = 6666;
    public static final short SERVICEID_RESEND_ACTIVATE_CODE = 6001;
    public static final short SERVICEID_ADD_MOBILE = 6002;


    public static final short SERVICEID_LINK_PLACE=503;

    /**
     * Activation key
     */
    public static final String ACTIVATION_ACTIVATION_CODE = "activation_code";

    public static final String ACTIVATION_MOBILE_NUMBER = "mobile_number";
    /**
     * Activation uses three different keys: "activation_code", "mobile_number" and the shorter
     * "code".
     */
    public static final String ACTIVATION_Mobile_CODE = "code";


    public static final String GET_AD_VIEWS_KEY = "ad_id";
    /**
     * GET_AD_VIEWS_KEY reuses "ad_id", so this listing request sends the same parameter name as
     * the other ad requests.
     */
    public static final short SERVICEID_ADS_VIEWING_LIST = 666;

    public static final String SORT_BY = "sort_by";

    // Routes and Traffic
    public static final short SERVICEID_DIRECTION_ROUTE_TRAFFIC = 717;


    /**
     * "driving" is a travel-mode value, while the other route constants are parameter names of the
     * Google Distance Matrix request: key, origins and destinations.
     */
    public static final String ROUTE_TRAFFIC_MODE_TYPE= "driving" ;
    public static final String ROUTE_TRAFFIC_API_KEY_KEY= "key";
    public static final String ROUTE_TRAFFIC_ORIGIONS_KEY= "origins";
    public static final String ROUTE_TRAFFIC_DESTINATION_KEY= "destinations";

    public static final String ROUTE_TRAFFIC_DEPATURE_TIME_KEY= "departure_time";
    /**
     * "now" for departure_time asks the Google routing services for durations based on current
     * traffic, which driving mode supports.
     */
    public static final String ROUTE_TRAFFIC_DEPATURE_TIME_VALUE = "now";

}
