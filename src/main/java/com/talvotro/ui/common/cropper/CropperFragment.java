/*
 * Loads an image picked from the gallery, given as a Uri, or else the camera output file, decodes
 * it at reduced size, corrects its EXIF orientation, upscales it if small and shows it in a
 * CropImageView locked to the xRatio:yRatio aspect from the arguments. The options menu offers
 * crop, handed to the hosting CropperActivity, and rotate, which steps through quarter turns of
 * the loaded bitmap. setUri has to be called before the view is created for the gallery case to be
 * used.
 */
package com.talvotro.ui.common.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.dto.RealPathUtil;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;
import com.velvavio.imageresizer.operations.ImageRotate;
import com.velvavio.imageresizer.operations.ImageRotation;

import java.io.File;
import java.io.IOException;

/**
 * Fragment that handle cropper action.
 * 
 *
 */
public class CropperFragment extends IcityBaseFragment
{

	private CropImageView cropImageView;
	private Uri uri;
	/**
	 * Image as loaded, EXIF-corrected and possibly upscaled; menu rotations are always computed
	 * from it, and while it is null both menu actions show cropper_error.
	 */
	private Bitmap defaultBitmap;
	/**
	 * Quarter turns currently shown, from 0 to 3; doRotate wraps it from 3 back to 0.
	 */
	private int rotateCounter = 0;
	Bitmap croppedImage;
	View viewAll;
	/**
	 * Aspect ratio read from the arguments and reapplied after every new bitmap set on the crop
	 * view.
	 */
	int xRatio;
	int yRatio;

	/**
	 * Decode a picture from file, sampled down to fit the requested size.
	 * 
	 * @param path
	 *            The path of image file on disk
	 * @param reqWidth
	 *            Width of image view
	 * @param reqHeight
	 *            Height of image view
	 * @return the decoded picture
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight)
	{
		// Two-pass decode: the first pass with inJustDecodeBounds fills only outWidth and
		// outHeight, the second decodes the pixels at the computed sample size.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Calculate the sample size for decoding.
	 * 
	 * @return Calculated power-of-two sample size
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth)
		{
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Doubles the factor until either halved side would no longer exceed its request. For
			// 4000x3000 into 1000x700 the halves are 2000 and 1500; factor 1 passes, factor 2
			// gives 1000, not above 1000, so 2 is returned and the image decodes at 2000x1500.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
			{
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Create a menu and inflate (set) crop_menu file on xml file.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first leaves only the crop_menu items in the menu.
		menu.clear();
		inflater.inflate(R.menu.crop_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Click on one of the items in crop_menu xml file.
	 * <ul>
	 * <li>crop_actionItem - crop a picture.</li>
	 * <li>rotate_actionItem - rotate a picture by 90 degrees.</li>
	 * </ul>
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.crop_actionItem:
				if (defaultBitmap != null)
				{
					// Shows the progress view, then hands the crop view to CropperActivity, which
					// performs the cropping.
					showLoadingProgress();
					((CropperActivity) getActivity()).doCropping(cropImageView);
				}
				else
				{
					UIManager.getInstance().showError(getActivity(), getResources().getString(R.string.cropper_error));
				}
				break;
			case R.id.rotate_actionItem:
				if (defaultBitmap != null)
				{
					doRotate(defaultBitmap);
				}
				else
				{
					UIManager.getInstance().showError(getActivity(), getResources().getString(R.string.cropper_error));
				}
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public <T> void update(short serviceId, T response)
	{
		super.update(serviceId, response);
	}

	@Override
	protected void sendMainScreenReq()
	{
	}

	@Override
	protected void initializeOnCreate(Bundle savedInstanceState)
	{
	}

	/**
	 * When the Uri stays null, initializeOnCreateView reads the camera output file instead.
	 */
	public void setUri(Uri uri)
	{
		this.uri = uri;
	}

	@Override
	protected void initializeOnCreateView(View view)
	{

		viewAll = view;

		cropImageView = (CropImageView) view.findViewById(R.id.CropImageView);
		Bitmap bitmap;

		String filePath = null;

		// Resolves the content Uri to a file path with the helper for the running API level: below
		// 11, 11 to 18, or 19 and above.
		if (uri != null)
		{
			if (android.os.Build.VERSION.SDK_INT < 11)
				filePath = RealPathUtil.getRealPathFromURI_BelowAPI11(getActivity(), uri);

			else if (android.os.Build.VERSION.SDK_INT < 19)
				filePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), uri);

			else
				filePath = RealPathUtil.getRealPathFromURI_API19(getActivity(), uri);

