/*
 * A TextView that toggles between a collapsed and an expanded line limit. After its first layout
 * it notifies a listener, which can decide whether to show an expand control. setText stores the
 * original text and a trimmed copy, currently identical, and displays one according to the trim
 * flag. onSetActionToView flips both the line limit and that flag. goneExpandableText compares the
 * text with trimLength and with the laid-out text to decide whether expanding would reveal
 * anything.
 */
package com.talvotro.ui.base.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.talvotro.ui.base.listener.OnExpandableTextView;

public class ExpandableTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {
    OnExpandableTextView onExpandableTextView;
    /**
     * Characters assumed per line when estimating trimLength from the line count.
     */
    private final int trimFinalLength = 36;
    private final int MAX_LINES = 40;
    private int trimLength;
    private CharSequence originalText;
    private CharSequence trimmedText;
    private TextView.BufferType bufferType;
    private boolean trim = true;
    /**
     * Collapsed line count, replaced by the XML maxLines when one is set.
     */
    private int MIN_LINES = 4;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onGetTermLenght();
    }

    public ExpandableTextView(Context context) {
        super(context);
        onGetTermLenght();
    }

    private void onGetTermLenght() {
        // getMaxLines needs API 16. Example: maxLines 3 gives MIN_LINES 3 and trimLength 108. On
        // older versions no layout listener is registered, so updateExpandTextVisible is never
        // called.
        if (Build.VERSION.SDK_INT > 15) {
            if (getMaxLines() > 0) {
                MIN_LINES = getMaxLines();
                trimLength = getMaxLines() * trimFinalLength;
            }
            // Removed again in onGlobalLayout, so the listener fires only for the first layout.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            // getMaxLines() is not available before API 16
            trimLength = 4 * 36;
        }
    }

    private void setText() {
        // Calls super directly, because the override would overwrite originalText with the
        // displayed copy.
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    private CharSequence getTrimmedText(CharSequence text) {
        return originalText;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    public boolean onSetActionToView() {
        // With MIN_LINES 4: a limit of 4 becomes 40 and trim turns false. Any other limit
        // collapses back to 4. Returns true when the view is collapsed after the call.
        if (getMaxLines() == MIN_LINES) {
            setMaxLines(MAX_LINES);
        } else {
            setMaxLines(MIN_LINES);
        }
        trim = !trim;
        setText();
        requestFocusFromTouch();
        return trim;
    }

    private boolean isAllText() {
        return originalText != null && originalText.length() > trimLength;
    }

    public boolean goneExpandableText() {
        // True when expanding cannot show more: the text fits within trimLength, or all of it is
        // already laid out. Example: trimLength 144 and a 100-character text give true. A null
        // text gives false.
        return originalText != null && (originalText.length() <= getTrimLength()
                || originalText.length() == onVisibleText().trim().length());
    }

    public String onVisibleText() {
        String displayed = "";
        try {
            Layout layout = getLayout();
            if (layout != null) {
                int start = layout.getLineStart(0);
                // Spans from the start of the first laid-out line to the end of the last. With no
                // layout yet, or on any exception, the empty string is returned.
                int end = layout.getLineEnd(getLineCount() - 1);
                displayed = getText().toString().substring(start, end);
            }
        } catch (Exception ignore) {
        }
        return displayed;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before notifying, so the callback runs once even if later layouts happen.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (onExpandableTextView != null) {
            onExpandableTextView.updateExpandTextVisible();
        }
    }

    public void setOnExpandableTextView(OnExpandableTextView onExpandableTextView) {
        this.onExpandableTextView = onExpandableTextView;
    }
}
