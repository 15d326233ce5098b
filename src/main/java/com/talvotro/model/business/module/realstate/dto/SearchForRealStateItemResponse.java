/*
 * Search reply that Gson fills with an item list, a top5 string and an integer flag.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class SearchForRealStateItemResponse extends IDSResponse {

	private int isNext;
	private String top5;
	private List<RealStateItem> real_estate;
	
	public int getIsNext() {
		return isNext;
	}
	
	/**
	 * True only for the value 1; a missing field reads as 0, which gives false.
	 */
	public boolean isNext() {
		return getIsNext() == 1;
	}
	
	public List<RealStateItem> getReal_estates() {
		return real_estate;
	}
	
	public String getTop5String() {
		return top5;
	}

}
