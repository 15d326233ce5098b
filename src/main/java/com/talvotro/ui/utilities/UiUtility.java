package com.talvotro.ui.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.renronor.library.common.PermissionUtility;
import com.renronor.library.engine.utilities.LogUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Screen, keyboard and picture helpers.
 */
public class UiUtility {

    private static final String TAG = "UiUtility";

    /**
     * Request code of a picture taken with the camera; gallery picks use the code their caller
     * gives (0).
     */
    public static final int CAMERA_CODE = 100;

    /**
     * Code a screen gives with its photo choice (e.g. 7 cover photo, 77 image holder), kept until
     * the next choice so that the result can be told apart; -1 when none was given.
     */
    private static int userRequestCode = -1;

    public static int getUserRequestCode() {
        return userRequestCode;
    }

    public static void showPhotoChoice(Activity activity, int galleryCode, int cameraCode) {
        showPhotoChoice(activity, galleryCode, cameraCode, -1);
    }

    /**
     * Lets the user pick the source of a picture. Each source first needs its permission (camera
     * 51, storage 53); when it is not granted yet, it is asked for and the screen's permission
     * result starts the source.
     */
    public static void showPhotoChoice(final Activity activity, final int galleryCode, final int cameraCode,
                                       int requestCode) {
        userRequestCode = requestCode;
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (PermissionUtility.onRequestingPermissions(activity, Manifest.permission.CAMERA,
                                    PermissionUtility.Camera_RequestCode, true)) {
                                startCameraActivity(activity, cameraCode);
                            }
                        } else if (PermissionUtility.onRequestingPermissions(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE, PermissionUtility.STORAGE_RequestCode, true)) {
                            startGalleryActivity(activity, galleryCode);
                        }
                    }
                }).show();
    }

    /**
     * The camera writes its picture to getTakenOutputMediaFile().
     */
    public static void startCameraActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTakenOutputMediaFile()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startGalleryActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The one file the camera picture goes to, in the public pictures folder; each picture
     * replaces the last.
     */
    public static File getTakenOutputMediaFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtility.writeWarningLog(TAG, "cannot create " + dir);
        }
        return new File(dir, "icity_camera.jpg");
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * A personal photo as sent to the server: JPEG at quality 90, in Base64.
     */
    public static String getPPString(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Distance in metres between two points.
     */
    public static double calculateDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The Amaranth font from the assets (fonts/Amaranth-Regular.otf); the default font while the
     * assets hold none.
     */
    public static Typeface onGetAmaranthTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/Amaranth-Regular.otf");
        } catch (RuntimeException e) {
            LogUtility.writeWarningLog(TAG, "Amaranth font: " + e.getMessage());
            return Typeface.DEFAULT;
        }
    }
}
