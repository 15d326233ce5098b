/*
 * Holds one origin-to-destination result: distance and durations as display text plus numeric
 * values, and a status string. isGreen, isYello and isOrange rate congestion by dividing
 * duration_in_traffic_value by duration_value and comparing the ratio with fixed upper bounds.
 */
package com.talvotro.model.business.module.routtraffic.dto;

public class TrafficRow {
	/**
	 * Ratio upper bounds; the tests overlap, since a ratio at or below 1.1 passes all three.
	 */
	private static final float TRAFFIC_BAD_VALUE = (float) 1.7;
	private static final float TRAFFIC_GOOD_VALUE = (float) 1.3;
	private static final float TRAFFIC_VERY_GOOD_VALUE = (float) 1.1;

	private String distance;
	private String duration;
	private String duration_in_traffic;
	private String status;

	private long duration_in_traffic_value;
	private long distance_value;
	private long duration_value;

	public TrafficRow(String distance, long distance_value, String duration,
			long duration_value, String duration_in_traffic,
			long duration_in_traffic_value, String status) {
		this.distance = distance;
		this.distance_value = distance_value;
		this.duration = duration;
		this.duration_value = duration_value;
		this.duration_in_traffic = duration_in_traffic;
		this.duration_in_traffic_value = duration_in_traffic_value;
		this.status = status;
	}

	/**
	 * compares duration_in_traffic with duration
	 * @return
	 */
	public boolean isGreen() {
		// Float division; with duration_value 0 the ratio is NaN or Infinity, and every band test
		// returns false.
		return ((((float) duration_in_traffic_value / duration_value) <= TRAFFIC_VERY_GOOD_VALUE) ? true
				: false);
	}

	/**
	 * Also true for green rows, so callers must test isGreen first; for 280 s in traffic against
	 * 234 s the ratio is about 1.197, so isGreen is false and isYello true.
	 */
	public boolean isYello() {
		return ((((float) duration_in_traffic_value / duration_value) <= TRAFFIC_GOOD_VALUE) ? true
				: false);
	}

	public boolean isOrange() {
		return ((((float) duration_in_traffic_value / duration_value) <= TRAFFIC_BAD_VALUE) ? true
				: false);
	}

	/**
	 * 16.8 km => text
	 * @return
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * 4 mins => text
	 * @return
	 */
	public String getDuration() {
		return duration;
	}

	/**
	 *4 mins => text
	 * @return
	 */
	public String getDuration_in_traffic() {
		return duration_in_traffic;
	}

	/**
	 * 16830 => value [Metter]
	 * @return
	 */
	public long getDistance_value() {
		return distance_value;
	}

	/**
	 * 234 => value [Second]
	 * @return
	 */
	public long getDuration_value() {
		return duration_value;
	}

	/**
	 * 234 => value [Second]
	 * @return
	 */
	public long getDuration_in_traffic_value() {
		return duration_in_traffic_value;
	}

	/**
	 * OK
	 * @return
	 */
	public String getStatus() {
		return status;
	}

}
