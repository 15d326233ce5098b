/*
 * Holds one road record parsed from the road-list and road-segment JSON replies, and gives a map
 * clustering library a marker position for it. Gson fills the snake_case fields by name, so the
 * JSON keys must match them exactly. getPosition turns the first start coordinate pair into a
 * LatLng. Each field has a plain getter and setter with no checks, so nulls and any numeric values
 * pass through unchanged. SegmentsItem extends it with a segment id, and Serializable lets
 * instances go through Java serialization.
 */
package com.talvotro.model.business.module.roadstrafic.dto;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;

/**
 * Implementing ClusterItem lets instances be used as clustered map markers, whose location comes
 * from getPosition below.
 */
public class RoadsItem implements Serializable, ClusterItem {
    /**
     * Name pairs such as start_name and start_name2 are stored independently, and no code here
     * derives one from the other.
     */
    private String start_name;
    private String finish_name;
    private String start_name2;
    private String finish_name2;
    /**
     * Traffic values are kept as raw strings for each direction, start to finish and finish to
     * start, and are never parsed into numbers here.
     */
    private String traffic_finish_start;
    private String traffic_start_finish;
    private String road_name;
    /**
     * The id is an int, while RoadSegmentRequest takes a long road_id, so passing this value there
     * widens it without loss.
     */
    private int road_id;
    /**
     * Distances and durations arrive as strings, so a caller must parse them before doing any
     * arithmetic; a missing JSON key leaves them null.
     */
    private String distance_start_finish;
    private int road_type;
    private String distance_finish_start;
    private String duration_finish_start;
    private String duration_start_finish;
    /**
     * The _string variants are separate fields filled from their own JSON keys; setting
     * distance_start_finish does not update distance_start_finish_string, and the reverse is also
     * true.
     */
    private String distance_finish_start_string;
    private String distance_start_finish_string;
    private String duration_finish_start_string;
    private String duration_start_finish_string;
    /**
     * Each endpoint carries two latitude and two longitude values. Unset ones stay 0.0, and only
     * start_gps_lat1 with start_gps_lng1 feed getPosition.
     */
    private double start_gps_lat1;
    private double start_gps_lat2;
    private double start_gps_lng1;
    private double start_gps_lng2;
    private double finish_gps_lat1;
    private double finish_gps_lat2;
    private double finish_gps_lng1;
    private double finish_gps_lng2;
    /**
     * Primitive ints default to 0 when the JSON omits the key, so a 0 here cannot be told apart
     * from an absent value.
     */
    private int remaining_interval_time;
    private int ttl;

    public String getFinish_name() {
        return finish_name;
    }

    public void setFinish_name(String finish_name) {
        this.finish_name = finish_name;
    }

