/*
 * Response type that adds nothing to what it inherits from IDSResponse.
 */
package com.talvotro.model.business.module.clientorder.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class ChangeLanguageResponse extends IDSResponse {

}
