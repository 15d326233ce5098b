/*
 * Holds a database-stored configuration record whose serialized ConfigurationItem carries the
 * product categories, and caches the first stored row in a static field. getInstance loads that
 * row lazily through DatabaseManager, and clear drops the cache so that the next getInstance call
 * reads the database again.
 */
package com.talvotro.ui.module.productsandrewards.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;

public class Product {
	
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConfigurationItem categories_of_product;
	
	/**
	 * Shared by every caller. It stays null while the table is empty or the query throws, so
	 * getInstance returns null in those cases.
	 */
	private static Product configurationProduct;
	
	/**
	 * This method returns the cached instance, loading the first stored one from database if needed
	 * @return
	 */
	public static Product getInstance() {
		if (configurationProduct == null) {
			try {
				if (DatabaseManager.getInstance().getAll(Product.class) != null 
						&& DatabaseManager.getInstance().getAll(Product.class).size() > 0) {
					configurationProduct = DatabaseManager.getInstance().getAll(Product.class).get(0);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
		}
		
		return configurationProduct;
	}

	public static void clear() {
		configurationProduct = null;
	}
	
	/**
	 * This method returns id
	 * @return
	 */
	public int getId() {
		return id;
	}
	
	public ConfigurationItem getCategories() {
		return categories_of_product;
	}

	public void setCategories(ConfigurationItem categories) {
		this.categories_of_product = categories;
	}
}
