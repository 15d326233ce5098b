/*
 * Controller base bound to one IcityBaseFragment and acting as a service listener. update does
 * nothing here and is left for subclasses to override. onError records the failed request tag,
 * lets ErrorHandler handle the error against the fragment, and hides the fragment's loading
 * progress.
 */
package com.talvotro.ui.base;

import com.talvotro.common.error.ErrorHandler;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;

public class BaseControllerNew extends  BaseController  implements OnServiceListener {

    /**
     * Must be non-null, because onError uses it without a check.
     */
    IcityBaseFragment icityBaseFragment;
    protected String currFailedRequestTag;
    private  boolean isHandled;

    public BaseControllerNew(IcityBaseFragment baseFragment) {
        this.icityBaseFragment = baseFragment;
    }

    @Override
    public <T> void update(short action, T response) {

    }

    @Override
    public <T> void onError(short action, int errorCode, T error) {
        onError(icityBaseFragment, action, errorCode, error);
        if(!icityBaseFragment.isErrorHnadled()){
            switch(errorCode){
                default:break;
            }
        }
    }

    private <T> void onError(IcityBaseFragment icityBaseFragment, short action, int errorCode, T error){
        if(error != null  && error instanceof IDSExceptions ){
            // Updated only by IDSExceptions errors; any other error type leaves the previous tag
            // in place.
            currFailedRequestTag = ((IDSExceptions) error).getTag();
        }
        // The result of ErrorHandler is stored, and the loading progress is hidden whether or not
        // the error was handled.
        isHandled = ErrorHandler.handleError(icityBaseFragment,errorCode,error);
        icityBaseFragment.hideLoadingProgress();
    }

}
