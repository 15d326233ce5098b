/*
 * Draws a circular progress ring with a rim, contour lines and a bar that has two coloured parts,
 * plus an optional three-line points caption centred inside it. Layout callbacks size the view as
 * a square and derive the circle rectangles and paints, and onDraw renders from the shared
 * progress1 and progress2 fields. Those fields change through spin(), setProgress(),
 * incrementProgress() or a DrawPoints background task. Each of these queues a message to
 * spinHandler, whose handleMessage calls invalidate() so redrawing happens on the handler's
 * thread.
 */
package com.talvotro.ui.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.renronor.icity.R;

/**
 * this class required to display progress wheel
 * 
 */
public class ProgressCircle extends View {

	/**
	 * In static mode progress1 is the bar's total sweep in degrees and in spin mode its rotation.
	 * progress2 stays at -180 until the first part of the bar ends, and then holds the degree
	 * where the second part begins.
	 */
	int progress1 = 0, progress2 = -180;
	boolean isSpinning = false;
	/**
	 * The layout sizes come from onSizeChanged, and setupBounds overwrites the four padding fields
	 * on every size change.
	 */
	private int layout_height = 0, layout_width = 0, barLength = 60,
			barWidth = 20, rimWidth = 20, textSize = 20, paddingTop = 5,
			paddingBottom = 5, paddingLeft = 5, paddingRight = 5;
	/**
	 * The contour stroke width comes from parseAttributes; at its default of zero the contour
	 * circles keep the default hairline stroke.
	 */
	private float contourSize = 0;
	private int contourColor = 0xAA000000;
	private int circleColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;
	private int pointsTextColor = 0xff000000;
	private int apColor = 0xff000000;
	private int ppColor = 0xff000000;
	private String mDefaultApPointsText, mDefaultPointsText,
			mDefaultPpPointsText;
	/**
	 * private paints
	 */
	private Paint barPaint1 = new Paint(), barPaint2 = new Paint(),
			circlePaint = new Paint(), rimPaint = new Paint(),
			textPaint = new Paint(), apTextPaint = new Paint(),
			ppTextPaint = new Paint(), contourPaint = new Paint();
	private RectF circleBounds = new RectF(), circleOuterContour = new RectF(),
			circleInnerContour = new RectF();
	/**
	 * This is set only when the points-text attribute is present, and it gates the text paints,
	 * setText calls and text drawing.
	 */
	private boolean mHasText = false;
	private int mApPointsProgress = 0, mPpPointsProgress = 0,
			mPointsProgress = 0;
	/**
	 * Degrees the bar advances on each spin step
	 */
	private int spinSpeed = 2;
	/**
	 * The Handler is bound to the Looper of the thread that constructs the view. While spinning,
	 * it re-posts itself with no delay, so the bar advances spinSpeed degrees once per message and
	 * wraps to 0 after passing 360.
	 */
	private Handler spinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
			if (isSpinning) {
				progress1 += spinSpeed;
				if (progress1 > 360) {
					progress1 = 0;
					progress2 = -180;
				}
				spinHandler.sendEmptyMessageDelayed(0, 0);
			}
		}
	};

	/**
	 * private strings
	 */
	private String text = "";
	private String[] splitText = {};

	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// parseAttributes recycles this TypedArray, so it must not be used after the call.
		parseAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.PointsWheel));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
		int heigthWithoutPadding = height - getPaddingTop()
				- getPaddingBottom();

		int size = 0;

		// This keeps the smaller inner side so the view becomes a square. For example, 300x200
		// with 10 px padding on each side gives inner sizes 280 and 180, so size is 180 and the
		// measured size is 200x200.
		if (widthWithoutPadding > heigthWithoutPadding) {
			size = heigthWithoutPadding;
		} else {
			size = widthWithoutPadding;
		}

		setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size
				+ getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layout_width = w;
		layout_height = h;
		// Bounds must be computed before paints and drawing, because onDraw uses circleBounds and
		// the contour rectangles.
		setupBounds();
		setupPaints();
		invalidate();
	}

	/**
	 * set up paints for circle
	 */
	private void setupPaints() {
		// part 1
		barPaint1.setColor(apColor);
		barPaint1.setAntiAlias(true);
		barPaint1.setStyle(Style.STROKE);
		barPaint1.setStrokeWidth(barWidth);
		// part 2
		barPaint2.setColor(ppColor);
		barPaint2.setAntiAlias(true);
		barPaint2.setStyle(Style.STROKE);
		barPaint2.setStrokeWidth(barWidth);
		// rim paint
		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		// circle paint
		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);
		// contour paint
		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);
		// Text paints are configured only when text is enabled, since onDraw draws text only then.
		if (mHasText) {
			// total points text paint
			textPaint.setColor(pointsTextColor);
			textPaint.setStyle(Style.FILL);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(textSize);
			// ap points text paint
			apTextPaint.setColor(apColor);
			apTextPaint.setStyle(Style.FILL);
			apTextPaint.setAntiAlias(true);
			apTextPaint.setTextSize(textSize);
			// pp points text paint
			ppTextPaint.setColor(ppColor);
			ppTextPaint.setStyle(Style.FILL);
			ppTextPaint.setAntiAlias(true);
			ppTextPaint.setTextSize(textSize);
		}
	}

	/**
	 * set up bounds when layout changed
	 */
	private void setupBounds() {
		// Width should equal to Height, find the min value to steup the circle
		int minValue = Math.min(layout_width, layout_height);
		// Calc the Offset if needed
		int xOffset = layout_width - minValue;
		// The difference is split evenly to centre the circle. For example, a 300x200 view has min
		// 200 and xOffset 100, so 50 is added to the left and right paddings.
		int yOffset = layout_height - minValue;
		// Add the offset
		paddingTop = (this.getPaddingTop() + (yOffset / 2));
		paddingBottom = (this.getPaddingBottom() + (yOffset / 2));
		paddingLeft = (this.getPaddingLeft() + (xOffset / 2));
		paddingRight = (this.getPaddingRight() + (xOffset / 2));
		int width = getWidth();
		int height = getHeight();
		// The circle is inset by barWidth on every side so the bar stroke, which is centred on the
		// path, stays inside the view.
		circleBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
				width - paddingRight - barWidth, height - paddingBottom
						- barWidth);

		// The inner and outer contours sit half a rim width plus half a contour stroke inside and
		// outside the rim path, so they line up with the rim's edges.
		circleInnerContour = new RectF(circleBounds.left + rimWidth / 2.0f
				+ contourSize / 2.0f, circleBounds.top + rimWidth / 2.0f
				+ contourSize / 2.0f, circleBounds.right - rimWidth / 2.0f
				- contourSize / 2.0f, circleBounds.bottom - rimWidth / 2.0f
				- contourSize / 2.0f);
		circleOuterContour = new RectF(circleBounds.left - rimWidth / 2.0f
				- contourSize / 2.0f, circleBounds.top - rimWidth / 2.0f
				- contourSize / 2.0f, circleBounds.right + rimWidth / 2.0f
				+ contourSize / 2.0f, circleBounds.bottom + rimWidth / 2.0f
				+ contourSize / 2.0f);
	}

	/**
	 * parse attributes
	 * 
	 * @param a
	 */
	private void parseAttributes(TypedArray a) {
		// Dimensions come back as floats and are truncated to whole pixels. spinSpeed is read as a
		// dimension too.
		barWidth = (int) a.getDimension(11,
				barWidth);
		rimWidth = (int) a.getDimension(8,
				rimWidth);
		spinSpeed = (int) a.getDimension(9,
				spinSpeed);
		barLength = (int) a.getDimension(12,
				barLength);
		// Text fields are filled only when index 5 has a value. setText(0, 0, 0) then fills
		// splitText so onDraw can index it right away.
		if (a.hasValue(5)) {
			mHasText = true;
			textSize = (int) a.getDimension(0,
					textSize);
			pointsTextColor = a.getColor(
					6, pointsTextColor);
			mDefaultPointsText = a
					.getString(5);
			mDefaultApPointsText = a
					.getString(1);
			mDefaultPpPointsText = a
					.getString(3);
			setText(0, 0, 0);
		}
		apColor = a.getColor(2, apColor);
		ppColor = a.getColor(4, ppColor);
		rimColor = a.getColor(7, rimColor);
		circleColor = a
				.getColor(10, circleColor);
		contourColor = a.getColor(13,
				contourColor);
		contourSize = a.getDimension(14,
				contourSize);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// default circle
		canvas.drawArc(circleBounds, 360, 360, false, circlePaint);
		canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
		canvas.drawArc(circleOuterContour, 360, 360, false, contourPaint);
		canvas.drawArc(circleInnerContour, 360, 360, false, contourPaint);
		// points bar
		if (isSpinning) {
			// drawArc measures angles clockwise from 3 o'clock, so subtracting 90 puts progress 0
			// at 12 o'clock, and a fixed barLength arc rotates around the ring.
			canvas.drawArc(circleBounds, progress1 - 90, barLength, false,
					barPaint1);
		} else {
			// second part not started yet, draw the first part only
			if (progress2 == -180) {
				// Static bars start at -180, which is 9 o'clock, and sweep clockwise by progress1
				// degrees.
				canvas.drawArc(circleBounds, -180, progress1, false, barPaint1);
				// draw both parts
			} else {
				canvas.drawArc(circleBounds, -180, progress2, false, barPaint1);
				// The second part starts where the first ended, at progress2 - 180, and covers the
				// rest up to progress1 in ppColor.
				canvas.drawArc(circleBounds, progress2 - 180, progress1
						- progress2, false, barPaint2);
			}
		}
		// draw text on screen if enable
		if (mHasText) {
			// Calc the Offset if needed
			float textHeight = textPaint.descent() - textPaint.ascent();
			// This equals 1.5 times -ascent. For example, ascent -16 and descent 4 give textHeight
			// 20 and an offset of 16 + 8 = 24.
			float verticalTextOffset = (textHeight - textPaint.descent())
					+ (textHeight - textPaint.descent()) / 2;
			float totalVerticalOffset = verticalTextOffset;
			float horizontalApPointsOffset = textPaint.measureText(splitText[0]) / 2.0f;
			float horizontalPointsOffset = apTextPaint.measureText(splitText[1]) / 2.0f;
			float horizontalPpPointsOffset = ppTextPaint.measureText(splitText[2]) / 2.0f;
			// The three lines are centred horizontally and drawn at baselines of centre - offset,
			// centre and centre + offset as the offset is reduced.
			canvas.drawText(splitText[0], getWidth() / 2
					- horizontalApPointsOffset, getHeight() / 2
					- totalVerticalOffset, apTextPaint);
			totalVerticalOffset = totalVerticalOffset - verticalTextOffset;

			canvas.drawText(splitText[1], getWidth() / 2
					- horizontalPointsOffset, getHeight() / 2
					- totalVerticalOffset, textPaint);
			totalVerticalOffset = totalVerticalOffset - verticalTextOffset;
			canvas.drawText(splitText[2], getWidth() / 2
					- horizontalPpPointsOffset, getHeight() / 2
					- totalVerticalOffset, ppTextPaint);
			totalVerticalOffset = totalVerticalOffset - verticalTextOffset;
		}
	}

	/**
	 * check status of circle if spinning
	 * 
	 * @return boolean
	 */
	public boolean isSpinning() {
		return isSpinning;
	}

	/**
	 * Reset the count and restart again
	 */
	public void resetCount() {
		// Spin mode is left as it was, and the view only redraws.
		progress1 = 0;
		progress2 = -180;
		if (mHasText) {
			mApPointsProgress = 0;
			mPpPointsProgress = 0;
			mPointsProgress = 0;
			setText(mApPointsProgress, mPpPointsProgress, mPointsProgress);
		}
		invalidate();
	}

	/**
	 * Stop the spinning if started
	 */
	public void stopSpinning() {
		isSpinning = false;
		progress1 = 0;
		progress2 = -180;
		// Removing pending message 0 ends the handler's self-repost loop.
		spinHandler.removeMessages(0);
	}

	/**
	 * Puts the view on spin mode
	 */
	public void spin() {
		isSpinning = true;
		// This starts the loop in spinHandler, which keeps going until stopSpinning.
		spinHandler.sendEmptyMessage(0);
	}

	/**
	 * Increment the progress by 1 (of 360)
	 * 
	 * @param apCircleLimit
	 * @param totalPoints
	 */
	public void incrementProgress(int apCircleLimit, int totalPoints) {
		// Any spin is cancelled, so onDraw switches to the static two-part bar.
		isSpinning = false;
		progress1++;
		if (progress1 > 361) {
			progress1 = 0;
			progress2 = -180;
		}
		if (mHasText) {
			if (progress1 <= apCircleLimit) {
				// AP points scale with the degrees reached. For example, with totalPoints 100 and
				// progress1 90, AP is 25.
				mApPointsProgress = (int) ((progress1 / 360.00) * totalPoints);
			} else if (progress1 > apCircleLimit && progress1 < 361) {
				// After the limit, progress2 holds apCircleLimit, so PP counts only the degrees
				// past it. For example, with a limit of 108 and progress1 180, PP is (72/360)*100,
				// which is 20.
				mPpPointsProgress = (int) (((progress1 - progress2) / 360.00) * totalPoints);
			}
			mPointsProgress = mApPointsProgress + mPpPointsProgress;
			setText(mApPointsProgress, mPpPointsProgress, mPointsProgress);
		}
		// This may run on the background task's thread, and the message makes the redraw happen on
		// spinHandler's thread.
		spinHandler.sendEmptyMessage(0);
	}

	/**
	 * Set the progress to a specific value,the bar will be set instantly to
	 * that value
	 * 
	 * @param progress
	 *            the progress in degrees
	 */
	public void setProgress(int progress) {
		isSpinning = false;
		// progress2 is left unchanged, so a value set earlier still splits the bar.
		this.progress1 = progress;
		spinHandler.sendEmptyMessage(0);
	}

	/**
	 * set string to points text
	 * 
	 * @param apPoints
	 * @param ppPoints
	 * @param points
	 */
	public void setText(int apPoints, int ppPoints, int points) {
		// Each template gets its own value. Joining with newlines and splitting again gives the
		// three entries onDraw reads at indices 0 to 2, so the templates must contain no newlines.
		this.text = String.format(mDefaultApPointsText, apPoints) + "\n"
				+ String.format(mDefaultPointsText, points) + "\n"
				+ String.format(mDefaultPpPointsText, ppPoints);
		splitText = text.split("\n");
	}

	/**
	 * set top padding of wheel
	 * 
	 * @param paddingTop
	 */
	public void setPaddingTop(int paddingTop) {
		// setupBounds overwrites this and the other padding fields on the next size change.
		this.paddingTop = paddingTop;
	}

	/**
	 * set bottom padding of wheel
	 * 
	 * @param paddingBottom
	 */
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	/**
	 * set left padding of wheel
	 * 
	 * @param paddingLeft
	 */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	/**
	 * set right padding of wheel
	 * 
	 * @param paddingRight
	 */
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public void drawPoints(int apPoints, int ppPoints) {
		// The two arguments are the AP and PP point totals. Their sum must be non-zero because it
		// is used as a divisor.
		new DrawPoints().execute(apPoints, ppPoints);
	}

	/**
	 * async task to draw points on wheel
	 */
	private class DrawPoints extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... points) {
			int totalPoints = points[0] + points[1];
			// calculate the progress limit of circle
			int apCircleLimit = (360 * points[0]) / totalPoints;
			if (progress1 == apCircleLimit) {
				progress2 = progress1;
			}
			// The loop steps one degree every 7 ms until 361, which is about 2.5 seconds from
			// zero.
			while (progress1 < 361) {
				incrementProgress(apCircleLimit, totalPoints);
				try {
					Thread.sleep(7);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// save the point at apCircleLimit in progress2 to draw the ppCircle
				if (progress1 == apCircleLimit) {
					// Recording progress2 when the limit is reached makes onDraw start the
					// second-coloured part from there.
					progress2 = progress1;
				}
			}
			return null;
		}
	}
}
