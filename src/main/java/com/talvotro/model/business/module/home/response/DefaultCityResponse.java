/*
 * Carries no fields beyond IDSResponse; its type marks a successful default-city change on the
 * bus.
 */
package com.talvotro.model.business.module.home.response;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class DefaultCityResponse extends IDSResponse {

}
