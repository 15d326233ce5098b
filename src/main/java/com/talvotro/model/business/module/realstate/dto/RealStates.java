/*
 * Configuration record stored through ORMLite, keeping six option sets as serialized
 * ConfigurationItem columns, plus a cached copy shared by the whole process. getInstance loads the
 * first stored row and keeps it in a static field. While no row exists it returns null and queries
 * again on the next call. clear drops the cached copy, so the next getInstance reads the database
 * again.
 */
package com.talvotro.model.business.module.realstate.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class RealStates {
	private static RealStates configurationRealStates;
	/**
	 * The database assigns this id on insert; an object that was never saved keeps 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * SERIALIZABLE stores the whole object as Java-serialized bytes, so ConfigurationItem has to
	 * be Serializable for the row to be written or read.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem type_of_realEstate;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem categories_of_realEstate;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem facilities_of_realEstate;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem furnishing_of_realEstate;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem floor_of_realEstate;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem direction_of_realEstate;

	public static RealStates getInstance() {

		if (configurationRealStates == null) {
			try {
				// The table is queried up to three times here, and only the first row is used when
				// several exist.
				if (DatabaseManager.getInstance().getAll(RealStates.class) != null && DatabaseManager.getInstance().getAll(RealStates.class)
								.size() > 0) {
					configurationRealStates = DatabaseManager.getInstance()
							.getAll(RealStates.class).get(0);
				}

			} catch (SQLException e) {
				// The error is only printed: the cache stays null, the method returns null, and a
				// later call tries the query again.
				e.printStackTrace();
			}
		}
		return configurationRealStates;

	}

	public static void clear() {

		configurationRealStates = null;

	}

	public int getId() {
		return id;
	}

	public ConfigurationItem getType() {
		return type_of_realEstate;
	}

	public void setType(ConfigurationItem type) {
		this.type_of_realEstate = type;
	}

	public ConfigurationItem getCategories() {
		return categories_of_realEstate;
	}

	public void setCategories(ConfigurationItem categories) {
		this.categories_of_realEstate = categories;
	}

	public ConfigurationItem getFacilities() {
		return facilities_of_realEstate;
	}

	public void setFacilities(ConfigurationItem facilities) {
		this.facilities_of_realEstate = facilities;
	}

	public ConfigurationItem getFloor() {
		return floor_of_realEstate;
	}

	public void setFloor(ConfigurationItem floor) {
		this.floor_of_realEstate = floor;
	}

	/**
	 * Returns the furnishing_of_realEstate column, the same value that setFurnishing writes.
	 */
	public ConfigurationItem getFinishing() {
		return furnishing_of_realEstate;
	}

	public ConfigurationItem getDirection() {
		return direction_of_realEstate;
	}

	public void setDirection(ConfigurationItem direction) {
		this.direction_of_realEstate = direction;
	}

	public void setFurnishing(ConfigurationItem furnishing) {
		this.furnishing_of_realEstate = furnishing;
	}
}
