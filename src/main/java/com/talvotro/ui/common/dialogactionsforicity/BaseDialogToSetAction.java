/*
 * Persists, per dialog, a launch counter and an opt-out flag under keys that the subclass's
 * InitConfig supplies, and decides from them whether the dialog is due. The constructor runs init
 * then onStart, so every construction counts one launch. Subclasses then use shouldShowDialog,
 * onSetLater and setOptOut.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import com.renronor.library.engine.datamodel.storage.StorageManager;

public abstract class BaseDialogToSetAction {

    private ConfigDialog sConfig;

    //set dafault
    private int mLaunchTimes = 0;
    private boolean mOptOut = false;

    private String KEY_LAUNCH_TIMES = "";
    private String KEY_OPT_OUT = "";

    /**
     * init must come before onStart, because onStart's key lookups need the config that init
     * installs. InitConfig runs before any subclass field initialiser.
     */
    BaseDialogToSetAction(){
        init();
        onStart();
    }

    private void init(){
        setsConfig(InitConfig());
        KEY_LAUNCH_TIMES = getsConfig().KEY_LAUNCH_TIMES;
        KEY_OPT_OUT =  getsConfig().KEY_OPT_OUT;
    }

    abstract ConfigDialog InitConfig();
    public abstract boolean showDialogIfNeeded ();
    public abstract void showDialog();

    public void onStart() {
        KEY_LAUNCH_TIMES = getsConfig().KEY_LAUNCH_TIMES;
        KEY_OPT_OUT =  getsConfig().KEY_OPT_OUT;
        int launchTimes = StorageManager.getInstance().getInteger(KEY_LAUNCH_TIMES, 0);
        launchTimes++;
        StorageManager.getInstance().putInteger(KEY_LAUNCH_TIMES, launchTimes);
        mLaunchTimes = StorageManager.getInstance().getInteger(KEY_LAUNCH_TIMES, 0);
        mOptOut = StorageManager.getInstance().getBoolean(KEY_OPT_OUT, false);
    }

    protected boolean shouldShowDialog() {
        // With a criterion of 3, three constructions give stored counts 1, 2 and 3. Only the third
        // passes this check, and only if the user has not opted out.
        return !mOptOut && mLaunchTimes >= getsConfig().mCriteriaLaunchTimes  ;
    }

    protected void clearAllSharedPreferences(){
        StorageManager.getInstance().removeValue(KEY_LAUNCH_TIMES);
    }

    protected void onSetLater(){
        clearAllSharedPreferences();
    }

    protected void setOptOut(boolean lastOptOut) {
        StorageManager.getInstance().putBoolean(KEY_OPT_OUT, lastOptOut);
        mOptOut = lastOptOut;
    }

    public ConfigDialog getsConfig() {
        return sConfig;
    }

    public void setsConfig(ConfigDialog sConfig) {
        this.sConfig = sConfig;
    }
}
