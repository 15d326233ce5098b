/*
 * Response model that Gson fills from the "road" and "segments" keys, holding the parent road and
 * its segments for RoadSegmentRequest's bus post.
 */
package com.talvotro.model.business.module.roadstrafic.response;

import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.talvotro.model.business.module.roadstrafic.dto.SegmentsItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class RoadSegmentResponseItem extends IDSResponse {

    private RoadsItem road;
    List<SegmentsItem> segments;

    /**
     * Returns the stored list itself, which is null when the reply had no segments.
     */
    public List<SegmentsItem> getRoadSegment(){
        return segments;
    }

    public RoadsItem getRoad() {
        return road;
    }

    public void setRoad(RoadsItem road) {
        this.road = road;
    }
}
