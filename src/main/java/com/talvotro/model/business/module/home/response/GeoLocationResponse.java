/*
 * Gson target for the geolocation reply. The city object arrives under the JSON key "data" and the
 * IP string under "IP", and Gson matches these names exactly.
 */
package com.talvotro.model.business.module.home.response;

import com.talvotro.model.business.module.cities.dto.CityItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class GeoLocationResponse extends IDSResponse {

    private CityItem data;
    private String IP;

    public CityItem getCityItem() {
        return data;
    }

    public void setCityItem(CityItem cityItem) {
        this.data = cityItem;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }
}
