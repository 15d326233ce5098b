/*
 * Response for a user's orders: a voucher list plus an int isNext flag, which isNext() returns as
 * int rather than boolean.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.talvotro.model.business.module.order.dto.Voucher;
import com.renronor.library.engine.datamodel.base.IDSResponse;

import java.util.ArrayList;

public class GetUserOrdersResponse extends IDSResponse {
	
	private int isNext;
	private ArrayList<Voucher> vouchers;

	public GetUserOrdersResponse() {
	}
	
	public int isNext() {
		return isNext;
	}

	public ArrayList<Voucher> getVouchers() {
		return vouchers;
	}

}
