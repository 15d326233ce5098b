/*
 * Reply to an activation call, holding the user group and privilege array that the activation
 * services copy into the stored user info; both fields are read-only here and carry ORMLite field
 * annotations.
 */
package com.talvotro.model.business.module.activation.dto;

import com.talvotro.model.business.module.common.dto.Privalige_obj;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

public class ActivateResponse extends IDSResponse {

    @DatabaseField
    private String user_group;
    /**
     * SERIALIZABLE makes ORMLite store the whole array as one serialized column value.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Privalige_obj[] privileges;

    public String getUser_group() {
        return user_group;
    }

    public Privalige_obj[] getPrivileges() {
        return privileges;
    }
}
