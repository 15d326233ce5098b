package com.talvotro.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The screens' message bar (R.id.main_snackbar): the material snack bar, shown and styled
 * through its own methods.
 */
public class SnackBar extends com.rey.material.widget.SnackBar {

    public SnackBar(Context context) {
        super(context);
    }

    public SnackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
