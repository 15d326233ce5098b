package com.talvotro.ui.constant;

public class UIConstants {

    /**
     * Popup types run 1 to 3: keywords, range, list.
     */
    public static final short POPUP_TYPE_LIST = 3;
	/**
	 * Size names for thumbnails, paired with THUMBNAIL_SIZE_TYPE_SMALL.
	 */
	public static final String THUMBNAIL_SIZE_TYPE_BIG = "big";
	public static final String Home_Text_Search = "text_search";
	public static final String PARAMS = "params";
	public static final String Home_District_Id = "district_id";
	public static final short POPUP_TYPE_RANGE = 2;
	public static final short POPUP_TYPE_KEYWORDS = 1;
    public static final String THUMBNAIL_SIZE_TYPE_SMALL = "small";


    // Selection modes:
	// 1- SELECTION_MODE_SINGLE: only one item can be selected at the same time.
	// 2- SELECTION_MODE_MUTIPLE: more than one item can be selected at the same time.
	public static final short SELECTION_MODE_SINGLE = 0;
	public static final short SELECTION_MODE_MUTIPLE = 1;

	public static final short ACTIVITY_REQUEST_CODE_LOGIN = 1;
	/**
	 * Has the same value, 1, as ACTIVITY_REQUEST_CODE_LOGIN, so the two compare equal.
	 */
	public static final short ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS = 1;

	/**
	 * Search modes run 1 to 3, each hiding more of the search controls.
	 */
	public static final short SEARCH_MODE_VIEW_ALL = 1;
	public static final short SEARCH_MODE_VIEW_WITHOUTEDIT = 2;
	public static final short SEARCH_MODE_VIEW_WITHOUTBUTTONS = 3;
}
