/*
 * Inactive-module configuration stored as one ORMLite row with a generated version and a
 * serialized ConfigurationItem. That item's list holds SearchKeyword entries. getInstance reads
 * and caches the first row, clear forgets it, and getModules and setModules expose the item.
 */
package com.talvotro.model.dto;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

@DatabaseTable
public class ConfigurationCities implements Serializable {

	private static ConfigurationCities configurationCities;
	@DatabaseField(generatedId = true)
	public int version;

	public class ConfigurationItem implements Serializable {
		/**
		 * This annotation sits in a plain inner class, not a table class, so the list is stored
		 * only inside the serialized modules value.
		 */
		@DatabaseField(dataType=DataType.SERIALIZABLE)
		private List<SearchKeyword> items;

		/**
		 * @return the items
		 */
		public List<SearchKeyword> getItems() {
			return items;
		}

		/**
		 * @param iTems the items to set
		 */
		public void setItems(List<SearchKeyword> iTems) {
			items = iTems;
		}
	}

	/**
	 * Unlike the sibling configuration classes, the item here is private and reached only through
	 * getModules and setModules.
	 */
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	private ConfigurationItem modules;

	public static ConfigurationCities getInstance() {
		try {
			if (configurationCities == null) {
				List<ConfigurationCities> entries = DatabaseManager
						.getInstance().getAll(ConfigurationCities.class);
				// An empty table leaves the cache null, so later calls query the database again.
				if (entries != null && DatabaseManager.getInstance().getAll(ConfigurationCities.class).size() > 0) {
					configurationCities = DatabaseManager.getInstance().getAll(
							ConfigurationCities.class).get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return configurationCities;
	}
	public static void clear() {
		configurationCities = null;
	}

	/**
	 * @return the modules
	 */
	public ConfigurationItem getModules() {
		return modules;
	}

	/**
	 * @param modules the modules to set
	 */
	public void setModules(ConfigurationItem modules) {
		this.modules = modules;
	}
}
