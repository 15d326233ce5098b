/*
 * Loads notifications and shows them, sorted, in a sticky-header list, or shows an error panel
 * when the list is empty or the request fails. sendMainScreenReq starts the request only when the
 * network is available. It registers this fragment as the listener for
 * SERVICEID_NOTIFICATIONS_LIST, and update or onError unregisters it. onRefresh routes a retry by
 * the failed request tag, either to the dialog set through setCurrentDialog or to the adapter's
 * mini profile.
 */
package com.talvotro.ui.module.notifications.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvotro.model.business.module.notifications.dto.Notification;
import com.talvotro.model.business.module.notifications.dto.NotificationsListResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.notifications.adapter.NotificationListAdapter;
import com.talvotro.ui.module.notifications.controller.NotificationsController;
import com.talvotro.ui.module.user_profile.controller.UserProfileController;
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

import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NotificationsHomeFragment extends IcityBaseFragment implements OnServiceListener {

    private static final String TAG = "NotificationsFragment";
    private NotificationListAdapter adapter;
    /**
     * Last list received; it is sorted in place before it is handed to the adapter.
     */
    List<Notification> notifications;

    ListView notificationsList;
    private StickyListHeadersListView notificationList;
    private LinearLayout errorLayout;
    /**
     * Dialog whose request onRefresh retries for the "add_reply" tag; null until setCurrentDialog
     * is called.
     */
    private IcityBaseDialog currentDialog;

    @Override
    protected int getFragmentView() {
        return R.layout.notifications_list_frag;
    }

    @Override
    protected String getName() {
        return "icity:NotificationScreen";
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void sendMainScreenReq() {
        resetGetNotificationRequest();
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        actionBar.setTitle(ResourceUtility.getString(getActivity(), R.string.notification));
        notificationList = (StickyListHeadersListView) view.findViewById(R.id.list);
        errorLayout = ResourceUtility.getLinearLayout(view,R.id.errorLayout);
        loadData();
    }

    @Override
    protected void initializeAfterCreate() {
        setHasOptionsMenu(false);
    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    public <T> void update(short serviceId, T response) {
        // The base class sees the response first; the loading indicator is hidden afterwards for
        // every service id, not just the list.
        super.update(serviceId, response);
        switch (serviceId) {
            case ConstantsApplication.SERVICEID_NOTIFICATIONS_LIST:
                NotificationsController.unRegister(TAG, ConstantsApplication.SERVICEID_NOTIFICATIONS_LIST);
                NotificationsListResponse notificationsResponse = (NotificationsListResponse) response;
                notifications = notificationsResponse.getNotifications();
                // An empty list is shown as a NoDataFoundException with the no-data string, so it
                // uses the same error panel as a failed request.
                if(notifications.size() > 0){
                    // The natural ordering of Notification decides the order of the rows.
                    Collections.sort(notifications);
                    adapter = new NotificationListAdapter(this, notifications, this);
                    notificationList.setAdapter(adapter);
                    errorLayout.setVisibility(View.GONE);
                }else {
                    IDSExceptions noData = new IDSExceptions(ExceptionConstants.NoDataFoundException, ResourceUtility.getString(getActivity(), R.string.notifications_exception_noData));
                    showError(noData, ResourceUtility.getString(getActivity(), R.string.notifications_exception_noData));
                }

                break;
        }
        hideLoadingProgress();
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(serviceId, type, error);
        // Only errors the base class left unhandled reach here; an IDSResponse error, or one that
        // is not an IDSExceptions, unregisters the listener but shows nothing.
        if(!super.isErrorHnadled()) {
            NotificationsController.unRegister(TAG, ConstantsApplication.SERVICEID_NOTIFICATIONS_LIST);
            if (!(error instanceof IDSResponse) && error instanceof IDSExceptions) {
                showError((IDSExceptions) error, "");
            }
        }
    }

    private void showError(IDSExceptions error, String uiMassage) {
        String message="";
        // An empty uiMassage falls back to the text ErrorUtility derives from the exception; the
        // icon always comes from the exception.
        if (ValidationUtility.isEmpty(uiMassage)) {
            message = ErrorUtility.getMessage(getActivity(),error);
        }else{
            message = uiMassage;
        }
        int icon = ErrorUtility.getIconId(error);

        // Clearing first keeps repeated errors from stacking views in the panel.
        errorLayout.removeAllViews();
        UIManager.getInstance().showError(getActivity(),errorLayout,icon,message);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void resetGetNotificationRequest(){
        // When offline, nothing is sent and nothing is registered, so the error panel keeps its
        // previous state.
        if (ConnectionUtility.isNetworkAvailable(getActivity())) {
            errorLayout.setVisibility(View.GONE);
            NotificationsController.register(TAG, ConstantsApplication.SERVICEID_NOTIFICATIONS_LIST, this);
            NotificationsController.getNotificationsList();
        }
    }

    @Override
    public void onRefresh(int reason) {
        // Reason 1 retries by the tag of the request that failed: a reply goes back to
        // currentDialog, a mini profile goes to the adapter's dialog, and anything else goes to
        // the base class, as do all other reasons.
        if(reason == 1){
            if(currFailedRequestTag != null && currFailedRequestTag.equals("add_reply")){
                currentDialog.onRefresh();
            }else if(currFailedRequestTag != null && currFailedRequestTag.equals("mini_profile")){
                adapter.getMiniProfileDilaog().onRefresh();
            }else{
                super.onRefresh(reason);
            }
        }else{
            super.onRefresh(reason);
        }
    }

    public void setCurrentDialog(IcityBaseDialog dialog) {
        this.currentDialog = dialog;
    }

    public void onRefresh(String currFailedRequestTag, int reason) {
        // Retries through currentDialog only when one is set and still showing; otherwise nothing
        // happens.
        if(currentDialog != null &&
                currentDialog.isShowing()){
            currentDialog.onRefresh();
        }
    }
}
