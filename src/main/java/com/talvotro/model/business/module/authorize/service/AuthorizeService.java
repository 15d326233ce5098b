/*
 * Base for login-style services whose reply is an AuthorizeResponse. The onEvent path unregisters
 * from the event bus and runs handleResponse. That method either publishes the reply's user info
 * to ICityManager or resets UserSetting, and then notifies UI listeners. addExtraActionOnResponse
 * replaces the stored UserInfo row and saves the session id. Errors reset UserSetting before the
 * base error handling runs.
 */
package com.talvotro.model.business.module.authorize.service;

import android.content.Intent;

import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityService;
import com.talvotro.model.business.module.authorize.dto.AuthorizeResponse;
import com.talvotro.model.business.module.common.dto.UserInfo;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.LogUtility;

import java.sql.SQLException;
import java.util.HashMap;

public abstract class AuthorizeService extends ICityService {
    private static final String TAG = "AuthorizeService";

    public AuthorizeService(String name) {
        super(name);
    }

    /**
     * Unregisters first so no further bus events reach this instance, then hands the reply to the
     * one-argument handleResponse, which passes a null UserInfo.
     */
    public void onEvent(AuthorizeResponse authorizeResponse) {
        IDSRequest.getEventBus().unregister(this);
        handleResponse(authorizeResponse);
    }

    @Override
    public void onEvent(IDSExceptions error) {
        // Resetting UserSetting comes before the base error handling, so the reset happens
        // whatever that handling then does.
        handleErrorResponse();
        super.onEvent(error);
    }

    @Override
    protected void execute(HashMap<String, Object> data) {
        super.execute(data);
    }

    protected void handleResponse(AuthorizeResponse authorizeResponse) {
        handleResponse(authorizeResponse, null);

    }


    protected void handleResponse(AuthorizeResponse authorizeResponse, UserInfo userInfo) {
        LogUtility.writeInfoLog(TAG, " handleResponse" + authorizeResponse);
        // Success means a code of exactly "1". A null response or any other code, such as "0",
        // goes to handleErrorResponse and clears the user settings. Either way the listeners are
        // notified after this branch, possibly with a null response.
        if (authorizeResponse != null && authorizeResponse.getCode().equals("1")) {
            if (userInfo != null) {
                // When a UserInfo argument is given, the response's own user info is stored
                // without checking its session id.
                handleUserInfo(authorizeResponse.getUser_info());
            } else {
                // Without a UserInfo argument, user info is stored only when its session id is
                // non-null and non-empty. A success with an empty session id updates nothing but
                // still notifies listeners.
                if (authorizeResponse.getUser_info().getSessionId() != null && !authorizeResponse.getUser_info().getSessionId().equals("")) {
                    handleUserInfo(authorizeResponse.getUser_info());
                }
            }
        } else {
            handleErrorResponse();
        }
        notifyUIListeners(authorizeResponse);
    }

    protected void handleUserInfo(UserInfo userInfo) {
        ICityManager.getInstance().setUserInfo(userInfo);
    }

    protected void handleErrorResponse() {
        UserSetting.getInstance().rest();
    }

    @Override
    protected <T> void addExtraActionOnResponse(T response) {
        try {
            // The table is cleared before the insert, so it is replaced by the reply's user info.
            // On a SQL failure the error goes through onEvent, which resets UserSetting, and the
            // method returns without saving the session id.
            DatabaseManager.getInstance().clearTable(UserInfo.class);
            DatabaseManager.getInstance().insert(((AuthorizeResponse) response).getUser_info());
        } catch (SQLException exception) {
            exception.printStackTrace();
            IDSExceptions e = new IDSExceptions(ExceptionConstants.Sql_Exception, exception.getMessage());
            onEvent(e);
            return;
        }

        UserSetting.getInstance().setSessionID(((AuthorizeResponse) response).getUser_info().getSessionId());
    }

    @Override
    protected void doWakefulWork(Intent intent) {
    }
}
