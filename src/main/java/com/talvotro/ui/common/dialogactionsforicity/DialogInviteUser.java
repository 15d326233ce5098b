/*
 * Manages the invite-a-friend prompt and the invite e-mail request behind it. execute does one of
 * three things: it reports that the user was already invited, sends the invite to a valid stored
 * e-mail, or falls back to the prompt when the launch count, opt-out flag, network and invited
 * status allow. The instance listens both to prompt clicks and to the invite service, whose reply
 * marks the user invited, shows a congratulation and opts out. dismiss drops the shared instance,
 * so the next getInstance builds a new one and the base constructor counts another launch.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talvotro.common.push_notification.utility.DeeplinkHandler;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.module.invites.controller.InvitesController;
import com.talvotro.ui.module.invites.dialog.InvitesDialog;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.ErrorUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class DialogInviteUser extends BaseDialogToSetAction implements View.OnClickListener, OnServiceListener {
    final String TAG = "DialogInviteUser";
    static DialogInviteUser mDialogInviteUser;
    InvitesDialog invitesDialog = null;
    AlertDialog alertDialog = null;
    private String userEmail ="";

    DialogInviteUser() {
    }

    public static DialogInviteUser getInstance(){
        if(mDialogInviteUser == null){
            mDialogInviteUser = new DialogInviteUser();
        }
        return mDialogInviteUser;
    }

    @Override
    ConfigDialog InitConfig() {
        int launches = ICityManager.getInstance().getApplicationContext().getResources().getInteger(R.integer.app_update_launch_times);
        ConfigDialog config = new ConfigDialog(1, launches,
                "rta_launch_times_invite",
                "rta_opt_out_invite");
        return config;
    }

    @Override
    public boolean showDialogIfNeeded() {

        boolean responseResult = false;
        // The prompt is also skipped once the user info says the user was invited, so an invited
        // user never sees it, even without opting out.
        if (shouldShowDialog() && !ICityManager.getInstance().getUserInfo().isInvited()){
            showDialog();
            responseResult = true;
        }
        return responseResult;
    }

    @Override
    protected boolean shouldShowDialog() {
        return super.shouldShowDialog() &&
                   ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().
                                            getApplicationContext());
    }

    @Override
    public void showDialog() {
        // The InvitesDialog is built once per instance, with this object as both its click and
        // service listener. Its getUserEmail override reads the field at call time, so a later
        // execute(String) is seen.
        if( invitesDialog == null){
            invitesDialog = new InvitesDialog(  (IcityBaseActivity) UIManager.getInstance().getCurrActivity(),
                                                this,
                                                this){
                @Override
                protected String getUserEmail() {
                    return DialogInviteUser.this.userEmail;
                }
            };
        }
        // The isShowing check keeps repeated calls from showing the dialog again.
        if(!invitesDialog.isShowing()){
            invitesDialog.show();
        }
    }

    public void dismiss(){
        if(invitesDialog != null) {
            if(invitesDialog.isShowing()){
                invitesDialog.dismiss();
            }
            // Clearing the stored address means a later instance starts without the previous
            // e-mail.
            userEmail ="";
            invitesDialog = null;
        }
        mDialogInviteUser = null;
    }

    @Override
    public void onClick(View view) {
        // The main layout and the later button postpone the prompt. submit_but and no_thanks opt
        // out for good. The invite-more link opens the invites screen through a deep link and then
        // postpones.
        switch(view.getId()){
            case R.id.mainLayout:
                onLater();
                break;
            case R.id.submit_but:
                onDontShowAgain();
                break;
            case R.id.tv_invite_more:
                DeeplinkHandler.onDeepLinkAction(DeeplinkModule.INVITES);
                onLater();
                break;
            case R.id.invite_later:
                onLater();
                break;
            case R.id.no_thanks:
                onDontShowAgain();
                break;
            default:
                break;
        }
    }

    private void onDontShowAgain(){
        setOptOut(true);
        dismiss();

    }

    private void onLater(){
        // onSetLater removes the stored launch count, so the prompt waits for another full set of
        // launches before it shows again.
        onSetLater();
        dismiss();
    }


    /**
     * Shows a congratulation alert kept in alertDialog. Each of its exits dismisses that alert and
     * clears the field, and the neutral button also opens the invites screen.
     */
    private void onInviteSuccess(){

        AlertDialog.Builder builder = new AlertDialog.Builder(UIManager.getInstance().getCurrActivity());
        int mTitleId = R.string.congratulation;
        int mMessageId = R.string.dialog_invites_congretulation;
        int mPositiveButtonId = R.string.ok;
        int mNeutralButtonId = R.string.invite_more;

        builder.setTitle(mTitleId);
        builder.setMessage(mMessageId);

        builder.setPositiveButton(mPositiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if( alertDialog != null){
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });

        builder.setNeutralButton(mNeutralButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeeplinkHandler.onDeepLinkAction(DeeplinkModule.INVITES);
                if( alertDialog != null){
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if( alertDialog != null){
                    alertDialog.dismiss();
                    alertDialog = null;
                }
            }
        });

        alertDialog = builder.create();

        // Any exception from show() is written to the debug log and not rethrown, so update still
        // goes on to onDontShowAgain afterwards.
        try {
            alertDialog.show();
        } catch (Exception e){
            LogUtility.writeDebugLog(TAG,e.getMessage());
        }
    }


    @Override
    public <T> void update(short serviceId, T response) {
        // Unregisters before checking serviceId, so this listener handles at most one reply per
        // request. Only the invite e-mail service id then marks the user invited, shows the
        // congratulation and opts out.
        InvitesController.unRegister(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL);
        if (serviceId == ConstantsApplication.SERVICEID_INVITES_EMAIL)
        {
            ICityManager.getInstance().getUserInfo().setInvited(1);
            onInviteSuccess();
            onDontShowAgain();
        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // Also unregisters first. Exceptions, code 5 and any unlisted code show a message and
        // postpone, which closes the prompt. Codes 3 and 4 only show their message and leave the
        // prompt open. Errors of any other type show nothing.
        InvitesController.unRegister(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL);

        if (error instanceof IDSExceptions)
        {
            IDSExceptions exc = (IDSExceptions) error;
            UIManager.getInstance().showError(UIManager.getInstance().getCurrActivity(),
                    exc.getMessage());
            onLater();
        }
        else if (error instanceof IDSResponse)
        {
            if(((IDSResponse)error).getCode().equals("3")){
                UIManager.getInstance().showError(
                        ResourceUtility.getString(
                                UIManager.getInstance().getCurrActivity(),
                                R.string.error_message_invites));

            } else if(((IDSResponse)error).getCode().equals("4")){
                UIManager.getInstance().showError(
                        ResourceUtility.getString(
                                UIManager.getInstance().getCurrActivity(),
                                R.string.invalid_my_email_error_msg));
            }
            else if(((IDSResponse)error).getCode().equals("5")){
                UIManager.getInstance().showError(ResourceUtility.getString(UIManager.getInstance()
                        .getCurrActivity(), R.string.alraday_invite));
                onLater();
            }else {
                UIManager.getInstance().showError(ErrorUtility.getMessage((IDSResponse) error));

                onLater();
            }
        }
    }

    public void execute(String userEmail) {
        // An empty or null e-mail keeps the address stored earlier instead of clearing it.
        if(!TextUtils.isEmpty(userEmail)){
            this.userEmail = userEmail;
        }

        execute();
    }

    public void execute() {

        if(ICityManager.getInstance().getUserInfo().isInvited()) {
            UIManager.getInstance().showError( R.string.alraday_invite);
        } else if(InvitesController.isInviteValid(userEmail)) {
            // Registering before sending makes sure the reply reaches update or onError.
            InvitesController.register(TAG, ConstantsApplication.SERVICEID_INVITES_EMAIL, this);
            InvitesController.sendInvitedEmail(userEmail);
        } else
            showDialogIfNeeded();

    }
}
