package com.talvotro.ui.module.placeReview.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a review was written, in English or Arabic: minutes, hours or days up to a week,
 * then the date itself.
 */
public class DateUtilities {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long WEEK = 7 * DAY;

    public static String getTimeAgo(Date date) {
        long ago = Math.max(0, System.currentTimeMillis() - date.getTime());
        if (ago < MINUTE) {
            return "just now";
        } else if (ago < HOUR) {
            return plural(ago / MINUTE, "minute") + " ago";
        } else if (ago < DAY) {
            return plural(ago / HOUR, "hour") + " ago";
        } else if (ago < WEEK) {
            return plural(ago / DAY, "day") + " ago";
        }
        return new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(date);
    }

    public static String getArTimeAgo(Date date) {
        long ago = Math.max(0, System.currentTimeMillis() - date.getTime());
        if (ago < MINUTE) {
            return "الآن";
        } else if (ago < HOUR) {
            return "منذ " + ago / MINUTE + " دقيقة";
        } else if (ago < DAY) {
            return "منذ " + ago / HOUR + " ساعة";
        } else if (ago < WEEK) {
            return "منذ " + ago / DAY + " يوم";
        }
        return new SimpleDateFormat("d MMMM yyyy", new Locale("ar")).format(date);
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }
}
