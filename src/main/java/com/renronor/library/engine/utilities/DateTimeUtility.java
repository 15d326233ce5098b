/*
 * Static helpers that render Calendar, Date and epoch-millisecond values as text, compare dates,
 * and test the current time of day against "HH:mm" strings. The formatting shortcuts pass a
 * pattern to getFormattedDate, which formats in the default locale. The time-window checks parse
 * each bound with timeMilisecond and compare only time of day, so the calendar day of either value
 * never matters.
 */
package com.renronor.library.engine.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateTimeUtility {
    private DateTimeUtility(){
    }

    public static String getCalendarString(Calendar now) {
        String nowTimeStr = null;
        if (now != null) {
            Date nowDate = now.getTime();
            if (nowDate != null) {
                nowTimeStr = nowDate.toString();
            }
        }
        return nowTimeStr;
    }

    /**
     * Both dates become zero-padded, fixed-width "HH:mm:ss.SSS" strings, so string order equals
     * clock order: "09:05:00.000" against "14:30:00.000" gives a negative result.
     */
    public static int  compareDatesInTimeFormate( Date date1, Date date2){
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        String date1String = formatter.format(date1);
        String date2String = formatter.format(date2);
        return date1String.compareTo(date2String);
    }


    public static String getNowTimeString() {

        String nowTimeStr = null;
        Date nowTime = new Date();
        if (nowTime != null) {
            nowTimeStr = nowTime.toString();
        }
        return nowTimeStr;
    }

    public static long getNowTimeInMilliseconds() {
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            return calendar.getTimeInMillis();
        } else {
            return -1;
        }
    }

    public static int compareDates(Date leftDate, Date rightDate) {

        if (leftDate != null && rightDate != null) {
            return leftDate.compareTo(rightDate);
        } else {
            return -2;
        }
    }

    /**
     * In these patterns hh is the 12-hour clock and a adds the AM/PM marker.
     */
    public static String getFormattedDateTime(long dateTimeMillis) {
        return  getFormattedDate(dateTimeMillis,"dd/MM/yyyy, hh:mm a");
    }
    public static String getFormattedDate(long dateTimeMillis) {
        return  getFormattedDate(dateTimeMillis,"dd/MM/yyyy");
    }
    public static String getFormattedTime(long dateTimeMillis) {
        return  getFormattedDate(dateTimeMillis,"hh:mm a");
    }

    /**
     * Zero or negative millis return null, so the epoch instant itself never formats; other values
     * use the default time zone and locale.
     */
    public static String getFormattedDate(long dateTimeMillis,String dateFormat) {

        Calendar date = Calendar.getInstance();
        if (date != null && dateTimeMillis > 0) {
            date.setTimeInMillis(dateTimeMillis);
            return formatDateString(date, dateFormat);
        } else {
            return null;
        }

    }

    private static String formatDateString(Calendar date, String pattern) {

        SimpleDateFormat dateformat = new SimpleDateFormat(pattern,
            SystemUtility.getCurrentSystemLocal());
        if (dateformat != null && date != null) {
            return dateformat.format(date.getTime());
        }
        return null;
    }

    /**
     * Splits endTime minus starTime into days, the minutes left after the days and the seconds
     * left after the minutes, so hours stay folded into the minutes. Example: 90,061,000 ms gives
     * 1 day, 1501 − 1440 = 61 min and 90,061 − 1501 × 60 = 1 sec. A start after the end gives
     * negative parts.
     */
    public static TimeObject subtractDates(long starTime, long endTime) {

        long diff = endTime - starTime;

        String wow =String.format("%d day, %d min, %d sec",
            TimeUnit.MILLISECONDS.toDays(diff),
            TimeUnit.MILLISECONDS.toMinutes(diff) -
                TimeUnit.DAYS.toMinutes(TimeUnit.MILLISECONDS.toDays(diff)),
            TimeUnit.MILLISECONDS.toSeconds(diff) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))
        );

        TimeObject timeObject= new TimeObject(TimeUnit.MILLISECONDS.toDays(diff),
            (TimeUnit.MILLISECONDS.toMinutes(diff) -
                TimeUnit.DAYS.toMinutes(TimeUnit.MILLISECONDS.toDays(diff))),
            TimeUnit.MILLISECONDS.toSeconds(diff) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))
        );

        LogUtility.writeInfoLog("TIME" , "subtractDates : " +  wow);
        return timeObject;
    }


    /**
     * True when the current time of day is at or after the given "HH:mm" time, with equality
     * included; an unparsable string gives false. With now at 14:30:15 and "14:30" parsed as
     * 14:30:00.000, the result is true.
     */
    public static boolean isAfter(String dateString) {
        boolean isAfter =false;
        Date date1 = new Date();
        Date date2  = DateTimeUtility.timeMilisecond(dateString);
        if (date2 == null) {
            return false;
        }
        int timeReturn=DateTimeUtility.compareDatesInTimeFormate(date1, date2);
         if (timeReturn > 0) {
            isAfter =true;
        } else if (timeReturn == 0) {
            isAfter =true;
        } else if (timeReturn < 0 ) {
            isAfter =false;
        }

        return isAfter;
    }

    /**
     * Mirror of isAfter: true when the current time of day is at or before the given time, and
     * false on an unparsable string.
     */
    public static boolean isBefore(String dateString) {
        boolean isBefore =false;
        Date date2 = new Date();
        Date date1  = DateTimeUtility.timeMilisecond(dateString);
        if (date1 == null) {
            return false;
        }
         int timeReturn=DateTimeUtility.compareDatesInTimeFormate(date1, date2);
        if (timeReturn > 0) {
            isBefore =true;
        } else if (timeReturn == 0) {
            isBefore =true;
        } else if (timeReturn < 0 ) {
            isBefore =false;
        }
        return isBefore;
    }

    /**
     * Both bounds are inclusive and compared within one day, so a window such as "22:00" to
     * "02:00" can never hold; now would have to be at or after 22:00 and at or before 02:00 at
     * once.
     */
    public static boolean isBetweenTimeInterval(String time1,String time2){
        boolean isBetween =false;

        if(DateTimeUtility.isAfter(time1) && DateTimeUtility.isBefore(time2)){
            isBetween =true;
        }

        return isBetween;

    }


    /**
     * Parses an "HH:mm" time of day in the default time zone; a ParseException is printed and
     * becomes a null return, which isAfter and isBefore turn into false.
     */
    public static Date timeMilisecond(String timeString){

        Date date=null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String dateInString = timeString;

        try {
            date = sdf.parse(dateInString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
