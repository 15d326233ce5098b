/*
 * Full-screen pager that shows a list of image URLs with a circle indicator under it. The URLs
 * come from the launching intent; empty entries are dropped before the adapter is built. The
 * indicator is attached to the pager after the adapter is set, then refreshed.
 */
package com.talvotro.ui.base;

import android.os.Bundle;

import com.talvotro.ui.common.animation.IcityViewPager;
import com.talvotro.ui.module.places.adapter.ImagePageAdapter;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerActivty extends IcityBaseActivity {
    private static final String TAG = "ImageViewPagerDialog";
    private IcityViewPager mImgViewPager;
    private CirclePageIndicator mImgPageIndicator;
    private ImagePageAdapter mImgPageAdapter;
    private String[] images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must put a String array under "images_url"; the loop below iterates
        // it directly.
        images = getIntent().getStringArrayExtra("images_url");
        mImgViewPager = ResourceUtility.getIcityViewPager(this, R.id.imgPagerLayout);
        mImgPageIndicator = ResourceUtility.getCirclePageIndicator(this, R.id.imgPageIndicator);

        List<String> trueImages = new ArrayList<>();
        // Empty URLs are skipped; for example {a, "", b} gives two pages.
        for (String url : images)
            if (!ValidationUtility.isEmpty(url))
                trueImages.add(url);

        mImgPageAdapter = new ImagePageAdapter(this, mImgViewPager, trueImages);
        mImgViewPager.setAdapter(mImgPageAdapter);
        mImgPageIndicator.setViewPager(mImgViewPager);
        mImgPageIndicator.setSnap(true);
        mImgPageIndicator.notifyDataSetChanged();
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        // No fragment is hosted here, so this returns null.
        return null;
    }

    @Override
    protected int getActivityView() {
        return R.layout.images_view_pager_dialog;
    }


}
