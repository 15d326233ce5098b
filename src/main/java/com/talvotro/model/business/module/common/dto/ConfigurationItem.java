/*
 * ORMLite table row storing a versioned SearchKeyword array as a single serialized column, with a
 * generated id.
 */
package com.talvotro.model.business.module.common.dto;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ConfigurationItem")
public class ConfigurationItem implements Serializable {
	private static final long serialVersionUID = -1087326136087763746L;
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * DataType.SERIALIZABLE writes the array through Java serialization, so SearchKeyword must be
	 * Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private SearchKeyword[] items;
	@DatabaseField
	private int version;
	
	public int getVersion() {
		return version;
	}
	
	public SearchKeyword[] getItems() {
		return items;
	}
}
