/*
 * Requests one road's segments. The constructor builds a fresh parameter map holding the session,
 * language and road id. A successful reply is parsed with Gson into RoadSegmentResponseItem and
 * posted on the event bus.
 */
package com.talvotro.model.business.module.roadstrafic.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.roadstrafic.response.RoadSegmentResponseItem;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class RoadSegmentRequest extends ICityRequest {

    public RoadSegmentRequest(short id, String url, String assetUrl, int req_mode, long road_id) {
        super(id, url, assetUrl, req_mode);
        // This local map hides the inherited mParams until it is assigned below, so no caller map
        // is touched.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        mParams.put("language", ICityManager.getInstance().getCurrentLang());
        // The id is sent as text, so road 42 becomes "42".
        mParams.put("road_id", ""+road_id);
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        // A parse failure is reported as code 11 through onError.
        try {
            Gson gson = new Gson();
            // A non-String response throws ClassCastException, which the JsonSyntaxException catch
            // does not handle.
            RoadSegmentResponseItem newsAllResponseItem = gson.fromJson((String) response, RoadSegmentResponseItem.class);
            IDSRequest.getEventBus().post(newsAllResponseItem);
        } catch (JsonSyntaxException ex) {
            onError(new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR, ex.getMessage()));
        }
    }


    @Override
    public void onError(IDSExceptions error) {
        // Errors share the bus with results, so subscribers separate them by event type.
        IDSRequest.getEventBus().post(error);
    }
}