    public String getStart_name() {
        return start_name;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public String getTraffic_finish_start() {
        return traffic_finish_start;
    }

    public void setTraffic_finish_start(String traffic_finish_start) {
        this.traffic_finish_start = traffic_finish_start;
    }

    public String getTraffic_start_finish() {
        return traffic_start_finish;
    }

    public void setTraffic_start_finish(String traffic_start_finish) {
        this.traffic_start_finish = traffic_start_finish;
    }

    public String getRoad_name() {
        return road_name;
    }

    public void setRoad_name(String road_name) {
        this.road_name = road_name;
    }

    public int getRoad_id() {
        return road_id;
    }

    public void setRoad_id(int road_id) {
        this.road_id = road_id;
    }

    public String getDistance_start_finish() {
        return distance_start_finish;
    }

    public void setDistance_start_finish(String distance_start_finish) {
        this.distance_start_finish = distance_start_finish;
    }

    public int getRoad_type() {
        return road_type;
    }

    public void setRoad_type(int road_type) {
        this.road_type = road_type;
    }

    public String getDuration_finish_start() {
        return duration_finish_start;
    }

    public void setDuration_finish_start(String duration_finish_start) {
        this.duration_finish_start = duration_finish_start;
    }

    public String getDistance_finish_start() {
        return distance_finish_start;
    }

    public void setDistance_finish_start(String distance_finish_start) {
        this.distance_finish_start = distance_finish_start;
    }

    public String getDuration_start_finish() {
        return duration_start_finish;
    }

    public void setDuration_start_finish(String duration_start_finish) {
        this.duration_start_finish = duration_start_finish;
    }

    /**
     * Builds a new LatLng on each call from the first start pair: 41.31 and 69.28 give (41.31,
     * 69.28). If neither value was set, the marker lands at (0, 0). LatLng clamps latitude to
     * -90..90 and wraps longitude, so 190 becomes -170.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(start_gps_lat1,start_gps_lng1);
    }

    public String getDistance_finish_start_string() {
        return distance_finish_start_string;
    }

    public void setDistance_finish_start_string(String distance_finish_start_string) {
        this.distance_finish_start_string = distance_finish_start_string;
    }

    public String getDistance_start_finish_string() {
        return distance_start_finish_string;
    }

    public void setDistance_start_finish_string(String distance_start_finish_string) {
        this.distance_start_finish_string = distance_start_finish_string;
    }

    public String getDuration_finish_start_string() {
        return duration_finish_start_string;
    }

    public void setDuration_finish_start_string(String duration_finish_start_string) {
        this.duration_finish_start_string = duration_finish_start_string;
    }

    public String getDuration_start_finish_string() {
        return duration_start_finish_string;
    }

    public void setDuration_start_finish_string(String duration_start_finish_string) {
        this.duration_start_finish_string = duration_start_finish_string;
    }

    public double getStart_gps_lat1() {
        return start_gps_lat1;
    }

    public void setStart_gps_lat1(double start_gps_lat1) {
        this.start_gps_lat1 = start_gps_lat1;
    }

    public double getStart_gps_lat2() {
        return start_gps_lat2;
    }

    public void setStart_gps_lat2(double start_gps_lat2) {
        this.start_gps_lat2 = start_gps_lat2;
    }

    public double getStart_gps_lng1() {
        return start_gps_lng1;
    }

    public void setStart_gps_lng1(double start_gps_lng1) {
        this.start_gps_lng1 = start_gps_lng1;
    }

    public double getStart_gps_lng2() {
        return start_gps_lng2;
    }

    public void setStart_gps_lng2(double start_gps_lng2) {
        this.start_gps_lng2 = start_gps_lng2;
    }

    public double getFinish_gps_lat1() {
        return finish_gps_lat1;
    }

    public void setFinish_gps_lat1(double finish_gps_lat1) {
        this.finish_gps_lat1 = finish_gps_lat1;
    }

    public double getFinish_gps_lat2() {
        return finish_gps_lat2;
    }

    public void setFinish_gps_lat2(double finish_gps_lat2) {
        this.finish_gps_lat2 = finish_gps_lat2;
    }

    public double getFinish_gps_lng1() {
        return finish_gps_lng1;
    }

    public void setFinish_gps_lng1(double finish_gps_lng1) {
        this.finish_gps_lng1 = finish_gps_lng1;
    }

    public double getFinish_gps_lng2() {
        return finish_gps_lng2;
    }

    public void setFinish_gps_lng2(double finish_gps_lng2) {
        this.finish_gps_lng2 = finish_gps_lng2;
    }

    public int getRemaining_interval_time() {
        return remaining_interval_time;
    }

    public void setRemaining_interval_time(int remaining_interval_time) {
        this.remaining_interval_time = remaining_interval_time;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String getStart_name2() {
        return start_name2;
    }

    public void setStart_name2(String start_name2) {
        this.start_name2 = start_name2;
    }

    public String getFinish_name2() {
        return finish_name2;
    }

    public void setFinish_name2(String finish_name2) {
        this.finish_name2 = finish_name2;
    }
}
