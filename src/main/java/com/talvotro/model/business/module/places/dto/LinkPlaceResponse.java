/*
 * Subclasses IDSResponse without adding fields or methods, so it carries only the inherited
 * response data.
 */
package com.talvotro.model.business.module.places.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class LinkPlaceResponse extends IDSResponse {

}
