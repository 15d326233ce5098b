/*
 * Integer ids for news types, plus two fragment codes. The news type ids cover 1 to 17 with each
 * value used exactly once.
 */
package com.talvotro.common.constant;

public class ConstantsNews {
    public static final int NEWS_TYPE_SPORT = 2;
    public static final int NEWS_TYPE_ADS = 17;
    public static final int NEWS_TYPE_WEATHER = 3;
    public static final int NEWS_TYPE_TRAFFIC = 4;
    public static final int NEWS_TYPE_HEALTH = 13;
    public static final int NEWS_TYPE_ENTERTINMENT = 8;
    public static final int NEWS_TYPE_OTHER = 16;
    public static final int NEWS_TYPE_FAMILY = 14;
    public static final int NEWS_TYPE_REAL_ESTATE = 12;
    public static final int NEWS_TYPE_ECONOMIC = 5;
    public static final int NEWS_TYPE_ART = 15;
    public static final int NEWS_TYPE_UTILITIES = 10;
    public static final int NEWS_TYPE_CARS = 11;
    public static final int NEWS_TYPE_TRAVEL = 9;
    public static final int NEWS_TYPE_SYSTEM = 1;
    public static final int NEWS_TYPE_ACCIDENT = 6;
    public static final int NEWS_TYPE_TECH = 7;
    /**
     * The fragment codes form a separate code space: 3 and 2 are also the values of
     * NEWS_TYPE_WEATHER and NEWS_TYPE_SPORT, so the two sets must never be mixed in one
     * comparison.
     */
    public static final int HOME_FRAGMENT = 3;
    public static final int NEWS_FRAGMENT = 2;
}
