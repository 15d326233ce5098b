package com.renronor.library.engine.utilities;

/**
 * Parts of a time span as built by DateTimeUtility.subtractDates: whole days, the minutes left
 * over after the days, and the seconds left over after the minutes.
 */
public class TimeObject {
    private long days;
    private long minutes;
    private long seconds;

    public TimeObject(long days, long minutes, long seconds) {
        this.days = days;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public long getDays() {
        return days;
    }

    public long getMinutes() {
        return minutes;
    }
}
