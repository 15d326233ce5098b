package com.talvotro.ui.common.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.edmodo.cropper.CropImageView;
import com.soundcloud.android.crop.Crop;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hosts CropperFragment for the picture in the intent data (none for the camera picture) with
 * the "xRatio"/"yRatio" extras as its arguments. The cropped picture comes back as the result
 * data, a file URI; a failure comes back as Crop.RESULT_ERROR with the error.
 */
public class CropperActivity extends IcityBaseActivity {

    private static final String TAG = "CropperActivity";

    private CropperFragment cropperFragment;

    @Override
    protected int getActivityView() {
        return R.layout.empty_vertical_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activieBackInActionbar();

        // A recreated screen keeps the fragment restored in the container.
        if (savedInstanceState != null)
            cropperFragment = (CropperFragment) getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        if (cropperFragment == null) {
            cropperFragment = new CropperFragment();
            cropperFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.mainLayout, cropperFragment).commit();
        }
        cropperFragment.setUri(getIntent().getData());
    }

    @Override
    public IcityBaseFragment getMainCurrentFragment() {
        return cropperFragment;
    }

    /**
     * Saves the area chosen in the view to the cache folder and closes the screen with it.
     */
    public void doCropping(CropImageView cropImageView) {
        Bitmap croppedImage = cropImageView.getCroppedImage();
        File file = new File(getCacheDir(), "cropped.jpg");
        Intent result = new Intent();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            result.setData(Uri.fromFile(file));
            setResult(Activity.RESULT_OK, result);
        } catch (IOException e) {
            LogUtility.writeErrorLog(TAG, "cropped image not saved: " + e.getMessage());
            result.putExtra("error", e);
            setResult(Crop.RESULT_ERROR, result);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
