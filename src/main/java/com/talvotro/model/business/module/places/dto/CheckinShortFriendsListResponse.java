/*
 * Adds no fields to IDSResponse, so it carries only the base reply's fields.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class CheckinShortFriendsListResponse extends IDSResponse {
}
