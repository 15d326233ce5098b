/*
 * Holds only an id and a title, and being Serializable it can be written with Java serialization
 * along with any Serializable object that holds it.
 */
package com.talvotro.model.business.module.notifications.dto;

import java.io.Serializable;

/**
 * The ad a notification is about.
 */
public class PostItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
