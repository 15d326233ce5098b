/*
 * Extends the library IntentIntegrator so that scans open IcityCaptureActivity by default.
 * onInitiateScan builds the standard scan intent and starts it with the library's REQUEST_CODE, so
 * the scan result must be matched against that code.
 */
package com.talvotro.ui.module.order.controller;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.talvotro.ui.module.order.activity.IcityCaptureActivity;

public class IcityIntentIntegrator extends IntentIntegrator {

    public IcityIntentIntegrator(Activity activity) {
        super(activity);
    }

    @Override
    public Class<?> getCaptureActivity() {
        return super.getCaptureActivity();
    }

    /**
     * The library falls back to this class when no capture activity has been set explicitly.
     */
    @Override
    protected Class<?> getDefaultCaptureActivity() {
        return IcityCaptureActivity.class;
    }

    public void onInitiateScan(){
        startActivityForResult(createScanIntent(), IntentIntegrator.REQUEST_CODE);
    }

    @Override
    public Intent createScanIntent() {
        return super.createScanIntent();
    }
}
