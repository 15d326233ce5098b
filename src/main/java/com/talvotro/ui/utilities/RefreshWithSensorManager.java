/*
 * An abstract base with a public isLoading flag, empty sensor resume and pause hooks, and an
 * abstract onRefreshing callback for subclasses.
 */
package com.talvotro.ui.utilities;

import android.content.Context;

public abstract  class RefreshWithSensorManager {
    public boolean isLoading = false;

    public void onResumeSensor(Context context) {


    }

    public void onPauseSensor() {

    }

    public abstract void onRefreshing();

}
