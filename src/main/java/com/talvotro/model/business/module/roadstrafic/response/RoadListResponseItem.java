/*
 * Response model whose roads list Gson fills from the JSON "roads" key; getRoadList returns that
 * list itself, or null if the key is absent.
 */
package com.talvotro.model.business.module.roadstrafic.response;

import com.talvotro.model.business.module.roadstrafic.dto.RoadsItem;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.List;

public class RoadListResponseItem extends IDSResponse {

    List<RoadsItem> roads;

    public List<RoadsItem> getRoadList(){
        return roads;
    }
}
