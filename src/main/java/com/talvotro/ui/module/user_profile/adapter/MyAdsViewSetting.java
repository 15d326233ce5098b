/*
 * Builds and handles the state menu for one of the user's real-estate ads shown in a
 * MyAdsRecyclerViewAdapter row. initializeQaPopupCategory turns the ad's status and activation
 * flag into at most two QuickAction entries: cancel or delete first, then pause or resume. A tap
 * shows the loading dialog, registers this object with UserProfileController for the matching
 * service id and sends the request with the ad id. The result comes back through update, which
 * unregisters, rewrites the row's state text and updates the shared RealStateItem. Failures go
 * through onError and onErrorData, and onRefresh can resend the last failed request.
 */
package com.talvotro.ui.module.user_profile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.talvotro.common.error.ErrorHandler;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.adapter.TrivialListAdapter;
import com.talvotro.ui.common.dto.TrivialListItem;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.dialog.RealStateItemPoPuPDilaog;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.ArrayList;
import java.util.List;

public class MyAdsViewSetting implements OnServiceListener {


    private final int REAL_STATE_PROFILE_VIEW = 1;
    private final int REAL_STATE_SEARCH_VIEW = 0;

    /**
     * Values compared with RealStateItem.getActivate_status to choose between the pause and resume
     * entries.
     */
    private final int REALSTATE_Ad_STATE_ACTIVE = 1;
    private final int REALSTATE_Ad_STATE_DEACTIVE = 0;

    /**
     * Action codes stored as menu item ids and read back in the click listener to pick the request
     * to send.
     */
    private final int REALSTATE_STATE_CANCEL = 1;
    private final int REALSTATE_STATE_DELETE = 2;
    private final int REALSTATE_STATE_PAUSE = 3;
    private final int REALSTATE_STATE_RESUME = 4;
    private final int REALSTATE_STATE_DIMM = -1;
    private final int REALSTATE_STATE_AD_DELETE = 6;

    /**
     * Ad status values as returned by RealStateItem.getStatus; the state label array is indexed by
     * status minus one.
     */
    private final int REALSTATE_STATE_STATE_Ad_Under_Approval = 1;
    private final int REALSTATE_STATE_STATE_Ad_Under_Editing = 2;
    private final int REALSTATE_STATE_STATE_Ad_Pending = 3;
    private final int REALSTATE_STATE_STATE_Ad_Published = 4;
    private final int REALSTATE_STATE_STATE_Ad_Rejected = 5;
    private final int REALSTATE_STATE_STATE_Ad_Finished = 6;
    private final int REALSTATE_STATE_STATE_Ad_Deleted = 7;

    private static final String TAG = "MyAdsViewSetting";

    public RealStateItemPoPuPDilaog realStateItemPoPuPDilaog;
    private TrivialListAdapter searchitem_ad_state_menu_adapter;
    private int selectedItem;
    public QuickAction qaPopupMyAdState;
    private RealStateItem mRealStateItem;

    public boolean stateChgangeFlag = false;
    protected Context context;
    protected IcityBaseFragment icityBaseFragment;
    /**
     * Tag of the last failed request, kept so onRefresh can resend it; it is replaced only when
     * the error data is an IDSExceptions.
     */
    protected String currFailedRequestTag;
    /**
     * Result of ErrorHandler for the most recent error; onErrorData reads it to decide whether to
     * show its own message.
     */
    private boolean isHandled;
    MyAdsRecyclerViewAdapter.ViewHolderAds viewHolderAds;

    /**
     * Labels for the ad status, loaded once in the constructor; update picks one by position to
     * refresh the row text.
     */
    String state[];

    public MyAdsViewSetting(Context mContext, RealStateItem realStateItem, MyAdsRecyclerViewAdapter.ViewHolderAds holderAds, IcityBaseFragment icityBaseFragment) {
        this.context = mContext;
        this.icityBaseFragment = icityBaseFragment;
        this.viewHolderAds = holderAds;
        state = mContext.getResources().getStringArray(R.array.state);
        mRealStateItem = realStateItem;
    }

