package com.talvotro.model.dto;

import java.util.List;

/**
 * The privileges of system_privileges.txt, read at login.
 */
public class SystemPrivileges {

    private List<Privilege> privileges;

    public List<Privilege> getPrivileges() {
        return privileges;
    }
}
