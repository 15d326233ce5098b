/*
 * Shows a paged list of news for one category and lets the user switch category from a grid popup
 * opened by tapping the toolbar title. Requests go out through NewsController, and their results
 * come back through update or onError, matched by the news service id. Three fields hold the
 * paging state across these calls: nextPage, catId and isLoadmore. Every fresh load sets the page
 * to 1 and clears the flag, and load more increments the page and sets the flag. When a response
 * arrives, the flag decides whether its items replace the list or are appended to it.
 */
package com.talvotro.ui.module.news.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.common.constant.ConstantsNews;
import com.talvotro.model.business.module.news.dto.NewsItem;
import com.talvotro.model.business.module.news.response.NewsAllResponseItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.adapter.NewsRecyclerAdapter;
import com.talvotro.ui.module.news.adapter.CatsAdapter;
import com.talvotro.ui.module.news.controller.NewsController;
import com.talvotro.ui.module.news.view.MyGridView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.RefreshWithSensorManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends IcityBaseFragment {



    private TextView mCategoryView;
    private QuickAction qaPopupCategor;
    /**
     * The page to request next, counting from 1; only the load-more listener increments it.
     */
    private int nextPage = 1;
    private LinearLayout mBottomErrorLayout;
    /**
     * Holds the grid position of the chosen category, so 0, the first entry of the category array,
     * is the default.
     */
    private int catId;
    /**
     * True while a load-more request is outstanding; update clears it once that page's answer
     * arrives, whether or not it had items.
     */
    private boolean isLoadmore = false;
    /**
     * Created in initializeOnCreateView; onResume, onPause and onRefreshComplete dereference it,
     * so they depend on that having run first.
     */
    RefreshWithSensorManager refreshWithSensorManager;


    NewsRecyclerAdapter allNewsRecyclerAdapter;
    CustomRecyclerView cusetom_recycler_view;

    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {
        //Do nothing
    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void sendMainScreenReq() {
        // Marks the sensor refresh as busy; onRefreshComplete clears the mark when a response or
        // an error comes back.
        refreshWithSensorManager.isLoading = true;
        // Registers this fragment under the news service id, so the answer to the request below
        // reaches update or onError.
        NewsController.register(getClass().getName(), ConstantsApplication.SERVICEID_NEWS_ALL, this);
        // Callers set nextPage and catId before calling; after one load more from a fresh list,
        // this asks for page 2 of the current category.
        NewsController.getNews(nextPage, catId);
    }



    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        // Spinners stop and the sensor refresh is released before any check, even for responses
        // with another service id.
        onRefreshComplete();
        if (serviceId == ConstantsApplication.SERVICEID_NEWS_ALL) {
            // A null or empty first page takes the no-data path. A null or empty load-more page
            // keeps the shown list and stops further paging.
            if (response != null && response instanceof NewsAllResponseItem && ((NewsAllResponseItem) response).getNews() != null && ((NewsAllResponseItem) response).getNews().size() > 0) {
                boolean isNext = ((NewsAllResponseItem) response).isNext();
                // The server's next flag decides whether the list keeps offering load more; false
                // stops paging at this page.
                allNewsRecyclerAdapter.setEnableLoadMore(isNext);
                List<NewsItem> newsList = ((NewsAllResponseItem) response).getNews();
                if (!isLoadmore) {
                    // A fresh load replaces the whole list and scrolls back to the top, so a new
                    // category does not open part way down.
                    allNewsRecyclerAdapter.setItems(newsList);
                    if (newsList != null && newsList.size() > 0) {
                        cusetom_recycler_view.getRecyclerView().scrollToPosition(0);
                    }
                } else {
                    // The flag is cleared before appending, so the next response is treated as a
                    // fresh load unless load more sets it again.
                    isLoadmore = false;
                    allNewsRecyclerAdapter.addMoreItems(newsList);
                }
            } else if (isLoadmore) {
                isLoadmore = false;
                allNewsRecyclerAdapter.setEnableLoadMore(false);
            } else {
                // Only an empty or missing first page reaches this, and it hides the list in
                // favour of the error layout.
                showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_data_found));
            }
        }
        hideLoadingProgress();
    }

    private <T> void showError(int imageResourceId, String errorMessage) {
        cusetom_recycler_view.setVisibility(View.GONE);
        // When the error layout has more than one child, its last child is removed first, so
        // repeated errors do not pile up below its first child.
        if (mBottomErrorLayout.getChildCount() > 1) {
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        }
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, imageResourceId, errorMessage);
    }

    @Override
    public <T> void onError(short serviceId, int errorType, T objError) {
        super.onError(serviceId, errorType, objError);
        hideLoadingProgress();
        onRefreshComplete();
        // Errors the base class already handled show nothing more here. The cast depends on the
        // error type: system errors carry an IDSExceptions and business errors an IDSResponse. Any
        // other type is left unshown.
        if (!super.isErrorHnadled()) {
            switch (errorType) {
                case Constants.ERROR_TYPE_SYSTEM:
                    showError(ErrorUtility.getIconId((IDSExceptions) objError), ErrorUtility.getMessage(getActivity(), (IDSExceptions) objError));
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    showError(ErrorUtility.getIconId((IDSResponse) objError), ErrorUtility.getInstance().getMessage((IDSResponse) objError));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Stays null until the popup content is built; the title click listener checks it so the grid
     * is added to the popup only once.
     */
    private View containerCats;
    private View addCatsView() {
        containerCats = LayoutInflater.from(getActivity()).inflate(R.layout.news_cats_layout, null);
        MyGridView gridCatsview  = (MyGridView) containerCats.findViewById(R.id.gridView_news_cats_);
        String[] arrOfCatsName     = ResourceUtility.getStringArray(getActivity(), R.array.arrOfCatsName);
        TypedArray arrOfCatsImages = ResourceUtility.getTypedArray(getActivity(), R.array.arrOfCatsImages);
        TypedArray arrOfCatsColors = ResourceUtility.getTypedArray(getActivity(), R.array.arrOfCatsColors);
        final CatsAdapter catsListAdapter = new CatsAdapter(getActivity(), arrOfCatsName, arrOfCatsImages, arrOfCatsColors);
        gridCatsview.setAdapter(catsListAdapter);
        final String[] arrOfCatNames  = getActivity().getResources().getStringArray(R.array.arrOfCatsName);

        // Set default news cat
        catsListAdapter.setCurrentPosition(0);
        // check change news cat
        gridCatsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                showLoadingProgress();
                catsListAdapter.setCurrentPosition(i);
                qaPopupCategor.dismiss();
                // The subtitle shows the name of the category just picked.
                actionBar.setSubtitle(arrOfCatNames[i]);
                if (mBottomErrorLayout.getVisibility() == View.VISIBLE)
                    mBottomErrorLayout.setVisibility(View.GONE);
                // A new category restarts paging from page 1 as a fresh load. The list is shown
                // again in case an earlier error had hidden it.
                nextPage = 1;
                isLoadmore = false;
                catId = i;
                cusetom_recycler_view.setVisibility(View.VISIBLE);
                // The new category id is sent as the event's text label.
                onSetTrackEvent(null, "change", "category", ""+catId);
                loadData();
            }
        });
        return containerCats;
    }



    @Override
    protected int getFragmentView() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initializeOnCreateView(View view) {
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayout);
        cusetom_recycler_view = (CustomRecyclerView) view.findViewById(R.id.cusetom_recycler_view);
        nextPage    = 1;
        catId       = 0;
        NewsController.register(getClass().getName(), ConstantsApplication.SERVICEID_NEWS_ALL, this);
        mCategoryView   = getToolbarTitle();

        if (mCategoryView != null) {
            mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ab_down_arrow, 0);
            mCategoryView.setCompoundDrawablePadding(5);
            mCategoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is created on the first tap and then reused on later taps.
                    if (qaPopupCategor == null)
                        qaPopupCategor = new QuickAction(getActivity(), 1);

                    if (containerCats == null)
                        qaPopupCategor.addLayoutItem(addCatsView());
                    qaPopupCategor.show(v);
                }
            });
        }
        onInitializeRecyclerView();
        // The subtitle starts as the all-news string while catId is 0.
        actionBar.setSubtitle(getActivity().getString(R.string.news_cat_all));
        // A sensor-triggered refresh reloads the current category from page 1.
        refreshWithSensorManager = new RefreshWithSensorManager() {
            @Override
            public void onRefreshing() {
                nextPage = 1;
                isLoadmore = false;
                loadData();
            }
        };
        loadData();
    }

    private void onInitializeRecyclerView() {
        cusetom_recycler_view.getRecyclerView().setHasFixedSize(true);
        mLayoutManager      = new LinearLayoutManager(getActivity());
        cusetom_recycler_view.getRecyclerView().setLayoutManager(mLayoutManager);
        allNewsRecyclerAdapter   = new NewsRecyclerAdapter(this, getActivity(), new ArrayList<NewsItem>(), cusetom_recycler_view, ConstantsNews.NEWS_FRAGMENT);
        cusetom_recycler_view.getRecyclerView().setAdapter(allNewsRecyclerAdapter);
        // Load more stays enabled until the first response's next flag replaces this value.
        allNewsRecyclerAdapter.setEnableLoadMore(true);
        cusetom_recycler_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                nextPage = 1;
                isLoadmore = false;
                // Swipe refresh goes straight to the request, without the loading screen that a
                // category change shows first.
                sendMainScreenReq();
            }
        });
        allNewsRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the request so update appends rather than replaces; from
                // page 1 this asks for page 2.
                isLoadmore = true;
                nextPage++;
                sendMainScreenReq();
            }
        });
    }

    @Override
    public void onDetach() {
        // The cleanup runs both here and in onFragmnentDestroy. It only clears the subtitle, the
        // arrow and the click listener, so running it twice changes nothing further.
        onDestroyData();
        super.onDetach();
    }

    @Override
    protected void onFragmnentDestroy() {
        onDestroyData();
    }

    private void onDestroyData() {
        // Anything thrown while resetting the toolbar is caught and ignored, so detaching
        // continues.
        try {
            if (actionBar != null)
                actionBar.setSubtitle("");
            if (mCategoryView != null) {
                mCategoryView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mCategoryView.setOnClickListener(null);
            }
        } catch (Throwable e) {

        }
    }



    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    private void onRefreshComplete() {
        allNewsRecyclerAdapter.onRefreshComplete();
        refreshWithSensorManager.isLoading = false;
    }

    @Override
    protected String getName() {
        return "icity:NewsScreen";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor is listened to only while the fragment is resumed; onPause stops it again.
        refreshWithSensorManager.onResumeSensor(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshWithSensorManager.onPauseSensor();
    }
}
