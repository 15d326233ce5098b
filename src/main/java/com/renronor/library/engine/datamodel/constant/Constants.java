/*
 * Shared constants: a log tag, two error-type codes separating system from business errors, and
 * negative service ids for image and GPS.
 */
package com.renronor.library.engine.datamodel.constant;

public class Constants {

    /**
     * TAG
     */
    public static final String  IDSManager_TAG  = "IDSManager";


    /**
     * Error Type
     */
    public static final int ERROR_TYPE_SYSTEM       = 0;
    public static final int ERROR_TYPE_BUISINESS    = 1;

    /**
     * Service ids
     */
    public static final short   SERVICEID_IMAGE     			= -1;
    public static final short   SERVICE_ID_GPS					= -2;
}
