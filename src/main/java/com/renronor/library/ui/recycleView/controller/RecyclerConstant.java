package com.renronor.library.ui.recycleView.controller;

/**
 * View type constants used by the recycler adapters.
 */
public class RecyclerConstant {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public static final int VIEW_TYPE_HEADER = 2;
    /**
     * Marks ad slots in BaseRecyclerWithAdsAdapter; the values must stay distinct.
     */
    public static final int VIEW_TYPE_ADS = 3;

}
