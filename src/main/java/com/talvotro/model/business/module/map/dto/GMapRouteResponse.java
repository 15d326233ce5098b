package com.talvotro.model.business.module.map.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * A directions reply; it carries status instead of code, which the request sets from it.
 */
public class GMapRouteResponse extends IDSResponse {

	private String status;
	private Route[] routes;

	public String getStatus() {
		return status;
	}

	public Route[] getRoutes() {
		return routes;
	}
}
