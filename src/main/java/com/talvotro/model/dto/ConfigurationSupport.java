/*
 * Support contact configuration, a mobile string and an email string, stored as one ORMLite row
 * with a serialized item. getInstance returns the first row and reads the database only while its
 * static cache is null; clear resets the cache.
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
public class ConfigurationSupport implements Serializable {

	private static ConfigurationSupport configurationSupport;
	@DatabaseField(generatedId = true)
	public int version;

	public class ConfigurationItem implements Serializable {
		public String supported_mobile;
		public String supported_email;
	}

	@DatabaseField(dataType=DataType.SERIALIZABLE)
	public ConfigurationItem items;

	public static ConfigurationSupport getInstance() {
		try {
			if (configurationSupport == null) {
				List<ConfigurationSupport> entries = DatabaseManager
						.getInstance().getAll(ConfigurationSupport.class);
				// Needs both a non-null list and at least one row; the list is fetched again for
				// the size and again for get(0).
				if (entries != null && DatabaseManager.getInstance().getAll(ConfigurationSupport.class).size() > 0) {
					configurationSupport = DatabaseManager.getInstance().getAll(
							ConfigurationSupport.class).get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return configurationSupport;
	}
	public static void clear() {
		configurationSupport = null;
	}
}
