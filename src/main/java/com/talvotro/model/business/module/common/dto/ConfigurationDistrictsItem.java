/*
 * ORMLite table row holding a versioned DistrictsItem array in one serialized column; unlike the
 * other configuration rows here, it also lets callers replace the array.
 */
package com.talvotro.model.business.module.common.dto;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ConfigurationDistrictsItem")
public class ConfigurationDistrictsItem implements Serializable{
	private static final long serialVersionUID = 4377830870567428355L;
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The whole array is written through Java serialization, so DistrictsItem must be
	 * Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private DistrictsItem[] items;
	@DatabaseField
	private int version;
	
	public int getVersion() {
		return version;
	}
	
	public DistrictsItem[] getDistrictsItem() {
		return items;
	}
	
	/**
	 * Replaces the array reference only; the stored column changes once the row is saved.
	 */
	public void setDistrictsItem( DistrictsItem[] items ) {
		this.items = items;
	}
}
