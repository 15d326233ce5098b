/*
 * Result of an action on orders: holds one voucher, which this class only exposes for reading
 * since it gives the field no setter.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.talvotro.model.business.module.order.dto.Voucher;
import com.renronor.library.engine.datamodel.base.IDSResponse;

public class ActionOnOrdersResponse extends IDSResponse {

    private Voucher voucher;

    // CONSTRUCTOR
    public ActionOnOrdersResponse(){}

    public Voucher getVoucher() {
        return voucher;
    }
}
