/*
 * Scrolls a background bitmap one pixel left on every draw, redrawing itself until the bitmap's
 * right edge nears the width given by setScreenWidth. The bitmap comes from the view's background
 * drawable at construction or from onSetBackground. Each frame rebuilds the matrix from scratch,
 * stretching the height to fill the view and translating by the accumulated offset. The surface
 * callbacks do nothing, so all drawing runs through onDraw.
 */
package com.talvotro.ui.common.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MovingBackGround extends SurfaceView implements SurfaceHolder.Callback {

	private Bitmap backGround;
	private final Matrix mMatrix = new Matrix();
	private int mBGFarMoveX = 0;
	private int screenWidth=0;

	public MovingBackGround(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getBackgroundBitmap();
	}

	public MovingBackGround(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		getBackgroundBitmap();
	}

	public MovingBackGround(Context context) {
		super(context);
		getBackgroundBitmap();
		
	}

	private void getBackgroundBitmap() {
		// The background must be a BitmapDrawable, as the cast fails for any other drawable;
		// drawing is enabled only once a bitmap exists, since SurfaceView skips onDraw by default.
		Drawable drawable = getBackground();
		if (drawable != null) {
			backGround = ((BitmapDrawable) drawable).getBitmap();
			if( backGround != null){
				setWillNotDraw(false);
			}

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(backGround !=null){
		// With a 1000 px bitmap and screenWidth 480, diffWidth is 515 and newFarX (width plus the
		// negative offset) falls from 999 by one per frame; at 514 invalidate is no longer called
		// and scrolling stops. With the default screenWidth of 0 it stops after six frames, so set
		// the width before the first draw.
		int diffWidth = backGround.getWidth() - screenWidth - 5;
		mBGFarMoveX = mBGFarMoveX - 1;
		int newFarX = backGround.getWidth() -  -mBGFarMoveX;
		if (diffWidth <= newFarX) {
			doDrawRunning(canvas, newFarX);
			invalidate();
		} else {
			doDrawRunning(canvas, newFarX);
		}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	

	/*
	 * Draw the running image.
	 */
	private void doDrawRunning(Canvas canvas, int newFarX) {
		// Reached only when the bitmap is at most screenWidth plus 6 pixels wide; the offset
		// resets to zero, and while diffWidth stays at or below zero invalidation continues, so
		// the scroll loops.
		if (newFarX <= 0) {
			mBGFarMoveX = 0;
			scaleImage();
			canvas.drawBitmap(backGround, mMatrix, null);

		} else {
			scaleImage();
			// Translation is added after scaling, so the offset is in view pixels and is not
			// stretched.
			mMatrix.postTranslate(mBGFarMoveX, 0);
			canvas.drawBitmap(backGround, mMatrix, null);
		}
	}

	
	/*
	 * Scales the image vertically if it is shorter than the surface.
	 */
	private void scaleImage() {

		if (backGround != null) {
			mMatrix.reset();
			
			float scaleWidth = 1;
			float scaleHeight = 1;
			
			// Height is only scaled up: a 400 px bitmap in an 800 px view gets scaleHeight 2,
			// while width is never scaled.
			if( getHeight() > backGround.getHeight()){
				scaleHeight = getHeight() / (float) backGround.getHeight();
			}
			
			if( scaleWidth != 1 || scaleHeight != 1){
				mMatrix.postScale(scaleWidth, scaleHeight); 
			}
		}
	}
	

	public void onSetBackground(Context context, int resource ){
		// The offset is not reset, so the new bitmap continues from the current scroll position.
		backGround = BitmapFactory.decodeResource(context.getResources() , resource);
		setWillNotDraw(false);
	}


	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
}
