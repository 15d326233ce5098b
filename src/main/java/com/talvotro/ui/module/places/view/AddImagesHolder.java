/*
 * Shows up to four picked images in a pager, plus a placeholder page for adding more.
 * setholderimage loads and resizes a picked image and inserts it as the first page. At four images
 * the placeholder page is dropped, and removing an image or clearing the view brings it back.
 * getImagesMapParamters gathers the pages' bitmaps and returns them as comma-joined Base64 PNG
 * strings.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.ViewPager.DynamicViewPagerAdapter;
import com.talvotro.ui.common.animation.IcityViewPager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddImagesHolder extends LinearLayout{


    final Handler myHandler = new Handler();
    private ImageButton selectedBtn;
    public static final int GALLERY_PICTURE = 0;
    public TypedArray styleAttributes;
    private IcityViewPager imageHolderPager;
    private DynamicViewPagerAdapter imageHolderAdapter;
    private CirclePageIndicator imageHolderPagerIndicator;
    private List<Bitmap> imagesBitmapList;
    /**
     * Number of image pages, 0 to 4; pages run newest image first, then the placeholder while
     * there is one.
     */
    public int imagesCount = 0;
    private CustomImageView intialImageView , newImageView;
    private int resourceId;
    private boolean update = false;
    public AddImagesHolder(Context context) {
        super(context, null, 0);

    }

    public AddImagesHolder(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.addplace_imagesholder, this);
        // In the layout editor preview only the layout is inflated.
        if (!isInEditMode()) {
            intilizeView(context, attrs);
        }
    }


    private void intilizeView(Context context, AttributeSet attrs) {

        styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.AddImagesHolder);
        imageHolderPager = ResourceUtility.getIcityViewPager(this, R.id.imageHolderPager);
        imageHolderAdapter = new DynamicViewPagerAdapter();
        imageHolderPager.setAdapter(imageHolderAdapter);
        imageHolderPagerIndicator = ResourceUtility.getCirclePageIndicator(this, R.id.infoPageIndicator);
        imageHolderPagerIndicator.setSnap(true);
        imageHolderPagerIndicator.setViewPager(imageHolderPager);
		// When index 0 of the AddImagesHolder styleable is set, its resource is passed to each
		// CustomImageView made here.
		if(styleAttributes.hasValue(0)){

            intialImageView = new CustomImageView(getContext(), this, styleAttributes.getResourceId(0, -1));
        }
        else {
            intialImageView = new CustomImageView(getContext(), this);
        }
        imageHolderAdapter.addView(intialImageView, 0);
        imageHolderAdapter.notifyDataSetChanged();
        imageHolderPager.setCurrentItem(0,true);

    }
    /**
     * Kept in resourceId so that pages made later without the style attribute use the same
     * placeholder.
     */
    public void setImageResource(int drawableId){
        intialImageView.setPlaceHolderResource(drawableId);
        resourceId = drawableId;
    }
    /**
     * Nothing is added once imagesCount is 4. With three images the adapter holds three image
     * pages and the placeholder. The fourth image goes in at index 0, making 5 pages, so the last
     * page, the placeholder, is removed. Any exception or OutOfMemoryError is reported through
     * UIManager.showError rather than thrown.
     */
    public void setholderimage(Uri selectedImage) {
        try {
            Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), selectedImage);
            Bitmap ressizedBitmap = UiUtility.getResizedBitmap(imageBitmap, 400, 200);
            new BitmapDrawable(this.getResources(), ressizedBitmap);
            if(styleAttributes.hasValue(0)){

                    newImageView = new CustomImageView(getContext(), this, styleAttributes.getResourceId(0, -1));
            }
            else {
                    newImageView = new CustomImageView(getContext(), this,resourceId);
            }
            newImageView.setBitmap(ressizedBitmap);
            if (imagesCount < 4) {
                imageHolderAdapter.addView(newImageView,0);
                imageHolderAdapter.notifyDataSetChanged();
                imageHolderPager.setCurrentItem(0, true);
                imagesCount++;
                update = false;
                if (imageHolderAdapter.getCount() == 5) {

                    imageHolderAdapter.removeView(imageHolderPager, imageHolderAdapter.getCount() - 1);

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            UIManager.getInstance().showError(e.getMessage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            UIManager.getInstance().showError(e.getMessage());
        }
    }
    /**
     * PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT wraps lines, but Base64
     * output has no comma, so the joined string splits back cleanly. With no images this returns
     * an empty string.
     */
    public String getImagesMapParamters() {
        collectImagesBitmab();
        List<String> images = new ArrayList<String>();
        if (imagesBitmapList != null && imagesBitmapList.size() > 0) {
            for (Bitmap bitmap : imagesBitmapList) {
                ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
                String imageB64 = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
                images.add(imageB64);
            }
        }
        String imString = convertListToString(images);
        return imString;
    }
    /**
     * Walks the pages in pager order, newest image first, and skips pages that have no bitmap.
     */
    private void collectImagesBitmab() {
        imagesBitmapList = new ArrayList<Bitmap>();

        for (int i = 0; i < imageHolderAdapter.getCount(); i++) {

            CustomImageView currImageView = (CustomImageView) imageHolderAdapter.getView(i);

            if (currImageView.getResiziedBitmap() != null) {
                imagesBitmapList.add(currImageView.getResiziedBitmap());
            }


        }
    }
    /**
     * ["a","b"] is built as "a,b," and then cut to "a,b"; an empty list gives "".
     */
    private String convertListToString(List<String> images) {
        StringBuilder result = new StringBuilder();
        int i=1;
        for (String image : images) {
            LogUtility.writeInfoLog("image", "image : "+i++ +image);
            result.append( image );
            result.append( "," );
        }

        return result.length() > 0 ? result.substring(0, result.length() - 1) : "";
    }

    /**
     * Going from 4 to 3 images re-adds a placeholder at the end, since the fourth image had
     * removed it.
     */
    public void removeCurrentView(){

        imagesCount--;
        imageHolderAdapter.removeView(imageHolderPager, imageHolderPager.getCurrentItem());
        if ( imagesCount == 3){
            CustomImageView intialImageView = newPlaceholderView();
            imageHolderAdapter.addView(intialImageView,imageHolderAdapter.getCount());
            imageHolderAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The style attribute's resource wins. Otherwise a plain view gets resourceId when one was
     * set; 0 means none.
     */
    private CustomImageView newPlaceholderView() {
        if (styleAttributes.hasValue(0)) {
            return new CustomImageView(getContext(), this, styleAttributes.getResourceId(0, -1));
        }
        CustomImageView placeholder = new CustomImageView(getContext(), this);
        if (resourceId != 0) {
            placeholder.setPlaceHolderResource(resourceId);
        }
        return placeholder;
    }

    @Override
    public void removeAllViews() {
        // Removes imagesCount pages, each time taking the first page; images sit before the placeholder.
        for (int i = 0; i < imagesCount; i++) {
            imageHolderAdapter.removeView(imageHolderPager, 0);
            imageHolderAdapter.notifyDataSetChanged();
        }
        // With four images no placeholder was left, so one is added back; below four the existing
        // placeholder stays as the only page.
        if (imagesCount == 4) {
            CustomImageView intialImageView = newPlaceholderView();
            imageHolderAdapter.addView(intialImageView,imageHolderAdapter.getCount());
            imageHolderAdapter.notifyDataSetChanged();

        }

        imagesCount = 0;
    }
}
