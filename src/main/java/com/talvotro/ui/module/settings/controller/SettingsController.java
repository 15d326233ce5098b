package com.talvotro.ui.module.settings.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.settings.service.ComplaintService;
import com.talvotro.model.business.module.settings.service.FeedbackService;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;

/**
 * Static access point for settings services. Each service is created on first use and then shared
 * for the life of the process.
 */
public class SettingsController extends BaseController {

    /**
     * Feedback service object for all module
     */
    private static FeedbackService mFeedbackService;

    /**
     * Complaint service object for all module
     */
    private static ComplaintService mComplaintService;

    /**
     * get the feedback service
     *
     * @return FeedbackService class
     */
    public static FeedbackService getFeedbackService() {
        // Created on the first call; later calls return the same instance.
        if (mFeedbackService == null) {
            mFeedbackService = new FeedbackService();
        }
        return mFeedbackService;
    }

    /**
     * get the complaint service
     *
     * @return ComplaintService class
     */
    public static ComplaintService getComplaintService() {
        if (mComplaintService == null) {
            mComplaintService = new ComplaintService();
        }
        return mComplaintService;
    }

    /**
     * Send user feedback
     *
     * @param mParam param to send feedback
     */
    public static void sendUserFeedback(HashMap<String, Object> mParam) {
        // The map goes to the shared feedback service as is, without being copied here.
        getFeedbackService().sendFeedback(mParam);
    }

    /**
     * Send user complaint
     *
     * @param mParam param to complaint
     */
    public static void sendUserComplaintback(HashMap<String, Object> mParam) {
        getComplaintService().sendComplaint(mParam);
    }

    /**
     * Change notification status
     *
     * @param onOff notification status
     */
    public static void changeNotificationOnOff(boolean onOff) {
        ICityManager.getInstance().changeNotificationOnOff(onOff);
    }
    /**
     * Get notification status
     *
     * @param onOff notification status
     * @return notification status
     */
    public static String getNotificationOnOff(boolean onOff) {
        // The flag is passed unchanged to the service, and its String result is returned as is.
        return ICityManager.getInstance().getNotificationOnOffService().onGetNotificationOnOff(onOff);
    }
}
