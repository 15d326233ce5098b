// Stand-in for CommonsWare's cwac-wakeful WakefulIntentService (written for this build; the
// library can't be had here). An IntentService whose doWakefulWork runs under a partial wake lock,
// taken when the work is sent (or when the service starts without one) and let go when the work
// ends. scheduleAlarms lets the listener set its alarms, whose PendingIntent starts the listener's
// own service class (to be declared in the manifest); it does so when forced, the first time, or
// when no alarm has run for the listener's max age (the alarms are taken to be lost).
package com.commonsware.cwac.wakeful;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

public abstract class WakefulIntentService extends IntentService {

    public interface AlarmListener {
        void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt);

        void sendWakefulWork(Context ctxt);

        long getMaxAge();
    }

    private static final String PREFS = "com.commonsware.cwac.wakeful.WakefulIntentService";
    private static PowerManager.WakeLock lock;

    public WakefulIntentService(String name) {
        super(name);
        setIntentRedelivery(true);
    }

    protected abstract void doWakefulWork(Intent intent);

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (lock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PREFS);
            lock.setReferenceCounted(true);
        }
        return lock;
    }

    public static void sendWakefulWork(Context ctxt, Class<?> clsService) {
        getLock(ctxt).acquire();
        ctxt.startService(new Intent(ctxt, clsService));
    }

    public static void scheduleAlarms(AlarmListener listener, Context ctxt, boolean force) {
        SharedPreferences prefs = ctxt.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = listener.getClass().getName();
        long lastAlarm = prefs.getLong(key, 0);
        if (force || lastAlarm == 0 || System.currentTimeMillis() - lastAlarm > listener.getMaxAge()) {
            AlarmManager mgr = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getService(ctxt, 0, new Intent(ctxt, listener.getClass()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            listener.scheduleAlarms(mgr, pi, ctxt);
            prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager.WakeLock wakeLock = getLock(this);
        if (!wakeLock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
            wakeLock.acquire();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        try {
            getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(getClass().getName(), System.currentTimeMillis()).apply();
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock wakeLock = getLock(this);
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
