/*
 * Plain holder of one dialog's launch and install-day thresholds and of the storage keys for its
 * launch counter and opt-out flag, filled once by each subclass's InitConfig.
 */
package com.talvotro.ui.common.dialogactionsforicity;

public class ConfigDialog {
    public int mCriteriaInstallDays;
    public int mCriteriaLaunchTimes;

    public String KEY_LAUNCH_TIMES;
    public String KEY_OPT_OUT ;

    public ConfigDialog(int mCriteriaInstallDays, int mCriteriaLaunchTimes, String KEY_LAUNCH_TIMES, String KEY_OPT_OUT) {
        this.mCriteriaInstallDays = mCriteriaInstallDays;
        this.mCriteriaLaunchTimes = mCriteriaLaunchTimes;
        this.KEY_LAUNCH_TIMES = KEY_LAUNCH_TIMES;
        this.KEY_OPT_OUT = KEY_OPT_OUT;
    }
}