			// A null path leaves defaultBitmap null, so the crop and rotate actions report an
			// error.
			if (filePath != null)
				defaultBitmap = decodeSampledBitmapFromFile(filePath, 1000, 700);
		}

		else
		{
			File file = UiUtility.getTakenOutputMediaFile();

			filePath = file.getAbsolutePath();

			if (filePath != null)
				defaultBitmap = decodeSampledBitmapFromFile(filePath, 1000, 700);

		}

		// EXIF correction needs the file path and runs before resizing, so the upscale works on
		// the upright image.
		if (filePath != null)
			defaultBitmap = checkForImageRotation(defaultBitmap, filePath);

		xRatio = getArguments().getInt("xRatio");
		yRatio = getArguments().getInt("yRatio");

		// resizeImage returns null when no upscale is needed, and then the decoded bitmap is kept.
		bitmap = resizeImage(defaultBitmap);

		if (null != bitmap)
			defaultBitmap = bitmap;

		if (defaultBitmap != null)
		{
			cropImageView.setImageBitmap(defaultBitmap);
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(xRatio, yRatio);
		}

		setProgressViewText(R.string.crop_progress_text);

		// Needed for onCreateOptionsMenu to be called and the crop and rotate items to appear.
		setHasOptionsMenu(true);

	}

	/**
	 * Upscale an image whose larger side is smaller than 400 pixels.
	 * 
	 * @param bitmap
	 *            - Image Bitmap
	 * @return resized Bitmap, or null when no resize is needed
	 */
	private Bitmap resizeImage(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			float targetSize = 400f;
			float imageSize;
			float ratio;
			int width;
			int height;

			// Upscales so the longer side becomes 400: a 200x100 image gets ratio 2 and is drawn
			// through a 2x matrix into a 400x200 ARGB_8888 bitmap; when the longer side is 400 or
			// more, null is returned.
			imageSize = Math.max(bitmap.getWidth(), bitmap.getHeight());

			if (imageSize < targetSize)
			{
				ratio = targetSize / imageSize;
				width = (int) (bitmap.getWidth() * ratio);
				height = (int) (bitmap.getHeight() * ratio);

				Bitmap resizedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(resizedBitmap);
				Matrix matrix = new Matrix();
				matrix.preScale(ratio, ratio);

				Paint paint = new Paint();
				// Filtering smooths the enlarged pixels instead of scaling them as hard blocks.
				paint.setFilterBitmap(true);

				canvas.drawBitmap(bitmap, matrix, paint);

				return resizedBitmap;
			}

		}
		return null;
	}

	/**
	 * Check whether an image is rotated or not.
	 * 
	 * @return rotated Bitmap
	 */
	private Bitmap checkForImageRotation(Bitmap bit, String path)
	{
		try
		{
			ExifInterface ei = new ExifInterface(path);
			// A missing orientation tag counts as normal and falls into the default branch with no
			// rotation.
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					bit = ImageRotate.rotate(bit, ImageRotation.CW_90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					bit = ImageRotate.rotate(bit, ImageRotation.CW_180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					bit = ImageRotate.rotate(bit, ImageRotation.CW_270);
					break;
				default:
					LogUtility.writeInfoLog("Rotate", "there is no rotation");
					break;
			}
		}
		catch (IOException e)
		{

		}
		// If the EXIF data can't be read, the IOException is ignored and the bitmap comes back as
		// passed in.
		return bit;
	}

	/**
	 * Rotate by 90 degree to the right.
	 * 
	 * @param btm
	 *            - Image Bitmap
	 */
	private void doRotate(Bitmap btm)
	{
		if (btm != null)
		{
			Bitmap rotatedImage = btm;

			// Each step rotates the original bitmap by the total angle: counter 0 shows 90
			// degrees, 1 shows 180, 2 shows 270, and 3 shows the original again.
			if (rotateCounter == 0)
			{
				rotatedImage = ImageRotate.rotate(btm, ImageRotation.CW_90);
			}
			else
				if (rotateCounter == 1)
				{
					rotatedImage = ImageRotate.rotate(btm, ImageRotation.CW_180);
				}
				else
					if (rotateCounter == 2)
					{
						rotatedImage = ImageRotate.rotate(btm, ImageRotation.CW_270);
					}
					else
						if (rotateCounter == 3)
						{
							rotatedImage = defaultBitmap;
							// Set to -1 so the increment below brings it back to 0 for the next
							// 90-degree turn.
							rotateCounter = -1;
						}

			cropImageView.setImageBitmap(rotatedImage);
			// The aspect lock is set again after each new bitmap is placed in the view.
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(xRatio, yRatio);

			rotateCounter++;
		}
		else
			UIManager.getInstance().showError(getActivity(), getResources().getString(R.string.cropper_error));
	}

	@Override
	protected void initializeAfterCreate()
	{

	}

	@Override
	protected void onFragmnentDestroy()
	{
	}

	@Override
	protected int getFragmentView()
	{
		return R.layout.activity_cropper;
	}

}
