/*
 * ORMLite table row storing a versioned Zone array as one serialized column, with a generated id.
 */
package com.talvotro.model.business.module.common.dto;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ConfigurationZoneItem")
public class ConfigurationZoneItem implements Serializable {
	private static final long serialVersionUID = 4377830870567428355L;
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Each Zone's own keyword arrays are serialized inside this same column.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private Zone[] items;
	@DatabaseField
	private int version;
	
	public int getVersion() {
		return version;
	}
	
	public Zone[] getItems() {
		return items;
	}
}
