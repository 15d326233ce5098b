/*
 * Serializable holder for one user's profile fields from the server, exposed only through getters.
 * There are no setters or constructor arguments, so the fields are filled by whatever deserializes
 * the object.
 */
package com.talvotro.model.business.module.user_profile.dto;

import java.io.Serializable;

/**
 * This class responsible for wrapping userdata data response from server.
 */
public class ProfileItem implements Serializable {
    /**
     * Fixed so serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -349408392709343127L;

    /**
     * user_id and session_id are numeric longs, while national_id is a string whose kind is given
     * separately by national_id_type.
     */
    private long user_id;
    private String first_name;
    private String last_name;
    private String email;
    private String phone_number;
    private String gender;
    private long session_id;
    private int national_id_type;
    private String national_id;
    private String profile_image;
    private String profile_Thumbnail;
    private String description;
    private long birthday;
    private String twitter;
    private String facebook;
    private String user_group;

    /**
     * Returns the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getSession_id() {
        return session_id;
    }

    public String getUser_group() {
        return user_group;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getNational_id() {
        return national_id;
    }

    public String getProfile_Thumbnail() {
        return profile_Thumbnail;
    }

    public int getNational_id_type() {
        return national_id_type;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public String getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    /**
     * Returns the same phone_number field as getPhone_number; the class holds no separate mobile
     * number.
     */
    public String getMobile_number() {
        return phone_number;
    }

}
