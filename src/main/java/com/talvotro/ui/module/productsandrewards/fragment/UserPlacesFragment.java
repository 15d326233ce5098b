/*
 * Loads the user's places from a service, lists them, and sends a promotion request for the chosen
 * place on the chosen date, tagged with the product id from the fragment arguments.
 * sendMainScreenReq starts the places load. update() for SERVICEID_GET_USER_PLACES then fills the
 * list adapter and shows the container, or shows a no-data error. A list tap records the position
 * in the adapter, and changeBtnBg enables the promote button once both a place and a date are set.
 * The button runs promotePlaceRequest, whose success response opens a dialog that finishes the
 * current activity. Each request registers this fragment with the controller under TAG, and update
 * or onError unregisters it for that service id.
 */
package com.talvotro.ui.module.productsandrewards.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talvotro.model.business.module.productsandrewards.dto.GetUserPlacesItems;
import com.talvotro.model.business.module.productsandrewards.dto.GetUserPlacesResponse;
import com.talvotro.model.business.module.productsandrewards.dto.SendPlacePromotionResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.common.customview.PickDateView;
import com.talvotro.ui.module.productsandrewards.adapter.PlacesPromotionListAdapter;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.HashMap;

public class UserPlacesFragment extends IcityBaseFragment implements OnServiceListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Key passed to the controller's register and unRegister calls. Both service ids share it, so
     * each unRegister names the service id as well.
     */
    private static final String TAG = "PlacePromotionFragment";
    /**
     * Argument key read in initializeOnCreateView. Callers must store the product id under the
     * literal "productIdName".
     */
    public final String productIdName = "productIdName";
    private String productId;
    /**
     * Places from the last successful load. currentPosition indexes into this array when the
     * promotion request is built.
     */
    private GetUserPlacesItems[] mGetUserPlacesItems;
    /**
     * Request parameters. The places load creates it once as an empty map, and each promotion
     * replaces it with a new map.
     */
    private HashMap<String, Object> params;
    private ListView mPlacesListView;
    private PlacesPromotionListAdapter mPlacesPromotionListAdapter;
    private PickDateView pickDateView;
    private AutoBgButton btn_promote;
    private LinearLayout errorLayout;
    private RelativeLayout placesPromotedContainer;
    /**
     * A value of -1 means no place is selected. changeBtnBg copies it from the adapter.
     */
    private int currentPosition = -1;
    private GenericConfirmationDialog infoDialog;

    @Override
    protected void sendMainScreenReq() {
        // Registers before the request is sent so that its response reaches update or onError.
        ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_GET_USER_PLACES, this);

        // The first load sends an empty map. Later calls reuse whatever map params already holds.
        if (null == params)
            params = new HashMap<String, Object>();
        ProductsAndRewardsController.getPlacesPromotion(params);
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        Bundle bundle = getArguments();
        // With no arguments productId stays null, and that null is what gets sent as idOfProduct.
        if (null != bundle)
            this.productId = bundle.getString(productIdName);

        placesPromotedContainer = ResourceUtility.getRelativeLayout(view, R.id.placesPromotedContainer);
        // The container stays hidden until a non-empty places list arrives.
        placesPromotedContainer.setVisibility(View.GONE);
        mPlacesListView = ResourceUtility.getListView(view, R.id.lvPromotePlaces);
        mPlacesListView.setOnItemClickListener(this);
        pickDateView = ResourceUtility.getPickDateView(view, R.id.pickDateView);
        btn_promote = ResourceUtility.getAutoBgButton(view, R.id.btn_promote);
        btn_promote.setOnClickListener(this);
        errorLayout = ResourceUtility.getLinearLayout(view, R.id.errorLayout);
    }

    @Override
    protected void initializeAfterCreate() {
        loadData();
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.place_promotion_fragment;
    }

    /**
     * Uses uiMassage when it is non-empty and otherwise builds the text from the exception. The
     * icon always comes from the exception. The layout is cleared first so that only the newest
     * error is shown.
     */
    private void showError(IDSExceptions exception, String uiMassage) {

        String message = "";
        if (ValidationUtility.isEmpty(uiMassage))
            message = ErrorUtility.getMessage(getActivity(), exception);
        else
            message = uiMassage;

        int iconId = ErrorUtility.getIconId(exception);
        errorLayout.removeAllViews();

        UIManager.getInstance().showError(getActivity(), errorLayout, iconId, message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public void changeBtnBg() {
        // Refreshes currentPosition from the adapter, and promotePlaceRequest uses that value as
        // the array index. For example, a date is set and row 2 is tapped: position 2 is kept and
        // the button is enabled. With no date, the button stays disabled.
        currentPosition = mPlacesPromotionListAdapter.getCurrentPosition();
        if (pickDateView.getSelectedDate() == null || currentPosition == -1) {
            btn_promote.setEnabled(false);
        } else {
            btn_promote.setEnabled(true);
        }
    }

    private void promotePlaceRequest() {
        // Offline, only a no-connection error is shown and no request is made.
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION, this);

            // Each promotion builds a new map with exactly three keys: place id, date and product
            // id.
            params = new HashMap<String, Object>();
            params.put("place_id", String.valueOf(mGetUserPlacesItems[currentPosition].getPlaceId()));
            // The date is sent as epoch milliseconds in string form.
            params.put("published_date", Long.toString(pickDateView.getSelectedDate().getTimeInMillis()));
            params.put("idOfProduct", productId);
            // The SEND_USER_PLACE_PROMOTION branch of update or onError hides this dialog.
            UIManager.getInstance().showLoadingDialog(getActivity());
            ProductsAndRewardsController.sendPlacePromotion(params);
        } else {
            UIManager.getInstance().showError(ResourceUtility.getString(getActivity(), R.string.no_intenet_connection));
        }
    }

    public void onClick(View v) {
        if (v == btn_promote) {
            promotePlaceRequest();
        }
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The selection is stored in the adapter before changeBtnBg runs, because that method
        // reads the position back from the adapter.
        mPlacesPromotionListAdapter.setCurrentPosition(position);
        changeBtnBg();
    }

    public void onRefresh(int reason) {
        // Retries according to the failed request tag. A null tag or "708" uses the base refresh,
        // and "504" resends the promotion using the current selection. Any other non-null tag does
        // nothing.
        if (currFailedRequestTag != null) {
            if (currFailedRequestTag.equals(String.valueOf(708)))
                super.onRefresh(reason);
            else if (currFailedRequestTag.equals(String.valueOf(504)))
                promotePlaceRequest();
        } else
            super.onRefresh(reason);
    }

    @Override
    public <T> void update(short serviceCode, T response) {
        // The base class processes the response before the service-specific handling below.
        super.update(serviceCode, response);
        switch (serviceCode) {

            case ConstantsApplication.SERVICEID_GET_USER_PLACES:
                ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_USER_PLACES);
                if (response instanceof GetUserPlacesResponse) {
                    GetUserPlacesResponse getUserPlacesResponse = (GetUserPlacesResponse) response;
                    mGetUserPlacesItems = getUserPlacesResponse.getPlacesPromotionItems();
                    // An empty array creates no adapter and leaves the container hidden. Because
                    // the no_data_found text is passed as the UI message, the exception built here
                    // only supplies the icon.
                    if (mGetUserPlacesItems.length > 0) {
                        mPlacesPromotionListAdapter = new PlacesPromotionListAdapter(getActivity(), mGetUserPlacesItems);
                        mPlacesListView.setAdapter(mPlacesPromotionListAdapter);
                        placesPromotedContainer.setVisibility(View.VISIBLE);
                    } else {
                        IDSExceptions exception = new IDSExceptions(ExceptionConstants.NoDataFoundException, ResourceUtility.getString(getActivity(), R.string.notifications_exception_noData));
                        showError(exception, ResourceUtility.getString(getActivity(), R.string.no_data_found));
                    }
                }
                break;

            case ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION:
                UIManager.getInstance().hideLoadingDialog();
                ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION);
                if (response instanceof SendPlacePromotionResponse) {
                    // The success text has the selected date string appended. The single OK button
                    // dismisses the dialog and finishes the current activity, and the two trailing
                    // nulls leave out a second button.
                    infoDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity()
                            , ResourceUtility.getString(getActivity(), R.string.dialog_sucess_title)
                            , ResourceUtility.getString(getActivity(), R.string.promote_place_success_msg) + " " + pickDateView.getSelectedDateString()
                            , ResourceUtility.getString(getActivity(), R.string.ok)
                            , new View.OnClickListener() {
                        public void onClick(View v) {
                            infoDialog.dismiss();
                            UIManager.getInstance().getCurrActivity().finish();
                        }
                    }, null, null
                    );
                    infoDialog.show();

                }
                break;
            default:
                break;
        }
        // Runs after every case, including unknown service codes.
        hideLoadingProgress();
    }

    @Override
    public <T> void onError(short serviceCode, int messageType, T error) {
        super.onError(serviceCode, messageType, error);
        // Stops here when the base class has already handled the error.
        if (super.isErrorHnadled()) {
            return;
        }
        switch (serviceCode) {

            case ConstantsApplication.SERVICEID_GET_USER_PLACES:
                ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_GET_USER_PLACES);
                int iconId = 0;
                String message = "";

                // An IDSResponse supplies a server message with a fixed error icon, and an
                // IDSExceptions is mapped through ErrorUtility. Any other error type shows an
                // empty message with iconId 0.
                if (error instanceof IDSResponse) {
                    IDSResponse response = (IDSResponse) error;
                    message = response.getMessage();
                    iconId = com.renronor.icity.R.drawable.error;

                } else if (error instanceof IDSExceptions) {
                    IDSExceptions exception = (IDSExceptions) error;
                    message = ErrorUtility.getMessage(this.getActivity(), exception);
                    iconId = ErrorUtility.getIconId(exception);
                }
                errorLayout.removeAllViews();
                UIManager.getInstance().showError(getActivity(), errorLayout, iconId, message);
                errorLayout.setVisibility(View.VISIBLE);
                break;

            case ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION:
                UIManager.getInstance().hideLoadingDialog();
                ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_SEND_USER_PLACE_PROMOTION);
                // Only IDSExceptions and IDSResponse produce a message here. Other error types just
                // close the loading dialog.
                if (error instanceof IDSExceptions) {
                    IDSExceptions exception = (IDSExceptions) error;
                    UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), exception));
                } else if (error instanceof IDSResponse) {
                    UIManager.getInstance().showError(((IDSResponse) error).getMessage());
                }
                break;

            default:
                break;
        }
    }
}
