/*
 * Caches the news-type configuration, stored as one serialized database row, in a static field
 * that getInstance fills lazily and clear resets.
 */
package com.talvotro.model.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;

public class News implements Serializable {
    
    private static final long serialVersionUID = -1326813639677148257L;
    
    @DatabaseField(generatedId = true)
    private int id;

    private static News configurationNews;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ConfigurationItem types_of_news;

    /**
     * Takes the first stored row; with no row or on an SQLException it returns null, and later
     * calls query the database again.
     */
    public static News getInstance() {
        if (configurationNews == null) {
            try {
                if (DatabaseManager.getInstance().getAll(News.class) != null) {
                    if (DatabaseManager.getInstance().getAll(News.class).size() > 0) {
                        configurationNews = DatabaseManager.getInstance().getAll(News.class).get(0);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return configurationNews;
    }
    
    /**
     * Forces the next getInstance to reload from the database.
     */
    public static void clear(){
        configurationNews = null;
    }



    public ConfigurationItem getTypes() {
        return types_of_news;
    }

    public void setTypes(ConfigurationItem types) {
        this.types_of_news = types;
    }

}
