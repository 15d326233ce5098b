/*
 * Serializable holder for one voucher's order details, read only through getters. No constructor
 * or setter here assigns the fields, so their values come from whatever populates the object.
 * Every getter returns its field unchanged, except the expiration getter, which substitutes a
 * default for null.
 */
package com.talvotro.model.business.module.order.dto;

import java.io.Serializable;

/**
 * used to get voucher details
 */
public class Voucher implements Serializable {

    private String profile_thumbnail;

    private String voucher_code;

    private String owner_name;

    private String order_date_time;

    private String expiration_date_time_string;

    /**
     * Stored as an int flag rather than a boolean, and returned as is by its getter.
     */
    private int cancellation_allowed;

    private String item_name;

    private String delivery_date_time;

    private int owner_id;

    /**
     * Raw expiration value. Its getter replaces null with "0.0", while expiration_date_time_string
     * is returned unchanged, null included.
     */
    private String expiration_date_time;

    private int order_status_id;

    private String order_status_name;

    private String item_validity;

    private int item_class;

    private int item_category_id;

    private String cancellation_date_time;


    public String getProfile_thumbnail() {
        return profile_thumbnail;
    }

    public String getVoucher_code() {
        return voucher_code;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getOrder_date_time() {
        return order_date_time;
    }

    public String getExpiration_date_time_string() {
        return expiration_date_time_string;
    }

    public int getCancellation_allowed() {
        return cancellation_allowed;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getDelivery_date_time() {
        return delivery_date_time;
    }

    public int getOwner_id() {
        return owner_id;
    }


    /**
     * Falls back to the string "0.0" when the field is null, so callers never receive null from
     * this getter.
     */
    public String getExpiration_date_time() {
        return expiration_date_time != null ? expiration_date_time : "0.0";
    }

    /**
     * Reads order_status_id, the same field that getOrder_status below pairs with
     * order_status_name.
     */
    public int getOrder_id() {
        return order_status_id;
    }

    public String getOrder_status() {
        return order_status_name;
    }

    public String getItem_validity() {
        return item_validity;
    }

    public int getItem_class() {
        return item_class;
    }

    public int getItem_category_id() {
        return item_category_id;
    }

    public String getCancellation_date_time() {
        return cancellation_date_time;
    }


}
