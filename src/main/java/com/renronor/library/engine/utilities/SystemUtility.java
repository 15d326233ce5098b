/*
 * Static device and environment helpers covering locale, package name, storage paths and free
 * space, a memory-cache budget, a garbage-collection pass and a snapshot of phone data in
 * DeviceData. The directory helpers end each path with the file separator, so callers can append a
 * file name directly.
 */
package com.renronor.library.engine.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.renronor.library.common.PermissionUtility;

import java.io.File;
import java.util.Locale;

public class SystemUtility {

    private SystemUtility(){}

    /**
     * Returns the default locale; DateTimeUtility formats with it, so its text follows this value.
     */
    public static Locale getCurrentSystemLocal() {
        return Locale.getDefault();
    }

    public static String getPackageName(Context context) {
        return (context != null) ? context.getPackageName() : null;
    }

    /**
     * True only for the mounted, writable state; a read-only mount reports a different state and
     * gives false.
     */
    public static boolean isSDExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getDataDirectoryPath() {
        return Environment.getDataDirectory().getPath() + File.separator;
    }

    public static String getFilesDirectoryPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getCacheDirectoryPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static int getCacheSize(){

        // The budget is in KiB: a 256 MiB heap limit gives 262,144 KiB, and an eighth of that is
        // 32,768 KiB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this memory cache.
        int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    @SuppressWarnings("deprecation")
    public static long getExternalStorageAvailableSpace() {

        StatFs stat = new StatFs(getExternalStoragePath());

        // The long cast comes before the multiply so a large volume cannot overflow int: 1,000,000
        // blocks of 4,096 bytes is 4,096,000,000, above the int limit.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    @SuppressWarnings("deprecation")
    public static long getInternalStorageAvailableSpace() {

        StatFs stat = new StatFs(getDataDirectoryPath());

        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public static void runGarbageCollector() {
        // The second gc can reclaim objects released by finalizers that ran in between.
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    /**
     * Returns null when context is null. The IMEI is read only when the permission helper returns
     * true; otherwise it keeps its empty default.
     */
    public static DeviceData getDeviceData(Activity activity, Context context) {

        DeviceData deviceData = null;
        if (context != null) {
            deviceData = new DeviceData();

            if (PermissionUtility.onRequestingPermissions(activity,
                Manifest.permission.READ_PHONE_STATE,
                PermissionUtility.Phone_RequestCode, false)) {
                deviceData.IMEI = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }

            deviceData.model = Build.MODEL;
            deviceData.brand = Build.BRAND;

            // Getting density pixels
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

            // Pixel sizes are narrowed to short, which holds values up to 32,767.
            deviceData.displayWidth = (short) metrics.widthPixels;
            deviceData.displayHeight = (short) metrics.heightPixels;

            // os version
            deviceData.osVersion = Build.VERSION.SDK_INT;

            // Low and medium map directly, high and extra-high both map to Density_High, and any
            // other density leaves the field null.
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    deviceData.density = DeviceData.DeviceDenisty.Density_Low;
                    break;
                case (DisplayMetrics.DENSITY_MEDIUM):
                    deviceData.density = DeviceData.DeviceDenisty.Density_Medium;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                case DisplayMetrics.DENSITY_XHIGH:
                    deviceData.density = DeviceData.DeviceDenisty.Density_High;
                    break;
            }
        }
        return deviceData;
    }

    /**
     * Both checks compare the running API level inclusively, so API 11 itself counts as
     * post-Honeycomb and API 21 as post-Lollipop.
     */
    public static boolean isPostHoneycomb() {
        return (Build.VERSION.SDK_INT >= 11);
    }

    public static boolean isPostLolipop() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    public static class DeviceData {
        public String IMEI;

        public enum DeviceDenisty {
            Density_xHigh, Density_High,
            Density_Medium, Density_Low
        }

        public short displayWidth; // screen width in pixels
        public short displayHeight; // screen height in pixels

        public DeviceDenisty density;

        public String model;
        public String brand;

        public int osVersion;

        /**
         * Text fields start empty rather than null, so an IMEI that was not read shows as an empty
         * string.
         */
        public DeviceData() {

            IMEI = "";
            model = "";
            brand = "";
        }
    }

}
