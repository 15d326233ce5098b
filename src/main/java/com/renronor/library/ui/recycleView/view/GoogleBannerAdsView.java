/*
 * Wraps one smart-banner AdView that stays hidden until an ad arrives. Construction initialises
 * the mobile ads SDK with the subclass's ad unit id and attaches the AdView. loadData builds one
 * request lazily and reuses it, and an optional OnLoadData listener hears of load success and
 * failure. The host must forward onPause, onResume and onDestroy to keep the AdView in step with
 * its lifecycle.
 */
package com.renronor.library.ui.recycleView.view;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.renronor.library.common.PermissionUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadData;
import com.idslibrary.R;

public abstract class GoogleBannerAdsView extends RelativeLayout {
    public AdView adView;
    AdRequest adRequest;
    Context context;
    OnLoadData onLoadData;

    public GoogleBannerAdsView(Context context) {
        super(context);
        this.context = context;
        initViewGoogleAdds();
    }

    public GoogleBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViewGoogleAdds();
    }

    public GoogleBannerAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViewGoogleAdds();
    }

    private void initViewGoogleAdds() {
        // Abstract getGoogleAdId is called from the constructor, before subclass fields are
        // initialised, so implementations must not depend on them.
        String id = getGoogleAdId();
        MobileAds.initialize(context, id);
        adView = new AdView(getContext());
        adView.setAdUnitId(id);
        adView.setAdSize(AdSize.SMART_BANNER);
        // Hidden at first so an empty slot takes no room; onAdLoaded makes it visible.
        adView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Equal top and bottom margins from padding_8dp, cut to whole pixels.
        layoutParams.setMargins(0, (int) getContext().getResources().getDimension(R.dimen.padding_8dp), 0, (int) getContext().getResources().getDimension(R.dimen.padding_8dp));
        adView.setLayoutParams(layoutParams);

        addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(VISIBLE);
                // The listener is set only through loadData(OnLoadData), so it may be null here.
                if (onLoadData != null) {
                    onLoadData.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the view stays gone; only the error code is forwarded.
                super.onAdFailedToLoad(errorCode);
                if (onLoadData != null) {
                    onLoadData.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    public void makeRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        //send extra Data to facebook to get specific  Ad
        Class<FacebookAdapter> adapterClass = FacebookAdapter.class;
        // The bundle is empty, so no extra keys reach the Facebook mediation adapter.
        Bundle bundle = new Bundle();
        builder.addNetworkExtrasBundle(adapterClass, bundle);
        adRequest = builder.build();
    }


    public abstract String getGoogleAdId();

    /**
     * Returns null unless PermissionUtility reports READ_PHONE_STATE as granted.
     */
    private String getDeviceID() {
        String deviceID = null;
        if (PermissionUtility.isTakePermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = tm.getDeviceId();
        }
        return deviceID;
    }

    public void loadData() {
        // The request is built once and reused for later loads.
        if (adRequest == null) {
            makeRequest();
        }
        // Skips a new load while one is in flight, so repeated binds don't stack requests.
        if (!adView.isLoading()) {
            adView.loadAd(adRequest);
        }
    }

    public void loadData(OnLoadData onLoadData) {
        // Set before loading so that callbacks from this load reach the listener.
        this.onLoadData = onLoadData;
        loadData();
    }

    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
