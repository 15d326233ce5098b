package com.renronor.library.engine.datamodel.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture centred and lets the user pinch it up to MAX_SCALE times and
 * drag it while zoomed. The picture never leaves an empty gap at an edge it covers. While it can
 * still move sideways it reports so through canScrollHorizontally, so a ViewPager around it only
 * pages once the edge is reached.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private PointF mLastTouch = new PointF();
    private ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        super.setAdjustViewBounds(adjustViewBounds);
        // ImageView switches to FIT_CENTER here, but zooming needs the matrix.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Shows the whole picture centred at scale 1, which also ends any zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // setImageDrawable also runs from the ImageView constructor, before the fields exist.
        if (mMatrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        mMatrix.setScale(fit, fit);
        mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Centres the picture on an axis where it is smaller than the view, and otherwise pulls it
     * back so it covers the view up to its edges.
     */
    private void keepInBounds() {
        RectF rect = getImageRect();
        mMatrix.postTranslate(getCorrection(rect.left, rect.right, getWidth()), getCorrection(rect.top, rect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private float getCorrection(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        int last = event.getPointerCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastTouch.set(event.getX(last), event.getY(last));
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && mScale > 1f) {
                    mMatrix.postTranslate(event.getX(last) - mLastTouch.x, event.getY(last) - mLastTouch.y);
                    keepInBounds();
                }
                mLastTouch.set(event.getX(last), event.getY(last));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Drag on with a finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null || mScale <= 1f) {
            return false;
        }
        RectF rect = getImageRect();
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }
}
