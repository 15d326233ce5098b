/*
 * Builds one place tile from a Place, in either a large or a small layout, and keeps the tile's
 * rating text in step with rating replies. The constructor inflates the base layout and registers
 * the view with PlacesController for the place-rating service. It then takes one branch; each
 * branch sizes the tile, inflates its own rating strip, formats the average rating and loads a
 * thumbnail through Picasso into the shared image view. After the branch, the strip is laid over
 * the tile's top-left corner, the title and zone text are composed, and distinctive places are
 * recoloured. Later rating replies arrive through update, which rewrites the strip's text only
 * when the place id matches.
 */
package com.talvotro.ui.module.places.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.GetPlaceRatingResponse;
import com.talvotro.model.business.module.places.dto.Place;
import com.talvotro.model.dto.General;
import com.talvotro.ui.base.Dialog.RatingBarDilaog;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.places.dialog.PlacePoPuPDilaog;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.ui.animations.sparkleeffect.ParticalView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

public class PlaceView extends FrameLayout implements OnServiceListener {

    protected static final String TAG = "PlaceView";
    private LinearLayout sparklesLayout;
    /**
     * Source of every value the tile shows; the constructor reads it and update compares its id
     * with incoming replies.
     */
    private Place mPlaceItem;
    private boolean isLarge;
    private LayoutInflater inflater;
    private ImageView placeImage;
    private TextView placeName;
    private TextView placeParent;
    private TextView distanceTxtView;
    private RatingBar ratingBarPlace;
    /**
     * Holds the rating strip inflated for the chosen size; it stays null until the constructor's
     * branch runs, and update checks it before use.
     */
    private View ratingBarView = null;
    private ParticalView spackelsSurface;
    private Context mContext;
    private ProgressBar imgProgressBar;
    private PlacePoPuPDilaog placeDetailDialog;
    private RatingBarDilaog ratingDialog;

