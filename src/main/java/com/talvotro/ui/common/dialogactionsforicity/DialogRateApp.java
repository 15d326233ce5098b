/*
 * Shows a rate-the-app prompt through a lazily created singleton. Whether it is offered is decided
 * by the base class's shouldShowDialog, fed by the ConfigDialog that InitConfig returns, plus a
 * network check added here. showDialogIfNeeded calls showDialog only when that check passes, and
 * showDialog builds and shows an AlertDialog. Every button and a cancel end in dismiss, which
 * closes the dialog and clears the singleton, so the next getInstance call builds a fresh
 * instance.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ConnectionUtility;

public class DialogRateApp extends BaseDialogToSetAction {

    /**
     * Shared instance. It is null until getInstance runs and becomes null again after dismiss.
     */
    static DialogRateApp dialogRateApp;

    AlertDialog alertDialog

            = null;

    DialogRateApp() {
        super();
    }

    /**
     * Returns the existing instance, or a new one if none exists yet or dismiss has cleared it.
     */
    public static DialogRateApp getInstance() {
        if (dialogRateApp == null)
            dialogRateApp = new DialogRateApp();
        return dialogRateApp;
    }

    @Override
    ConfigDialog InitConfig() {


        // The threshold comes from an integer resource, so it can change without code edits. It is
        // passed to ConfigDialog with the two keys, which differ from the keys DialogUpdateApp
        // passes.
        int app_rate_launch_times = ICityManager.getInstance().getApplicationContext().getResources().getInteger(R.integer.app_rate_launch_times);
        return new ConfigDialog(
                1,
                app_rate_launch_times,
                "rta_launch_times_rate",
                "rta_opt_out_rate");


    }


    @Override
    public boolean showDialogIfNeeded() {
        // True means showDialog was called, not that the dialog is confirmed visible.
        boolean rta = false;
        if (shouldShowDialog()) {
            showDialog();
            rta = true;
        }
        return rta;
    }


    @Override
    protected boolean shouldShowDialog() {
        // Because && short-circuits, the network is only checked when the base rule already
        // passes.
        return
                super.shouldShowDialog()


                        &&

                        ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().getApplicationContext());


    }

    @Override
    public void showDialog() {

        // The dialog is built on the current activity from UIManager, not on the application
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(UIManager.getInstance().getCurrActivity());






        int mTitleId = R.string.rta_dialog_title;
        int mMessage = R.string.rta_dialog_message;
        int mPositiveButtonId = R.string.rta_dialog_ok;
        int mNeutralButton = R.string.dialog_later;
        int mNegativeButton = R.string.dialog_no_thanks;





        builder.setTitle(mTitleId);
        builder.setMessage(mMessage);
        builder.setPositiveButton(mPositiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Rate opts out through the base class, opens the store, then clears the dialog
                // and the singleton.
                setOptOut(true);
                UIManager.getInstance().onOPenGooglePlayStore();
                dismiss();
            }
        });
        builder.setNeutralButton(mNeutralButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Later records a postponement through the base class instead of opting out, then
                // closes the dialog.
                onSetLater();
                dismiss();
            }
        });
        builder.setNegativeButton(mNegativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // No thanks opts out like Rate but does not open the store.
                setOptOut(true);
                dismiss();
            }
        });

        // A cancel (back or outside touch) counts as "later" and calls dismiss(), so the
        // singleton and alertDialog are cleared.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onSetLater();
                dismiss();
            }
        });




        // The dialog is stored so dismiss can close it. Any exception from show is caught here, so
        // it does not reach the caller.
        alertDialog = builder.create();
        try {
            alertDialog.show();
        }catch (Exception e){

        }


    }

    /**
     * Calling this a second time finds alertDialog null and only clears the singleton again.
     */
    public void dismiss(){
        if(alertDialog!=null){
            alertDialog.dismiss();
            alertDialog=null;
        }
        dialogRateApp=null;


    }
}
