/*
 * Builds one real-estate listing tile from a RealStateItem, in either a large or a compact form
 * chosen once in the constructor. The constructor inflates the layout, caches its child views and
 * applies the form's sizing, fonts and thumbnail loading. It then fills the title through
 * setRealStateTitle, followed by the price, date and category labels. The isLarge flag is kept in
 * a field because setRealStateTitle reads it to decide whether the floor joins the title.
 * Category, type and zone names are looked up in the RealStates and General singletons, so those
 * must hold data before a tile is built.
 */
package com.talvotro.ui.module.realstate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.model.business.module.common.dto.Zone;
import com.talvotro.model.business.module.realstate.dto.RealStateItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.model.dto.General;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.dialog.RealStateItemPoPuPDilaog;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.NumberFormatUtility;
import com.renronor.library.ui.animations.sparkleeffect.ParticalView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RealStateItemView extends FrameLayout {

    protected static final String TAG = "RealStateItemView";
    private RealStateItem mRealStateItem;
    private LinearLayout sparklesLayout;
    private ProgressBar imgProgressBar;
    private LayoutInflater inflater;
    private ImageView realStateImage;
    private TextView realStateName;
    private TextView mPriceLabel;
    private TextView dateLabel;
    private TextView signTextView;
    private View seperatorRealStateForSale;
    private boolean isLarge;
    private Context mContext;
    private ParticalView spackelsSurface;
    private RealStateItemPoPuPDilaog realStateItemPoPuPDilaog;

    /**
     * setType decides whether the type name leads the title and which separators join its parts.
     * drawableLoadingImageResource serves as both the Picasso placeholder and the error image.
     * isresized only matters in the compact form.
     */
    public RealStateItemView(Context context, RealStateItem realStateItem,
                             boolean isLarge, boolean isresized,
                             int drawableLoadingImageResource, boolean setType) {

        super(context);
        mRealStateItem = realStateItem;
        this.isLarge = isLarge;
        mContext = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.realstate_realstateitem_view, this);
        sparklesLayout = ResourceUtility.getLinearLayout(this,
                R.id.sparklesLayout);
        imgProgressBar = ResourceUtility.getProgressBar(this,
                R.id.imgProgress);
        realStateImage = ResourceUtility.getImageView(this,
                R.id.realStateImage);
        realStateName = ResourceUtility.getTextView(this, R.id.realStateName);
        // The selected state lets a TextView scroll its text when the layout gives it marquee
        // ellipsizing.
        realStateName.setSelected(true);

        mPriceLabel = ResourceUtility.getTextView(this, R.id.RealStatePrice);
        dateLabel = ResourceUtility.getTextView(this, R.id.RealStatePublishDate);
        signTextView = ResourceUtility.getTextView(this, R.id.tvRealStateForSale);
        seperatorRealStateForSale = ResourceUtility.getView(this,
                R.id.seperatorRealStateForSale);
        spackelsSurface = (ParticalView) findViewById(R.id.spackelsSurface);

        if (isLarge) {
            // A view built in code has no layout params until a parent attaches it, so the
            // fallback creates FrameLayout params with full width and the fixed item height.
            if (getLayoutParams() != null)
                getLayoutParams().height = (int) getResources().getDimension(
                        R.dimen.places_item_height);
            else
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(
                        R.dimen.places_item_height))));
            signTextView.setVisibility(View.VISIBLE);
            seperatorRealStateForSale.setVisibility(View.VISIBLE);
            realStateName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_14sp));
            realStateName.setTypeface(null, Typeface.BOLD);

            // With a null thumbnail no load starts, and the progress bar keeps the visibility the
            // layout gives it.
            if (mRealStateItem.getThumbnail() != null) {
                // The progress bar is hidden on both success and error, so a failed load shows the
                // error drawable with no spinner left over it.
                Picasso.with(getContext()).load(mRealStateItem.getThumbnail()).placeholder(drawableLoadingImageResource).error(drawableLoadingImageResource).into(realStateImage, new Callback() {

                    @Override
                    public void onSuccess() {
                        imgProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        imgProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // The compact form swaps in the selector background, a smaller calendar icon and
            // smaller price, date and sign fonts.
            ResourceUtility.getFrameLayout(this, R.id.realstateitem_customLayout).setBackgroundResource(R.drawable.place_view_bg_selector);
            ResourceUtility.getImageView(this, R.id.RealStatePublishDateIcon).setImageResource(R.drawable.calendar_icon_small);
            mPriceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_9sp));
            dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_9sp));
            signTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_10sp));
            // Resized tiles get a computed width of about half the screen, and their sign and
            // separator keep the layout's visibility; tiles that are not resized show both.
            if (isresized) {
                if (getLayoutParams() != null)
                    getLayoutParams().width = (int) getScreenSizeAndItemMinSize();
                else
                    setLayoutParams(new LayoutParams((int) getScreenSizeAndItemMinSize(), LayoutParams.WRAP_CONTENT));
            } else {
                signTextView.setVisibility(View.VISIBLE);
                seperatorRealStateForSale.setVisibility(View.VISIBLE);
            }
            if (mRealStateItem.getDistinction_level() > 0) {
            }
            // The compact form loads thumbnail2 rather than thumbnail, with the same progress-bar
            // handling as the large form.
            if (mRealStateItem.getThumbnail2() != null) {
                Picasso.with(getContext()).load(mRealStateItem.getThumbnail2()).placeholder(drawableLoadingImageResource).error(drawableLoadingImageResource).into(realStateImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        imgProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        imgProgressBar.setVisibility(View.GONE);
                    }
                });
            }
        }

        setRealStateTitle(setType);

        // Items with a positive distinction level get highlight colors on the name, price and
        // price title; in the compact form the container is also marked selected.
        if (realStateItem.getDistinction_level() > 0) {
            realStateName.setTextColor(
                    ResourceUtility.getColor(context, R.color.main_font_blue_color));
            mPriceLabel.setTextColor(
                    ResourceUtility.getColor(context, R.color.distictive_color));
            ResourceUtility.getTextView(this,
                    R.id.RealStatePriceTitle).setTextColor(ResourceUtility.getColor(
                    context, R.color.distictive_color));
            if (!isLarge)
                ResourceUtility.getFrameLayout(this, R.id.realstateitem_customLayout).setSelected(true);
        }
        // A positive price_announced with a non-empty price parses the price as a double and shows
        // it formatted, followed by a space and the unit string; a non-numeric price throws
        // NumberFormatException. If the price is announced but the string is empty, the label
        // keeps its layout text; otherwise the un-announced text is shown.
        if (mRealStateItem.getPrice_announced() > 0) {
            if (!ValidationUtility.isEmpty(mRealStateItem.getPrice())) {
                NumberFormatUtility numberFormatUtility = NumberFormatUtility.getInstance();
                mPriceLabel.setText(numberFormatUtility
                        .priceWithDecimalCurrencyFormat(Double
                                .parseDouble(mRealStateItem.getPrice())) + " " + getContext().getString(R.string.add_realstate_price_unit));
            }
        } else {
            mPriceLabel.setText(ResourceUtility.getString(mContext, R.string.price_un_announced));
        }
        // A zero or negative publish time leaves the date label untouched; otherwise the
        // millisecond timestamp is formatted as year-month-day in the device's default time zone.
        if (mRealStateItem.getPublished_date() > 0) {
            Calendar calender = Calendar.getInstance();
            calender.setTimeInMillis(mRealStateItem.getPublished_date());
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
            String newstring = curFormater
                    .format(calender.getTime());

            dateLabel.setText(newstring);
        }
        // Category holds a one-based index as a string, so category "3" reads items[2]; a
        // non-numeric value throws NumberFormatException and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        signTextView.setText(RealStates.getInstance().getCategories().getItems()[Integer.parseInt(mRealStateItem.getCategory()) - 1].getName());
        realStateImage.setAdjustViewBounds(true);
        // FIT_XY stretches the image to fill the view bounds without keeping its aspect ratio.
        realStateImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * Joins type name, area, floor and zone into one title line, skipping missing parts. With
     * setType the parts are separated by single spaces and the area unit follows the number
     * directly; without it they are separated by " - ". Example, setType false, large form, area
     * 150, floor 2, known zone: "150 <meter> - <floor title> - <zone name>".
     */
    private void setRealStateTitle(boolean setType) {
        String realStateLabelString = "";

        if (setType && !ValidationUtility.isEmpty(mRealStateItem.getType())) {
            // Type is a one-based index string like category, so it has the same parse and bounds
            // exceptions.
            realStateLabelString = RealStates.getInstance().getType().getItems()[Integer.parseInt(mRealStateItem.getType()) - 1].getName();
        }

        if (mRealStateItem.getArea() > 0) {
            if (setType) {
                realStateLabelString += (realStateLabelString.isEmpty() ? "" : " ") + mRealStateItem.getArea() + ResourceUtility.getString(mContext, R.string.meter);
            } else {
                // Without setType the string is still empty at this point, so assigning instead of
                // appending loses nothing.
                realStateLabelString = "" + mRealStateItem.getArea() + " " + ResourceUtility.getString(mContext, R.string.meter);
            }
        }

        // The floor appears only in the large form; floor 0 still counts, and only negative values
        // are skipped.
        if (isLarge && mRealStateItem.getFloor() > -1) {
            if (setType) {
                realStateLabelString = realStateLabelString + (realStateLabelString.isEmpty() ? "" : " ") + RealStateController.getFloorTitle(mRealStateItem.getFloor());
            } else {
                realStateLabelString = realStateLabelString + (realStateLabelString.isEmpty() ? "" : " - ") + RealStateController.getFloorTitle(mRealStateItem.getFloor());
            }
        }

        // in zones
        Zone zone = General.getInstance().getZoneData(mRealStateItem.getZone() + "");
        // The zone number is turned into a string key; an unknown zone gives null and adds nothing
        // to the title.
        if (zone != null) {
            if (setType) {
                realStateLabelString = realStateLabelString + (realStateLabelString.isEmpty() ? "" : " ") + zone.getName();
            } else {
                realStateLabelString = realStateLabelString + (realStateLabelString.isEmpty() ? "" : " - ") + zone.getName();
            }
        }

        // If every part was missing, the name keeps the text from the layout.
        if (!ValidationUtility.isEmpty(realStateLabelString)) {
            realStateName.setText(realStateLabelString);
        }

    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Logs each detach, then lets FrameLayout run its own detach handling.
     */
    @Override
    protected void onDetachedFromWindow() {
        LogUtility.writeErrorLog(TAG, "onDetachedFromWindow " + "()" + " : called");
        super.onDetachedFromWindow();
    }

    /**
     * Returns half the screen width in pixels after subtracting 13, using integer division: a
     * 1080-pixel-wide screen gives (1080 - 13) / 2 = 533.
     */
    private float getScreenSizeAndItemMinSize() {
        int widthScreenPX = ResourceUtility.getDisplayMetrics(mContext).widthPixels;
        float dpWidth = (mContext.getResources()
                .getDimension(R.dimen.places_item_width) /
                mContext.getResources().getDisplayMetrics().density);
        return (widthScreenPX - 13) / 2;
    }

}
