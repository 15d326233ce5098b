/*
 * Pager over tutorial image URLs, with one full-screen page per path. Each page shows a progress
 * bar while Picasso loads the image. It falls back to a placeholder when the path is empty or the
 * load fails. Taps on the image go to a listener registered through onImageClicked. The page
 * layout's root must be a RelativeLayout, because isViewFromObject and destroyItem both cast the
 * page object to one.
 */
package com.talvotro.ui.module.productsandrewards.adapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talvotro.ui.module.productsandrewards.listener.OnTutorialImageClickLister;
import com.renronor.icity.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ToturialImagePagerAdapter extends PagerAdapter {
	protected String imagePaths[], brif;
	protected Activity activity;
	protected LayoutInflater inflater;
	protected ActionBar actionBar;
	protected OnTutorialImageClickLister mOnTutorialImageClickLister;

	/**
	 *
	 * @param activity
	 *            the activity calling this adapter
	 * @param imagePaths
	 *            the paths of the tutorial images
	 */
	public ToturialImagePagerAdapter(Activity activity, String imagePaths[]) {
		this.activity = activity;
		this.brif = brif;
		this.imagePaths = imagePaths;
		this.actionBar = actionBar;
	}

	@Override
	public int getCount() {
		// The page count is the number of paths, for example 4 paths give 4 pages, so imagePaths
		// must not be null.
		return imagePaths.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		RelativeLayout v = (RelativeLayout) object;
		return view == v;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * inflates the layout of a single page.
		 */
		View viewLayout = inflater.inflate(R.layout.image_full_screen_layout, container, false);

		final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
		// The position is stored on the image view so the asynchronous load callbacks can check
		// that the view still belongs to this page before hiding its progress bar.
		imgDisplay.setTag(position);

		final ProgressBar progressBarForImage = (ProgressBar) viewLayout.findViewById(R.id.progressBarForImage);
		progressBarForImage.setVisibility(View.VISIBLE);

		/**
		 * Manages loading the image
		 */
		loadImage(imagePaths[position], imgDisplay, progressBarForImage, position);

		/**
		 * Manages the click on the image itself
		 */
		imgDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that come before a listener is set through onImageClicked are ignored.
				if (mOnTutorialImageClickLister != null) {
					mOnTutorialImageClickLister.onClick();
				}
			}
		});
		container.addView(viewLayout);
		return viewLayout;
	}

	/**
	 * Manages the loading of the images. If the url is empty or loading fails, the placeholder icon is seen.
	 */
	protected void loadImage(String img_url, final ImageView imgDisplay,
			final ProgressBar progressBarForImage, final int position) {
		// TextUtils.isEmpty is true for both null and "", so either case skips the load and hides
		// the progress bar at once.
		if (TextUtils.isEmpty(img_url)) {
			imgDisplay.setImageResource(R.drawable.placeholder_loading_pager);
			progressBarForImage.setVisibility(View.GONE);
		} else {

			Picasso.with(activity).load(img_url)
					.placeholder(R.drawable.placeholder_loading_pager)
					.error(R.drawable.placeholder_loading_pager).into(imgDisplay, new Callback() {
				@Override
				public void onSuccess() {
					Integer pos = (Integer) imgDisplay.getTag();
					// The Integer tag is unboxed and compared by value: a view tagged 2 hides its
					// bar only in the callback for position 2.
					if (pos == position) {
						progressBarForImage.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError() {
					Integer pos = (Integer) imgDisplay.getTag();
					if (pos == position) {
						progressBarForImage.setVisibility(View.GONE);
					}

				}
			});
		}
	}

	/**
	 * All pages share this listener, including pages already created, because each click reads the
	 * field at the moment of the tap.
	 */
	public void onImageClicked(OnTutorialImageClickLister mOnTutorialImageClickLister) {
		this.mOnTutorialImageClickLister = mOnTutorialImageClickLister;

	}

	/**
	 * The container must be a ViewPager and the object a RelativeLayout, otherwise the casts
	 * throw.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
