/*
 * Response carrying a single Configuration under config_item, exposed by a getter with no setter.
 */
package com.talvotro.model.business.module.common.dto;

import com.talvotro.model.dto.Configuration;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class ConfigurationResponse extends IDSResponse {
	
	private Configuration config_item;

	public Configuration getConfig_item() {
		return config_item;
	}

}