    public void initializeQaPopupCategory() {

        // instantiate the ad state popup
        qaPopupMyAdState = new QuickAction(context, 1);
        // create actionItem objects from the menu items for the current ad state
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
        // The menu reflects mRealStateItem at the moment of this call, so after a pause or resume
        // the popup must be rebuilt to offer the opposite entry.
        List<TrivialListItem> trivialListItems = getMeunListItem(mRealStateItem.getStatus());
        for (int i = 0; i < trivialListItems.size(); i++) {
            // Each item's id, one of the action codes, is passed on so the listener can compare it
            // with getActionId.
            ActionItem actionItem = new ActionItem(trivialListItems.get(i).getId(), trivialListItems.get(i).getTitle());
            actionItemsCategory.add(actionItem);
        }

        // add items to the popup
        qaPopupMyAdState.addActionItem(actionItemsCategory);
        qaPopupMyAdState.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                ActionItem actionItem = qaPopupMyAdState.getActionItem(pos);
                selectedItem = pos;
                // Dispatch checks both position and action code. getMeunListItem only adds a pause
                // or resume entry for statuses that also get a cancel or delete entry, so position
                // 0 always holds cancel or delete and position 1 holds pause or resume.
                if (selectedItem == 0) {
                    if (actionItem.getActionId() == REALSTATE_STATE_CANCEL) {
                        onRealEstateCancel();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_DELETE) {
                        onRealEstateDelete();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_DIMM) {
                        Toast.makeText(context, "1 - dimm", Toast.LENGTH_LONG).show();
                    }
                } else if (selectedItem == 1) {
                    if (actionItem.getActionId() == REALSTATE_STATE_PAUSE) {
                        onRealEstatePause();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_RESUME) {
                        onRealEstateResume();
                    } else if (actionItem.getActionId() == REALSTATE_STATE_DIMM) {
                        Toast.makeText(context, "2- dimm", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    // Builds the menu: first a cancel or delete entry, then a pause or resume entry, depending on the ad state
    private List<TrivialListItem> getMeunListItem(long ad_state) {
        List<TrivialListItem> sortItems = new ArrayList<>();

        // Statuses 2, 3 and 5 get cancel and status 4 gets delete; any other status adds nothing
        // here. For example, status 1 (under approval) yields an empty menu.
        if (ad_state == REALSTATE_STATE_STATE_Ad_Under_Editing
                || ad_state == REALSTATE_STATE_STATE_Ad_Pending
                || ad_state == REALSTATE_STATE_STATE_Ad_Rejected) {
            TrivialListItem item = new TrivialListItem(REALSTATE_STATE_DIMM, ResourceUtility.getString(context, R.string.searchitem_cancel));
            item.setId(REALSTATE_STATE_CANCEL);
            sortItems.add(item);
        } else if (ad_state == REALSTATE_STATE_STATE_Ad_Published) {
            TrivialListItem item = new TrivialListItem(REALSTATE_STATE_DIMM, ResourceUtility.getString(context, R.string.searchitem_delete));
            item.setId(REALSTATE_STATE_DELETE);
            sortItems.add(item);
        }

        // Only statuses 2, 3 and 4 get a second entry. For example, status 4 with activation 0
        // gives [delete, resume], while status 5 gives only [cancel].
        if (ad_state == REALSTATE_STATE_STATE_Ad_Under_Editing
                || ad_state == REALSTATE_STATE_STATE_Ad_Pending
                || ad_state == REALSTATE_STATE_STATE_Ad_Published) {
            // An activation value other than 0 or 1 adds no second entry.
            if (mRealStateItem.getActivate_status() == REALSTATE_Ad_STATE_ACTIVE) {
                TrivialListItem item = new TrivialListItem(REALSTATE_STATE_DIMM, ResourceUtility.getString(context, R.string.searchitem_pause));
                item.setId(REALSTATE_STATE_PAUSE);
                sortItems.add(item);
            } else if (mRealStateItem.getActivate_status() == REALSTATE_Ad_STATE_DEACTIVE) {
                TrivialListItem item = new TrivialListItem(REALSTATE_STATE_DIMM, ResourceUtility.getString(context, R.string.searchitem_resume));
                item.setId(REALSTATE_STATE_RESUME);
                sortItems.add(item);
            }
        }
        return sortItems;
    }

    // service ids: 9001 activate, 9002 deactivate, 9003 cancel, 9004 delete
    private void onRealEstateCancel() {
        // The listener is registered for this service id before the request is sent, so the reply
        // reaches update or onError; update unregisters it on success.
        UIManager.getInstance().showLoadingDialog(context);
        UserProfileController.register(TAG, ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD, this);
        UserProfileController.cancelRealStateAd(mRealStateItem.getId());
    }

    private void onRealEstateDelete() {
        UIManager.getInstance().showLoadingDialog(context);
        UserProfileController.register(TAG, ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD, this);
        UserProfileController.deleteRealStateAd(mRealStateItem.getId());
    }

    private void onRealEstatePause() {
        UIManager.getInstance().showLoadingDialog(context);
        UserProfileController.register(TAG, ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD, this);
        UserProfileController.deactivateRealStateAd(mRealStateItem.getId());
    }

    private void onRealEstateResume() {
        UIManager.getInstance().showLoadingDialog(context);
        UserProfileController.register(TAG, ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD, this);
        UserProfileController.activateRealStateAd(mRealStateItem.getId());
    }

    @Override
    public <T> void onError(short serviceId, int widgetTag, T data) {

        // The failed request's tag is taken from the exception before ErrorHandler runs, so
        // onRefresh can find it later.
        LogUtility.writeInfoLog("IcityBaseContainerLinearView: onError: error", "" + data);

        if ((data != null) && (data instanceof IDSExceptions)) {
            currFailedRequestTag = ((IDSExceptions) data).getTag();
        }

        LogUtility.writeInfoLog("IcityBaseContainerLinearView: onError: currFailedRequestTag", currFailedRequestTag);
        // This must be stored before onErrorData runs, because onErrorData uses it to skip its own
        // message when the handler already dealt with the error.
        isHandled = ErrorHandler.handleError(icityBaseFragment, widgetTag, data);
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        onErrorData(serviceId, widgetTag, data);
    }

    public boolean isErrorHnadled() {
        return this.isHandled;
    }

    /**
     * Empty hooks; onError and update call hideLoadingProgress next to hiding the loading dialog.
     */
    public void showLoadingProgress() {
    }

    public void hideLoadingProgress() {
    }

    @Override
    public <T> void update(short serviceID, T result) {

        UIManager.getInstance().hideLoadingDialog();
        hideLoadingProgress();
        // The loading dialog is hidden before the switch, so a service id not listed here only
        // closes the dialog.
        switch (serviceID) {

            case ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD: {

                UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_ACTIVATE_REALSTATE_AD);

                // The label is picked by status minus one. For a published ad (status 4) that is
                // state[3], shown without the stopped suffix because the ad is now active.
                viewHolderAds.searchitem_ad_state_textview.setText(state[(int) (mRealStateItem.getStatus() - 1)]);

                mRealStateItem.setActivate_status(REALSTATE_Ad_STATE_ACTIVE);

                // The popup was built for the old activation flag, so it is dropped and a fresh
                // call to initializeQaPopupCategory will offer pause instead of resume.
                qaPopupMyAdState = null;
                break;
            }

            case ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD: {

                UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_DEACTIVATE_REALSTATE_AD);
                // Same label rule as activation, for example state[3] for status 4, followed by
                // the stopped text.
                viewHolderAds.searchitem_ad_state_textview.setText(state[(int) (mRealStateItem.getStatus() - 1)] + " - " + context.getString(R.string.state_stopped));
                mRealStateItem.setActivate_status(REALSTATE_Ad_STATE_DEACTIVE);

                qaPopupMyAdState = null;
                break;
            }

            case ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD: {

                UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_CANCEL_REALSTATE_AD);

                // Index 6 is status 7 minus one, the same label the status-minus-one rule gives
                // for a deleted ad.
                viewHolderAds.searchitem_ad_state_textview.setText(state[REALSTATE_STATE_AD_DELETE]);
                mRealStateItem.setStatus(REALSTATE_STATE_STATE_Ad_Deleted);
                // A deleted ad (status 7) would produce an empty menu from getMeunListItem, so the
                // menu control is hidden.
                viewHolderAds.searchitem_ad_state_menu.setVisibility(View.GONE);

                break;
            }

            case ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD: {

                UserProfileController.unRegister(TAG, ConstantsApplication.SERVICEID_DELETE_REALSTATE_AD);

                viewHolderAds.searchitem_ad_state_textview.setText(state[REALSTATE_STATE_AD_DELETE]);
                mRealStateItem.setStatus(REALSTATE_STATE_STATE_Ad_Deleted);
                viewHolderAds.searchitem_ad_state_menu.setVisibility(View.GONE);

                break;
            }
        }
    }


    /**
     * A message is shown only when ErrorHandler did not handle the error and the data is an
     * IDSResponse or IDSExceptions; any other type shows nothing.
     */
    public <T> void onErrorData(short serviceID, int widgetTag, T errorData) {
        UIManager.getInstance().hideLoadingDialog();
        if (!isErrorHnadled()) {
            if (errorData instanceof IDSResponse) {
                IDSResponse resp = (IDSResponse) errorData;
                UIManager.getInstance().showError(resp.getMessage());
            } else if (errorData instanceof IDSExceptions) {
                IDSExceptions exc = (IDSExceptions) errorData;
                UIManager.getInstance().showError(exc.getMessage());
            }
        }


    }

    public void onRefresh(int widgetTag) {

        // Only widget tag 1 triggers a retry, and the failed tag is matched as decimal text
        // against the four service numbers.
        if (widgetTag == 1) {
            LogUtility.writeInfoLog("hola", "" + this.currFailedRequestTag);

            // retry the request that failed last
            if (this.currFailedRequestTag != null) {
                // Each retry shows the loading dialog, registers again and resends the request for
                // the same ad id.
                if (this.currFailedRequestTag.equals(String.valueOf(9003))) {
                    onRealEstateCancel();
                } else if (this.currFailedRequestTag.equals(String.valueOf(9004))) {
                    onRealEstateDelete();
                } else if (this.currFailedRequestTag.equals(String.valueOf(9002))) {
                    onRealEstatePause();
                } else if (this.currFailedRequestTag.equals(String.valueOf(9001))) {
                    onRealEstateResume();
                }

            }
        }
    }
}
