/*
 * Static logger gated by a switch set through setLogMode. Info, error and warning entries go to
 * logcat only, while debug entries also get the current date in their tag and are written to a
 * file through FileManager at a path that setLogFilePath can change.
 */
package com.renronor.library.engine.utilities;

import android.util.Log;

import com.renronor.library.engine.datamodel.file.FileManager;

import java.io.IOException;
import java.util.Date;

public class LogUtility {

    public static final boolean WRITE_TO_LOG_FILE = false;
    private static boolean mIsLogEnabled = false;
    private static String mLogFilePath = "ids/" + "ids" + "." + "log";


    private LogUtility() {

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
        // Only 1 enables logging; every other value disables it.
        if (logMode == 1) {
            mIsLogEnabled = true;
        } else {
            mIsLogEnabled = false;
        }
    }

    private static void writeToLogFile(String tag, String logMessage) {
        // Each file entry is the tag, an arrow and three tabs, then the message; an IOException is
        // printed and swallowed.
        String fileContent = tag + "-->\t\t\t" + logMessage;
        try {
            FileManager.getInstance().createFile(mLogFilePath, fileContent, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeDebugLog(String tag, String logMessage) {
        if (mIsLogEnabled) {
            // The tag itself is reassigned, so both logcat and the file see the Date text before
            // the original tag.
            tag = new Date().toString() + " : " + tag;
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
        // If deleting throws, the fallback writes the file again with empty content; a second
        // failure is ignored.
        try {
            FileManager.getInstance().deleteFile(mLogFilePath);
        } catch (Throwable e) {
            try {
                FileManager.getInstance().createFile(mLogFilePath, "", false);
            } catch (Throwable e1) {

            }
        }
    }

}
