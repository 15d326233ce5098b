/*
 * Binds jobs into rows of a base recycler adapter that also handles ads, keeping the shared `data`
 * list sorted newest-first by pubDate. Sorting happens once at construction and again after each
 * appended batch. Each row shows the category colour, icon and name, the provider logo loaded
 * through Picasso, the employer and a "powered by" label. A logo tap opens the provider's mini
 * profile or its link after a privilege check. A row tap opens the job details after a separate
 * jobs-service check.
 */
package com.talvotro.ui.module.jobs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.jobs.dto.Job;
import com.talvotro.model.business.module.jobs.dto.JobCategory;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Adapter.ICityBaseRecyclerWithAdsAdapter;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.module.jobs.constant.JobsConstant;
import com.talvotro.ui.module.jobs.controller.JobsController;
import com.talvotro.ui.module.jobs.fragment.JobsFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * recycler view adapter to display jobs list in dynamic view group layout
 *
 */
public class JobsRecyclerAdapter extends ICityBaseRecyclerWithAdsAdapter<Job> {
    /**
     * Passed to UIManager.openMiniProfile as the host fragment when a provider logo is tapped.
     */
    private JobsFragment jobsFragment;
    private Context context;

    public JobsRecyclerAdapter(Context context, List<Job> jobs, CustomRecyclerView mRecyclerView,
                               JobsFragment jobsFragment) {
        super(context, mRecyclerView, jobs);
        this.context = context;
        this.jobsFragment = jobsFragment;
        // Sorts the list handed to the base class before any row is bound.
        onSortData();
    }

    @Override
    public void addMoreItems(List<Job> data) {
        // The base class appends first; re-sorting then slots the new jobs into date order among
        // the existing ones instead of leaving them at the end. Since existing rows may change
        // position, the whole set is redrawn.
        super.addMoreItems(data);
        onSortData();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateMainViewHolderItem(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.jobs_list_item_layout, parent, false);
        ViewHolderJobs vhVideos = new ViewHolderJobs(v);
        return vhVideos;
    }

    @Override
    protected int setPositionOfAds() {
        return 5;
    }

    @Override
    public void onCreateMainViewItem(RecyclerView.ViewHolder holderView, final int position) {
        ViewHolderJobs holder = (ViewHolderJobs)holderView;
        final Job job = getItem(position);
        // Unknown category numbers fall back to JobCategory.ALL, so every row still gets a colour
        // and an icon.
        JobCategory jobCategory = JobsConstant.getJobCategory(job.getCategory());
        // An empty or null thumbnail sets the placeholder directly; without this branch a recycled
        // holder would keep the previous job's logo. Picasso uses the same drawable while loading
        // and on error, and both callbacks are empty.
        if(!TextUtils.isEmpty(job.getProvider().getThumbnail())) {
            Picasso.with(context)
                    .load(job.getProvider().getThumbnail())
                    .placeholder(R.drawable.placeholder_flyer_loading)
                    .error(R.drawable.placeholder_flyer_loading)
                    .into(holder.imgWuzufLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
        else {
            holder.imgWuzufLogo.setImageResource(R.drawable.placeholder_flyer_loading);
        }

        holder.imgWuzufLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privilege is checked on each tap rather than at bind time; a null result
                // means the user is allowed.
                ICityException privException = ICityManager.getInstance().isUserAllowed(ConstantsApplication.SERVICEID_GET_MINI_PROFILE);
                if(privException == null) {
                    // A provider with no id is opened as an external link; otherwise its mini
                    // profile is shown.
                    if(TextUtils.isEmpty(job.getProvider().getId())) {
                        //Open as url
                        ExternalAppUtility.openUrl(context,job.getProvider().getLink());
                    }
                    else {
                        UIManager.getInstance().openMiniProfile(jobsFragment, job.getProvider().getId());
                    }
                }
                else{
                    ErrorUtility.getInstance().handleError(privException,context);
                }
            }
        });
        holder.layoutVoucherState.setBackgroundResource(jobCategory.getColorDrawableResource());
        holder.jobImg.setImageResource(jobCategory.getIconResource());

