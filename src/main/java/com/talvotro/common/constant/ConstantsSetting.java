/*
 * Notification switch values are the strings "1" (on) and "0" (off). Report types are numbered 1
 * to 4.
 */
package com.talvotro.common.constant;

public class ConstantsSetting {
    public final static String NOTIFICATION_ON = "1";
    public final static String NOTIFICATION_OFF = "0";
    public final static int REPORT_TYPE_SUGGESTIONS = 1;
    public final static int REPORT_TYPE_COMPLAINS = 2;
    public final static int REPORT_TYPE_FEEDBACK = 3;
    public final static int REPORT_TYPE_CONTACTUS = 4;
}
