/*
 * Static entry points that forward job list, job search and job detail requests, with their page
 * or id, to the matching service held by ICityManager.
 */
package com.talvotro.ui.module.jobs.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

/**
 * this class responsible for Jobs requests.
 */
public class JobsController extends BaseController {

    public static void getJobs(String category, String page) {
        ICityManager.getInstance().getJobsService().sendRequest(category, page);
    }

    public static void searchForJobs(String keyword, String page) {
        ICityManager.getInstance().getJobsSearchService().sendRequest(keyword, page);
    }

    public static void jobDetails(String id) {
        ICityManager.getInstance().getJobsDetailsService().sendRequest(id);
    }

}
