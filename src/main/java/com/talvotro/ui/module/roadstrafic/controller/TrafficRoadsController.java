/*
 * Static entry points that ask the road list service for all roads or for one district's roads;
 * results reach listeners registered through register.
 */
package com.talvotro.ui.module.roadstrafic.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

public class TrafficRoadsController extends BaseController {
    public static void getTraffic() {
         ICityManager.getInstance().getRoadListService().getRoadList();
    }

    public static void getTraffic(String district_id) {
        ICityManager.getInstance().getRoadListService().getRoadList(district_id);
    }
}
