/*
 * Supplies the pages of an image pager, one page per URL in the list. Each page is a full-size
 * FrameLayout with a zoomable image at child index 0 and a spinning progress bar at index 1.
 * Picasso loads the URL into the image and hides the spinner on both success and error. Each page
 * is registered with the IcityViewPager under its position, and destroyItem and getItemView use
 * that registry to find it again.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvotro.ui.common.animation.IcityViewPager;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.view.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImagePageAdapter extends PagerAdapter {

  private Context mContext;
  private IcityViewPager mViewPager;

  private List<String> mUrls;

  public ImagePageAdapter(Context mContext, IcityViewPager mViewPager, List<String> mUrls) {
    this.mContext = mContext;
    this.mViewPager = mViewPager;
    this.mUrls = mUrls;
  }

  @Override
  public boolean isViewFromObject(View view, Object obj) {
    // instantiateItem returns the page layout itself as the key object, so identity comparison is
    // enough.
    return view == obj;
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {

    // The image is added before the spinner, and the Picasso callbacks and getItemView rely on
    // those child indexes 0 and 1.
    final FrameLayout itemLayout = new FrameLayout(mContext);
    FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    itemLayout.setLayoutParams(params);

    final TouchImageView img = new TouchImageView(mContext);
    img.setTag(position);
    img.setAdjustViewBounds(true);
    img.setImageResource(R.drawable.placeholder_flyer_loading);
    itemLayout.addView(img);

    ProgressBar progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
    progress.setIndeterminate(true);
    FrameLayout.LayoutParams paramsPro = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    progress.setLayoutParams(paramsPro);
    itemLayout.addView(progress);

    container.addView(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Registers the page by position so destroyItem and getItemView can find it later without
    // keeping their own map.
    mViewPager.setObjectForPosition(itemLayout, position);

    // The same drawable is used as placeholder and error image, so a failed load looks like one
    // that is still loading, except that the spinner is gone.
    Picasso.with(mContext).load(getItem(position))
            .placeholder(R.drawable.placeholder_flyer_loading)
        .error(R.drawable.placeholder_flyer_loading).into(img, new Callback() {

      @Override
      public void onSuccess() {
        ((ViewGroup) img.getParent()).getChildAt(1).setVisibility(View.GONE);
      }

      @Override
      public void onError() {
        ((ViewGroup) img.getParent()).getChildAt(1).setVisibility(View.GONE);
      }
    });
    return itemLayout;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object obj) {

    // Removes the page looked up by position rather than the passed object; the two are the same
    // view as long as the registration from instantiateItem is still in place.
    container.removeView(mViewPager.findViewFromObject(position));

  }

  @Override
  public int getCount() {
    return mUrls.size();
  }

  public String getItem(int position) {
    return mUrls.get(position);
  }

  public ImageView getItemView(int position) {
    // Assumes the page at this position is currently registered; the cast and getChildAt(0) depend
    // on the layout built in instantiateItem.
    FrameLayout viewFromObject = (FrameLayout) mViewPager.findViewFromObject(position);
    return (ImageView) viewFromObject.getChildAt(0);
  }
}
