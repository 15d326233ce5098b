/*
 * Server response codes and message texts, request parameter values, and the keys for each
 * configuration version. Codes are strings, so "1" matches but "01" does not. Messages are matched
 * against the server text exactly, including its misspellings, so the constants must keep the same
 * spelling as the server.
 */
package com.talvotro.common.constant;

public class ConstantsResponse {
    /**
     * The basic outcomes are success "1", failure "0" and session expiry "-10". Other numbers
     * below are specific error codes.
     */
    public final static String RESPONSE_CODE_SUCCESS = "1";
    public final static String RESPONSE_CODE_FAILED = "0";
    public final static String RESPONSE_CODE_SESSSION_EXPIRE = "-10";
    public final static String RESPONSE_CODE_ERROR_GOOGLE_BUSSINES_ERROR="6";
    public final static String RESPONSE_CODE_ERROR_AUTHORIZATION_FACEBOOK_LOGIN_WITHMOBILE_BLOCKED="31";
    public final static String RESPONSE_MESSAGE_ERROR_REGISTRATION_USER_EXIST="user already exist";
    /**
     * Has the same text as RESPONSE_MESSAGE_ERROR_FORGET_PASSWORD_WORNG, so a match on one is also
     * a match on the other.
     */
    public final static String RESPONSE_MESSAGE_ERROR_EMAIL_NOT_REGISTRED="email not registred in our database";
    public final static String RESPONSE_MESSAGE_ERROR_CHANGE_PASSWORD_WRONG ="worng password";
    /**
     * This constant and the next differ only in "can,t" versus "can't", so each spelling of the
     * server message has its own constant to match.
     */
    public final static String RESPONSE_MESSAGE_ERROR_CHANGE_PASSWORD_OLD_PASSWORD = "you can,t insert old pass";
    public final static String RESPONSE_MESSAGE_ERROR_CHANGE_PASSWORD_OLD_PASSWORD_ = "you can't enter old pass";
    public final static String RESPONSE_MESSAGE_ERROR_FORGET_PASSWORD_WORNG = "email not registred in our database";
    public final static String RESPONSE_MESSAGE_ERROR_UPDATE_PASSWORD_WRONG = "worng code";
    /**
     * Gender goes to the server as the single letter "m" or "f".
     */
    public final static String REQUEST_PARAMETER_GENDER_TYPE_MALE = "m";
    public final static String REQUEST_PARAMETER_GENDER_TYPE_FEMALE = "f";
    /**
     * Each key names one configuration version. The app stores these per area (city, products,
     * places, errors, build, analytics, Facebook, news, job and menu groups) to decide which data
     * to refresh.
     */
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_CITY = "city_configuration";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_PRODUCT = "product_vers";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_PLACES = "places_vers";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_REAL_ESTATE = "realEstate_vers";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_ERROR = "error_vers";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_GENERAL = "general_vers";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_ANDROID_BUILD = "Android_Build_Config";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_ANDROID_ANALYTICS = "Android_Analytics_Config";
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_SUPPORT = "Support_Config";
    public final static String REQUEST_PAREMETER_Version_News ="news_vers" ;
    public final static String REQUEST_PAREMETER_CONFIGURATION_VERSION_FACEBOOK ="Facebook_Config" ;
    public final static String REQUEST_PAREMETER_Jobs_Groups_Version= "jobs_groups_version" ;
    public final static String REQUEST_PAREMETER_Menus_Groups_Version= "menus_groups_version" ;
    /**
     * Error code "30" means the place is already linked.
     */
    public final static String RESPONSE_CODE_ERROR_PLACES_ALREADYLINKED = "30";
    /**
     * Exact server texts for a repeated check-in and for a route search that finds nothing.
     */
    public final static String RESPONSE_MESSAGE_ERROR_CHECK_IN_EXIST = "UserAlreadyCheckedIn";
    public final static String RESPONSE_MESSAGE_ERROR_NO_ROUTE_FOUND = "No Routes Found";
}
