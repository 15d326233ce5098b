/*
 * Adds no fields or methods of its own, so callers read only what IDSResponse carries.
 */
package com.talvotro.model.business.module.reviews.dto.allReviewResponse;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class AllReviewResponse extends IDSResponse {
}
