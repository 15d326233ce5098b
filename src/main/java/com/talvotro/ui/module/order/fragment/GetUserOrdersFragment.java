/*
 * Lists the user's vouchers in a paged recycler view and handles actions on them, such as
 * cancellation. sendMainScreenReq and loadMoreItems first register this fragment under TAG and
 * then request a page through GetUserOrdersController. update fills the adapter, replacing the
 * list for page 1 and appending later pages. mPager tracks the last requested page and is stepped
 * back when a page request fails. onError shows failures either inline in the bottom error layout
 * or as a UIManager message, and onRefresh can resend a failed cancellation.
 */
package com.talvotro.ui.module.order.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvotro.model.business.module.order.dto.Voucher;
import com.talvotro.model.business.module.productsandrewards.dto.ActionOnOrdersResponse;
import com.talvotro.model.business.module.productsandrewards.dto.GetUserOrdersResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.order.adapter.GetUserOrdersRecyclerAdapter;
import com.talvotro.ui.module.order.controller.GetUserOrdersController;
import com.talvotro.ui.module.productsandrewards.fragment.GiftsFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class GetUserOrdersFragment extends IcityBaseFragment  {
    private static final String TAG = "GetUserOrdersFragment";
    private GetUserOrdersRecyclerAdapter getUserOrdersRecyclerAdapter;
    private GetUserOrdersResponse getUserOrdersResponse;
    private CustomRecyclerView recyclerViewUserVoucher;
    /**
     * Holds the page last requested: 0 before any load, set to 1 by sendMainScreenReq, raised by
     * each load-more, and lowered when a page request fails.
     */
    private int mPager = 0;

    private LinearLayout mBottomErrorLayout;
    private ViewGroup noVoucherLayout;
    private View view;
    @Override
    protected int getFragmentView() {
        return R.layout.fragment_get_user_orders_layout;
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;

    }

    @Override
    protected void sendMainScreenReq() {
        // Registration is needed before each request because update unregisters this service as
        // soon as a response arrives.
        GetUserOrdersController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS, this);
        HashMap<String, Object> params = new HashMap<>();
        // Resetting to page 1 makes update replace the adapter's items instead of appending to
        // them.
        mPager = 1;
        params.put("page", String.valueOf(mPager));
        GetUserOrdersController.getUserOrders(params);
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        this.view = view;
        recyclerViewUserVoucher = (CustomRecyclerView) view.findViewById(R.id.listViewUserVoucher);
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view,R.id.bottomErrorLayout);
        noVoucherLayout = ResourceUtility.getViewGroup(view,R.id.noVoucherLayout);
        // update and onRefreshComplete use the adapter without a null check, so it is created
        // before loadData runs.
        onInitializeRecyclerView();
        loadData();
    }

    /**
     * Shown when a response leaves the adapter empty. The button casts the host to MainActivity to
     * open GiftsFragment, so the host must be a MainActivity.
     */
    private void showNoVoucherLayout() {
        recyclerViewUserVoucher.setVisibility(View.GONE);
        mBottomErrorLayout.setVisibility(View.GONE);
        noVoucherLayout.setVisibility(View.VISIBLE);

        Button btnGotoRewards = ResourceUtility.getButton(view,R.id.btnGotoRewards);
        btnGotoRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).loadFragment(new GiftsFragment(), SlideMenuItem.REWARDS);
            }
        });

    }

    @Override
    protected void initializeAfterCreate() {

    }

    private void loadMoreItems() {
        // isNext() == 1 means more pages are available
        if (getUserOrdersResponse!=null && getUserOrdersResponse.isNext()== 1) {

            hideLoadingProgress();
            GetUserOrdersController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS, this);
            HashMap<String, Object> params = new HashMap<>();
            // From page 1 this requests page 2. If that request fails, onError sets mPager back to
            // 1, so the next load-more asks for page 2 again.
            mPager++;
            params.put("page", String.valueOf(mPager));
            GetUserOrdersController.getUserOrders(params);
        }else {
            // With no next page, or before any response has arrived, only the refreshing and
            // loading state is cleared.
            onRefreshComplete();
        }
    }

    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        // The loading and refreshing indicators are cleared for every service before the switch
        // dispatches on serviceId.
        hideLoadingProgress();
        onRefreshComplete();
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS:
                GetUserOrdersController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS);
                getUserOrdersResponse = (GetUserOrdersResponse) response;
                // A page-1 response replaces the list, and later pages are appended to it.
                if (mPager == 1 || getUserOrdersRecyclerAdapter.getItems() == null || getUserOrdersRecyclerAdapter.getDataCount() ==  0)
                    getUserOrdersRecyclerAdapter.setItems(getUserOrdersResponse.getVouchers());
                else
                    getUserOrdersRecyclerAdapter.addMoreItems(getUserOrdersResponse.getVouchers());

                // An empty page 1 leaves the count at zero and shows the no-voucher layout instead
                // of the list.
                if (getUserOrdersRecyclerAdapter.getDataCount() > 0) {
                    recyclerViewUserVoucher.setVisibility(View.VISIBLE);
                    mBottomErrorLayout.setVisibility(View.GONE);
                    if (getUserOrdersRecyclerAdapter != null) {
                        getUserOrdersRecyclerAdapter.notifyDataSetChanged();
                    }
                    // An isNext of 0 turns load-more off and 1 turns it on; any other value leaves
                    // the adapter's setting unchanged.
                    if (getUserOrdersResponse.isNext()== 0) {
                        getUserOrdersRecyclerAdapter.setEnableLoadMore(false);
                    } else if (getUserOrdersResponse.isNext()== 1)
                        getUserOrdersRecyclerAdapter.setEnableLoadMore(true);

                }else {
                    showNoVoucherLayout();
                }
                break;

            case ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER:
                UIManager.getInstance().hideLoadingDialog();
                GetUserOrdersController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER);
                ActionOnOrdersResponse actionOnOrdersResponse = (ActionOnOrdersResponse) response;
                Voucher currentVoucher = actionOnOrdersResponse.getVoucher();
                // The adapter's current position marks the row that was acted on. Removing it and
                // adding the returned voucher at the same index replaces that row with the
                // server's copy.
                getUserOrdersRecyclerAdapter.removeItem(getUserOrdersRecyclerAdapter.getCurrentPosition());
                getUserOrdersRecyclerAdapter.addItem(getUserOrdersRecyclerAdapter.getCurrentPosition(),currentVoucher);

                // The success text is shown through UIManager's showError.
                UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),R.string.dialog_confirm_cancel_voucher_msg_success));
                break;

        }
    }
    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // The loading dialog and refreshing state are cleared for every failure before the base
        // class sees the error.
        UIManager.getInstance().hideLoadingDialog();
        onRefreshComplete();
        super.onError(serviceId, type, error);
        // The page did not arrive, so the next load-more asks for it again.
        if (serviceId == ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS)
            mPager--;
        // This fragment shows its own message only when the base class has not handled the error.
        // SYSTEM errors carry an IDSExceptions and BUISINESS errors an IDSResponse, which is why
        // the casts differ.
        if (!super.isErrorHnadled())
        switch (type) {
            case Constants.ERROR_TYPE_SYSTEM:
                switch (serviceId) {
                    case ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS:
                        // A failed page load hides the list and shows the error inline in the
                        // bottom layout.
                        showError(ErrorUtility.getIconId((IDSExceptions) error),
                                ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
                        break;
                    // A failed order action leaves the list in place and only shows the failure
                    // text.
                    case ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER:
                        UIManager.getInstance().hideLoadingDialog();
                        UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),R.string.dialog_confirm_cancel_voucher_msg_failed));
                        break;
                }
                break;
            case Constants.ERROR_TYPE_BUISINESS:
                switch (serviceId) {
                    case ConstantsApplication.SERVICEID_PRODUCTS_GET_USER_ORDERS:
                        showError(ErrorUtility.getIconId((IDSResponse) error),
                                ErrorUtility.getInstance().getMessage((IDSResponse) error));
                        break;
                    case ConstantsApplication.SERVICEID_PRODUCTS_ACTION_ON_ORDER:
                        UIManager.getInstance().hideLoadingDialog();
                        UIManager.getInstance().showError(ResourceUtility.getString(getActivity(),R.string.dialog_confirm_cancel_voucher_msg_failed));
                        break;
                }
                break;
        }

    }
    /**
     * Removes the last child whenever the layout holds more than one, before UIManager draws the
     * error into the layout again.
     */
    private <T> void showError(int iconId, String msg) {
        recyclerViewUserVoucher.setVisibility(View.GONE);
        if (mBottomErrorLayout.getChildCount() > 1)
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId, msg);
    }

    @Override
    public void onRefresh(int reason) {
        // Reason 1 with a failed-request tag of 714 resends the cancellation for the adapter's
        // current row. A tag of mini_profile refreshes the adapter's mini profile, and every other
        // case goes to the base refresh.
        if (reason== 1){
            if (currFailedRequestTag !=null && currFailedRequestTag.equals(String.valueOf(714))){
                getUserOrdersRecyclerAdapter.sendCancelationRequest(getUserOrdersRecyclerAdapter.getCurrentPosition());
            }
            else if (currFailedRequestTag !=null && currFailedRequestTag.equals("mini_profile")){
                getUserOrdersRecyclerAdapter.getMiniProfile().onRefresh();
            }
            else
                super.onRefresh(reason);
        }
        else
            super.onRefresh(reason);
    }

    @Override
    protected void onFragmnentDestroy() {

    }



    /**
     * Sets up the adapter and the load-more listener
     */
    private void onInitializeRecyclerView() {

        // The adapter starts from an empty list, so getDataCount is 0 until the first response
        // arrives.
        getUserOrdersRecyclerAdapter = new GetUserOrdersRecyclerAdapter(getActivity(), recyclerViewUserVoucher, this, new ArrayList<Voucher>());
        recyclerViewUserVoucher.getRecyclerView().setAdapter(getUserOrdersRecyclerAdapter);
        // Load-more starts enabled; update later turns it on or off according to isNext.
        getUserOrdersRecyclerAdapter.setEnableLoadMore(true);
        getUserOrdersRecyclerAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While the bottom error layout is visible, a load-more only hides it, so fetching
                // resumes on the next load-more.
                if (mBottomErrorLayout.isShown())
                    mBottomErrorLayout.setVisibility(View.GONE);
                else
                    loadMoreItems();
            }
        });

    }


    @Override
    protected String getName() {
        return "icity:OrderScreen";
    }
    /**
     * Clears the recycler view's refreshing state and calls the adapter's isLoaded. It runs after
     * every response and failure, and when there is no further page to load.
     */
    private void onRefreshComplete(){
        recyclerViewUserVoucher.setRefreshing(false);
        getUserOrdersRecyclerAdapter.isLoaded();
   }


}
