/*
 * Base for background services run through WakefulIntentService, each of which also serves as its
 * own alarm listener. Subclasses report results by calling notifyOnSuccess or notifyOnError, which
 * pass the response to every registered OnServiceListener together with the subclass's
 * getServiceId. Listeners live in a concurrent map keyed by id that is created on first use.
 * Periodic runs are scheduled from getUpdateInterval, and each alarm sends wakeful work to the
 * concrete subclass.
 */
package com.renronor.library.engine.datamodel.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class IDSService extends WakefulIntentService implements WakefulIntentService.AlarmListener {

    private static final String TAG = "IDSService";

    protected int req_mode;
    /**
     * A {@link java.util.Map} object for listeners.
     */
    private ConcurrentMap<String, OnServiceListener> mNotifiersMap;
    /**
     * Read and written only through isUpdateServiceActivated and setUpdateServiceStatus; this
     * class never changes it on its own.
     */
    private boolean mIsUpdateActivated = false;
    private String url, assetUrl;

    public abstract void activateUpdateService();

    public abstract void clearAll();

    public abstract short getServiceId();

    public IDSService(String name) {
        super(name);
    }

    /**
     * Creates the map on the first call; every other method reaches the map through here, so the
     * field is never read while null.
     */
    public ConcurrentMap<String, OnServiceListener> getNotifiersMap() {
        if (mNotifiersMap == null) {
            mNotifiersMap = new ConcurrentHashMap<>();
        }
        return mNotifiersMap;
    }

    /**
     * Registering again under an existing id replaces the earlier listener.
     */
    public void addNotifier(String notifierId, OnServiceListener notifier) {
        getNotifiersMap().put(notifierId, notifier);
    }

    public void deleteNotifier(String notifierId) {
        // Null or empty ids are ignored, which also keeps a null key away from the
        // ConcurrentHashMap, since it rejects nulls.
        if (!TextUtils.isEmpty(notifierId) && getNotifiersMap().containsKey(notifierId)) {
            getNotifiersMap().remove(notifierId);
        }
    }

    public void deleteAllNotifiers() {
        getNotifiersMap().clear();
    }


    /**
     * Notify all available listeners with success.
     *
     * @param <T>            the type of action data.
     */
    public <T extends Object> void notifyOnSuccess(T response) {
        ConcurrentMap<String, OnServiceListener> mNotifiersMap = getNotifiersMap();
        // The iterator is weakly consistent, so listeners added or removed during the loop do not
        // cause a ConcurrentModificationException; each listener gets the same response object and
        // this service's id.
        Iterator<String> iterator = mNotifiersMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            OnServiceListener notifier = mNotifiersMap.get(key);

            notifier.update(getServiceId(), response);
        }
    }

    /**
     * Same loop over listeners as notifyOnSuccess, except that errorType is also passed to each
     * one.
     */
    public <T extends Object> void notifyOnError(T response, int errorType) {
        Map<String, OnServiceListener> mNotifiersMap = getNotifiersMap();
        Iterator<String> iterator = mNotifiersMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            OnServiceListener notifier = mNotifiersMap.get(key);

            notifier.onError(getServiceId(), errorType,response);
        }
    }

    /**
     * extra action for services.
     *
     * @param <T>  the type of action data.
     */
    protected abstract <T extends Object> void addExtraActionOnResponse(T response);

    /**
     * Override with proper extra action /Balance , Error Handling , Parsing, etc. /
     * @param <T> the type of responed data.
     */
    protected abstract <T extends Object> void updateBalance(T response);


    public abstract <T extends Object> void notifyUIListeners(T response);


    protected boolean isUpdateServiceActivated() {
        return mIsUpdateActivated;
    }

    /**
     * Set whether auto-update is running or not.
     *
     * @param isUpdateActivated true if it is running, false otherwise.
     */
    protected void setUpdateServiceStatus(boolean isUpdateActivated) {
        mIsUpdateActivated = isUpdateActivated;
    }

    protected abstract long getUpdateInterval();


    @Override
    public void scheduleAlarms(AlarmManager mgr, PendingIntent pi, Context ctxt) {
        // an update interval of -1 means the service is not auto-updated
        if (getUpdateInterval() != -1)
            mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + 1000L * 60L,
                    getUpdateInterval(), pi);

    }

    @Override
    public void sendWakefulWork(Context ctxt) {
        // getClass() resolves to the concrete subclass, so the alarm starts that service rather
        // than this base type.
        WakefulIntentService.sendWakefulWork(ctxt, getClass());

    }

    @Override
    public long getMaxAge() {
        // Returns one day in milliseconds as this listener's maximum age.
        return DateUtils.DAY_IN_MILLIS;
    }


    public void finish() {
        try {
            this.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAssetUrl() {
        return assetUrl;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }
}
