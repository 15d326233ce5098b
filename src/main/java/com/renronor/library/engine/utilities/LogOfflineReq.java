/*
 * Static logger for offline requests: each write goes to logcat only while logging is switched on
 * by setLogMode, with the tag placed before the message. clearAnyLog works on its own on a fixed
 * file name in the root of external storage and ignores the log switch.
 */
package com.renronor.library.engine.utilities;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class LogOfflineReq {

    public static final boolean WRITE_TO_LOG_FILE = false;
    private static boolean mIsLogEnabled = false;
    private static String mLogFilePath = "ids/" + "ids" + "." + "offline_req";


    private LogOfflineReq() {

    }

    public static void setLogFilePath(String logFilePath) {
        mLogFilePath = logFilePath;
    }

    /**
     * Sets the log mode 0 to disable logs
     * <br>
     * 1 to enable log
     *
     * @param logMode log mode 0 to disable logs
     *                <br>
     *                1 to enable log
     */
    public static void setLogMode(int logMode) {
        // Only 1 turns logging on; 0 and any other value, such as 2 or -1, turn it off.
        if (logMode == 1) {
            mIsLogEnabled = true;
        } else {
            mIsLogEnabled = false;
        }
    }

    private static void writeToLogFile(String tag, String logMessage) {
    }

    public static void writeDebugLog(String tag, String logMessage) {
        if (mIsLogEnabled) {
            // Logcat gets the tag twice, once as the tag and once before the message, so tag OFF
            // with message sent prints OFF:sent.
            Log.d(tag, tag + ":" + logMessage);
            writeToLogFile(tag, logMessage);
        }
    }

    public static void writeInfoLog(String tag, String logMessage) {
        if (mIsLogEnabled) {
            Log.i(tag, tag + ":" + logMessage);
        }
    }

    public static void writeErrorLog(String tag, String logMessage) {
        if (mIsLogEnabled) {
            Log.e(tag, tag + ":" + logMessage);
        }
    }

    public static void writeWarningLog(String tag, String logMessage) {
        if (mIsLogEnabled) {
            Log.w(tag, tag + ":" + logMessage);
        }
    }

    public static void clearAnyLog() {
        try {
            // Deleting the file is the first choice; only if something throws does the fallback
            // below run.
            File file = new File(
                Environment.getExternalStorageDirectory() + File.separator + "ids.offline_req.txt");
            if(file.exists()) {
                file.delete();
            }
        } catch (Throwable e) {
            // The fallback reopens the same file in overwrite mode and leaves just one newline in
            // it; any failure here is swallowed, so clearAnyLog never throws.
            try {
                File file = new File(
                    Environment.getExternalStorageDirectory() + File.separator + "ids.offline_req.txt");
                if (file.exists()) {
                    FileOutputStream fOut = new FileOutputStream(file, false);
                    OutputStreamWriter out = new OutputStreamWriter(fOut);
                    String fileContent = "";
                    out.append(fileContent);
                    out.append('\n');
                    out.close();
                }
            } catch (Throwable e1) {

            }
        }
    }

}
