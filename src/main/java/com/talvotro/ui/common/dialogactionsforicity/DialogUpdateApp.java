/*
 * Prompts the user to update when ConfigurationAndroidBuild's market_version is higher than the
 * installed version code. shouldShowDialog chains the base class rule, fed by InitConfig's keys
 * and resource threshold, with the version comparison and a network check. showDialogIfNeeded then
 * builds an AlertDialog whose buttons and cancel record an opt-out or a postponement through the
 * base class. dismiss closes the dialog and clears the singleton.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.dto.ConfigurationAndroidBuild;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;

public class DialogUpdateApp extends BaseDialogToSetAction {


    /**
     * Null until getInstance runs, and null again after dismiss.
     */
    private static DialogUpdateApp updateApp;

    AlertDialog alertDialog

            = null;


    public static DialogUpdateApp getInstance() {
        if (updateApp == null)
            updateApp = new DialogUpdateApp();
        return updateApp;
    }


    @Override
    ConfigDialog InitConfig() {

        int app_update_launch_times = ICityManager.getInstance().getApplicationContext().getResources().getInteger(R.integer.app_update_launch_times);
        // These keys differ from the ones DialogRateApp passes, so the two prompts are configured
        // separately.
        return new ConfigDialog(
                1,
                app_update_launch_times,
                "rta_launch_times_update_marketing",
                "rta_opt_out_update_marketing");
    }

    @Override
    public boolean showDialogIfNeeded() {
        boolean rta = false;

        if (shouldShowDialog()) {


            showDialog();
            rta = true;

        }
        return rta;
    }

    @Override
    protected boolean shouldShowDialog() {

        // Evaluated left to right with short-circuiting, so the version lookup and the network
        // check only run when the base rule passes.
        return

                super.shouldShowDialog()
                        && isShowDialogUpdate()
                        && ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().getApplicationContext());

    }


    private boolean isShowDialogUpdate() {
        // Example: installed 41 and market 43 gives true, while installed 43 or 44 gives false. An
        // installed code of 0 or less always gives false.
        final int version_Build_marketing = ConfigurationAndroidBuild.getInstance().items.market_version;
        final int currentVersionCode = ApplicationSetting.getVersionCode(ICityManager.getInstance().getApplicationContext());
        LogUtility.writeInfoLog("APPlication", " isShowDialogUpdate  " + version_Build_marketing + ": " + currentVersionCode);
        return currentVersionCode > 0 && currentVersionCode < version_Build_marketing;
    }

    @Override
    public void showDialog() {


        showMarketingDialog();


    }

    private void showMarketingDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(UIManager.getInstance().getCurrActivity());


        int mTitleId = R.string.update_dialog_title;
        int mMessage = R.string.update_normal_dialog_message;
        int mPositiveButtonId = R.string.update_dialog_ok;
        int mNeutralButton = R.string.dialog_later;
        int mNegativeButton = R.string.dialog_no_thanks;


        builder.setTitle(mTitleId);
        builder.setMessage(mMessage);
        builder.setPositiveButton(mPositiveButtonId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Update opts out through the base class and opens the store.
                setOptOut(true);
                UIManager.getInstance().onOPenGooglePlayStore();
            }
        });
        builder.setNeutralButton(mNeutralButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Later records a postponement and No thanks opts out. Both then close the dialog
                // and clear the singleton.
                onSetLater();
                dismiss();
            }
        });
        builder.setNegativeButton(mNegativeButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setOptOut(true);
                dismiss();
            }
        });

        // A cancel counts as "later" and calls dismiss().
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onSetLater();
                dismiss();
            }
        });


        // The dialog is stored so dismiss can close it.
        alertDialog = builder.create();

        alertDialog.show();


    }

    /**
     * Calling this again only clears the singleton again.
     */
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        updateApp = null;
    }

}
