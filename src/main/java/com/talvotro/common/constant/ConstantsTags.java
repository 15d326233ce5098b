/*
 * String tags that label UI requests, added to the inherited exception constants. Each tag value
 * is distinct, so a request can be found or cancelled by its tag.
 */
package com.talvotro.common.constant;

import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;

public class ConstantsTags extends ExceptionConstants {

    /**
     * The tag values mix spaces, underscores and case ("add_comment" versus "add facebook
     * account"), so a tag only matches if the exact string is used.
     */
    public final static String UI_REQUEST_TAG_TRANSACTIONS = "my transactions";
    public final static String UI_REQUEST_TAG_ADS = "ads";
    public final static String UI_REQUEST_TAG_GET_MINI_PROFILE_DATA = "mini_profile";
    public final static String UI_REQUEST_TAG_PROFILE_ADD_IDENTIFICATION_NUMBER = "profile user add identification number";
    public final static String UI_REQUEST_TAG_PROFILE_CHANGE_PHOTO = "profile change photo";
    public final static String UI_REQUEST_TAG_ADD_FACEBOOK = "add facebook account";
    public final static String UI_REQUEST_TAG_ADD_Twitter = "add twitter account";
    public final static String UI_REQUEST_TAG_ADD_PHONE = "add phone number";
    public final static String UI_REQUEST_TAG_CONTACT_PERSON = "add contact person";
    public final static String UI_REQUEST_TAG_ADD_COMMENT = "add_comment";
    public final static String UI_REQUEST_TAG_ADD_REPLY = "add_reply";
}
