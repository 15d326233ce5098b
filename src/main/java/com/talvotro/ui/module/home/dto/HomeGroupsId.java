package com.talvotro.ui.module.home.dto;

/**
 * One entry of the home response's "setgroups": the ids of the place groups shown under one
 * group icon.
 */
public class HomeGroupsId {

    private String[] groups;

    public String[] getGroups() {
        return groups;
    }
}
