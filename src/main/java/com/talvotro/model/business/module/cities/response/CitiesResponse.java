/*
 * Reply that adds a list of CityItem to IDSResponse; getData returns that list itself, or null
 * when it was never filled.
 */
package com.talvotro.model.business.module.cities.response;

import com.talvotro.model.business.module.cities.dto.CityItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;

public class CitiesResponse extends IDSResponse {

    private ArrayList<CityItem> data;

    public ArrayList<CityItem> getData() {
        return data;
    }
}
