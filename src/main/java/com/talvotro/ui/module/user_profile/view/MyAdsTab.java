package com.talvotro.ui.module.user_profile.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.user_profile.dto.UserAdsResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseContainerLinearView;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.user_profile.adapter.MyAdsRecyclerViewAdapter;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  Description of Class: this class is the view of view profile page when select my Ads tab
 *
 *  What does it responsible for?
 *  retrieve data from business and show it on my Ads tabs
 *
 */

public class MyAdsTab extends IcityBaseContainerLinearView implements OnServiceListener {

    private static final String TAG = "MyAdsTab" ;
    private CustomRecyclerView myAds_ListView;
    private MyAdsRecyclerViewAdapter myAdsRecyclerViewAdapter;
    private HashMap<String, Object> userAdsParam ;
    /**
     * Page number sent with the next request. It starts at 1, swipe refresh resets it to 1 and
     * each load-more raises it by one.
     */
    private int nextPage = 1 ;

    private IcityBaseFragment icityBaseFragment ;
    private LinearLayout errorLayout;


    /**
     * constructor responsible of initialize view assets
     * @param fragment is the fragment that hold view
     */

    public MyAdsTab(IcityBaseFragment fragment) {
        super(fragment);
        icityBaseFragment = fragment ;
        errorLayout = ResourceUtility.getLinearLayout(this,R.id.errorLayout);

        myAds_ListView = (CustomRecyclerView) findViewById(R.id.myAds_ListView);
        // Creates the adapter with an empty list right away, so onRefreshComplete,
        // setEnableLoadMore and the other adapter calls in this class always have an adapter to
        // act on.
        onInitializeRecyclerView();
    }

    /**
     * get the main view of class
     * @return  the main view of class
     */

    @Override
    protected int getMainView() {
        return R.layout.user_profile_my_ads_tab_view;
    }

    /**
     * call when view get fragment on selected
     * this will check network connectivity, if available retrieve my Ads info else show appropriate error
     */

    public void onSelected() {
        if (ConnectionUtility.isNetworkAvailable(getContext())) {
            myAdsRecyclerViewAdapter.onClear();
            nextPage = 1;
            getUserAds(true);
        } else {
            ICityException networkException = new ICityException(getContext(), ExceptionConstants.NetworkException);
            UIManager.getInstance().showError(ErrorUtility.getMessage(getContext(), networkException));
        }
    }

    /**
     * @param real_estate is list of retrieved data from business
     * update my Ads tabs
     */

    public void updateTabUi(List<RealStateItem> real_estate) {
        // An empty page is not an error. The no-ads message appears only when the adapter holds no
        // items yet, so an empty later page leaves the list as it is.
        if (real_estate.size() > 0) {
            errorLayout.setVisibility(View.GONE);
            onRefreshComplete();
            if (myAds_ListView.getVisibility() != VISIBLE) {
                myAds_ListView.setVisibility(VISIBLE);
            }
            if (myAdsRecyclerViewAdapter == null) {
                myAdsRecyclerViewAdapter = new MyAdsRecyclerViewAdapter(getContext(),icityBaseFragment, real_estate,myAds_ListView);
                myAds_ListView.getRecyclerView().setAdapter(myAdsRecyclerViewAdapter);
            } else {
                // Items are appended, not replaced. Swipe refresh and selecting the tab clear the
                // adapter first, so page 1 does not land behind stale items.
                myAdsRecyclerViewAdapter.addMoreItems(real_estate);
            }
        } else {
            onNoAddsToUser();
        }
    }

    private void onRefreshComplete() {
        myAdsRecyclerViewAdapter.onRefreshComplete();
    }

    /**
     * this method will call when user hasn't any ads in my ads info screen
     */

