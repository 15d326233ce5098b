/*
 * Pairs a criteria string with an array of SearchKeyword entries, both freely settable; nothing
 * here checks one against the other.
 */
package com.talvotro.model.business.module.places.dto;

public class SearchCriteria {

	private String criteria;
	private SearchKeyword[] keywords;

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public SearchKeyword[] getKeywords() {
		return keywords;
	}

	public void setKeywords(SearchKeyword[] keywords) {
		this.keywords = keywords;
	}

}
