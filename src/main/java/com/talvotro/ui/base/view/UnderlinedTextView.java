/*
 * Draws an underline under each laid-out line, after the normal text drawing. Each underline runs
 * from the line's left edge to its right edge, slightly below its baseline. The stroke width grows
 * with the text size.
 */
package com.talvotro.ui.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * Text view whose lines are underlined in a colour of their own (the text colour until one is
 * set).
 */
public class UnderlinedTextView extends AppCompatTextView {

    private final Paint underLinePaint = new Paint();
    /**
     * False until setUnderLineColor is called. Until then the colour is taken from the current
     * text colour at every draw, so text-colour state changes show in the underline too.
     */
    private boolean hasUnderLineColor;

    public UnderlinedTextView(Context context) {
        super(context);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnderLineColor(int color) {
        underLinePaint.setColor(color);
        hasUnderLineColor = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // The layout is null before the first layout pass, and then only the text is drawn.
        if (layout == null) {
            return;
        }
        if (!hasUnderLineColor) {
            underLinePaint.setColor(getCurrentTextColor());
        }
        // Text of 30 px gives a 2 px stroke, and anything under 15 px gives 1 px.
        underLinePaint.setStrokeWidth(Math.max(1f, getTextSize() / 15f));
        // Padding offsets turn layout coordinates into view coordinates.
        float left = getCompoundPaddingLeft();
        float top = getExtendedPaddingTop();
        for (int line = 0; line < layout.getLineCount(); line++) {
            // Two stroke widths below the baseline, so 4 px below it for 30 px text.
            float y = top + layout.getLineBaseline(line) + underLinePaint.getStrokeWidth() * 2;
            canvas.drawLine(left + layout.getLineLeft(line), y, left + layout.getLineRight(line), y, underLinePaint);
        }
    }
}
