package com.talvotro.model.business.module.notifications.dto;

import java.io.Serializable;

/**
 * A user shown beside a notification, a review or an ad's viewers; date is epoch milliseconds
 * (0 when none).
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String thumbnail;
    private long date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getDate() {
        return date;
    }
}
