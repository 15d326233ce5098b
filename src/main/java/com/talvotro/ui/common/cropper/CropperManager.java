package com.talvotro.ui.common.cropper;

import android.app.Activity;
import android.content.Intent;

import com.talvotro.ui.utilities.UiUtility;

public class CropperManager
{

	public static final int CROPPING_RATIO_X_DEFAULT = 10;
	public static final int CROPPING_RATIO_Y_DEFAULT = 10;

	/**
	 * Handle result of cropping with the default aspect ratio.
	 */
	public static boolean handleOnActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data)
	{
		// The default ratio of 10 by 10 gives a square crop.
		return handleOnActivityResult(mainActivity, requestCode, resultCode, data, CROPPING_RATIO_X_DEFAULT, CROPPING_RATIO_Y_DEFAULT);
	}

	/**
	 * Send data to CropperActivity and redirect to cropping window screen.
	 * 
	 * @param xRatioAspect
	 *            - Aspect Ratio for crop accordingly by width - when calls for
	 *            more details
	 * @param yRatioAspect
	 *            - Aspect Ratio for crop accordingly by height - when calls for
	 *            more details
	 */
	public static boolean handleOnActivityResult(Activity baseActivity, int requestCode, int resultCode, Intent data, int xRatioAspect,
			int yRatioAspect)
	{

		boolean isHandleResult = false;

		// Gallery Request Code
		if (requestCode == 0 && resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{
				Intent cropIntent = new Intent(baseActivity, CropperActivity.class);
				cropIntent.setData(data.getData());

				// These keys must match the ones CropperFragment reads.
				cropIntent.putExtra("yRatio", yRatioAspect);
				cropIntent.putExtra("xRatio", xRatioAspect);

				// 101 marks the crop request, whose result comes back into this method.
				baseActivity.startActivityForResult(cropIntent, 101);
			}
		}

		// Crop Request Code
		else
			if (requestCode == 101)
			{
				// Only the crop result returns true, whatever its result code, including cancel.
				// Gallery and camera results start cropping and return false.
				isHandleResult = true;

			}

			else
				if (requestCode == UiUtility.CAMERA_CODE && resultCode == Activity.RESULT_OK)
				{
					// The camera path sends no URI, so the fragment falls back to the camera
					// output file.
					Intent crop = new Intent(baseActivity, CropperActivity.class);

					crop.putExtra("yRatio", yRatioAspect);
					crop.putExtra("xRatio", xRatioAspect);

					baseActivity.startActivityForResult(crop, 101);
				}

		return isHandleResult;

	}

}
