/*
 * Requests the road list. The constructor adds session and language parameters to the caller's
 * map. A successful reply is parsed with Gson into RoadListResponseItem and posted on the shared
 * event bus, where parse errors are also posted.
 */
package com.talvotro.model.business.module.roadstrafic.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.roadstrafic.response.RoadListResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;

public class RoadListRequest extends ICityRequest {

    public RoadListRequest(short id, String url, String assetUrl, int req_mode, HashMap<String, Object> params) {
        super(id, url, assetUrl, req_mode);
        // A null map is replaced with an empty one so the two keys can still be added.
        if(params == null)
            params = new HashMap<>();
        // These puts overwrite any caller-supplied session_id or language, and they change the
        // caller's own map, which is stored as mParams without a copy.
        params.put("session_id", ICityManager.getInstance().getSesionId());
        params.put("language", ICityManager.getInstance().getCurrentLang());
        mParams = params;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        try {
            Gson gson = new Gson();
            // The response must be a String; any other type throws ClassCastException, which this
            // catch does not handle.
            RoadListResponseItem newsAllResponseItem = gson.fromJson((String) response, RoadListResponseItem.class);
            IDSRequest.getEventBus().post(newsAllResponseItem);

        } catch (JsonSyntaxException ex) {
            // 11: JSON parsing error code
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR,
                    ex.getMessage());
            onError(mIDSExceptions);
        }
    }

    @Override
    public void onError(IDSExceptions error) {
        // Errors share the bus with results, so subscribers tell them apart by event type.
        IDSRequest.getEventBus().post(error);
    }
}
