/*
 * Keeps one row of the Places table, read through DatabaseManager, as a shared static instance
 * holding category, facility and activity configuration objects. getInstance loads the first
 * stored row on its first successful call and reuses it after that. clear() drops the cached row
 * so that the next call reads from the database again. Each configuration object is stored
 * serialized in a single column.
 */
package com.talvotro.model.business.module.places.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationCategoryItem;
import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "Places")
public class Places {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationCategoryItem categories_of_places;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem facilities_of_places;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem activities_of_places;

	/**
	 * Shared cache. It stays null while the table is empty or the query fails, so each getInstance
	 * call queries again until a row is found.
	 */
	private static Places configurationPlaces;

	public static Places getInstance() {
		if (configurationPlaces == null) {
			try {
				// Fetches the whole table up to three times in one pass. Only the first row is
				// kept, and any further rows are ignored.
				if (DatabaseManager.getInstance().getAll(Places.class) != null && DatabaseManager.getInstance().getAll(Places.class).size() > 0) {
					configurationPlaces = DatabaseManager.getInstance().getAll(Places.class).get(0);
				}
			} catch (SQLException e) {
				// A SQLException is printed and swallowed, so the caller gets null or the earlier
				// cached value instead of an exception.
				e.printStackTrace();
			}
		}
		return configurationPlaces;
	}

	public static void clear() {
		configurationPlaces = null;
	}

	public int getId() {
		return id;
	}

	public ConfigurationCategoryItem getCategories() {
		return categories_of_places;
	}

	public void setCategories(ConfigurationCategoryItem categories) {
		this.categories_of_places = categories;
	}

	public ConfigurationItem getFacilities() {
		return facilities_of_places;
	}

	public void setFacilities(ConfigurationItem facilities) {
		this.facilities_of_places = facilities;
	}

	public ConfigurationItem getActivities() {
		return activities_of_places;
	}

	public void setActivities(ConfigurationItem activities) {
		this.activities_of_places = activities;
	}

}
