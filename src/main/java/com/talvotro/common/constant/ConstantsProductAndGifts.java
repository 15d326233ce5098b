/*
 * String keys for the default category id and index, the currently selected item id and a slider
 * item.
 */
package com.talvotro.common.constant;

public class ConstantsProductAndGifts {
    public static final String DEFAULT_CAT_ID = "DefaultCatID";
    public static final String DEFAULT_CAT_INDEX = "DefaultCatIndex";
    public static final String CURRENT_SELECTED_ITEM_ID = "CurrentSelectedItemId";
    public static final String SLIDER_ITEM = "slideItem";
}
