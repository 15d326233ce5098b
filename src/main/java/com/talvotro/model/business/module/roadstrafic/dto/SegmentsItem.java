/*
 * Extends RoadsItem with a long segment_id, inheriting all road fields, the map position and
 * Serializable support.
 */
package com.talvotro.model.business.module.roadstrafic.dto;

public class SegmentsItem extends RoadsItem {

    private long segment_id;

    public long getSegment_id() {
        return segment_id;
    }

    public void setSegment_id(long segment_id) {
        this.segment_id = segment_id;
    }
}
