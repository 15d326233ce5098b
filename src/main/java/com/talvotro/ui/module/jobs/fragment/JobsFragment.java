/*
 * Shows a paged list of jobs that can be filtered by category through a grid popup on the toolbar
 * title, or narrowed by a text search from the options menu. Three fields hold the query state:
 * jobsID, page and keyword. sendMainScreenReq turns them into either a category request or a
 * keyword search, and registers this fragment as the listener under TAG. Each reply reaches update
 * or onError, and both call completeRequest to unregister and stop the progress UI before
 * replacing or appending the list, or showing an error view in its place. Choosing a category,
 * refreshing or submitting a search resets page to 1 before reloading, while load-more only
 * increments it.
 */
package com.talvotro.ui.module.jobs.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.jobs.dto.GroupsOfJobs;
import com.talvotro.model.business.module.jobs.dto.JobCategory;
import com.talvotro.model.business.module.jobs.response.JobsResponse;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.jobs.adapter.JobsCategoryAdapter;
import com.talvotro.ui.module.jobs.adapter.JobsRecyclerAdapter;
import com.talvotro.ui.module.jobs.constant.JobsConstant;
import com.talvotro.ui.module.jobs.controller.JobsController;
import com.talvotro.ui.module.news.view.MyGridView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs fragment.
 *
 */

public class JobsFragment extends IcityBaseFragment {

