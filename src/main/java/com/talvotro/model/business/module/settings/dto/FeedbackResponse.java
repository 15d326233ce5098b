/*
 * Empty IDSResponse subtype that FeedbackRequest uses as its JSON parse target.
 */
package com.talvotro.model.business.module.settings.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class FeedbackResponse extends IDSResponse {

}
