/*
 * Persisted holder for the jobs-group configuration, with one ConfigurationItem stored as a
 * serialized column. getInstance loads the first stored row once and caches it in a static field
 * shared by all callers. clear drops that cache, so the next getInstance reads the database again.
 */
package com.talvotro.model.business.module.jobs.dto;

import com.talvotro.model.business.module.common.dto.ConfigurationItem;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public class GroupsOfJobs implements Serializable {

    private static final long serialVersionUID = -1326813639677148257L;

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ConfigurationItem groups_of_jobs;

    /**
     * Null means no load has found a row yet, so while the table is empty every getInstance call
     * queries the database again.
     */
    private static GroupsOfJobs configurationGroupsOfJobs = null;

    public static GroupsOfJobs getInstance() {

        if (configurationGroupsOfJobs == null) {
            try {
                List<?> configurations = DatabaseManager.getInstance().getAll(
                        GroupsOfJobs.class);
                if (configurations!= null
                        && DatabaseManager.getInstance().getAll(GroupsOfJobs.class).size() > 0) {

                    configurationGroupsOfJobs = DatabaseManager.getInstance()
                            .getAll(GroupsOfJobs.class).get(0);
                }
            } catch (SQLException e) {

                // A SQLException is only printed, and the method then returns whatever is cached,
                // which is null on a first load.
                e.printStackTrace();
            }
        }
        return configurationGroupsOfJobs;
    }


    public static void clear() {
        configurationGroupsOfJobs = null;
    }

    public ConfigurationItem getGroups_of_jobs() {
        return groups_of_jobs;
    }

    public void setGroups_of_jobs(ConfigurationItem groups_of_jobs) {
        this.groups_of_jobs = groups_of_jobs;
    }

}
