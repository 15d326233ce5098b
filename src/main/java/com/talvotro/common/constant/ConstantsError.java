/*
 * Adds app-specific error codes to the inherited exception constants: short numeric business error
 * types, plus string codes for Facebook linking and voucher states.
 */
package com.talvotro.common.constant;

import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;

public class ConstantsError extends ExceptionConstants {

    public static final short ERROR_BUSINESS_SESSION_EXPIRE = 17;
    public static final short ERROR_BUSINESS_BLOCKED_USER = 18;
    public static final short EXCEPTION_TYPE_CREDITION_INVILID = 100 ;
    /**
     * Shares the value "-5" with EXCEPTION_VOUCHER_EXPIRED, so comparing against the value alone
     * cannot tell the two apart.
     */
    public static final String ERROR_BUSINESS_FACEBOOK_LINKED= "-5";

    public static final String EXCEPTION_VOUCHER_Not_Found= "3";
    public static final String EXCEPTION_VOUCHER_USED_BEFORE= "-2";
    public static final String EXCEPTION_VOUCHER_CANCELLED= "-4";
    public static final String EXCEPTION_VOUCHER_EXPIRED= "-5";

}
