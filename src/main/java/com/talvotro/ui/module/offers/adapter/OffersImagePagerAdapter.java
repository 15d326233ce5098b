/*
 * Loads offer images into the pages of the inherited tutorial image pager and shows a default
 * offer drawable when a page has no usable URL. A page with a real URL loads it through Picasso
 * and forwards taps to the image click listener set on the base adapter. The page's progress bar
 * is hidden once loading ends, on success or on failure. A page without a usable URL gets the
 * default image at once, hides its progress bar and is not clickable.
 */
package com.talvotro.ui.module.offers.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talvotro.ui.module.productsandrewards.adapter.ToturialImagePagerAdapter;
import com.renronor.icity.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class OffersImagePagerAdapter extends ToturialImagePagerAdapter {

    public OffersImagePagerAdapter(Activity activity, String[] imagesPaths) {
        super(activity, imagesPaths);
    }

    @Override
    protected void loadImage(String url, final ImageView imgDisplay,final ProgressBar progressBarForImage, final int position) {
        // Treats an empty value or one made only of digits as no URL. For example, "42" gets the
        // default drawable and no click handling.
        if (!TextUtils.isEmpty(url) && !TextUtils.isDigitsOnly(url)) {
            imgDisplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener is optional, so a tap does nothing until one has been set
                    // through the base adapter.
                    if (mOnTutorialImageClickLister != null)
                        mOnTutorialImageClickLister.onClick();
                }
            });

            Picasso.with(activity).load(url).
                    placeholder(R.drawable.offer_default).
                    error(R.drawable.offer_default).
                    into(imgDisplay, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The image view's tag must hold its page index as an Integer. If a
                            // late callback arrives after the view was bound to another page, it
                            // leaves that page's progress bar alone.
                            if (((Integer) imgDisplay.getTag()) == position) {
                                progressBarForImage.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                            if (((Integer) imgDisplay.getTag()) == position) {
                                progressBarForImage.setVisibility(View.GONE);
                            }
                        }
                    });

        } else {
            // Uses the same default drawable as the placeholder, so a page looks the same whether
            // its image failed to load or it never had one.
            imgDisplay.setImageResource(R.drawable.offer_default);
            progressBarForImage.setVisibility(View.GONE);
            // Clears any listener from an earlier binding of this view, so the default image does
            // not open the image viewer.
            imgDisplay.setOnClickListener(null);
        }
    }
}
