/*
 * Plain holder that pairs a group id with its items; the getter and setter pass the array
 * reference on as is, without copying it.
 */
package com.talvotro.model.business.module.realstate.dto;

public class RealStateGroup {

	private String id;
	
	private RealStateItem real_estate[];
	
	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public RealStateItem[] getReal_estate() {
		return real_estate;
	}

	public void setReal_estate(RealStateItem[] real_estates) {
		this.real_estate = real_estates;
	}

}
