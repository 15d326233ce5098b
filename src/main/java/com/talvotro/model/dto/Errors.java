/*
 * Error configuration kept as one database row with a generated id and a serialized
 * ConfigurationItem, read through getErrorPrev and setErrorPrev. getInstance caches the first
 * stored row statically, and clear resets that cache.
 */
package com.talvotro.model.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class Errors implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized Errors readable after compatible class changes.
	 */
	private static final long serialVersionUID = -643926953396515863L;
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	private ConfigurationItem errorPrev_of_error;
	
	/**
	 * Null until a row is found; an SQLException is printed and leaves it unchanged, so
	 * getInstance may return null.
	 */
	private static Errors configurationErrors;
	
	public static Errors getInstance() {
		try {
			if (configurationErrors == null) {
				List<Errors> entries = DatabaseManager
						.getInstance().getAll(Errors.class);
				if (entries != null && DatabaseManager.getInstance().getAll(Errors.class).size() > 0) {
					configurationErrors = DatabaseManager.getInstance().getAll(
							Errors.class).get(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return configurationErrors;
	}
	public static void clear() {
		configurationErrors = null;
	}
	
	public ConfigurationItem getErrorPrev() {
		return errorPrev_of_error;
	}

	public void setErrorPrev(ConfigurationItem errorPrev) {
		this.errorPrev_of_error = errorPrev;
	}
}
