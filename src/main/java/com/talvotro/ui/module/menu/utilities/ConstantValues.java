package com.talvotro.ui.module.menu.utilities;

/**
 * Timings of the menu category panel, which opens over the group row that was tapped. Rows
 * lower on the screen (posInScreen 1 to 6, 0 or -1 when unknown) slide a longer way, so their
 * panel takes longer.
 */
public class ConstantValues {

    private static final int BASE_DURATION = 300;
    private static final int DURATION_PER_ROW = 50;

    /**
     * Duration in ms of opening or closing the panel for the row.
     */
    public static int onCategoryFragmentDuration(int posInScreen) {
        return BASE_DURATION + DURATION_PER_ROW * Math.max(0, posInScreen - 1);
    }

    /**
     * Delay in ms before the group list is reset once the panel is removed: the 100 ms before the
     * removal plus the closing time.
     */
    public static int onCategoryFragmentRemoveFragment(int posInScreen) {
        return 100 + onCategoryFragmentDuration(posInScreen);
    }
}
