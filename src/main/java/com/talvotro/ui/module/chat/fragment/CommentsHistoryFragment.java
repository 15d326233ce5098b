/*
 * Loads the comment history of one ad and renders each message as a chat bubble in a vertical
 * layout. The ad id comes from the fragment arguments read in initializeOnCreateView.
 * sendMainScreenReq registers this fragment with RealStateController for the comments-history
 * service id and then sends the request with the id as its only parameter. The response comes back
 * through update, which unregisters and adds one bubble per message, marking as the user's own
 * those whose id equals the signed-in user's id. An empty message list or a business error shows a
 * blocking no-comments message, while onRefresh can route a retry to a mini-profile dialog opened
 * from a bubble.
 */
package com.talvotro.ui.module.chat.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.realstate.dto.AdCommentsHistory;
import com.talvotro.model.business.module.realstate.dto.Message;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.chat.view.MessageChatBuubleView;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;
import java.util.Map;

public class CommentsHistoryFragment extends IcityBaseFragment {

    LinearLayout            chatLayout;

    private String          ad_id;

    private Map<String, Object> mParams;

    private IcityBaseDialog currentDialog;

    @Override
    protected int getFragmentView() {
        return R.layout.comments_history_frag;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void sendMainScreenReq() {
        // Registration must come before the request so the response is delivered to update; it is
        // keyed by this class name plus the service id.
        RealStateController.register(getClass().getName(), ConstantsApplication.SERVICEID_AD_COMMENTS_HISTORY, this);

        mParams = new HashMap<String, Object>();
        // ad_id can be null when no arguments were set; the key is put into the map either way.
        mParams.put("ad_id", ad_id);

        RealStateController.getAdCommentsHistory(mParams);
    }

    @Override
    protected void initializeOnCreateView(View view) {

        final Bundle bundle = getArguments();

        if (bundle != null) {
            ad_id = bundle.getString(ad_idName);
        }

        chatLayout = (LinearLayout) view.findViewById(R.id.chatLayout);
    }

    @Override
    protected void initializeAfterCreate() {
        loadData();
    }

    @Override
    protected void onFragmnentDestroy() {
    }

    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        hideLoadingProgress();

        // Unregistering happens on every callback, before the service id is checked, so each
        // registration receives one response and a new request has to register again, as
        // sendMainScreenReq does.
        RealStateController.unRegister(getClass().getName(), ConstantsApplication.SERVICEID_AD_COMMENTS_HISTORY);

        switch (serviceId) {

            case ConstantsApplication.SERVICEID_AD_COMMENTS_HISTORY:
                // A null response, one of another type, or a null message array adds no bubbles
                // and shows no message; only an array of length 0 reaches the no-comments branch.
                if (response != null) {
                    if (response instanceof AdCommentsHistory) {
                        if (((AdCommentsHistory) response).getMessages() != null) {
                             if (((AdCommentsHistory) response).getMessages().length > 0) {

                                for (Message message : ((AdCommentsHistory) response).getMessages()) {
                                  
                                    LogUtility.writeInfoLog("ID", "message.getSlideMenuItem()  : " +message.getId());
                                    LogUtility.writeInfoLog("ID", "getUserInfo().getUser_id() : " +ICityManager.getInstance().getUserInfo().getUser_id());
                                    // A message whose id matches the signed-in user gets a Me
                                    // bubble with no fragment reference, because that bubble type
                                    // has no click handler; every other message gets this fragment
                                    // so its avatar can open the mini profile.
                                    if (message.getId().equals(ICityManager.getInstance().getUserInfo().getUser_id())) {
                                        MessageChatBuubleView  messageChatBuubleView = new MessageChatBuubleView(getActivity(), null, message, MessageChatBuubleView.Message_Me);
                                        chatLayout.addView(messageChatBuubleView);
                                    } else {
                                        MessageChatBuubleView messageChatBuubleView = new MessageChatBuubleView(getActivity(), this, message, MessageChatBuubleView.Message_Sender);
                                        chatLayout.addView(messageChatBuubleView);
                                    }
                                }
                            }else{
                                //show no comments message
                                ICityException exc = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException, getString(R.string.message_no_comments_error));
                                // The blocking message replaces the empty chat list; for example,
                                // a response with messages of length 0 ends here with no bubbles
                                // added.
                                showBlockingMessage(exc);
                            }
                        }
                    }
                }
                break;
            
        }
        hideLoadingProgress();
    }

    @Override
    public <T> void onError(short serviceId, int errorType, T error) {
        super.onError(serviceId, errorType, error);

        // Only errors the base onError did not already handle are looked at, and of those only
        // business errors for this service show the no-comments message; other types and services
        // fall through without any UI.
        if (!isErrorHnadled()) {

            switch (errorType) {
                case Constants.ERROR_TYPE_BUISINESS:
                    switch (serviceId) {

                        case ConstantsApplication.SERVICEID_AD_COMMENTS_HISTORY:
                            //show no comments message
                            ICityException exc = new ICityException(getActivity(), ExceptionConstants.NoDataFoundException, getString(R.string.message_no_comments_error));
                            showBlockingMessage(exc);
                            break;
                        
                    }
                    break;
            }
        }

    }

    @Override
    public void onRefresh(int mode) {

        // currFailedRequestTag is inherited; the tag "mini_profile" marks a failed request from
        // the mini-profile dialog, so the retry goes to the dialog stored by setCurrentDialog
        // instead of the screen's own request.
        if (currFailedRequestTag != null) {
            if (currFailedRequestTag.equals("mini_profile")) {
                currentDialog.onRefresh();
            }
            else {
                super.onRefresh(mode);
            }
        }

        else {
            super.onRefresh(mode);
        }
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    /**
     * A sender bubble calls this right after showing its mini-profile dialog, which lets onRefresh
     * reach that dialog.
     */
    public void setCurrentDialog(IcityBaseDialog dialog) {
        this.currentDialog = dialog;
    }

    /**
     * The argument key for the ad id, shared with CommentsHistoryActivity, which writes with it,
     * and initializeOnCreateView, which reads with it; as an instance field it is read from a
     * fragment instance.
     */
    public final String ad_idName = "ad_id";
}
