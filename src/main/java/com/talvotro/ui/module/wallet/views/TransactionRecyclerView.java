/*
 * Shows a paged list of wallet transactions and fetches each page through WalletController,
 * appending the page to the adapter. The constructor builds the list and finds the error view,
 * then calls onSelected. When online, onSelected requests the current page; when offline, it shows
 * a network-error view with a retry click. Before each request this view registers for the history
 * service, and update or onError unregisters it. update reads isNext, advances nextPage and
 * appends the items, and the adapter's load-more callback asks for another page only while isNext
 * is true.
 */
package com.talvotro.ui.module.wallet.views;

import android.view.View;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.wallet.dto.Transaction;
import com.talvotro.model.business.module.wallet.dto.ViewTransactionHistoryResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseContainerLinearView;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.customview.ErrorView;
import com.talvotro.ui.module.wallet.adapter.MyTransactionsRecyclerAdapter;
import com.talvotro.ui.module.wallet.controller.WalletController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadMoreListener;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecyclerView extends IcityBaseContainerLinearView {

    private static final String TAG = "TransactionRecyclerView";
    private CustomRecyclerView customRecyclerView;
    private MyTransactionsRecyclerAdapter myTransactionsAdapter;
    private IcityBaseFragment icityBaseFragment;
    private Map<String, Object> params;
    private ViewTransactionHistoryResponse mViewTransactionHistoryResponse;
    private boolean isNext;
    private ErrorView mFragErrorView;
    /**
     * Holds the refreshCode from the last onError, with -1 meaning none; onRequestData retries
     * only when it equals Constants.ERROR_TYPE_BUISINESS.
     */
    int errorType = -1;

    /**
     * Sent as the "page" parameter. Starts at 1 and is increased when a page arrives, so a page
     * that failed is asked for again.
     */
    private int nextPage = 1;
    /**
     * The order is required: onSelected uses both customRecyclerView and mFragErrorView, so both
     * must be set before it runs.
     */
    public TransactionRecyclerView(IcityBaseFragment icityBaseFragment) {
        super(icityBaseFragment);
        this.icityBaseFragment = icityBaseFragment;
        onInitializeRecyclerView();
        mFragErrorView = ResourceUtility.getErrorView(this, R.id.fragErrorView2);
        onSelected();
    }

    @Override
    protected int getMainView() {
        return R.layout.wallet_my_transactions_tab_view;
    }

    /**
     * When offline, the error view is filled and shown only if it is currently hidden. If it is
     * already visible, for example from a no-data result, it is left unchanged.
     */
    public void onSelected() {
        if (ConnectionUtility.isNetworkAvailable(getContext())) {
            mFragErrorView.setVisibility(View.GONE);
            customRecyclerView.setVisibility(View.VISIBLE);
            showLoadingProgress();
            fireMyTranscationReq();
        } else {
            if (mFragErrorView.getVisibility() == GONE) {
                mFragErrorView.setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying re-runs the whole connectivity check, so the page is fetched
                        // once the network is back and the error view is shown again otherwise.
                        onSelected();
                    }
                });
                ICityException networkException = new ICityException(icityBaseFragment.getActivity(),
                        ExceptionConstants.NetworkException);

                mFragErrorView.setErrorMessage(ErrorUtility.getMessage(icityBaseFragment.getActivity(), networkException));
                mFragErrorView.setErrorIcon(ErrorUtility.getIconId(networkException));
                customRecyclerView.setVisibility(View.GONE);
                mFragErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fire request to server By WalletController to server to fetch history of the user.
     */
    public void fireMyTranscationReq() {
        // The map is created once and reused for every page; only "page" is put into it, so each
        // request overwrites the previous value.
        if (params == null)
            params = new HashMap<>();
        // Registration must happen before sending so the result reaches update or onError. Both of
        // those unregister, so every request, including load-more, registers again.
        WalletController.register(TAG, ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY,
                this);
        // For example, after two pages have arrived nextPage is 3 and "3" is sent; after a failure
        // it stays the same, so the same page is asked for again.
        params.put("page", Integer.toString(nextPage));

        WalletController.viewTransactionHistory(params, "my transactions");
    }

    @Override
    public <T> void update(short requestCode, T response) {
        // The switch acts only on the history service code, but unregistering and
        // hideLoadingProgress happen for any code that arrives.
        WalletController.unRegister(TAG, ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY);
        switch (requestCode) {
            case ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY:
                mViewTransactionHistoryResponse = (ViewTransactionHistoryResponse) response;
                List<Transaction> transactionsList = mViewTransactionHistoryResponse.getTransactionsList();
                isNext = mViewTransactionHistoryResponse.isNext();
                nextPage++;
                // Load-more stays enabled only while the server reports a further page.
                myTransactionsAdapter.setEnableLoadMore(mViewTransactionHistoryResponse.isNext());
                updateUiOfMyTransactionTab(transactionsList);
                break;
        }
        hideLoadingProgress();
    }

    /**
     * Initialize Recycler View
     */
    private void onInitializeRecyclerView() {
        customRecyclerView = ResourceUtility.getCustomRecyclerView(this, R.id.myTransactionsRecyclerView);
        // With swipe refresh off, new pages arrive only through the load-more callback.
        customRecyclerView.setEnableSwipeRefresh(false);
        myTransactionsAdapter = new MyTransactionsRecyclerAdapter(getContext(), customRecyclerView, new ArrayList<>());
        customRecyclerView.setAdapter(myTransactionsAdapter);
        // isNext starts false, so a load-more event before the first response only ends the
        // adapter's refresh state and sends nothing.
        myTransactionsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //bring next page
                if (isNext) {
                    fireMyTranscationReq();
                } else
                    myTransactionsAdapter.onRefreshComplete();
            }
        });

    }
    @Override
    public void onRefresh(int refreshCode) {
        // Retries only when the base class's currFailedRequestTag equals the string "7"; any other
        // tag, or null, is ignored.
        if (currFailedRequestTag != null && currFailedRequestTag.equals(String.valueOf(7)))
            onSelected();
    }
    /**
     * Update UI of history tab
     *
     * @param transactionsList
     */
    private void updateUiOfMyTransactionTab(List<Transaction> transactionsList) {
        // Items are appended, not replaced, so the list grows page by page.
        myTransactionsAdapter.addMoreItems(transactionsList);
        myTransactionsAdapter.onRefreshComplete();
        // Any empty page, including one after earlier non-empty pages, shows the no-data view; a
        // page with items hides it.
        if (transactionsList.size() == 0) {
            ICityException noDataFoundExc = new ICityException(getContext(), ExceptionConstants.NoDataFoundException, ResourceUtility.getString(getContext(), R.string.no_data_found));
            // Clears whatever an earlier error left in the view before showError fills it again.
            mFragErrorView.removeAllViews();
            UIManager.getInstance().showError(getContext(), mFragErrorView, ErrorUtility.getIconId(noDataFoundExc),
                    ErrorUtility.getMessage(getContext(), noDataFoundExc));
            mFragErrorView.setVisibility(View.VISIBLE);
        } else {
            mFragErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * handle error for transaction
     *
     * @param requestCode
     * @param refreshCode
     * @param error
     * @param <T>
     */
    @Override
    public <T> void onError(short requestCode, int refreshCode, T error) {
        // The base handler runs first, and its isErrorHnadled result decides whether this view
        // shows its own error.
        super.onError(requestCode, refreshCode, error);
        errorType = refreshCode;
        // The refresh state is ended for the history code even when the base class handled the
        // error, so the load-more indicator always stops.
        if (requestCode == ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY)
            myTransactionsAdapter.onRefreshComplete();
        if (!super.isErrorHnadled()) {
            hideLoadingProgress();
            switch (requestCode) {
                case ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY:
                    WalletController.unRegister(TAG, ConstantsApplication.SERVICEID_VIEW_TRANSACTION_HISTORY);
                    String message = "";
                    int icon = 1;
                    // Only IDSExceptions are displayed. An IDSResponse or any other error type
                    // leaves the error view unchanged, and the message and icon defaults are then
                    // never used.
                    if (!(error instanceof IDSResponse)) {
                        if (error instanceof IDSExceptions) {
                            message = ErrorUtility.getMessage(getContext(), (IDSExceptions) error);
                            icon = ErrorUtility.getIconId((IDSExceptions) error);
                            mFragErrorView.removeAllViews();
                            UIManager.getInstance().showError(getContext(), mFragErrorView, icon, message);
                            mFragErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Retries only after a business-type error. errorType is reset first, so a second call does
     * nothing until another error sets it.
     */
    public void onRequestData() {
        if (errorType == Constants.ERROR_TYPE_BUISINESS) {
            errorType = -1;
            onSelected();
        }
    }
}
