/*
 * Base class that loads JSON application settings from an assets file and uses them to set up
 * logging, storage, the database, HTTP, crash reporting and location services. A subclass is
 * expected to call setApplicationContext, then readAppProperties, then initialize, since both
 * later steps use the context. If no settings were parsed, initialize only logs an error. The
 * context lives in a static field, so every instance shares the last one set.
 */
package com.renronor.library.engine;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.renronor.library.engine.datamodel.connection.HttpManager;
import com.renronor.library.engine.datamodel.database.DatabaseManager;
import com.renronor.library.engine.datamodel.dto.IDSApplicationProperties;
import com.renronor.library.engine.datamodel.file.FileManager;
import com.renronor.library.engine.datamodel.location.GPSService;
import com.renronor.library.engine.datamodel.location.IDSLocationManager;
import com.renronor.library.engine.datamodel.storage.StorageManager;
import com.renronor.library.engine.utilities.LogUtility;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;

public abstract class IDSManager {

    private static Context mAppContext;

    private IDSApplicationProperties mAppProperties;

    protected IDSManager() {

    }

    /**
     * Parses the assets file into the given settings subclass with Gson. A missing or unreadable
     * file is only logged and leaves the settings as they were; when nothing was loaded before,
     * initialize then reports them as unreadable. The context must be set first, because it is
     * dereferenced here.
     */
    protected void readAppProperties(String appPropFilepath, Class<? extends IDSApplicationProperties> appPropClass) {
        FileManager.setup();

        Gson gson = new Gson();

        String json = null;
        try {
            json = FileManager.getInstance().readFileFromAssets(getApplicationContext().getApplicationContext(), appPropFilepath);
        } catch (FileNotFoundException e) {
            LogUtility.writeErrorLog(IDSManager.class.getSimpleName(), "File not found.");
        } catch (IOException e) {
            LogUtility.writeErrorLog(IDSManager.class.getSimpleName(), "Error in reading file.");
        }
        if (json != null) {
            mAppProperties = gson.fromJson(json, appPropClass);
        }
    }

    public IDSApplicationProperties getAppProperties() {
        return mAppProperties;
    }

    public Context getApplicationContext() {
        return mAppContext;
    }

    public void setApplicationContext(Context appContext) {
        mAppContext = appContext;
    }

    protected void initialize() {
        if (getAppProperties() != null) {

            // Change log mode and log file path
            LogUtility.setLogMode(getAppProperties().getLog_mode());
            LogUtility.setLogFilePath(getAppProperties().getLog_path());

            Context context = getApplicationContext();
            if (context != null) {

                StorageManager.setup(context, getAppProperties().getShared_preference_name());
                DatabaseManager.getInstance().setup(context, getAppProperties().getDatabase_name(), getAppProperties().getDatabase_version());
                HttpManager.setup(context);

                initializeCrashReport();

                // Set up location manager
                IDSLocationManager.setup(context);

                GPSService.init(context);

            } else {
                LogUtility.writeErrorLog(IDSManager.class.getSimpleName(), "Null Application Context.");
            }

        } else {
            LogUtility.writeErrorLog(IDSManager.class.getSimpleName(), "Can not read Application properties.");
        }
    }

    /**
     * Sets the report URI from the settings on ACRA's config before ACRA.init, so the URI is in
     * place when reporting starts. The context is cast to Application, so it must be the
     * Application object itself and not an activity or other context.
     */
    private void initializeCrashReport() {
        ACRAConfiguration config = ACRA.getConfig();
        config.setFormUri(getAppProperties().getReport_uri());
        ACRA.setConfig(config);

        ACRA.init((Application) getApplicationContext());
    }

    protected abstract void setupFacebookConfiguration();

    protected abstract String getApplicationNameSpace();
}
