package com.talvotro.ui.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * AsyncTask for check app is in foreground or in background.
 * 
 *
 */
public class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Context... params) {
		// Only the first Context is used. Taking the application context keeps the background task
		// from holding on to an Activity.
		final Context context = params[0].getApplicationContext();
		return isAppOnForeground(context);
	}
	/**
	 * Check app is in background or in foreground.
	 * 
	 * @return true if a foreground process of this package is running
	 */
	private boolean isAppOnForeground(Context context) {
		ActivityManager activityManager;
		boolean isInForeground = false;
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null. In that case the result stays false.
		if (appProcesses != null) {
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only a process named exactly like the package counts, so other processes of this
				// app are never reported as foreground.
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
					isInForeground = true;
					break;
				}
			}
		}
		return isInForeground;
	}
}
