/*
 * Base fragment that loads its main data through an API request, shows a progress view while
 * waiting, and replaces the content with an error view when loading or the request fails. loadData
 * checks connectivity, locks the action bar, shows progress and calls the subclass's
 * sendMainScreenReq. The service callbacks update and onError later unlock and hide progress.
 * Errors record the failed request tag and go through ErrorHandler; handleCommonErrorFlow then
 * acts only on errors it left unhandled. It also routes permission results to PermissionUtility
 * and opens the camera or gallery once access is granted.
 */
package com.talvotro.ui.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.module.home.controller.CityModeController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.common.PermissionUtilityListener;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;

/**
 * an base class for Fragment , it handle the basic operation for all fragments
 */
public abstract class IcityBaseFragment extends BaseFragment implements OnServiceListener, PermissionUtilityListener {

    private int LAUOUT_ID_ERROR_PROGRESS = -20;

    /**
     * to show error message
     */
    private ErrorView errorView;

    /**
     * the tag of the failed request
     */
    protected String currFailedRequestTag;

    private boolean isHandled;

    /**
     * to show the error view for error api call
     */
    private FrameLayout errorLayout;

    /*********
     * abstract method
     ***************/
    protected abstract void sendMainScreenReq();


    /**
     * Clears the recorded failed tag before reloading, so a stale failure is not carried into the
     * new request.
     */
    public void onRefresh(int reason) {
        currFailedRequestTag = null;
        loadData();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests the geo location on every resume, not only on the first one.
        CityModeController.getGeoLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * load the main data of the fragment, by sending it api request
     */
    protected void loadData() {
        // Offline, no request is sent; the network exception is shown as a blocking message whose
        // refresh button calls loadData again.
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            // remove the error view if shown
            if (errorLayout != null)
                mainViewContainer.removeView(errorLayout);
            // lock the action bar
            lockActionBar();
            // show customized progress bar
            showLoadingProgress();
            // send main request
            sendMainScreenReq();
        } else {

            hideLoadingProgress();
            ICityException networkException = new ICityException(getActivity(), ExceptionConstants.NetworkException);
            showBlockingMessage(networkException);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * show error message, and stop requesting from the server
     *
     * @param idsException the api exception
     */
    public void showBlockingMessage(IDSExceptions idsException) {
        // Returns quietly if the fragment's view containers are not yet set up, so it is safe to
        // call before the view exists.
        if (contentViewContainer == null || mainViewContainer == null)
            return;

        // create front view
        if (errorView == null) {
            errorView = new ErrorView(getActivity(), idsException);
        } else
            errorView.setIdsException(idsException);

        // for no network connection, show refresh button
        if (idsException.getType() == 1) {
            // The refresh button runs the full loadData path, which first removes this error
            // layout when the network is back.
            errorView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else
            errorView.hideRefreshBtn();

        // The error layout is created only once and added again if it was removed. Its white
        // background covers the content beneath it.
        if (errorLayout == null) {
            errorLayout = new FrameLayout(getActivity());
            errorLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            errorLayout.addView(errorView);
            errorLayout.setBackgroundColor(ResourceUtility.getColor(getActivity(), R.color.white));
            errorLayout.bringToFront();
            getMainViewContainer().addView(errorLayout);
        } else if (errorLayout.getParent() == null)
            getMainViewContainer().addView(errorLayout);

        // The view is made visible and brought forward even when the error layout was reused, so a
        // repeated error still shows on top.
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
        hideLoadingProgress();
    }

    /**
     * @return the main container of the view
     */
    protected FrameLayout getMainViewContainer() {
        return mainViewContainer;
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // Pairs with loadData: each response, success or error, undoes the action-bar lock and the
        // progress view.
        unLockActionBar();
        hideLoadingProgress();
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        unLockActionBar();
        hideLoadingProgress();
        onError(this, serviceId, type, error);
    }

    protected <T> void onError(IcityBaseFragment baseFragment, short serviceId, int type, T error) {
        if (error != null && error instanceof IDSExceptions)
            currFailedRequestTag = ((IDSExceptions) error).getTag();
        // Called for every error, so isHandled always reflects the latest one;
        // handleCommonErrorFlow depends on it having run first.
        isHandled = ErrorHandler.handleError(baseFragment, type, error);
    }

    protected <T> void handleCommonErrorFlow(String tag, short serviceId, T error) {
        // Only for errors ErrorHandler did not handle: hides the loading dialog, unregisters this
        // tag and service id from BaseController, and shows a message if the error is an
        // IDSExceptions.
        if (!isErrorHnadled()) {
            UIManager.getInstance().hideLoadingDialog();
            BaseController.unRegister(tag, serviceId);
            if (error instanceof IDSExceptions)
                UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isErrorHnadled() {
        return isHandled;
    }

    /**
     * override this method to monitor the back button click
     *
     * @return <code>true</code> if the event was handled
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setTitle(CharSequence title) {
        // Only acts when hosted by an IcityBaseActivity; the title goes through String.valueOf, so
        // a null title becomes the text "null" before HTML conversion.
        if (getActivity() instanceof IcityBaseActivity)
            getActivity().setTitle(UIManager.getInstance().fromHtml(String.valueOf(title)));
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this fragment as the listener, so the result reaches onPermissionGranted or
        // onPermissionDenied.
        PermissionUtility.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Other request codes are ignored; the gallery is started with request code 0, while the
        // camera uses UiUtility.CAMERA_CODE.
        switch (requestCode) {
            case PermissionUtility.Camera_RequestCode:
                UiUtility.startCameraActivity(getActivity(), UiUtility.CAMERA_CODE);
                break;
            case PermissionUtility.STORAGE_RequestCode:
                UiUtility.startGalleryActivity(getActivity(), 0);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }
}
