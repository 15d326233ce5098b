/*
 * Reply to an add-mobile call, carrying remaining_trials, which Gson fills from the JSON field of
 * that name and which stays 0 when the field is absent.
 */
package com.talvotro.model.business.module.activation.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class AddMobileResponse extends IDSResponse {

    private int remaining_trials;

    public int getRemaining_trials() {
        return remaining_trials;
    }

    public void setRemaining_trials(int remaining_trials) {
        this.remaining_trials = remaining_trials;
    }
}
