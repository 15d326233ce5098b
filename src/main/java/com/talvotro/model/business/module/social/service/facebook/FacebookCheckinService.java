/*
 * A Facebook service whose behaviour follows the login outcome: a failed login logs the reason and
 * sends listeners an AuthFailureError, while a successful one calls checkinStatus.
 */
package com.talvotro.model.business.module.social.service.facebook;

import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.renronor.library.engine.utilities.LogUtility;

public class FacebookCheckinService extends FacebookService {

    private static final String TAG = "FacebookCheckinService";
    public FacebookCheckinService() {

    }

    public void checkinStatus(){
    }

    private void checkin() {
    }

    @Override
    public short getServiceId() {
        return -7;
    }

    @Override
    protected void notifyFailureThroughLogin(String reason) {
        LogUtility.writeErrorLog(TAG, reason);
        // The reason goes only to the error log; listeners receive just the error code.
        ICityException failException = new ICityException(ICityManager.getInstance().getApplicationContext(), ExceptionConstants.AuthFailureError);
        notifyUIListeners(failException);
    }

    @Override
    protected void notifySuccessThroughLogin() {
        checkinStatus();
    }
}
