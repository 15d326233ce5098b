/*
 * Base fragment that builds its view around a subclass layout, optionally wrapped in a shared
 * layout with a progress area and an alert message. It runs the subclass hooks in a fixed order:
 * initializeOnCreate, initializeOnCreateView, initializeAfterCreate, and finally
 * onFragmnentDestroy. It picks up the action bar and toolbar title from a hosting BaseActivity.
 * Screens whose getName contains icity: are reported to ICityAnalyticsTrackers as screen views and
 * sessions, and loading progress is shown or hidden by swapping the visibility of the progress
 * area and the content.
 */
package com.talvotro.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.base.view.AlertMessage;
import com.renronor.icity.R;

public abstract class BaseFragment extends Fragment {

    protected abstract int getFragmentView();

    protected abstract void initializeOnCreate(Bundle savedInstanceState);

    protected abstract void initializeOnCreateView(View mainView);

    protected abstract void initializeAfterCreate();

    protected abstract void onFragmnentDestroy();

    protected ActionBar actionBar;
    private TextView toolbarTitle;

    protected ViewGroup contentViewContainer, progressViewContainer;

    protected FrameLayout mainViewContainer;

    protected AlertMessage alertMessage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both stay null when the host is not a BaseActivity, so users of actionBar and
        // getToolbarTitle must allow null.
        if (getActivity() instanceof BaseActivity) {
            actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            toolbarTitle = ((BaseActivity) getActivity()).getToolbarTitle();
        }
        initializeOnCreate(savedInstanceState);
        // With the default getName, which returns an empty string, nothing is tracked. A subclass
        // returning, for example, icity:home is tracked here and in onStart and onStop. That needs
        // ICityAnalyticsTrackers.initialize to have run first, because getInstance throws
        // otherwise.
        if (!TextUtils.isEmpty(getName()) && getName().contains("icity:") )
            ICityAnalyticsTrackers.getInstance().trackScreenView(getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(getName()) && getName().contains("icity:") )
            ICityAnalyticsTrackers.getInstance().startSession(getActivity(), getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(getName()) && getName().contains("icity:") )
            ICityAnalyticsTrackers.getInstance().endSession(getActivity());
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        if (enableLoadingLayout()) {
            // With the loading layout, the subclass layout goes into main_content_container of
            // fragment_main and the progress view starts hidden. initializeOnCreateView then
            // receives the wrapper, not the subclass root.
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            alertMessage = (AlertMessage) rootView.findViewById(R.id.alertMessage);
            contentViewContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(getFragmentView(), null, false);
            mainViewContainer = (FrameLayout) rootView.findViewById(R.id.main_content_container);
            mainViewContainer.addView(contentViewContainer);

            progressViewContainer = (ViewGroup) rootView.findViewById(R.id.main_progress_view);
            progressViewContainer.setVisibility(View.GONE);
        } else {
            // In this branch the progress fields, content fields and alertMessage stay null, so
            // the loading and progress text methods do nothing.
            rootView = inflater.inflate(getFragmentView(), container, false);
        }
        initializeOnCreateView(rootView);
        return rootView;
    }


    protected void getMainViewController() {

    }

    /**
     * Subclasses return true to get the progress wrapper; onCreateView reads the choice once.
     */
    protected boolean enableLoadingLayout() {
        return false;
    }

    protected void setProgressViewText(int msgId){
        if(progressViewContainer != null){
                    TextView progressText = (TextView) progressViewContainer.findViewById(R.id.main_progress_text);
                    // msgId is used as a string resource id, not as literal text.
                    progressText.setText(msgId);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeAfterCreate();
    }

    public void showLoadingProgress() {
        if (progressViewContainer != null) {
            progressViewContainer.setVisibility(View.VISIBLE);
        }
        // Both the content and its container are hidden, so only the progress area stays visible.
        if (contentViewContainer != null && contentViewContainer.getVisibility() != View.GONE) {
            contentViewContainer.setVisibility(View.GONE);
        }
        if (mainViewContainer != null && mainViewContainer.getVisibility() != View.GONE) {
            mainViewContainer.setVisibility(View.GONE);
        }
    }

    public void hideLoadingProgress() {
        // The content and main containers are set in the same branch of onCreateView as the
        // progress view, so they are non-null whenever this check passes.
        if (progressViewContainer != null) {
            if (progressViewContainer.getVisibility() != View.GONE) {
                progressViewContainer.setVisibility(View.GONE);
            }
            if (contentViewContainer.getVisibility() != View.VISIBLE) {
                contentViewContainer.setVisibility(View.VISIBLE);
            }
            if (mainViewContainer.getVisibility() != View.VISIBLE) {
                mainViewContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    public void showMessage(String MSg) {
        Toast.makeText(getActivity(), MSg,
                Toast.LENGTH_LONG).show();
    }

    public TextView getToolbarTitle() {
        return toolbarTitle;
    }

    public void setActionBarTitleFontSize(int fontSize){
        if(getToolbarTitle() != null) {
            getToolbarTitle().setTextSize(fontSize);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onFragmnentDestroy();
    }

    public void lockActionBar() {
        // With the options menu turned off, this fragment's menu items are removed;
        // unLockActionBar turns them back on.
        setHasOptionsMenu(false);
    }

    public void unLockActionBar() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void onSetTrackEvent(String subCategory, String eventAction , String eventLabel, String eventValue){
            // The event category is always getName(), so with the default empty name the category
            // is empty. Unlike the lifecycle tracking, this call is not guarded by the icity:
            // check.
            ICityAnalyticsTrackers.getInstance().onTrackEvent(getName(),subCategory,eventAction,eventLabel,eventValue);
    }

    /**
     * Subclasses override this to enable analytics; the returned text serves as both screen name
     * and event category.
     */
    protected String getName() {
        return "";
    }
}
