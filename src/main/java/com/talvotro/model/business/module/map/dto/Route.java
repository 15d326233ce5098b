/*
 * One route of GMapRouteResponse: a summary text and its Leg array.
 */
package com.talvotro.model.business.module.map.dto;

public class Route {

	private String summary;
	private Leg[] legs;

	public String getSummary() {
		return summary;
	}

	public Leg[] getLegs() {
		return legs;
	}
}
