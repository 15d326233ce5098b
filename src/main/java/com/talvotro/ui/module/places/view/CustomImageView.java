/*
 * Image slot with a toggle button whose selected state marks that a picture is shown. Unselected,
 * a click opens the photo chooser on the hosting activity; setBitmap shows a picture and selects
 * the button. Selected, a click restores the placeholder, asks the AddImagesHolder to remove the
 * current view and deselects the button.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.ui.base.BaseActivity;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;

public class CustomImageView extends FrameLayout implements View.OnClickListener {

    private ImageButton addImageBtn;
    private ImageView ad_image_view;
    private Bitmap ressizedBitmap = null;
    /**
     * -1 means no placeholder; any other value is a drawable id applied as the image view's
     * background.
     */
    private int placeHolderResource = -1;
    private AddImagesHolder addImagesHolder;

    public CustomImageView(Context context, AddImagesHolder addImagesHolder) {
        this(context, addImagesHolder, -1);

    }

    public CustomImageView(Context context, AddImagesHolder addImagesHolder, int resourceID) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.addplace_custom_imageview, this);
        this.addImagesHolder = addImagesHolder;
        this.placeHolderResource = resourceID;
        // In the layout editor preview the child views are not looked up, so the fields stay null.
        if (!isInEditMode()) {
            intilizeView();
        }
    }

    private void intilizeView() {
        addImageBtn = ResourceUtility.getImageButton(this,R.id.addImageBtn);
        addImageBtn.setOnClickListener(this);
        ad_image_view = ResourceUtility.getImageView(this,R.id.ad_image_view);
        if(getPlaceHolderResource()!=-1)
            ad_image_view.setBackgroundResource(getPlaceHolderResource());
    }

    @Override
    public void onClick(View view) {
        if (view == addImageBtn) {
            if (addImageBtn.isSelected()) {
                if (getPlaceHolderResource() != -1)
                    ad_image_view.setBackgroundResource(getPlaceHolderResource());
                // The stored bitmap is left as it is; only the view and the button state change.
                addImagesHolder.removeCurrentView();
                addImageBtn.setSelected(false);
            } else {
                setAddImageBtnAction();
            }
        }
    }

    private void setAddImageBtnAction() {
        // The context is cast to BaseActivity, so this view must be placed inside one.
        UiUtility.showPhotoChoice(((BaseActivity) this.getContext()), AddImagesHolder.GALLERY_PICTURE, UiUtility.CAMERA_CODE, ConstantsApplication.USER_REQUEST_CODE_CHOOSE_MULTI_PHOTO);
    }

    public ImageView getImageView() {
        return ad_image_view;
    }

    /**
     * Selecting the button makes the next click remove this image instead of adding one.
     */
    public void setBitmap(Bitmap resiziedBitmap) {
        this.ressizedBitmap = resiziedBitmap;
        ad_image_view.setImageBitmap(resiziedBitmap);
        addImageBtn.setSelected(true);
    }

    public Bitmap getResiziedBitmap() {
        return ressizedBitmap != null ? ressizedBitmap : null;
    }

    public int getPlaceHolderResource() {
        return placeHolderResource;
    }

    /**
     * Applies at once to the image view, so intilizeView must already have run.
     */
    public void setPlaceHolderResource(int placeHolderResource) {
        this.placeHolderResource = placeHolderResource;
        ad_image_view.setBackgroundResource(this.placeHolderResource);
    }
}
