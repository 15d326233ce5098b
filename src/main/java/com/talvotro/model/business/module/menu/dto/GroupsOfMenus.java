/*
 * Stores the menu-groups configuration item as a database row and caches the first stored row in a
 * static field. getInstance loads that row lazily. Until a row exists, or after a SQLException, it
 * returns null and queries again on the next call. clear drops the cache so that the next
 * getInstance reads the database afresh.
 */
package com.talvotro.model.business.module.menu.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class GroupsOfMenus implements Serializable{

	
	private static final long serialVersionUID = -1326813639677148257L;
	private static GroupsOfMenus configurationGroupsOfMenus = null;
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * ORMLite stores this field as a serialized blob, so ConfigurationItem must stay Serializable
	 * and compatible for saved rows to load.
	 */
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	private ConfigurationItem groups_of_menus;
	
	
    public static GroupsOfMenus getInstance() {
        if (configurationGroupsOfMenus==null) {
            try {
                // getAll runs up to three times here: once for the null check, once for the size
                // and once to take the row. When several rows exist, only the first is kept.
                if((List)DatabaseManager.getInstance().getAll(GroupsOfMenus.class)!=null
                        && DatabaseManager.getInstance().getAll(GroupsOfMenus.class).size()>0)
                    configurationGroupsOfMenus = DatabaseManager.getInstance().getAll(GroupsOfMenus.class).get(0);
            } catch (SQLException e) {
                // The error is only printed, so the cache stays null and the caller gets null.
                e.printStackTrace();
            }
        }
        return configurationGroupsOfMenus;
    }
    public static void clear() {

		configurationGroupsOfMenus=null;
	}
	/**
	 * @return the groups_of_menus
	 */
	public ConfigurationItem getGroups_of_menus() {
		return this.groups_of_menus;
	}

	
	/**
	 * @param groups_of_menus the groups_of_menus to set
	 */
	public void setGroups_of_menus(ConfigurationItem groups_of_menus) {
		this.groups_of_menus = groups_of_menus;
	}
	
}
