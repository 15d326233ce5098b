package com.talvotro.ui.base.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talvotro.model.dto.ConfigurationAndroidAnalytics;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerWithAdsAdapter;
import com.renronor.library.ui.recycleView.view.CustomRecyclerView;

import java.util.List;

public abstract class ICityBaseRecyclerWithAdsAdapter<T> extends BaseRecyclerWithAdsAdapter<T> {

    /**
     * This index persists across calls so successive ads rotate through the configured ids.
     */
    private int admobeIdPosition = 0;
    public ICityBaseRecyclerWithAdsAdapter(Context context, RecyclerView getRecyclerView, List data) {
        super(context, getRecyclerView, data);
    }
    public ICityBaseRecyclerWithAdsAdapter(Context context, CustomRecyclerView getRecyclerView, List data) {
        super(context, getRecyclerView, data);
    }

    @Override
    public  String getGoogleId(){
        // Worked example with ids {A, B}: calls return A, B, A, B, A, B. At the wrap the
        // index is reset to 0 and advanced past the id it serves.
        final String[] admobe = ConfigurationAndroidAnalytics.getInstance().items.getAdMobData();
        String id = "";
        if (admobe.length > 0) {
            if (admobeIdPosition < admobe.length) {
                id = admobe[admobeIdPosition];
                admobeIdPosition++;
            } else {
                admobeIdPosition = 0;
                id = admobe[admobeIdPosition];
                admobeIdPosition++;
            }

        } else {
            // With no configured ids, every call returns admob_ad_unit_id1.
            id = ConfigurationAndroidAnalytics.getInstance().items.admob_ad_unit_id1;
        }

        return id;
    }
}
