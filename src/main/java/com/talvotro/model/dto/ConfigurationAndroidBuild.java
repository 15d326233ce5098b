/*
 * Build-version configuration held in an ORMLite table row: a generated version id and a
 * serialized item with blocking_version and market_version. getInstance loads the first stored row
 * once and caches it statically, and clear resets that cache so the row is read again.
 */
package com.talvotro.model.dto;

import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

@DatabaseTable
public class ConfigurationAndroidBuild implements Serializable {

	/**
	 * Holds a ConfigurationAndroidBuild despite its name; it stays null until a row is found.
	 */
	private static ConfigurationAndroidBuild configurationSupport;
	@DatabaseField(generatedId = true)
	public int version;

	public class ConfigurationItem implements Serializable {
		public int blocking_version;
		public int market_version;
	}

	@DatabaseField(dataType=DataType.SERIALIZABLE)
	public ConfigurationItem items;

	public static ConfigurationAndroidBuild getInstance() {
		try {
			if (configurationSupport == null) {
				List<ConfigurationAndroidBuild> entries = DatabaseManager
						.getInstance().getAll(ConfigurationAndroidBuild.class);
				if (entries != null && DatabaseManager.getInstance().getAll(ConfigurationAndroidBuild.class).size() > 0) {
					configurationSupport = DatabaseManager.getInstance().getAll(
							ConfigurationAndroidBuild.class).get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Returns null when the table is empty or the query throws SQLException.
		return configurationSupport;
	}
	public static void clear() {
		configurationSupport = null;
	}
}
