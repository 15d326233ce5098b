/*
 * A LinearLayout used inside an IcityBaseFragment that builds the same progress-and-content
 * wrapper as BaseFragment's loading layout and acts as a service listener. The constructor
 * inflates fragment_main into this view, places the subclass layout in main_content_container, and
 * hides the progress area. On errors it records the failed request tag, lets ErrorHandler handle
 * the error against the owning fragment, and hides the progress.
 */
package com.talvotro.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvotro.common.error.ErrorHandler;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;

public abstract class IcityBaseContainerLinearView extends LinearLayout implements OnServiceListener {

    protected IcityBaseFragment context;
    protected FrameLayout mainViewContainer;
    protected View progressViewContainer, contentViewContainer;
    protected String currFailedRequestTag;
    private boolean isHandled;

    protected abstract int getMainView();

    public IcityBaseContainerLinearView(IcityBaseFragment baseFragment) {
        // The fragment must already be attached, because its context and activity are used right
        // away for the inflaters.
        super(baseFragment.getContext());
        this.context = baseFragment;
        LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches fragment_main's views to it, so rootView is
        // this view itself.
        View rootView = inflater.inflate(R.layout.fragment_main,this);

        contentViewContainer = LayoutInflater.from(context.getActivity()).inflate(getMainView(), null,false);
        mainViewContainer = (FrameLayout) rootView.findViewById(R.id.main_content_container);
        mainViewContainer.addView(contentViewContainer);

        progressViewContainer = rootView.findViewById(R.id.main_progress_view);
        progressViewContainer.setVisibility(GONE);
    }

    /**
     * Empty hook that subclasses can override to react to a refresh.
     */
    public void onRefresh(int requestCode){

    }

    public void showLoadingProgress() {
        if (progressViewContainer != null) {
            progressViewContainer.setVisibility(View.VISIBLE);
            // Only the outer container is toggled; the content view inside it keeps its own
            // visibility.
            mainViewContainer.setVisibility(View.GONE);
        }
    }

    public void hideLoadingProgress() {
        if (progressViewContainer != null) {
             progressViewContainer.setVisibility(GONE);
             mainViewContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public <T> void onError(short action, int errorCode, T error) {
        LogUtility.writeInfoLog("IcityBaseContainerLinearView: onError: error",error+"");

        // An error that is not an IDSExceptions leaves currFailedRequestTag at its previous value,
        // and the log below then shows that value.
        if (error != null && error instanceof IDSExceptions) {
            currFailedRequestTag = ((IDSExceptions) error).getTag();
        }
        LogUtility.writeInfoLog("IcityBaseContainerLinearView: onError: currFailedRequestTag",currFailedRequestTag);

        isHandled = ErrorHandler.handleError(context, errorCode, error);
        hideLoadingProgress();
    }

    public boolean isErrorHnadled() {
        return isHandled;
    }
}
