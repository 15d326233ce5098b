/*
 * Empty subtype of IDSApplicationProperties that adds no fields or behavior.
 */
package com.talvotro.model.dto;

import com.renronor.library.engine.datamodel.dto.IDSApplicationProperties;

public class ApplicationProperties extends IDSApplicationProperties {

}
