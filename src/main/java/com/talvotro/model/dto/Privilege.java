/*
 * Serializable holder of four string ids: privilege, user group, module and action. There is no
 * constructor or setter, so the fields are filled only by deserialization or reflection.
 */
package com.talvotro.model.dto;

import java.io.Serializable;

public class Privilege implements Serializable {

    private static final long serialVersionUID = -8215198689764615400L;

    private String Privilege_ID;
    private String User_Group;
    private String Module_ID;
    private String Action_ID;

    public String getPrivilege_ID() {
        return Privilege_ID;
    }

    public String getUser_Group() {
        return User_Group;
    }

    public String getModule_ID() {
        return Module_ID;
    }

    public String getAction_ID() {
        return Action_ID;
    }
}
