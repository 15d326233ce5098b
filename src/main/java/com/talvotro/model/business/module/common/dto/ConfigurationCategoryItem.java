/*
 * ORMLite table row holding a versioned array of CategoryCriteria, stored as one serialized column
 * beside a generated id and an int version.
 */
package com.talvotro.model.business.module.common.dto;

import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ConfigurationCategoryItem")
public class ConfigurationCategoryItem implements Serializable{
	private static final long serialVersionUID = -5258520471320927972L;
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * DataType.SERIALIZABLE writes the whole array through Java serialization, so CategoryCriteria
	 * must be Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private CategoryCriteria[] items;
	@DatabaseField
	private int version;
	
	public int getVersion() {
		return version;
	}
	
	public CategoryCriteria[] getItems() {
		return items;
	}
}
