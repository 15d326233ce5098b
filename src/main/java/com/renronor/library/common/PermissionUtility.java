/*
 * Wraps Android runtime permission checks, system requests and an explanation dialog behind static
 * helpers that report whether a permission is already granted. A caller asks through
 * onRequestingPermissions or onRequestGroupOfPermissions. If a permission is missing, the system
 * request or the dialog is started, and the answer later reaches the activity, which should pass
 * it to onRequestPermissionsResult so it gets to a PermissionUtilityListener. The static
 * isRequestingPermissions flag is shared by all these calls: it is set when a request or dialog
 * starts and cleared by the dialog handlers or the result handler. A true return means granted
 * now; false means not granted yet, whether or not a request was started.
 */
package com.renronor.library.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.idslibrary.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtility {

    /**
     * Request codes for each permission kind; showDialog switches on them to pick the label shown
     * in its message, so they must stay distinct (equal values would be duplicate case labels and
     * fail to compile).
     */
    public final static int ACCESS_FINE_LOCATIONRequestCode = 0x32;
    public final static int Camera_RequestCode = 0x33;
    public final static int STORAGE_RequestCode = 0x35;
    public final static int Phone_RequestCode = 0x37;
    public final static int Contacts_RequestCode = 0x38;

    /**
     * Stops a second system request or dialog from opening while one is pending. The showDialog
     * handlers and onRequestPermissionsResult clear it.
     */
    public static boolean isRequestingPermissions = false;

    /**
     * Ask for permission if it was not allowed in previous request
     */

    public static boolean onRequestingPermissions(Activity activity, String permission, int PermissionRequestCode, boolean isForcedExplaniationDialog) {
        // Same as the full overload but with no dialog callbacks, so the dialog buttons run no
        // caller code.
        return onRequestingPermissions(activity, permission, PermissionRequestCode, isForcedExplaniationDialog, null, null);
    }

    /**
     * Returns true only when the permission is already granted. After an earlier denial, it shows
     * the explanation dialog only if isForcedExplaniationDialog is true and otherwise does
     * nothing; with no earlier denial, it asks the system directly. Every not-granted path returns
     * false, and the real answer arrives later through onRequestPermissionsResult.
     */
    public static boolean onRequestingPermissions(Activity activity, String permission, int PermissionRequestCode,
                                                  boolean isForcedExplaniationDialog, OnClickListener onPositive, OnClickListener onNegative) {
        boolean isPermission = false;

        if (ContextCompat.checkSelfPermission(activity,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            // If permission not granted - request for permission

            // Was the permission denied before?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission)) {
                // Only ask again when it is forced by the caller
                if (isForcedExplaniationDialog) {
                    // showDialog checks and sets isRequestingPermissions.
                    showDialog(activity, permission, PermissionRequestCode, onPositive, onNegative);
                }

            } else {

                // Skipped while another request or dialog is pending, so this call then returns
                // false without asking and the caller must try again after the pending one
                // finishes.
                if (!isRequestingPermissions) {
                    isRequestingPermissions = true;

                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            PermissionRequestCode);
                }

            }
        } else {
            isPermission = true;
        }

        return isPermission;

    }

    /**
     * Only reads the current state; it never starts a request or touches the pending flag.
     */
    public static boolean isTakePermissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context,
                permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Ask for permissions for list of permissions
     */

    public static boolean onRequestGroupOfPermissions(Activity activity, String[] permissions, int PermissionRequestCode) {
        boolean isPermission = false;

        // Collects only the permissions not yet granted, so the system is asked for just those;
        // for example, with camera granted and contacts not, the request carries only contacts.
        List<String> permiss = new ArrayList<>();
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(activity,
                    per)
                    != PackageManager.PERMISSION_GRANTED)
                permiss.add(per);
        }

        // An empty input array leaves this list empty, so the method returns true. Unlike the
        // single-permission path, no rationale check or explanation dialog is used here.
        if (permiss.size() > 0) {

            // No explanation needed, we can request the permission.

            if (!isRequestingPermissions) {
                isRequestingPermissions = true;

                ActivityCompat.requestPermissions(activity, permiss.toArray(new String[permiss.size()]),
                        PermissionRequestCode);
            }

        } else {

            isPermission = true;
        }

        return isPermission;

    }

    /**
     * Builds a title, message and OK/Cancel dialog whose OK button starts the system request. The
     * label chosen from the request code replaces every ? in the message resource; for example,
     * Camera_RequestCode gives a message naming Camera, and an unknown code keeps the default
     * label.
     */
    private static void showDialog(final Activity activity, final String permission, final int PermissionRequestCode, final OnClickListener onPositive, final OnClickListener onNegative) {

        String permissions = "Icity Permissions";
        switch (PermissionRequestCode) {
            case ACCESS_FINE_LOCATIONRequestCode:
                permissions = "Location";
                break;
            case Camera_RequestCode:
                permissions = "Camera";
                break;
            case Phone_RequestCode:
                permissions = "Phone";
                break;
            case STORAGE_RequestCode:
                permissions = "Storage";
                break;
            case Contacts_RequestCode:
                permissions = "Contacts";
                break;

        }


        // A repeat call while a dialog or request is pending does nothing, so no second dialog
        // opens from here until the flag is cleared.
        if (!isRequestingPermissions) {
            isRequestingPermissions = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            int mTitle = R.string.permission_dialog_title;
            String mMessage = activity.getResources().getString(R.string.permission_dialog_message).replace("?", permissions);
            int mPositiveButtonId = R.string.permission_dialog_ok;
            int mNegativeButton = R.string.permission_dialog_cancel;

            builder.setTitle(mTitle);
            builder.setMessage(mMessage);

            builder.setPositiveButton(mPositiveButtonId, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ActivityCompat.requestPermissions(activity,
                            new String[]{permission},
                            PermissionRequestCode);

                    // The flag is cleared here, after the request is started and before its result
                    // arrives; the caller's onPositive then runs.
                    isRequestingPermissions = false;

                    if (onPositive != null) {
                        onPositive.onClick(dialog, which);
                    }

                }
            });
            builder.setNegativeButton(mNegativeButton, new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isRequestingPermissions = false;

                    if (onNegative != null) {
                        onNegative.onClick(dialog, which);
                    }
                }
            });

            // Dismissing the dialog without a button counts as a refusal: the flag is cleared and
            // onNegative runs with which set to 0, since no button was pressed.
            builder.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isRequestingPermissions = false;

                    if (onNegative != null) {
                        onNegative.onClick(dialog, 0);
                    }
                }
            });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * onRequestPermissionsResult
     *
     * @param activity                   as Context
     * @param requestCode                as Request Code
     * @param permissions                as Array of Permissions
     * @param grantResults               as Array of Permissions' Results
     * @param permissionUtilityListener  as Listener to return the Permissions' Results
     */

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                         @NonNull String permissions[], @NonNull int[] grantResults, PermissionUtilityListener permissionUtilityListener) {

        // Cleared first so that a new request can start, even from inside the listener callbacks.
        // The listener is called without a null check, so it must be supplied.
        isRequestingPermissions = false;

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && isAllGranted(grantResults)) {

            // all permissions were granted
            permissionUtilityListener.onPermissionGranted(requestCode);

        } else {

            // permission denied

            permissionUtilityListener.onPermissionDenied(requestCode);
        }


    }

    /**
     * Returns true for an empty array, which is why the caller also requires a non-empty result.
     * One denied entry makes the whole request count as denied; for example, {GRANTED, DENIED}
     * goes to onPermissionDenied.
     */
    private static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
