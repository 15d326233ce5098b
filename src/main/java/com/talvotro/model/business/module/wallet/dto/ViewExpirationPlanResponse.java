/*
 * Response body for the expiration-plan call. Gson fills it from the server's JSON by field name,
 * so the field must stay named expiration_plan to match its key.
 */
package com.talvotro.model.business.module.wallet.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class ViewExpirationPlanResponse extends IDSResponse {
	/**
	 * @return the expiration_plan
	 */
	public ExpirationPlan getExpiration_plan() {
		return expiration_plan;
	}
	/**
	 * @param expiration_plan the expiration_plan to set
	 */
	public void setExpiration_plan(ExpirationPlan expiration_plan) {
		this.expiration_plan = expiration_plan;
	}
	private ExpirationPlan expiration_plan;
}
