/*
 * Static entry point that asks the road segment service for the segments of one road, chosen by
 * road id.
 */
package com.talvotro.ui.module.roadstrafic.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

public class TrafficSegmentController extends BaseController {
    public static void getTraffic(long roadID) {
         ICityManager.getInstance().getRoadSegmentService().getRoadSegment(roadID);
    }
}
