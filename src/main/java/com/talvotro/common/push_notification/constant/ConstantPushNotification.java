package com.talvotro.common.push_notification.constant;

/* push notification constants */
public class ConstantPushNotification {

    /*************** Tags** *****************/
    public static String PUSH_NOTIFICATION_TAG_PLATFORM = "Android"; //The platform
    /**
     * These three are prefixes, so the actual value is appended after the underscore.
     */
    public static String PUSH_NOTIFICATION_TAG_APP_VERSION = "AppVer_"; //App Version Code prefix
    public static String PUSH_NOTIFICATION_TAG_OS_VERSION = "OSVer_"; //OS Version of the mobile device prefix
    public static String PUSH_NOTIFICATION_TAG_DEVICE_MODEL = "Device Model_"; //Device Model prefix
    public static String PUSH_NOTIFICATION_TAG_DEEP_LINK = "deeplink"; //deeplink tag

    /**
     * These four are plain tag names with nothing appended.
     */
    public static String PUSH_NOTIFICATION_TAG_CITY = "City";//User selected city
    public static String PUSH_NOTIFICATION_TAG_LANGUAGE = "Language";//App language setting
    public static String PUSH_NOTIFICATION_TAG_GENDER = "Gender";//User Gender
    public static String PUSH_NOTIFICATION_TAG_Age = "Age";//User Age

}
