/*
 * Runs the like-our-page prompt. After the base launch-count and opt-out checks and a network
 * check, it asks the Facebook like service whether the configured page is already liked. It builds
 * the custom dialog only when the page is not liked, or when the check fails with anything other
 * than an IDSExceptions of type 8. In the dialog, taps go to an overlay frame that asks the
 * service to like the page: a positive reply opts out and shows a confirmation, and any other
 * reply clicks the embedded LikeView from code. Later resets the launch count, no thanks opts out,
 * and dismiss drops the shared instance.
 */
package com.talvotro.ui.common.dialogactionsforicity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.LikeView;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.social.service.facebook.FacebookLikeService;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.utilities.ErrorUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;

public class DialogLikeApp extends BaseDialogToSetAction {
    private final String TAG = "DialogLikeApp";
    private static DialogLikeApp likeApp;
    Dialog dialogLike;
    LikeView dialogPositiveButton;

    DialogLikeApp() {
    }

    /**
     * Because dismiss clears likeApp, each getInstance after a dismissal builds a new instance,
     * and the base constructor increments the stored launch count again.
     */
    public static DialogLikeApp getInstance(){
        if(likeApp == null){
            likeApp = new DialogLikeApp();
        }
        return likeApp;
    }


    @Override
    ConfigDialog InitConfig() {
        // Here the launch threshold is app_like_launch_times, and both storage keys are read from
        // CitySetting.
        int launches = ICityManager.getInstance().getApplicationContext().getResources().getInteger(R.integer.app_like_launch_times);
        ConfigDialog config = new ConfigDialog(1, launches,
                CitySetting.getInstance().CitySetting_LAUNCH_TIMES_Like,
                CitySetting.getInstance().CitySetting_OPT_OUT_Like);
        return config;
    }

