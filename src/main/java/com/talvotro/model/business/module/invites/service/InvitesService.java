/*
 * Checks an inviter email against the signed-in user, then sends an invite request pairing it with
 * the user's own email and relays the reply to UI listeners. sendInvitedEmail either reports a
 * business error or calls execute, which builds and sends an InvitesRequest. onEvent ignores
 * replies that isOwnReply rejects, unregisters from the request bus and then notifies listeners.
 */
package com.talvotro.model.business.module.invites.service;

import android.content.Intent;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.invites.request.InvitesRequest;
import com.talvotro.ui.module.invites.controller.InvitesController;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class InvitesService extends ICityService {
    private static final String TAG = "InvitesService";

    public InvitesService() {
        super("InvitesService");
    }

    @Override
    public short getServiceId() {
        // Passed in execute as the request's short id; 1682 fits the short range.
        return 1682;
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {

    }

    @Override
    protected void doWakefulWork(Intent intent) {

    }

    public void onEvent(IDSResponse response) {
        // After the first reply this service accepts, it unregisters, so later replies are not
        // delivered to it until it is registered again.
        if (!isOwnReply(response)) return;

        // Unregister from Request bus
        IDSRequest.getEventBus().unregister(this);
        // Notify UI listeners
        notifyUIListeners(response);
    }

    public void sendInvitedEmail(String inviterEmail) {
        HashMap<String, Object> dataHashmap = new HashMap<String, Object>();

        // check if email is my Email or not
        if (inviterEmail == null ||
                ICityManager.getInstance().getUserInfo() == null ||
                InvitesController.isYourCode(inviterEmail)
        ) {
            // A null inviter email, missing user info, or an email that isYourCode accepts all end
            // here with an InviteYourSelf business error, and no request is sent.
            IDSExceptions notValidJsonException = new IDSExceptions(ExceptionConstants.InviteYourSelf, ICityManager.getInstance()
                    .getApplicationContext().getResources().getString(R.string.invalid_my_email_error_msg));
            notifyOnError(notValidJsonException, Constants.ERROR_TYPE_BUISINESS);
            return;
        }

        dataHashmap.put("inviterEmail", inviterEmail);
        dataHashmap.put("invitedEmail", ICityManager.getInstance().getUserInfo().getEmail());
        execute(dataHashmap);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        // super.execute runs before the request is built, and the request then adds session_id
        // into this same data map.
        super.execute(data);

        //Make Request
        InvitesRequest request = new InvitesRequest(getServiceId(), data, getUrl(),
                getAssetUrl(), req_mode);
        request.send();
    }
}
