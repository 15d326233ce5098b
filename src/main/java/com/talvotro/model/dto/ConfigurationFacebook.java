/*
 * Facebook page configuration kept as a single ORMLite row with a generated version and a
 * serialized item holding the page URL, page id and share image. getInstance loads the first row
 * into a static cache on first use, and clear empties that cache so the next call reads again.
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
public class ConfigurationFacebook implements Serializable {

	/**
	 * A shared static cache that stays null after an empty or failed read, so each later
	 * getInstance call queries again.
	 */
	private static ConfigurationFacebook configurationFacebook;
	@DatabaseField(generatedId = true)
	public int version;

	public class ConfigurationItem implements Serializable {
		public String facebook_page_url;
		public String facebook_page_id;
		public String facebook_share_image;
	}
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	public ConfigurationItem items;

	public static ConfigurationFacebook getInstance() {
		try {
			if (configurationFacebook == null) {
				List<ConfigurationFacebook> entries = DatabaseManager
						.getInstance().getAll(ConfigurationFacebook.class);
				if (entries != null && DatabaseManager.getInstance().getAll(ConfigurationFacebook.class).size() > 0) {
					configurationFacebook = DatabaseManager.getInstance().getAll(
							ConfigurationFacebook.class).get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return configurationFacebook;
	}
	public static void clear() {
		configurationFacebook = null;
	}
}
