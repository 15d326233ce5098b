/*
 * Names IDSResponse in this package without adding fields or behavior.
 */
package com.talvotro.model.business.base.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class IcityResponse extends IDSResponse {
}
