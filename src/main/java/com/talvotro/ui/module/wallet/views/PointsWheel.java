/*
 * Square ring gauge that animates a points total split between AP and PP. Angles are in degrees:
 * progress1 is the end of the swept arc, measured from the 9 o'clock start, and progress2 marks
 * where the AP part ends. drawPoints runs a background task that advances progress1 one degree at
 * a time. Each step updates the AP, PP and total counters, rebuilds the three centred text lines
 * and posts a message so the handler redraws the view. A separate spin mode loops the handler
 * itself, rotating a fixed-length bar until stopSpinning.
 */
package com.talvotro.ui.module.wallet.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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
 * This view is used to set up the wallet points wheel view
 */
public class PointsWheel extends View {

    /**
     * One full turn in degrees, used as the sweep for the full circles and as the end point of the
     * progress animation.
     */
    private final int PROGRESS_EXTREMUM = 360;
    int progress1 = 0;
    /**
     * -180 means the AP/PP boundary has not been reached yet; onDraw then draws a single arc.
     */
    int progress2 = -180;
    boolean isSpinning = false;

    // layout size
    private int layout_height = 0;
    private int layout_width = 0;

    // attributes
    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private float contourSize = 0;

    // padding
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    // colors
    private int contourColor = 0xAA000000;
    private int circleColor = Color.TRANSPARENT;
    private int rimColor = 0xAADDDDDD;
    private int pointsTextColor = Color.BLACK;
    private int apColor = Color.BLACK;
    private int ppColor = Color.BLACK;

    // paint
    private Paint barPaint1 = new Paint();
    private Paint barPaint2 = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint apTextPaint = new Paint();
    private Paint ppTextPaint = new Paint();
    private Paint contourPaint = new Paint();

    // rectangles
    private RectF circleBounds = new RectF();
    private RectF circleOuterContour = new RectF();
    private RectF circleInnerContour = new RectF();

    // animation
    private boolean mHasText = false;
    private int mApPointsProgress = 0;
    private int mPpPointsProgress = 0;
    private int mPointsProgress = 0;
    /**
     * Degrees added to progress1 per spin tick, read from an attribute as a dimension and
     * truncated to int.
     */
    private int spinSpeed = 2;

