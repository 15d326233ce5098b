/*
 * Response wrapping one OrderReferenceDto, whose fields getOrderReferenceContaint flattens into a
 * single comma-separated line.
 */
package com.talvotro.model.business.module.clientorder.dto;

import com.talvotro.common.storage.CitySetting;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class OrderReferenceResponse extends IDSResponse {

    private OrderReferenceDto data;
    
    public OrderReferenceDto getData()
    {
        return data;
    }

    public void setData(OrderReferenceDto data)
    {
        this.data = data;
    }


    public class OrderReferenceDto {

        private String voucher_name;
        /**
         * Defaults to a single space, so a name that is never filled still gives a non-empty slot
         * in the joined line.
         */
        private String user_full_name = " ";
        private String user_id;
        private String user_profile_picture;
        private String user_profile_thumbnail;
        private String voucher_expire_date;
        private String voucher_code;
        private String owner_id;
        private String voucher_order_date;


        /**
         * Joins the eight fields in declaration order and then the current city id from
         * CitySetting, with commas between them; a null field appears as the text "null", and
         * commas inside values are not escaped.
         */
        public String getOrderReferenceContaint() {

            final String containt = voucher_name + "," + user_full_name + ","
            + user_id + "," +  user_profile_picture + "," + voucher_expire_date + "," +
            voucher_code + "," + owner_id + ","+ voucher_order_date +"," + CitySetting.getInstance().getCurrentCityItem().getCityId();

            return containt;
        }


    }
}
