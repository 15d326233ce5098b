/*
 * Analytics configuration stored as one database row: a generated version id plus a serialized
 * ConfigurationItem of Google and AdMob identifiers. getInstance lazily caches the first row read
 * through DatabaseManager in a static field, and clear drops that cache so the next call reads the
 * database again.
 */
package com.talvotro.model.dto;

import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class ConfigurationAndroidAnalytics implements Serializable {

	/**
	 * A process-wide cache shared by getInstance and clear. It stays null while the table is
	 * empty, so each call retries the query.
	 */
	private static ConfigurationAndroidAnalytics configurationAndroidAnalytics;
	@DatabaseField(generatedId = true)
	public int version;

	/**
	 * A non-static inner class, so each item keeps a reference to its outer instance, which is
	 * serialized with it.
	 */
	public class ConfigurationItem implements Serializable {
		public String google_traffic_id;
		public String admob_ad_unit_id1;
		public String admob_ad_unit_id2;
		public String admob_ad_unit_id3;
		public String admob_ad_unit_id4;
		public String google_youtube_id;
		public String google_maps_id;

		/**
		 * Returns a new array of the four AdMob unit ids in order 1 to 4; null ids are kept in
		 * place.
		 */
		public String[] getAdMobData() {
			String data[] = { admob_ad_unit_id1, admob_ad_unit_id2,
					admob_ad_unit_id3, admob_ad_unit_id4 };
			return data;
		}

	}

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public ConfigurationItem items;

	public static ConfigurationAndroidAnalytics getInstance() {
		try {
			if (configurationAndroidAnalytics == null) {
				List<ConfigurationAndroidAnalytics> entries = DatabaseManager
						.getInstance().getAll(
								ConfigurationAndroidAnalytics.class);
				// getAll runs up to three times, once each for the null check, the size and the
				// element; row 0 comes from the last call.
				if (entries != null
						&& DatabaseManager.getInstance().getAll(
								ConfigurationAndroidAnalytics.class).size() > 0) {
					configurationAndroidAnalytics = DatabaseManager
							.getInstance()
							.getAll(ConfigurationAndroidAnalytics.class).get(0);
				}
			}
		} catch (SQLException e) {
			// On SQLException the trace is printed, the cache keeps its previous value, and null
			// may be returned.
			e.printStackTrace();
		}
		return configurationAndroidAnalytics;
	}

	public static void clear() {
		configurationAndroidAnalytics = null;
	}
}
