package com.velvavio.imageresizer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=2130839516;
    }
    public static final class layout {
        public static final int activity_main=2130968614;
    }
    public static final class string {
        /**
         * Menu
         */
        public static final int menu_settings=2131297255;
        public static final int app_name=2131296502;
        public static final int hello_world=2131297243;
        public static final int title_activity_main=2131297272;
    }
    public static final class menu {
        public static final int activity_main=2131886080;
    }
    public static final class style {
        public static final int AppTheme=2131558585;
    }
}
