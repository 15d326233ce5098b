package com.renronor.library.common;

import android.content.Context;

import com.renronor.library.engine.utilities.DateTimeUtility;
import com.renronor.library.engine.utilities.TimeObject;
import com.idslibrary.R;

import java.util.Calendar;
import java.util.Date;

public class DateUtilities {

    private DateUtilities() {
    }

    /**
     * Epoch milliseconds as yyyy-MM-dd in the default time zone, as the ad lists show it.
     */
    public static String formatDate(long dateTimeMillis) {
        return DateTimeUtility.getFormattedDate(dateTimeMillis, "yyyy-MM-dd");
    }

    /**
     * A minute count with its unit, for example "5 Min".
     */
    public static String getTimeMinute(int minutes, Context context) {
        return minutes + " " + context.getString(R.string.min);
    }

    /**
     * Time left until the date: whole days while at least one is left, otherwise the minutes
     * (hours are folded into minutes, as in DateTimeUtility.subtractDates). A past date gives 0
     * minutes.
     */
    public static String getTimeRemains(Date date, Context context) {
        TimeObject time = DateTimeUtility.subtractDates(Calendar.getInstance().getTimeInMillis(), date.getTime());
        if (time.getDays() > 0) {
            return time.getDays() + context.getString(R.string.days);
        }
        return getTimeMinute((int) Math.max(0, time.getMinutes()), context);
    }
}
