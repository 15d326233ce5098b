// Stand-in for Google Play services' OptionalPendingResult: a result that may already be there
// (isDone) or is handed to a callback, on the main thread, once it is.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class OptionalPendingResult<R> {
    private R result;
    private ResultCallback<? super R> callback;

    public boolean isDone() {
        return result != null;
    }

    public R get() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        if (result != null) {
            deliver();
        }
    }

    /** Called by the API that made this pending result once its result is known. */
    public void setResult(R result) {
        this.result = result;
        if (callback != null) {
            deliver();
        }
    }

    private void deliver() {
        final ResultCallback<? super R> target = callback;
        callback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onResult(result);
            }
        });
    }
}