    public PointsWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PointsWheel);
        parseAttributes(attributes);
    }

    /**
     * Every message redraws the view. In spin mode it also advances progress1 and posts another
     * message with no delay, so the loop keeps running until stopSpinning removes pending
     * messages. Past 360 the bar wraps to 0.
     */
    private Handler spinHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            invalidate();

            if (isSpinning) {
                progress1 = progress1 + spinSpeed;
                if (progress1 > 360) {
                    progress1 = 0;
                    progress2 = -180;
                }
                spinHandler.sendEmptyMessageDelayed(0, 0);
            }
        }
    };
    private String mDefaultApPointsText;
    private String mDefaultPointsText;
    private String mDefaultPpPointsText;
    private String text = "";
    /**
     * The three lines produced by setText, in the order AP, total, PP; onDraw indexes all three
     * whenever text is enabled.
     */
    private String[] splitText = {};

    /**
     * Forces a square by using the smaller inner side for both dimensions. Example: 300 by 200
     * with 10 padding on each edge gives an inner 280 by 180, so the view measures 200 by 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int widthWithoutPadding = width - getPaddingLeft() - getPaddingRight();
        int heigthWithoutPadding = height - getPaddingTop() - getPaddingBottom();

        int size = 0;
        if (widthWithoutPadding > heigthWithoutPadding) {
            size = heigthWithoutPadding;
        } else {
            size = widthWithoutPadding;
        }

        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Bounds and paints are rebuilt here, so colours and sizes from the attributes take effect at
     * the first layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layout_width = w;
        layout_height = h;

        setupBounds();
        setupPaints();
        invalidate();
    }

    private void setupPaints() {
        barPaint1.setColor(apColor);
        barPaint1.setAntiAlias(true);
        barPaint1.setStyle(Style.STROKE);
        barPaint1.setStrokeWidth(barWidth);

        barPaint2.setColor(ppColor);
        barPaint2.setAntiAlias(true);
        barPaint2.setStyle(Style.STROKE);
        barPaint2.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.FILL);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);

        if (mHasText) {
            textPaint.setColor(pointsTextColor);
            textPaint.setStyle(Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);

            apTextPaint.setColor(apColor);
            apTextPaint.setStyle(Style.FILL);
            apTextPaint.setAntiAlias(true);
            apTextPaint.setTextSize(textSize);

            ppTextPaint.setColor(ppColor);
            ppTextPaint.setStyle(Style.FILL);
            ppTextPaint.setAntiAlias(true);
            ppTextPaint.setTextSize(textSize);
        }
    }

    /**
     * Centres the circle inside the larger dimension and insets it by barWidth so the stroke stays
     * inside the view. Example: a 300 by 200 view with no padding and barWidth 20 gets 50 extra
     * padding on the left and right, giving circleBounds (70, 20, 230, 180), a 160 square.
     */
    private void setupBounds() {
        // width should equal to height, find the min value to steup the circle
        int minValue = Math.min(layout_width, layout_height);

        // calc the bound the drawing area
        int xOffset = layout_width - minValue;
        int yOffset = layout_height - minValue;

        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);
        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        // drawing area for the points wheel
        circleBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
                width - paddingRight - barWidth, height - paddingBottom
                - barWidth);

        // The rim stroke is centred on circleBounds, so offsetting by half the rim width plus half
        // the contour width places the inner and outer contour lines along the rim's two edges.
        circleInnerContour = new RectF(
                circleBounds.left + (rimWidth / 2.0f) + (contourSize / 2.0f),
                circleBounds.top + (rimWidth / 2.0f) + (contourSize / 2.0f),
                circleBounds.right - (rimWidth / 2.0f) - (contourSize / 2.0f),
                circleBounds.bottom - (rimWidth / 2.0f) - (contourSize / 2.0f));

        circleOuterContour = new RectF(
                circleBounds.left - (rimWidth / 2.0f) - (contourSize / 2.0f),
                circleBounds.top - (rimWidth / 2.0f) - (contourSize / 2.0f),
                circleBounds.right + (rimWidth / 2.0f) + (contourSize / 2.0f),
                circleBounds.bottom + (rimWidth / 2.0f) + (contourSize / 2.0f));
    }

    private void parseAttributes(TypedArray a) {
        barWidth = (int) a.getDimension(R.styleable.PointsWheel_barWidth, barWidth);
        rimWidth = (int) a.getDimension(R.styleable.PointsWheel_rimWidth, rimWidth);
        spinSpeed = (int) a.getDimension(R.styleable.PointsWheel_spinSpeed, spinSpeed);
        barLength = (int) a.getDimension(R.styleable.PointsWheel_barLength, barLength);

        // pointsText turns text on; apPointsText and ppPointsText must then be set too, since
        // setText formats all three templates right away.
        if (a.hasValue(R.styleable.PointsWheel_pointsText)) {
            mHasText = true;
            textSize = (int) a.getDimension(R.styleable.PointsWheel_pointsTextSize, textSize);
            pointsTextColor = a.getColor(R.styleable.PointsWheel_pointsTextColor, pointsTextColor);

            mDefaultPointsText = a.getString(R.styleable.PointsWheel_pointsText);
            mDefaultApPointsText = a.getString(R.styleable.PointsWheel_apPointsText);
            mDefaultPpPointsText = a.getString(R.styleable.PointsWheel_ppPointsText);

            setText(0, 0, 0);
        }

        apColor = a.getColor(R.styleable.PointsWheel_apColor, apColor);
        ppColor = a.getColor(R.styleable.PointsWheel_ppColor, ppColor);

        rimColor = a.getColor(R.styleable.PointsWheel_rimColor, rimColor);
        circleColor = a.getColor(R.styleable.PointsWheel_circleColor, circleColor);
        contourColor = a.getColor(R.styleable.PointsWheel_contourColor, contourColor);
        contourSize = a.getDimension(R.styleable.PointsWheel_contourSize, contourSize);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A 360 degree sweep draws the whole circle, so the start angle makes no difference for
        // these four arcs.
        canvas.drawArc(circleBounds, PROGRESS_EXTREMUM, PROGRESS_EXTREMUM, false, circlePaint);
        canvas.drawArc(circleBounds, PROGRESS_EXTREMUM, PROGRESS_EXTREMUM, false, rimPaint);
        canvas.drawArc(circleOuterContour, PROGRESS_EXTREMUM, PROGRESS_EXTREMUM, false, contourPaint);
        canvas.drawArc(circleInnerContour, PROGRESS_EXTREMUM, PROGRESS_EXTREMUM, false, contourPaint);

        if (isSpinning) {
            // Spin mode draws a bar barLength degrees long whose start moves with progress1,
            // offset by -90 so that 0 starts at 12 o'clock.
            canvas.drawArc(circleBounds, progress1 - 90, barLength, false, barPaint1);
        }
        else {
            // Before the boundary, only the AP colour sweeps progress1 degrees from 9 o'clock;
            // after it, the AP arc stops at progress2 and the PP arc covers the rest. Example:
            // progress2 120 and progress1 200 draw AP from -180 over 120 degrees and PP from -60
            // over 80 degrees.
            if(progress2 == -180)
                canvas.drawArc(circleBounds, -180, progress1, false, barPaint1);
            else {
                canvas.drawArc(circleBounds, -180, progress2, false, barPaint1);
                canvas.drawArc(circleBounds, progress2 - 180, progress1 - progress2, false, barPaint2);
            }
        }

        if (mHasText) {
            float textHeight = textPaint.descent() - textPaint.ascent();
            // The step between lines is 1.5 times the text height above the baseline: the first
            // line sits one step above the centre, the second on it and the third one step below.
            float verticalTextOffset = 1.5F * (textHeight - textPaint.descent());
            float totalVerticalOffset = verticalTextOffset;

            float horizontalApPointsOffset = textPaint.measureText(splitText[0]) / 2.0F;
            float horizontalPointsOffset = apTextPaint.measureText(splitText[1]) / 2.0F;
            float horizontalPpPointsOffset = ppTextPaint.measureText(splitText[2]) / 2.0F;

            canvas.drawText(splitText[0], (getWidth() / 2 - horizontalApPointsOffset), (getHeight() / 2 - totalVerticalOffset), apTextPaint);

            totalVerticalOffset -= verticalTextOffset;

            canvas.drawText(splitText[1], (getWidth() / 2 - horizontalPointsOffset), (getHeight() / 2 - totalVerticalOffset), textPaint);

            totalVerticalOffset -= verticalTextOffset;

            canvas.drawText(splitText[2], (getWidth() / 2 - horizontalPpPointsOffset), (getHeight() / 2 - totalVerticalOffset), ppTextPaint);

            totalVerticalOffset -= verticalTextOffset;
        }
    }

    public boolean isSpinning() {
        return isSpinning;
    }

    public void resetCount() {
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
     * Removing pending messages ends the handler loop, and the bar goes back to its empty state.
     */
    public void stopSpinning() {
        isSpinning = false;
        progress1 = 0;
        progress2 = -180;
        spinHandler.removeMessages(0);
    }

    public void spin() {
        isSpinning = true;
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Advances one degree and, when text is on, splits the count. Up to apCircleLim the degrees
     * feed the AP count and beyond it the PP count, each scaled from 360 degrees to pointsVal.
     * Example: AP 300 and PP 600 give pointsVal 900 and apCircleLim 120; at 120 degrees AP reads
     * 300, and at 360 PP reads (240 / 360) * 900 = 600, for a total of 900.
     */
    public void incrementProgress(int apCircleLim, int pointsVal) {
        isSpinning = false;
        progress1++;

        if (progress1 > (PROGRESS_EXTREMUM + 1)) {
            progress1 = 0;
            progress2 = -180;
        }

        if (mHasText) {
            if (progress1 <= apCircleLim)
                mApPointsProgress = (int) (((double) progress1 / (double) PROGRESS_EXTREMUM) * pointsVal);
            else if (progress1 > apCircleLim && progress1 < PROGRESS_EXTREMUM + 1)
                mPpPointsProgress = (int) (((double) (progress1 - apCircleLim) / (double) PROGRESS_EXTREMUM) * pointsVal);

            mPointsProgress = mApPointsProgress + mPpPointsProgress;

            setText(mApPointsProgress, mPpPointsProgress, mPointsProgress);
        }

        // The redraw runs on the handler's thread, the one that created this view, rather than on
        // the caller's thread.
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Sets the sweep directly and leaves progress2 unchanged, so a boundary that is already set
     * keeps the two-colour drawing.
     */
    public void setProgress(int i) {
        isSpinning = false;
        progress1 = i;
        spinHandler.sendEmptyMessage(0);
    }

    /**
     * Each template takes one integer. The parts are joined with newlines and split again into
     * splitText in the order AP, total, PP, while the parameter order is AP, PP, total.
     */
    public void setText(int apPointsVal, int ppPointsVal, int pointsVal) {
        text = String.format(mDefaultApPointsText, apPointsVal) + "\n" + String.format(mDefaultPointsText, pointsVal) + "\n" + String.format(mDefaultPpPointsText, ppPointsVal);
        splitText = text.split("\n");
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    /**
     * The arguments are the AP and PP totals; the animation continues from the current progress1.
     */
    public void drawPoints(int apPointsVal, int ppPointsVal) {
        new DrawPoints().execute(apPointsVal, ppPointsVal);
    }

    private class DrawPoints extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // Pause per degree in milliseconds, so a full run of 361 steps from 0 takes at least
            // about 2.5 seconds.
            int sleep = 7;
            int pointsValue = params[0] + params[1];
            // Degrees of the circle given to AP, by integer division; AP 300 of 900 gives 120.
            int apCircleLim = (params[0] * PROGRESS_EXTREMUM) / pointsValue;

            // Ends once progress1 reaches 361, the first value past the end that incrementProgress
            // does not reset.
            while (progress1 < PROGRESS_EXTREMUM + 1) {
                incrementProgress(apCircleLim, pointsValue);
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Once the sweep reaches the AP share, the boundary is fixed so onDraw switches to
                // two arcs.
                if(progress2 == -180 && progress1 >= apCircleLim)
                    progress2 = apCircleLim;
            }

            return null;
        }
    }
}
