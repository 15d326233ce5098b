/*
 * Shows one job's details: the job id comes from the fragment arguments, sendMainScreenReq
 * registers this fragment for the job-details service and asks JobsController for it, and the
 * reply arrives in update or onError. update stores the JobDetails, and setJobsDetails fills the
 * views, makes the hidden main layout visible and wires click handlers that open the provider,
 * employer and apply links. jobsDetails and share_actionItem are shared between the response
 * callbacks and the menu. The share item is shown on success and hidden on error, and sharing
 * builds a Facebook post only once details are loaded. Missing ids and failures go to the bottom
 * error layout, and the ad view follows the fragment's pause, resume and destroy.
 */
package com.talvotro.ui.module.jobs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.jobs.dto.JobDetails;
import com.talvotro.model.business.module.jobs.response.JobsDetailsResponse;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.ICityGoogleAdsView;
import com.talvotro.ui.module.jobs.activity.JobDetailsActivity;
import com.talvotro.ui.module.jobs.controller.JobsController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

/**
 * this fragment responsible for view Job details page
 */
public class JobDetailsFragment extends IcityBaseFragment {
    private static final String TAG = "JobDetailsFragment";

    private LinearLayout mBottomErrorLayout;
    /**
     * Set from a successful response in update and null until then, which the share menu checks
     * before reading it.
     */
    private JobDetails jobsDetails;
    ImageView imgJob;
    ViewGroup jobDesLayout;
    Button btnApplayToJob;
    TextView tvJobDetailsDate , tvJobDetailsSalary , tvJobDetailsExperience , tvJobDetailsBy;
    private LinearLayout mainViewJobs;
    ProgressBar pBarLoadingJobWuzzuf;
    /**
     * Assigned in onCreateOptionsMenu, so it can still be null when a response arrives; update and
     * onError check for that before toggling it.
     */
    MenuItem share_actionItem;
    /**
     * Read from the "job_id" argument and used both for the details request and as the deep-link
     * id in Facebook shares.
     */
    String job_id;
    ICityGoogleAdsView googleAdsMob;
    @Override
    protected int getFragmentView() {
        return R.layout.fragment_job_details_layout;
    }

