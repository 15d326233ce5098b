package com.galvovik.gridview;

/**
 * <p/>
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class dimen {
        /**
         * Margin for the container view of the loading view.
         */
        public static final int loading_view_margin_layout=2131493112;
        /**
         * Margin for the loading progress bar.
         */
        public static final int loading_view_margin_right=2131493113;
        /**
         * Dimensions for the loading progress bar.
         */
        public static final int loading_view_progress_size=2131493114;
    }
    public static final class id {
        public static final int video_item_image=2131821232;
        public static final int video_item_label=2131821233;
    }
    public static final class layout {
        public static final int loading_view=2130968761;
    }
    public static final class string {
        /**
         * String literal for the loading indicator of the container view.
         */
        public static final int loading=2131296789;
    }
}
