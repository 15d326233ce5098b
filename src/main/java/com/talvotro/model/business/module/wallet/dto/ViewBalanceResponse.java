package com.talvotro.model.business.module.wallet.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

/**
 * The balance itself comes in the base fields ap, pp and notification.
 */
public class ViewBalanceResponse extends IDSResponse {
}
