/*
 * Shows a non-cancelable update dialog whenever the application manager reports that the app is
 * blocked for update, and every exit path ends the process. Its shouldShowDialog replaces the base
 * rule, so the launch counter and opt-out flag kept by the base constructor play no part in the
 * decision. isShow stops a second dialog from opening while one is up.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;

public class DialogForceUpdateApp extends BaseDialogToSetAction {
    private static DialogForceUpdateApp updateApp;
    private boolean isBlockMOde = false;
    private boolean isShow = false;


    /**
     * Lazily creates one shared instance. The base constructor then increments the stored launch
     * count once for it, since this class never clears the field.
     */
    public static DialogForceUpdateApp getInstance(){
        if(updateApp == null){
            updateApp = new DialogForceUpdateApp();
        }
        return updateApp;
    }


    @Override
    ConfigDialog InitConfig() {
        int launches = ICityManager.getInstance().getApplicationContext().getResources().getInteger(R.integer.app_update_launch_times);
        ConfigDialog config = new ConfigDialog(1, launches,
                "rta_launch_times_update_block",
                "rta_opt_out_update_block");
        return config;
    }

    @Override
    public boolean showDialogIfNeeded() {

        boolean responseResult = false;
        if (shouldShowDialog()){
            showDialog();
            responseResult = true;
        }
        return responseResult;
    }

    @Override
    protected boolean shouldShowDialog() {
        // The && order matters: isShowDialogUpdate is evaluated first and sets isBlockMOde to true
        // whenever it returns true, so the last operand is already true when it is reached.
        return  isShowDialogUpdate() &&
                !isShow &&
                isBlockMOde    ;
    }

    private boolean isShowDialogUpdate(){
        boolean isForceShow = false;
        if (ICityManager.getInstance().isBlockTheAppForUpdate()){
            isBlockMOde = isForceShow = true;
        }

        return isForceShow;
    }

    @Override
    public void showDialog() {
        showBlockDialog();
    }

    private void showBlockDialog(){
        AlertDialog.Builder mUpdateDialog = new AlertDialog.Builder(UIManager.getInstance().getCurrActivity());

        int mTitleId = R.string.update_dialog_title;
        int mMessageId = R.string.update_force_dialog_message;
        int mPositiveButtonId = R.string.update_dialog_ok;
        int mNeutralButtonId = R.string.update_dialog_cancel;

        mUpdateDialog.setTitle(mTitleId);
        mUpdateDialog.setMessage(mMessageId);

        mUpdateDialog.setPositiveButton(mPositiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                UIManager.getInstance().onOPenGooglePlayStore();
                isShow = false;
                onFinishApp();
            }
        });

        mUpdateDialog.setNeutralButton(mNeutralButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {
                isShow = false;
                onFinishApp();
            }
        });
        mUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isShow = false;
                onFinishApp();
            }
        });
        // With cancel disabled, back presses and outside touches do not close the dialog, so the
        // user must pick one of the two buttons, and both of them end the app.
        mUpdateDialog.setCancelable(false);
        AlertDialog mUpdateDialogR = mUpdateDialog.create();
        mUpdateDialogR.show();
        // isShow is set only after show() returns, so if show throws it stays false and a later
        // call can try again.
        isShow = true;

    }

    private void onFinishApp(){
        UIManager.getInstance().getCurrActivity().finish();
        Process.killProcess(Process.myPid());
    }


}