        holder.tvJobIndustry.setText(jobCategory.getNameOfCategory());
        holder.tvJobDate.setText(job.getTime_ago());

        holder.tvJobTitle.setText(job.getTitle());
        // Removes every "Salary:" occurrence; for example "Salary: 500" is shown as " 500",
        // keeping the leading space.
        holder.tvJobSalary.setText(job.getSalary().replace("Salary:","")); // Remove Salary from the Text
        holder.tvJobExperience.setText(job.getExperience());
        holder.tvJobBy.setText("By : "+job.getEmployer().getName());
        holder.tvJobBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Employer names without a link are shown but do nothing when tapped.
                if(!TextUtils.isEmpty(job.getEmployer().getLink())){
                    ExternalAppUtility.openUrl(context,job.getEmployer().getLink());
                }
            }
        });

        holder.powered_by.setText(context.getResources().getText(R.string.PoweredBy)+" "+
                job.getProvider().getName());

        holder.view_linear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, so onItemClicked looks up the
                // job at that index in the sorted list.
                onItemClicked(position);
            }
        });
    }


    private void onItemClicked( int position) {
        ICityException exp = null;
        // Row taps use the jobs service id through JobsController, not the mini-profile service id
        // used for logo taps.
        exp =  JobsController.isUserAllowed(ICityManager.getInstance().getJobsService().getServiceId());
        if (exp == null) {
            Job job = getItem(position);
            UIManager.getInstance().openJobDetails(job.getTitle(), job.getId());
        } else {
            ErrorUtility.getInstance().handleError(exp, context);
        }
    }

    /**
     * View Holder Class For The Jobs list
     */
    public class ViewHolderJobs extends RecyclerView.ViewHolder {
        LinearLayout view_linear_all;

        ViewGroup layoutVoucherState;
        TextView tvJobIndustry;
        TextView tvJobDate;
        TextView tvJobTitle;
        TextView tvJobSalary;
        TextView tvJobExperience;
        TextView tvJobBy;
        CircularImageView  jobImg;
        CircularImageView  imgWuzufLogo;
        TextView powered_by;

        public ViewHolderJobs(View row) {
            super(row);
            view_linear_all=  (LinearLayout)row.findViewById(R.id.view_linear_all);
            layoutVoucherState = (ViewGroup) row.findViewById(R.id.layoutVoucherState);
            tvJobIndustry = (TextView) row.findViewById(R.id.tvJobIndustry);
            tvJobDate = (TextView) row.findViewById(R.id.tvJobDate);
            tvJobTitle = (TextView) row.findViewById(R.id.tvJobTitle);
            tvJobSalary = (TextView) row.findViewById(R.id.tvJobSalary);
            tvJobExperience = (TextView) row.findViewById(R.id.tvJobExperience);
            tvJobBy = (TextView) row.findViewById(R.id.tvJobBy);
            jobImg = (CircularImageView) row.findViewById(R.id.jobImg);
            imgWuzufLogo = (CircularImageView) row.findViewById(R.id.imgWuzufLogo);
            powered_by= (TextView) row.findViewById(R.id.powered_by);
        }
    }


    /**
     * Sorts `data` in place, newest first, by pubDate parsed as a long; for example "200" comes
     * before "100". Any non-numeric pubDate makes parseLong throw. The comparison uses explicit
     * checks instead of subtraction, so large values cannot overflow. Equal dates return 0, and
     * because Collections.sort is stable they keep their existing order.
     */
    private void onSortData() {
        Collections.sort(data , new Comparator<Job>() {
            @Override
            public int compare(Job lhs, Job rhs) {
                long objectPubDate1 = 0;
                long objectPubDate2 = 0;

                objectPubDate1 = Long.parseLong(lhs.getPubDate());
                objectPubDate2 = Long.parseLong(rhs.getPubDate());

                return objectPubDate1 > objectPubDate2 ? -1 : (objectPubDate1 == objectPubDate2 ? 0 : 1);
            }
        });
    }
}
