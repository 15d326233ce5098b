/*
 * One leg of a directions Route, holding the Step array along it.
 */
package com.talvotro.model.business.module.map.dto;

public class Leg {

	private Step[] steps;

	public Step[] getSteps() {
		return steps;
	}
}