    private static final String TAG = "JobsFragment";
    private LinearLayout mBottomErrorLayout;
    CustomRecyclerView customRecyclerViewJobs;
    private JobsRecyclerAdapter jobsRecyclerAdapter;
    /**
     * Category used when keyword is empty; a search request does not send it, and starting a fresh
     * search resets it to ALL.
     */
    JobCategory jobsID = JobCategory.ALL;
    /**
     * One-based page of the current query; 1 makes update replace the list, any higher value makes
     * it append.
     */
    int page = 1;
    /**
     * Active search text; null or empty sends sendMainScreenReq down the category request path.
     */
    String keyword = null;
    private QuickAction qaPopupCategor;
    /**
     * Inflated category grid; it stays null until the popup is first opened, which is how the
     * title click listener knows to build and attach it only once.
     */
    private View containerCats;
    JobsCategoryAdapter catsListAdapter;
    private TextView mCategoryView;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_jobs_layout;
    }

    @Override
    protected String getName() {
        return "icity:Jobs";
    }

    @Override
    protected void sendMainScreenReq() {

        // The listener is registered under the service id of the request about to be sent, and
        // completeRequest unregisters that same id when the reply arrives. Both values go out as
        // strings, e.g. a category id of 3 on page 2 is sent as "3" and "2".
        if (TextUtils.isEmpty(keyword)) {
            JobsController.register(TAG, ConstantsApplication.SERVICEID_GET_JOBS_DATA, this);
            JobsController.getJobs(jobsID.getID() + "", page + "");
        } else {
            JobsController.register(TAG, ConstantsApplication.SERVICEID_GET_JOBS_SEARCH, this);
            JobsController.searchForJobs(keyword, page + "");
        }
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {

        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
        customRecyclerViewJobs = (CustomRecyclerView) view.findViewById(R.id.cusetom_recycler_view_job);
        // The toolbar title doubles as the category picker: a down arrow is drawn at its right and
        // tapping it opens the category popup; onDestroyData removes both again.
        mCategoryView = getToolbarTitle();
        if (mCategoryView != null) {
            mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ab_down_arrow, 0);
            mCategoryView.setCompoundDrawablePadding(5);
            View.OnClickListener clickListener = getActionBarClicklistener();
            mCategoryView.setOnClickListener(clickListener);
        }
        actionBar.setSubtitle(getActivity().getString(R.string.jobs_cat_all));
        onInitializeRecyclerView();
        // A non-empty "text_search" argument opens the fragment straight into search mode;
        // otherwise the default category list is loaded.
        if (getArguments() == null) {
            loadData();
        } else {
            String ourInput = getArguments().getString("text_search");
            if (TextUtils.isEmpty(ourInput)) {
                loadData();
            } else {
                searchText(ourInput);
            }
        }
        onSetTrackEvent(null, "open", "job", "" + jobsID.getID());
    }


    private View.OnClickListener getActionBarClicklistener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its grid are built on the first tap and reused afterwards, so the
                // highlighted category survives between openings.
                if (qaPopupCategor == null) {
                    qaPopupCategor = new QuickAction(getActivity(), 1);
                }
                if (containerCats == null) {
                    qaPopupCategor.addLayoutItem(addCatsView());
                }
                qaPopupCategor.show(v);
            }
        };
    }

    private View addCatsView() {
        containerCats = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_cats_layout, null);
        MyGridView gridView = (MyGridView) containerCats
                .findViewById(R.id.gridView_news_cats_);
        // Position 0 is a synthetic "all jobs" entry with id "0", followed by the job groups from
        // the GroupsOfJobs singleton, so grid positions run one higher than the group array
        // indexes.
        List<SearchKeyword> keywords = new ArrayList<SearchKeyword>();
        SearchKeyword searchKeyword = new SearchKeyword();
        searchKeyword.setId("0");
        searchKeyword.setName(getActivity().getResources().getString(R.string.all_jobs));
        keywords.add(searchKeyword);
        keywords.addAll(Arrays.asList(GroupsOfJobs.getInstance()
                .getGroups_of_jobs().getItems()));
        catsListAdapter = new JobsCategoryAdapter(getActivity(), keywords);
        gridView.setAdapter(catsListAdapter);
        catsListAdapter.setCurrentPosition(0);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoadingProgress();
                catsListAdapter.setCurrentPosition(position);
                qaPopupCategor.dismiss();
                actionBar.setSubtitle(((SearchKeyword) catsListAdapter.getItem(position)).getName());
                if (mBottomErrorLayout.getVisibility() == View.VISIBLE) {
                    mBottomErrorLayout.setVisibility(View.GONE);
                }
                customRecyclerViewJobs.setVisibility(View.VISIBLE);
                // The selected entry's id string is parsed to an int and mapped to a JobCategory,
                // e.g. the synthetic first entry gives 0; an id that is not a number throws
                // NumberFormatException here.
                String idValue = ((SearchKeyword) catsListAdapter.getItem(position)).getId();
                jobsID = JobsConstant.getJobCategory(Integer.parseInt(idValue));
                // Clearing keyword makes a category choice leave any active search, and page 1
                // makes update replace the list rather than append to it.
                page = 1;
                keyword = null;
                loadData();

            }
        });
        return containerCats;
    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {
        onDestroyData();
    }


    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        // Runs before the null check, so the listener is unregistered and the progress UI cleared
        // even when no response arrives; a null response otherwise leaves the list untouched.
        completeRequest(serviceId);
        if (response != null) {
            JobsResponse arrOfJobs = (JobsResponse) response;
            // Load-more stays enabled only while the reply reports another page.
            jobsRecyclerAdapter.setEnableLoadMore(arrOfJobs.isNext());
            // Page 1 replaces the contents and jumps back to the top; later pages append, e.g.
            // page 2 adds its jobs after those of page 1.
            if (page == 1) {
                jobsRecyclerAdapter.setItems(arrOfJobs.getJobs());
                customRecyclerViewJobs.getRecyclerView().scrollToPosition(0);
            } else {
                jobsRecyclerAdapter.addMoreItems(arrOfJobs.getJobs());
            }

            // Checked on the adapter's total, so an empty later page after a non-empty first page
            // still shows the list; only an empty overall result shows the no-jobs message.
            if (jobsRecyclerAdapter.getItemCount() == 0) {
                showError(R.drawable.ic_no_data,
                        ResourceUtility.getString(getActivity(), R.string.no_jobs_found));
            } else {
                if (mBottomErrorLayout.getVisibility() == View.VISIBLE) {
                    mBottomErrorLayout.setVisibility(View.GONE);
                }
                if (customRecyclerViewJobs.getVisibility() != View.VISIBLE) {
                    customRecyclerViewJobs.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(this, serviceId, type, error);
        completeRequest(serviceId);
        if (customRecyclerViewJobs.getVisibility() != View.VISIBLE) {
            customRecyclerViewJobs.setVisibility(View.GONE);
        }
        // When the base class did not handle the error, its type decides the cast: system errors
        // carry an IDSExceptions, business errors an IDSResponse, and any other type shows
        // nothing.
        if (!super.isErrorHnadled()) {
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
                    break;
                default:
                    break;
            }
        } else {
            showError(ErrorUtility.getIconId((IDSExceptions) error), ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
        }
    }


    /**
     * Shared by the success and error paths; it undoes what a request started, unregistering the
     * service id that sendMainScreenReq registered.
     */
    private void completeRequest(short id) {
        hideLoadingProgress();
        JobsController.unRegister(TAG, id);
        jobsRecyclerAdapter.onRefreshComplete();
        unLockActionBar();
    }

    private <T> void showError(int iconId, String msg) {
        customRecyclerViewJobs.setVisibility(View.GONE);
        // Keeps only the first child of the error layout by dropping the last one when there are
        // more, so a repeated error replaces, rather than stacks on, the previously added last
        // child.
        if (mBottomErrorLayout.getChildCount() > 1) {
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        }
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId, msg);
    }

    private void onDestroyData() {
        // Removes the jobs-specific subtitle, arrow and click listener from the toolbar title; any
        // Throwable raised while doing so is ignored.
        try {
            if (actionBar != null) {
                actionBar.setSubtitle("");
            }
            if (mCategoryView != null) {
                mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mCategoryView.setOnClickListener(null);
            }
        } catch (Throwable e1) {
        }

    }

    private void onInitializeRecyclerView() {
        // The adapter starts empty; the first reply fills it through update.
        jobsRecyclerAdapter = new JobsRecyclerAdapter(getActivity(), new ArrayList<>(), customRecyclerViewJobs, this);
        customRecyclerViewJobs.getRecyclerView().setAdapter(jobsRecyclerAdapter);
        customRecyclerViewJobs.setEnableSwipeRefresh(false);
        // Enabled up front so the first scroll to the end can ask for more; update then sets it
        // from the reply's isNext.
        jobsRecyclerAdapter.setEnableLoadMore(true);
        jobsRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Calls sendMainScreenReq directly with the incremented page, keeping the current
                // keyword or category, so the reply is appended.
                page = page + 1;
                sendMainScreenReq();
            }
        });

        customRecyclerViewJobs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh leaves any search and reloads the current category from page 1.
                page = 1;
                keyword = null;
                loadData();

            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are cleared first so only the items from the search menu resource are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search_actionItem);
        SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(searchItem);
        if (searchView != null) {
            searchView.setQueryHint(getResources().getString(R.string.search_in_all_cats));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String ourInput) {
                    searchText(ourInput);
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Closing the search only clears keyword; nothing is reloaded, so the shown
                    // results stay until the next request, which then takes the category path.
                    keyword = null;
                    return false;
                }
            });


        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    private void searchText(String ourInput) {
        // Empty input is ignored, leaving keyword and page as they were.
        if (!ValidationUtility.isEmpty(ourInput)) {
            // Only a fresh search resets the category to ALL and moves the popup's highlight and
            // the subtitle to the "all jobs" entry; a search submitted while another is active
            // keeps them. The popup adapter is still null if the popup was never opened.
            if (this.keyword == null) {
                this.jobsID = com.talvotro.model.business.module.jobs.dto.JobCategory.ALL;
                if (catsListAdapter != null) {
                    catsListAdapter.setCurrentPosition(0);
                    actionBar.setSubtitle(((SearchKeyword) catsListAdapter.getItem(0)).getName());
                }

            }
            this.keyword = ourInput;
            page = 1;
            loadData();
            onSetTrackEvent(null, "search", "text", ourInput);
        }
    }

}