    @Override
    public boolean showDialogIfNeeded() {

        boolean responseResult = false;
        // A true result means showDialog ran. The dialog itself appears only if the like check
        // reports that the page is not liked.
        if (shouldShowDialog()){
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
        // The SDK is initialised on every call, before the like service is used.
        FacebookSdk.sdkInitialize(ICityManager.getInstance().getApplicationContext());

        final FacebookLikeService facebookLikeService = new FacebookLikeService();
        // Each call uses a new service, with a notifier under TAG that removes itself on the first
        // reply or error.
        facebookLikeService.addNotifier(TAG,new OnServiceListener(){

            @Override
            public <T> void update(short serviceId, T response) {
                facebookLikeService.deleteNotifier(TAG);
                // Only a Boolean true reply skips the dialog. A null, false or non-Boolean reply
                // leads to displayDialog.
                if(!(response != null && response instanceof Boolean && (Boolean)response)){
                    displayDialog();
                }
            }

            @Override
            public <T> void onError(short serviceId, int type, T error) {
                facebookLikeService.deleteNotifier(TAG);
                // Only an IDSExceptions of type 8 suppresses the dialog. Every other error,
                // including null, still shows it.
                if(!(error != null && error instanceof IDSExceptions &&
                        ((IDSExceptions)error).getType() == 8)){
                    displayDialog();
                }
            }
        });
        facebookLikeService.isLikePage(ConfigurationFacebook.getInstance().items.facebook_page_id);
    }

    private void displayDialog(){
        int mTitleId = R.string.like_dialog_title;
        int mMessageId = R.string.like_dialog_message;
        int mNeutralButtonId = R.string.dialog_later;
        int mNegativeButton = R.string.dialog_no_thanks;

        // A fresh Dialog is built each time with the custom layout. The layout carries its own
        // title text, so the window title bar is turned off.
        dialogLike = new Dialog(UIManager.getInstance().getCurrActivity(), R.style.dialog);
        dialogLike.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLike.setContentView(R.layout.like_this_app_dialog);

        //set title text
        TextView dialog_titl_text = (TextView)dialogLike.findViewById(R.id.dialog_titl_text);
        dialog_titl_text.setText(ICityManager.getInstance().getApplicationContext()
                                    .getResources().getString(mTitleId));

        //set msg text
        TextView text_content = (TextView)dialogLike.findViewById(R.id.text_content);
        text_content.setText(ICityManager.getInstance().getApplicationContext().getResources()
                                .getString(mMessageId));

        //dialogNegativeButton
        Button dialogNegativeButton = (Button)dialogLike.findViewById(R.id.dialogNegativeButton);
        dialogNegativeButton.setText(ICityManager.getInstance().getApplicationContext()
                                        .getResources().getString(mNegativeButton));

        //dialogNeutralButtonId
        Button dialogNeutralButtonId = (Button)dialogLike.findViewById(R.id.dialogNeutralButtonId);

        dialogNeutralButtonId.setText(  ICityManager.getInstance().getApplicationContext()
                                        .getResources().getString(mNeutralButtonId));

        dialogPositiveButton = (LikeView) dialogLike.findViewById(R.id.dialogPositiveButton);
        View onLoginFrame = dialogLike.findViewById(R.id.onLoginFrame);

        //bring to front
        onLoginFrame.bringToFront();
        dialogPositiveButton.setFocusable(false);
        dialogPositiveButton.setClickable(false);

        // The LikeView is bound to the page URL, while the service calls use the page id. Both
        // come from ConfigurationFacebook.
        dialogPositiveButton.setObjectIdAndType(ConfigurationFacebook.getInstance().items.
                                                   facebook_page_url, LikeView.ObjectType.PAGE);
        dialogPositiveButton.setOnErrorListener(new LikeView.OnErrorListener() {
            @Override
            public void onError(FacebookException e) {
            }
        });

        onLoginFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FacebookLikeService facebookLikeService = new FacebookLikeService();
                facebookLikeService.addNotifier(TAG,new OnServiceListener(){

                    @Override
                    public <T> void update(short serviceId, T response) {
                        facebookLikeService.deleteNotifier(TAG);
                        // A true reply means the page is liked, so onLiked opts out and shows the
                        // confirmation. Any other reply falls through to clicking the LikeView
                        // itself.
                        if(response != null && response instanceof Boolean && (Boolean)response){
                            onLiked();
                        }
                        else {
                            onClickLikeButton();
                        }
                    }

                    @Override
                    public <T> void onError(short serviceId, int type, T error) {
                        facebookLikeService.deleteNotifier(TAG);
                        // Type 8 errors are reported directly. Any other error is reported through
                        // onHandleError, and the dialog stays open.
                        if (error != null && error instanceof IDSExceptions
                                && ((IDSExceptions) error).getType() == 8) {
                            UIManager.getInstance().showError(ErrorUtility.getMessage(ICityManager.getInstance()
                                    .getApplicationContext(), (IDSExceptions) error));
                        } else {
                            onHandleError(serviceId, type, error);
                        }
                    }
                });
                facebookLikeService.likePage(UIManager.getInstance().getCurrActivity(),
                                             ConfigurationFacebook.getInstance().items.
                                             facebook_page_id);
            }
        });

        dialogNeutralButtonId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later removes the stored launch count, so the prompt waits for another full set
                // of launches.
                onSetLater();
                dismiss();
            }
        });

        dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No thanks stores the opt-out flag, so shouldShowDialog stays false from then on.
                setOptOut(true);
                dismiss();
            }
        });
        if(!dialogLike.isShowing()){
            dialogLike.show();
        }
    }


    /**
     * Handles a null dialog, and clears both the dialog field and the shared instance.
     */
    public void dismiss(){
        if(dialogLike != null) {
            dialogLike.dismiss();
        }
        dialogLike = null;
        likeApp = null;
    }

    /**
     * The opt-out is stored first, then the prompt closes, then a separate confirmation is shown.
     * That confirmation is held only in a local variable, so dismiss cannot affect it.
     */
    public void onLiked(){
        setOptOut(true);
        dismiss();
        showLikedDialog();
    }

    private void showLikedDialog(){
        int mTitleId = R.string.like_dialog_title;
        String msg = ICityManager.getInstance().getApplicationContext()
                .getResources().getString(R.string.page_facebook_liked);

        final Dialog dialogOkMSG = new Dialog(UIManager.getInstance().getCurrActivity(), R.style.dialog);
        dialogOkMSG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogOkMSG.setContentView(R.layout.like_msg_show_dialog);

        //set msg text
        TextView text_content = (TextView)dialogOkMSG.findViewById(R.id.text_content);
        text_content.setText(msg);
        //set title text
        TextView dialog_titl_text = (TextView)dialogOkMSG.findViewById(R.id.dialog_titl_text);
        dialog_titl_text.setText(ICityManager.getInstance().getApplicationContext()
                .getResources().getString(mTitleId));
        Button dialogOkButton = (Button)dialogOkMSG.findViewById(R.id.dialogOkButton);
        dialogOkButton.setText(ICityManager.getInstance().getApplicationContext()
                .getResources().getText(R.string.ok));
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dialogOkMSG.dismiss();
            }
        });

        dialogOkMSG.show();
    }


    /**
     * Relies on the LikeView's internal layout: its first child must be a ViewGroup whose own
     * first child receives callOnClick. This runs that child's click listener without a touch
     * event.
     */
    private void onClickLikeButton() {
        ViewGroup childrens = (ViewGroup) dialogPositiveButton.getChildAt(0);
        childrens.getChildAt(0).callOnClick();
    }


    /**
     * IDSExceptions and IDSResponse errors are turned into messages by the UI ErrorUtility. Null
     * or other error types show nothing, and the dialog stays open.
     */
    private <T> void onHandleError(short serviceId, int type, T error) {
        if (error != null && error instanceof IDSExceptions)
        {
            IDSExceptions exc = (IDSExceptions) error;
            UIManager.getInstance().showError(ErrorUtility.getMessage(ICityManager.getInstance()
                    .getApplicationContext(), exc));
        }
        else if (error instanceof IDSResponse)
        {
            IDSResponse response = (IDSResponse) error;
            UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage(response));
        }
    }
}