    private void onNoAddsToUser() {
        if (myAdsRecyclerViewAdapter == null || myAdsRecyclerViewAdapter.getDataCount() == 0) {
            IDSExceptions idsExceptions = new IDSExceptions(ExceptionConstants.NoDataFoundException, "");
            String message = ResourceUtility.getString(getContext(), R.string.user_profile_view_profile_tab_myAds_noAds);
            int icon = ErrorUtility.getIconId(idsExceptions);
            errorLayout.removeAllViews();
            UIManager.getInstance().showError(getContext(), errorLayout, icon, message);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param eventType
     * call refresh ads if current tag equal to ads or call refresh of legal real estate
     */

    @Override
    public void onRefresh( int eventType ) {
        // Event 1 retries the failed request. If its tag was "ads" the ads request is sent again,
        // otherwise the refresh goes to the adapter's selected item. The base class is notified in
        // every case.
        if( eventType == 1 ) {
            LogUtility.writeInfoLog( "MyInfoMyAdsTabs: onRefresh: currFailedRequestTag:","" + currFailedRequestTag );
            if( currFailedRequestTag != null && currFailedRequestTag.equals( "ads" )) {	// refresh tabs
                getUserAds(true);
            }
            else {
                myAdsRecyclerViewAdapter.getCurrentSelectedItem().onRefresh( eventType );
            }
        }
        super.onRefresh( eventType );
    }

    /**
     * @param isShowLoading
     * responsible for making request search to business
     */

    private void getUserAds(boolean isShowLoading ){
        if( isShowLoading ){
            showLoadingProgress();
        }
        // make register to call back of service with tag
        UserProfileController.register(TAG, ConstantsApplication.SERVICEID_GET_USER_ADS, this);
        // The parameter map is created once and reused, with only "page" overwritten. The "ads"
        // tag sent below is the one onRefresh compares with currFailedRequestTag.
        if (userAdsParam == null) {
            userAdsParam = new HashMap<String, Object>();
        }
        userAdsParam.put("page", Integer.toString(nextPage));
        // send request
        UserProfileController.getUserAds("ads", userAdsParam);
    }
    @Override
    public <T> void update(short serviceId, T response) {
        // Both spinners stop before the service id and response type are checked, so an unexpected
        // response still ends the loading state.
        hideLoadingProgress();
        onRefreshComplete();
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_GET_USER_ADS:
                if( response instanceof  UserAdsResponse ) {
                    UserAdsResponse res = (UserAdsResponse) response;
                    updateTabUi(res.getReal_estate_list());
                    boolean isNext = res.isNext();
                    // isNext decides whether reaching the end of the list triggers onLoadMore.
                    // False stops further paging.
                    myAdsRecyclerViewAdapter.setEnableLoadMore(isNext);
                }
                break;
        }
    }

    /**
     *
     * @param serviceId
     * @param errorType
     * @param data
     * if response has any error show appropriate error
     * @param <T>
     */

    @Override
    public <T> void onError(short serviceId, int errorType, T data) {
        // The base class runs first, so isErrorHnadled reflects whether it already dealt with the
        // error. The refresh spinner stops either way.
        super.onError(serviceId, errorType, data);
        onRefreshComplete();
        if ( !isErrorHnadled() ) {
            hideLoadingProgress();
            switch (serviceId) {
                case ConstantsApplication.SERVICEID_GET_USER_ADS:
                    // An IDSResponse is treated like an empty page: the no-ads message shows only
                    // if nothing is loaded.
                    if( data instanceof IDSResponse){
                        onNoAddsToUser();
                    } else if (data instanceof IDSExceptions) {
                        String message = ErrorUtility.getMessage(getContext(), (IDSExceptions) data);
                        int icon = ErrorUtility.getIconId((IDSExceptions) data) ;
                        // Old error views are removed first so messages do not pile up in the
                        // layout.
                        errorLayout.removeAllViews();
                        UIManager.getInstance().showError(getContext(), errorLayout, icon, message);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    }

    /**
     * initialize recycler view adapter
     */

    private void onInitializeRecyclerView() {
        myAdsRecyclerViewAdapter = new MyAdsRecyclerViewAdapter(getContext(), icityBaseFragment, new ArrayList<RealStateItem>(), myAds_ListView);
        myAds_ListView.getRecyclerView().setAdapter(myAdsRecyclerViewAdapter);
        myAds_ListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clear the list and restart at page 1 so the reloaded first page replaces it
                // instead of being appended.
                myAdsRecyclerViewAdapter.onClear();
                nextPage = 1;
                getUserAds(true);
            }
        });
        myAdsRecyclerViewAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and no loading overlay is shown while
                // paging.
                nextPage++;
                getUserAds(false);
            }
        });
    }

}
