/*
 * Requests a page of results for a road segment and group. The constructor turns the page, segment
 * id and group id into string parameters alongside session and language. A successful reply is
 * parsed into SearchForPlacesResponse and handed to notifyOnSuccess, while failures are posted on
 * the event bus.
 */
package com.talvotro.model.business.module.roadstrafic.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityRequest;
import com.talvotro.model.business.module.places.dto.SearchForPlacesResponse;
import com.renronor.library.engine.datamodel.base.IDSRequest;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

import java.util.HashMap;
import java.util.Map;

public class RoadSegmentsNearbysRequest extends ICityRequest {

    public RoadSegmentsNearbysRequest(short id, String url, String assetUrl, int req_mode, int page, long segment_id, long group_id) {
        super(id, url, assetUrl, req_mode);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("session_id", ICityManager.getInstance().getSesionId());
        mParams.put("language", ICityManager.getInstance().getCurrentLang());
        // Numbers are sent as text, so page 2, segment 105 and group 7 become "2", "105" and "7".
        mParams.put("page", ""+page);
        mParams.put("segment_id", ""+segment_id);
        mParams.put("group_id", ""+group_id);
        this.mParams = mParams;
    }

    @Override
    public <T> void onSuccessResponse(T response) {
        try {
            Gson gson = new Gson();
            SearchForPlacesResponse searchForPlace = gson.fromJson((String) response, SearchForPlacesResponse.class);
            // Success goes through the inherited notifyOnSuccess rather than the direct bus post
            // that the other road requests use, while errors still go straight to the bus.
            notifyOnSuccess(searchForPlace);

        } catch (JsonSyntaxException ex) {
            // 11: JSON parsing error code
            IDSExceptions mIDSExceptions = new IDSExceptions(ExceptionConstants.JSON_PARSING_ERROR,
                    ex.getMessage());
            // A non-String response throws ClassCastException before this point, and the catch
            // does not handle it.
            onError(mIDSExceptions);
        }
    }


    @Override
    public void onError(IDSExceptions error) {
        IDSRequest.getEventBus().post(error);
    }
}
