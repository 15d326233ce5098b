/*
 * Shows the Facebook share dialog for a link story built from an optional map of title,
 * description, URL and image URL. PostStatus stores the map and calls post, which sets up a
 * callback manager and a share dialog, registers the result callback, and shows the dialog when
 * the SDK can display link content. A share that returns a post id ends the bus registration and
 * shows a success message. Cancelling is reported as an AuthFailureError.
 */
package com.talvotro.model.business.module.social.service.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.Map;

public class FacebookPostService extends FacebookService {
    private static final String TAG = "FacebookLoginService";
    Map<String, String> postData;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    @Override
    public short getServiceId()
    {
        return -2;
    }

    private void post(Context context, final Map<String,String> data){
        FacebookSdk.sdkInitialize(context);
        callbackManager = CallbackManager.Factory.create();
        // context must be an Activity for this cast.
        shareDialog = new ShareDialog((Activity)context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Both steps need a post id; a successful share without one gives no notice and
                // keeps the bus registration.
                if(result.getPostId()!=null){
                    IDSRequest.getEventBus().unregister(FacebookPostService.this);
                }
                if(result.getPostId()!=null){
                    // The success text is shown through the UI's error display.
                    UIManager.getInstance().showError(UIManager.getInstance().getCurrActivity().getString(R.string.fb_post_sucess));
                }
            }
            @Override
            public void onCancel() {
                notifyFailureThroughLogin("Post: cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                // Share errors are only debug-logged; no listener is told.
                LogUtility.writeDebugLog("Post: ", error.getMessage());

            }
        });
        // When link content can't be shown, nothing is displayed and no callback or listener
        // fires.
        if(ShareDialog.canShow(ShareLinkContent.class)){

            // Each of the four keys is optional: a missing or null value leaves that builder field
            // unset, so an empty map shares a link with no fields set.
            String title=null;
            if(data.get("story_title")!=null){
                title=data.get("story_title");
            }
            String description =null;
            if(data.get("story_desc")!=null){
                description=data.get("story_desc");
            }
            String url=null;
            if(data.get("story_url")!=null){
                url=data.get("story_url");
            }
            String imageUrl=null;
            if(data.get("story_image_url")!=null){
                imageUrl=data.get("story_image_url");
            }
            ShareLinkContent.Builder  linkContent = new ShareLinkContent.Builder();
            if(title!=null) {
                linkContent.setContentTitle(title);
            }
            if(description!=null) {
                linkContent.setContentDescription(description);
            }
            if(url!=null) {
                linkContent.setContentUrl(Uri.parse(url));
            }
            if(imageUrl!=null) {
                linkContent.setImageUrl(Uri.parse(imageUrl));
            }
            shareDialog.show(linkContent.build());
        }
    }

    public void PostStatus(final Context context, final Map<String,String> postData) {
        this.postData=postData;
        post(context,postData);
    }
    /**
     * The dialog's result reaches the callback above only if the activity result is forwarded to
     * this manager. Unlike the login services, this manager is not stored on ICityManager.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    @Override
    protected void notifyFailureThroughLogin(String reason) {
        LogUtility.writeErrorLog(TAG, reason);
        ICityException failException = new ICityException(ICityManager.getInstance().getApplicationContext(), ExceptionConstants.AuthFailureError);
        notifyUIListeners(failException);
    }

    @Override
    protected void notifySuccessThroughLogin() {

    }
}
