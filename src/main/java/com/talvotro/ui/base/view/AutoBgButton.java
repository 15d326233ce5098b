/*
 * Shows the button's state through the alpha of the whole view, text included. The alpha is
 * recomputed each time the drawable state changes: 0.4 while disabled, 0.7 while pressed, opaque
 * otherwise.
 */
package com.talvotro.ui.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button that shows its state by itself: strongly faded while disabled, slightly faded while
 * pressed.
 */
public class AutoBgButton extends AppCompatButton {

    private static final float ALPHA_DISABLED = 0.4f;
    private static final float ALPHA_PRESSED = 0.7f;

    public AutoBgButton(Context context) {
        super(context);
    }

    public AutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoBgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled is checked first, so a disabled button that is pressed stays at 0.4.
        setAlpha(!isEnabled() ? ALPHA_DISABLED : isPressed() ? ALPHA_PRESSED : 1f);
    }
}
