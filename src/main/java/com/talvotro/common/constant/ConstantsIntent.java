/*
 * Keys for Intent and Bundle extras, shared by whoever puts a value and whoever reads it.
 * RC_SIGN_IN (400) is the request code used to match a sign-in activity result.
 */
package com.talvotro.common.constant;

public class ConstantsIntent {
    public final static String INTENT_KEY_DATA_ARGUMENT = "data_argument";
    public final static String INTENT_KEY_ACTION_BAR_TITLE = "abTitle";
    public final static String INTENT_KEY_SLIDEMENU_KEY = "slidemenu_item";
    public final static String INTENT_KEY_Push_Data = "push_data_intent";
    public final static String INTENT_KEY_REPORT_POSITION = "fragmentPosition";
    public final static String INTENT_KEY_WEB_VIEW_URL_KEY = "url";
    public final static int RC_SIGN_IN = 400;
}
