/*
 * Base for the app's dialogs: it builds the view from the subclass layout, optionally wrapped in a
 * frame that also holds a progress overlay, and sends service errors on to ErrorHandler through
 * the owning fragment. Both constructors build the view hierarchy, calling getDilaogView and
 * enableLoadingLayout. onCreate then makes the dialog non-cancelable and runs initializeOnCreate.
 * showLoadingProgress and hideLoadingProgress switch between the overlay and the content, and
 * onError hides the overlay after handling.
 */
package com.talvotro.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;

public abstract class IcityBaseDialog extends Dialog implements OnServiceListener {
    /**
     * icity context
     */
    protected IcityBaseActivity icityBaseActivity;
    /**
     * The parent fragment if exists
     */
    protected IcityBaseFragment icityBaseFragment;

    /**
     * the tag of the failed request
     */
    String currFailedRequestTag;

    /**
     * Result of the last ErrorHandler.handleError call, read through isErrorHnadled; it keeps its
     * previous value when onError runs with no fragment.
     */
    private boolean isHandled;
    /**
     * These three containers are set only when enableLoadingLayout returns true; otherwise they
     * stay null, and the progress methods check progressViewContainer to do nothing in that case.
     */
    private ViewGroup progressViewContainer;
    private FrameLayout mainViewContainer;
    private ViewGroup contentViewContainer;

    public IcityBaseDialog(IcityBaseActivity icityBaseActivity) {
        super(icityBaseActivity, R.style.dialog);
        this.icityBaseActivity = icityBaseActivity;
        LayoutInflater inflater = LayoutInflater.from(icityBaseActivity);
        View view = null;

        // enableLoadingLayout and getDilaogView are called during the superclass constructor,
        // before a subclass's own fields are initialized, so overrides should not depend on those
        // fields.
        if (enableLoadingLayout()) {
            view = inflater.inflate(R.layout.dialog_main, null, false);
            contentViewContainer = (ViewGroup) LayoutInflater.from(icityBaseActivity).inflate(getDilaogView(), null, false);
            mainViewContainer = (FrameLayout) view.findViewById(R.id.main_content_container);
            // The subclass layout becomes a child of the content frame, while the progress view
            // sits beside it in dialog_main, so the two can be shown and hidden separately.
            mainViewContainer.addView(contentViewContainer);
            progressViewContainer = (ViewGroup) view.findViewById(R.id.main_progress_view);
            progressViewContainer.setBackgroundResource(R.drawable.rounded_user_registeration_dialog);

        } else
            view = inflater.inflate(getDilaogView(), null, false);

        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

    }

    public IcityBaseDialog(IcityBaseFragment icityBaseFragment) {
        super(icityBaseFragment.getActivity(), R.style.dialog);
        this.icityBaseFragment = icityBaseFragment;
        // The cast requires the fragment to be hosted by an IcityBaseActivity; errors are later
        // routed through this fragment.
        this.icityBaseActivity = (IcityBaseActivity) icityBaseFragment.getActivity();
        LayoutInflater inflater = LayoutInflater.from(icityBaseActivity);
        View view = null;

        if (enableLoadingLayout()) {
            view = inflater.inflate(R.layout.dialog_main, null, false);
            contentViewContainer = (ViewGroup) LayoutInflater.from(icityBaseFragment.getActivity()).inflate(getDilaogView(), null, false);
            mainViewContainer = (FrameLayout) view.findViewById(R.id.main_content_container);
            mainViewContainer.addView(contentViewContainer);
            progressViewContainer = (ViewGroup) view.findViewById(R.id.main_progress_view);
            progressViewContainer.setBackgroundResource(R.drawable.rounded_user_registeration_dialog);

        } else
            view = inflater.inflate(getDilaogView(), null, false);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Back-press cancellation is turned off, so subclasses must dismiss the dialog themselves;
        // initializeOnCreate runs after the content view is set, so views can be looked up there.
        setCancelable(false);
        initializeOnCreate();
    }

    protected abstract void initializeOnCreate();

    protected abstract int getDilaogView();

    /***
     * for enabling loading view in the dialog class, override this method and return true
     *
     * @return boolean
     */
    protected boolean enableLoadingLayout() {
        return false;
    }


    /**
     * handle the swipe layout refresh
     */
    public void onRefresh() {

    }


    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // Passes the owning fragment, which is null when the activity constructor was used; the
        // failed tag is then still recorded, but ErrorHandler is not called.
        onError(icityBaseFragment, serviceId, type, error);
    }


    public <T> void onError(IcityBaseFragment baseFragment, short serviceId, int type, T error) {
        if (error != null && error instanceof IDSExceptions) {
            // The tag is copied to the fragment too, so the fragment also records which request
            // failed.
            currFailedRequestTag = ((IDSExceptions) error).getTag();
            if (baseFragment != null)
                baseFragment.currFailedRequestTag = currFailedRequestTag;
        }
        if (baseFragment != null)
            isHandled = ErrorHandler.handleError(baseFragment, type, error);
        // The inline progress and the global loading dialog are hidden whether or not the error
        // was handled.
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();


    }

    public boolean isErrorHnadled() {
        return isHandled;
    }

    /**
     * show loading progress view, and hide the main content view
     */
    public void showLoadingProgress() {
        if (progressViewContainer != null) {
            progressViewContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the content frame's size while the overlay is
            // shown.
            mainViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * hide loading progress view, and show the main content view
     */
    public void hideLoadingProgress() {
        if (progressViewContainer != null) {
            progressViewContainer.setVisibility(View.INVISIBLE);
            contentViewContainer.setVisibility(View.VISIBLE);
            mainViewContainer.setVisibility(View.VISIBLE);
        }
    }

}
