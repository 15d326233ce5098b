/*
 * Response carrying one int, total_redeemed, exposed through a getter with no setter.
 */
package com.talvotro.model.business.module.clientorder.dto;

import com.renronor.library.engine.datamodel.base.IDSResponse;

public class ClientOrderResponse extends IDSResponse
{
    private int total_redeemed;

    public int getTotal_redeemed()
    {
        return total_redeemed;
    }

}