    @Override
    protected void sendMainScreenReq() {
        // 1634 is the job details service id
        JobsController.register(TAG, ConstantsApplication.SERVICEID_GET_JOBS_DETAILS, JobDetailsFragment.this);
        // Sent only after the register call above, so this fragment is already registered for the
        // service id when the reply comes back.
        JobsController.jobDetails(job_id);
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initializeOnCreateView(View view) {
        setActionBarTitleFontSize(16);
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
        pBarLoadingJobWuzzuf = ResourceUtility.getProgressBar(view, R.id.pBarLoadingJobWuzzuf);
        imgJob = ResourceUtility.getImageView(view,R.id.imgJob);
        tvJobDetailsDate = ResourceUtility.getTextView(view,R.id.tvJobDetailsDate);
        tvJobDetailsExperience= ResourceUtility.getTextView(view,R.id.tvJobDetailsExperience);
        tvJobDetailsSalary = ResourceUtility.getTextView(view,R.id.tvJobDetailsSalary);
        jobDesLayout= ResourceUtility.getViewGroup(view,R.id.jobDesLayout);
        tvJobDetailsBy= ResourceUtility.getTextView(view,R.id.tvJobDetailsBy);
        btnApplayToJob= ResourceUtility.getButton(view,R.id.btnApplayToJob);
        mainViewJobs = ResourceUtility.getLinearLayout(view,R.id.mainViewJobs);
        // Kept invisible until setJobsDetails has data, so empty fields are not shown while
        // loading or after an error.
        mainViewJobs.setVisibility(View.INVISIBLE);
        // Without arguments, or without a job_id among them, no request is made and the bottom
        // error layout shows the request-failed message instead.
        if (getArguments() != null) {
            job_id = getArguments().getString("job_id");
            if (job_id != null) {
                loadData();
             } else {
                showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.jobs_request_failed));
             }
}    else {
             showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.jobs_request_failed));
         }
        googleAdsMob = (ICityGoogleAdsView) view.findViewById(R.id.googleAdsMob);
        // The ad view is made visible only once an ad loads; a failed load leaves it as the layout
        // set it.
        googleAdsMob.loadData(new OnLoadData() {
            @Override
            public void onAdLoaded() {
                googleAdsMob.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {}
        });
    }


    /**
     * Needs jobsDetails to be set and the host activity to be a JobDetailsActivity, since
     * getActivity() is cast to set the title.
     */
    private void setJobsDetails() {
        ((JobDetailsActivity)getActivity()).setJobName(jobsDetails.getTitle());
        mainViewJobs.setVisibility(View.VISIBLE);
        imgJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalAppUtility.openUrl(getActivity(),jobsDetails.getProvider().getLink());
            }
        });
        // The loading bar is hidden on both Picasso success and error, and directly in the else
        // branch when there is no thumbnail, so it does not keep spinning after details are shown.
        if (!TextUtils.isEmpty(jobsDetails.getEmployer().getThumbnail())) {
            Picasso.with(getActivity())
                    .load(jobsDetails.getEmployer().getThumbnail())
                    .placeholder(R.drawable.placeholder_flyer_loading)
                    .error(R.drawable.placeholder_flyer_loading)
                    .into(imgJob, new Callback() {
                        @Override
                        public void onSuccess() {
                            pBarLoadingJobWuzzuf.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError() {
                            pBarLoadingJobWuzzuf.setVisibility(View.GONE);

                        }
                    });
        } else {
            pBarLoadingJobWuzzuf.setVisibility(View.GONE);
            imgJob.setImageResource(R.drawable.placeholder_flyer_loading);

        }
        tvJobDetailsDate.setText(jobsDetails.getTime_ago());
        tvJobDetailsExperience.setText(jobsDetails.getExperience());
        // Only the literal prefix is removed: "Salary: 5000" becomes " 5000", keeping the leading
        // space.
        tvJobDetailsSalary.setText(jobsDetails.getSalary().replace("Salary:",""));

        // The justified description view is built in code and appended to jobDesLayout; an empty
        // description falls back to the no_job_description string.
        DocumentView jobDescription = new DocumentView(getActivity(), 0);
        jobDescription.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
        if (!ValidationUtility.isEmpty(jobsDetails.getDescription())) {
            jobDescription.setText(jobsDetails.getDescription());
        } else {
            jobDescription.setText(ResourceUtility.getString(getActivity(),R.string.no_job_description));
        }
        jobDesLayout.addView(jobDescription);
        // Reads as the Employer string, two spaces, then the employer name; tapping it opens the
        // employer link.
        tvJobDetailsBy.setText(getResources().getString(R.string.Employer)+"  "+jobsDetails.getEmployer().getName());

        tvJobDetailsBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalAppUtility.openUrl(getActivity(),jobsDetails.getEmployer().getLink());

            }
        });

        btnApplayToJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExternalAppUtility.openUrl(getActivity(),jobsDetails.getUrl());
                // Tracked after the apply URL is opened; the "open" event below is sent each time
                // details are displayed.
                onSetTrackEvent(null, "apply", "job", jobsDetails.getTitle());
            }
        });
        onSetTrackEvent(null, "open", "job", jobsDetails.getTitle());

    }

    @Override
    protected void initializeAfterCreate() {}

    @Override
    protected void onFragmnentDestroy() { }

    @Override
    protected String getName() {
        return "icity:JobsDetails";
    }

    //<editor-fold desc = "get job details Response">
    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        // The share action becomes available once any response arrives; it may not exist yet if
        // the menu has not been created.
        if(share_actionItem!=null){
            share_actionItem.setVisible(true);
        }

        hideLoadingProgress();
        // Paired with the register call in sendMainScreenReq, using the same TAG and the service
        // id of this reply.
        JobsController.unRegister(TAG, serviceId);
        // A null response only hides progress; a response without JobDetails shows the no-data
        // error.
        if (response != null) {
            JobsDetailsResponse jobsDetailsResponse = (JobsDetailsResponse) response;
            if (jobsDetailsResponse.getJobDetails() != null) {
                jobsDetails = jobsDetailsResponse.getJobDetails();
                setJobsDetails();
            } else {
                showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(),R.string.no_data_found));
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc = "on service Error">
    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(this,serviceId, type, error);
        hideLoadingProgress();
        JobsController.unRegister(TAG, serviceId);
        // After a failure the share action is hidden, since the menu would have nothing new to
        // share.
        if(share_actionItem!=null){
            share_actionItem.setVisible(false);
        }
        // Only errors the base class did not handle are shown: system errors are read as
        // IDSExceptions, business errors as IDSResponse, and any other type shows nothing.
        if (!super.isErrorHnadled()) {
            // 0: exception error, 1: business error
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
                    break;
            }
        }
    }


    private <T> void showError(int iconId, String msg) {
        // Keeps the first child and drops the last when there are more, so repeated calls do not
        // pile up views: with two children, index 1 is removed before UIManager.showError runs.
        if (mBottomErrorLayout.getChildCount() > 1)
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId, msg);
    }

    //<editor-fold desc = "menu Handling">

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this menu's items, and the share item reference is kept so
        // update and onError can toggle it.
        menu.clear();
        inflater.inflate(R.menu.job_details_menu, menu);
         share_actionItem = menu.findItem(R.id.share_actionItem);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.share_actionItem:
                // Sharing needs loaded details; before that the tap does nothing here and still
                // falls through to super.
                if(jobsDetails!=null){
                    String title = jobsDetails.getTitle()+" - at "+jobsDetails.getEmployer().getName();
                    // Unlike the details screen, the message uses the full salary text with its
                    // prefix, after the Experience and salary labels.
                    String messageShare = getResources().getString(R.string.Experience)+jobsDetails.getExperience()+
                            " \n  "+getResources().getString(R.string.salary)+jobsDetails.getSalary();
                    String img = jobsDetails.getEmployer().getThumbnail();
                    String url = jobsDetails.getUrl();
                    shareNewsToFacebook(title,messageShare,url,img);

                }
                break;


        }
        return super.onOptionsItemSelected(item);
    }
    private void shareNewsToFacebook(String title, String message, String newsUrl,String imaURL) {
        // A job URL that fails validation is replaced by the configured Facebook page URL, from
        // which the story URL is built with the JOBS deep link and job_id; the image falls back to
        // the configured share image the same way.
        String shareUrl = !ValidationUtility.isValidURL(newsUrl) ?
                ConfigurationFacebook.getInstance().items.facebook_page_url : newsUrl;
        HashMap<String, String> postData = new HashMap<>();
        postData.put("story_desc", message);
        postData.put("story_url", ICityManager.getInstance().facebookShareUrl(getContext(),shareUrl , DeeplinkModule.JOBS, job_id, null));
        postData.put("story_title", title);
        if(ValidationUtility.isValidURL(imaURL)){
            postData.put("story_image_url", imaURL);
        }else
            postData.put("story_image_url", ConfigurationFacebook.getInstance().items.facebook_share_image);
        ICityManager.getInstance().postWithFacebook(getActivity(), postData);

    }
    //</editor-fold>
    @Override
    public void onPause() {
        super.onPause();
        // The ad view is paused, resumed and destroyed alongside the fragment in these three
        // lifecycle methods.
        googleAdsMob.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        googleAdsMob.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        googleAdsMob.onDestroy();

    }
}