    /**
     * isLarge selects the tall tile, which puts the zone into the title line; isresized only
     * matters for the small tile, where it sets the width to about half the screen;
     * drawableLoadingImageResource serves as both Picasso's placeholder and its error image.
     */
    public PlaceView(Context context, Place placeItem, boolean isLarge, boolean isresized, int drawableLoadingImageResource) {
        super(context);
        mPlaceItem = placeItem;
        this.isLarge = isLarge;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.places_place_view, this);
        // Registration happens before any reply can be handled; every instance registers under the
        // same static TAG, which is why update filters by place id.
        PlacesController.register(TAG, ConstantsApplication.SERVICEID_GET_PLACE_RATING, this);
        sparklesLayout = ResourceUtility.getLinearLayout(this, R.id.sparklesLayout);
        imgProgressBar = ResourceUtility.getProgressBar(this, R.id.imgProgress);
        placeImage = ResourceUtility.getImageView(this, R.id.placeImage);
        placeName = ResourceUtility.getTextView(this, R.id.placeName);
        placeParent = ResourceUtility.getTextView(this, R.id.palceZone);
        ratingBarPlace = ResourceUtility.getRatingBar(this, R.id.ratingBarPlace);
        spackelsSurface = (ParticalView) findViewById(R.id.spackelsSurface);
        // Adjusts existing layout params or installs new ones, because getLayoutParams() is null
        // for a view that has not yet been given params.
        if (isLarge) {
            if (getLayoutParams() != null) {
                getLayoutParams().height = (int) getResources().getDimension(R.dimen.places_item_big_height);
            } else {
                setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.places_item_big_height)));
            }
            // The zone label is hidden because the large tile appends the zone to the title
            // instead.
            placeParent.setVisibility(GONE);
            // The strip is inflated without a parent, so it has no layout params until they are
            // set after the branch; ratingBarPlace is repointed at the strip's own RatingBar.
            ratingBarView = (inflater.inflate(R.layout.ratingbar_large, null));
            ratingBarPlace = ResourceUtility.getRatingBar(ratingBarView, R.id.ratingBarPlace);

            TextView rateText = ResourceUtility.getTextView(ratingBarView, R.id.ratingBarPlaceTxt);
            // A non-positive average shows the nil string; a positive one gets one decimal, e.g.
            // 4.25 renders as 4.3 (half-up), with the default locale's decimal mark.
            if (mPlaceItem.getAverage_rating() > 0)
                rateText.setText(String.format("%.1f", mPlaceItem.getAverage_rating()));
            else
                rateText.setText(ResourceUtility.getString(getContext(), R.string.rating_nil_value));

            // The dimension resources are already converted to pixels, so the unit must be
            // COMPLEX_UNIT_PX; passing them as sp would scale them a second time.
            placeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_16sp));
            placeParent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14sp));
            LogUtility.writeInfoLog("font", getResources().getDimension(R.dimen.font_size_14sp) + "");
            placeName.setTypeface(null, Typeface.BOLD);
            // Large tiles load getThumbnail. With no URL, no request is made, so the progress bar
            // keeps the state the layout gives it.
            if (mPlaceItem.getThumbnail() != null) {
                LogUtility.writeInfoLog(PlaceView.TAG, "place view + " + mPlaceItem.getThumbnail());
                Picasso.with(getContext())
                        .load(mPlaceItem.getThumbnail())
                        .placeholder(drawableLoadingImageResource)
                        .error(drawableLoadingImageResource)
                        .into(placeImage, new Callback() {
                            // Both outcomes hide the progress bar; on failure Picasso shows the
                            // error drawable in the image view.
                            @Override
                            public void onSuccess() {
                                imgProgressBar.setVisibility(GONE);
                            }
                            @Override
                            public void onError() {
                                imgProgressBar.setVisibility(GONE);
                            }
                        });
            }
        } else {
            // The selector background lets the later setSelected(true) for distinctive places
            // change how the frame is drawn.
            ResourceUtility.getFrameLayout(this, R.id.places_customLayout).setBackgroundResource(R.drawable.place_view_bg_selector);
            // Only a resized small tile gets a computed width; otherwise the width comes from the
            // layout.
            if (isresized) {
                if (getLayoutParams() != null) {
                    getLayoutParams().width = (int) getScreenSizeAndItemMinSize();
                } else {
                    setLayoutParams(new FrameLayout.LayoutParams((int) getScreenSizeAndItemMinSize(), LayoutParams.WRAP_CONTENT));
                }
            }
            ratingBarView = (inflater.inflate(R.layout.ratingbar_small, null));
            ratingBarPlace = ResourceUtility.getRatingBar(ratingBarView, R.id.ratingBarPlace);

            TextView rateText = ResourceUtility.getTextView(ratingBarView, R.id.ratingBarPlaceTxt);
            if (mPlaceItem.getAverage_rating() > 0)
                rateText.setText(String.format("%.1f", mPlaceItem.getAverage_rating()));
            else
                rateText.setText(ResourceUtility.getString(getContext(), R.string.rating_nil_value));

            // Distance text appears only for a positive distance. Values above 100 are divided by
            // 1000 and shown with one decimal and the kilometre label; smaller values are printed
            // as they are, followed directly by the metre label with no space.
            if (mPlaceItem.getDistance() > 0) {
                distanceTxtView = ResourceUtility.getTextView(ratingBarView, R.id.distanceTxt);
                distanceTxtView.setVisibility(VISIBLE);

                if (mPlaceItem.getDistance() > 100) {
                    String distanceString = String.format("%.1f", mPlaceItem.getDistance() / 1000);
                    distanceTxtView.setText(distanceString + " " + ResourceUtility.getString(getContext(), R.string.KiloMeter));
                } else {
                    distanceTxtView.setText(mPlaceItem.getDistance() + ResourceUtility.getString(getContext(), R.string.meter));
                }
            }
            // Small tiles load getThumbnail2 rather than getThumbnail.
            if (mPlaceItem.getThumbnail2() != null) {
                LogUtility.writeInfoLog(PlaceView.TAG, "place view  small+ " + mPlaceItem.getThumbnail2());
                Picasso.with(getContext())
                        .load(mPlaceItem.getThumbnail2())
                        .placeholder(drawableLoadingImageResource)
                        .error(drawableLoadingImageResource)
                        .into(placeImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                imgProgressBar.setVisibility(GONE);
                            }

                            @Override
                            public void onError() {
                                imgProgressBar.setVisibility(GONE);
                            }
                        });
            }
        }
        // The strip needs fresh FrameLayout params before the cast below because it was inflated
        // with no parent. The 5dp top and left margins offset it from the corner, and adding it
        // last draws it above the inflated content.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ratingBarView.setLayoutParams(params);
        LayoutParams paramss = (LayoutParams) ratingBarView.getLayoutParams();
        paramss.setMargins(((int) getResources().getDimension(R.dimen.padding_5dp)), ((int) getResources().getDimension(R.dimen.padding_5dp)), 0, 0);
        ratingBarView.setLayoutParams(paramss);
        addView(ratingBarView);

        // Builds a suffix of " - parent" and then " - district", adding each part only when it is
        // non-blank, e.g. parent P and district D give " - P - D".
        String placeParent_Zone = "";
        String place_parent = placeItem.getParent_name();
        if (place_parent != null && place_parent.trim().length() > 0)
            placeParent_Zone = " - " + place_parent;

        // The district name is looked up by the zone value, converted to a string.
        String distrect = General.getInstance().getSmallLocationName(mPlaceItem.getZone() + "");
        if (distrect != null && distrect.trim().length() > 0)
            placeParent_Zone += " - " + distrect;
        // Small tiles show the suffix in the zone label with every " - " removed; large tiles keep
        // that label hidden.
        if (!isLarge) {
            placeParent.setText(placeParent_Zone.replace(" - ", ""));
        }
        if (mPlaceItem.getTitle() != null) {
            placeName.setSelected(true);
            String title;
            // Large tiles append the suffix to the title, e.g. "Name - P - D", or show the bare
            // title when the suffix is blank; small tiles show the bare title in bold.
            if (isLarge) {
                if (placeParent_Zone.trim().length() > 0) {
                    title = mPlaceItem.getTitle() + placeParent_Zone;
                } else
                    title = mPlaceItem.getTitle();
            } else {
                placeName.setTypeface(null, Typeface.BOLD);
                title = mPlaceItem.getTitle();

            }
            placeName.setText(title);
        }
        // Any positive isDistinctive value turns the title and zone blue; small tiles also mark
        // their frame as selected, which the selector set in the small branch draws differently.
        if (placeItem.isDistinctive() > 0) {
            placeName.setTextColor(ResourceUtility.getColor(context, R.color.main_font_blue_color));
            placeParent.setTextColor(ResourceUtility.getColor(context, R.color.main_blue_color));
            if (!isLarge)
                ResourceUtility.getFrameLayout(this, R.id.places_customLayout).setSelected(true);
        }

        // The bar is always filled to 5 here; the numeric text carries the actual average.
        ratingBarPlace.setRating(5);
        placeImage.setAdjustViewBounds(true);
        // FIT_XY stretches the thumbnail to fill the image view regardless of aspect ratio.
        placeImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes any held detail dialog before the view leaves its window.
        if (placeDetailDialog != null)
            placeDetailDialog.dismiss();
        super.onDetachedFromWindow();
    }

    /**
     * Returns half of the screen width minus 35 pixels, divided as integers before widening to
     * float, e.g. 1080 px gives (1080 - 35) / 2 = 522.
     */
    private float getScreenSizeAndItemMinSize() {
        int widthScreenPX;
        DisplayMetrics metrics = ResourceUtility.getDisplayMetrics(mContext);
        widthScreenPX = metrics.widthPixels;
        float widthItemDP = mContext.getResources().getDimension(R.dimen.places_item_width);
        float widthItemPX = widthItemDP / mContext.getResources().getDisplayMetrics().density;

        return (widthScreenPX - 35) / 2;
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // Null replies are ignored. A rating reply changes the text only when its place id equals
        // this view's place id, using the same one-decimal or nil formatting as the constructor.
        if (response != null) {

            switch (serviceId) {
                case ConstantsApplication.SERVICEID_GET_PLACE_RATING:
                    if (response instanceof GetPlaceRatingResponse) {
                        GetPlaceRatingResponse ratingResponse = (GetPlaceRatingResponse) response;
                        // equals is called on the reply's id, so a rating reply must carry a
                        // non-null place id.
                        if (ratingResponse.getPlace_id().equals(mPlaceItem.getId()) && ratingBarView != null) {
                            TextView rateText = ResourceUtility.getTextView(ratingBarView, R.id.ratingBarPlaceTxt);
                            if (ratingResponse.getRating() > 0)
                                rateText.setText(String.format("%.1f", ratingResponse.getRating()));
                            else
                                rateText.setText(ResourceUtility.getString(getContext(), R.string.rating_nil_value));
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public <T> void onError(short serviceId, int errorCode, T errorMessage) {
    }
}
