/*
 * A SearchKeyword stored through ORMLite in the CategoryCriteria table that also carries an array
 * of nested SearchKeyword groups, with a getter but no setter for that array.
 */
package com.talvotro.model.business.module.places.dto;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CategoryCriteria")
public class CategoryCriteria extends SearchKeyword implements Serializable{
	private static final long serialVersionUID = 2469474239557319738L;
	/**
	 * The whole array is written as one serialized column, so SearchKeyword must stay Serializable
	 * for this field to persist.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private SearchKeyword[] groups;
	
	public CategoryCriteria() {
		
	}

	public SearchKeyword[] getGroups() {
		return groups;
	}
}
