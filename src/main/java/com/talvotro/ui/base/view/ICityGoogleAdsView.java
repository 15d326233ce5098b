/*
 * A banner ad view that differs from its base only in where the ad unit id comes from: it reads
 * the id from the shared analytics configuration each time getGoogleAdId is called. The
 * constructors just delegate.
 */
package com.talvotro.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talvotro.model.dto.ConfigurationAndroidAnalytics;
import com.renronor.library.ui.recycleView.view.GoogleBannerAdsView;

public class ICityGoogleAdsView extends GoogleBannerAdsView {
    public ICityGoogleAdsView(Context context) {
        super(context);
    }

    public ICityGoogleAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICityGoogleAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getGoogleAdId() {
        // Read at call time, so the id is whatever the configuration singleton holds when the base
        // view asks for it.
        return ConfigurationAndroidAnalytics.getInstance().items.admob_ad_unit_id1;
    }
}
