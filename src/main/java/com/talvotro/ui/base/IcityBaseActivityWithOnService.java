/*
 * Activity base for screens that listen to services directly. It registers itself as the current
 * activity and handles errors through ErrorHandler with no fragment. It then hides UIManager's
 * loading dialog and remembers whether the last error was handled.
 */
package com.talvotro.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.constant.UIConstants;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;

public abstract class IcityBaseActivityWithOnService extends IcityBaseActivity implements OnServiceListener {
    private boolean isHandled = false;

    @Override
    protected void onResume() {
        UIManager.getInstance().setCurrActivity(this);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIManager.getInstance().setCurrActivity(this);
    }

    /**
     * Result codes other than login success are not passed to super, so neither IcityBaseActivity
     * nor BaseActivity sees them for these activities.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result code 1 means the data was updated
        if (resultCode == UIConstants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS) {
            onRefresh(1);
        }
    }

    @Override
    public <T> void onError(short action, int errorCode, T error) {
            // No fragment is given to ErrorHandler here; its return value is kept for
            // isErrorHnadled.
            isHandled = ErrorHandler.handleError(null,errorCode,error);
            UIManager.getInstance().hideLoadingDialog();
    }

    public boolean isErrorHnadled() {
        return isHandled;
    }
}
