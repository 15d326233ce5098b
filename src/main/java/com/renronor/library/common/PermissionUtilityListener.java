package com.renronor.library.common;

/**
 * The request code lets one listener tell apart results for different requests.
 */
public interface PermissionUtilityListener {

    /**
     * Method that calls when Permission is granted
     * @param permissionRequestCode as Permission Request Code
     */

    void onPermissionGranted(int permissionRequestCode);

    /**
     * Method that calls when Permission is denied
     * @param permissionRequestCode as Permission Request Code
     */

    void onPermissionDenied(int permissionRequestCode);
}
