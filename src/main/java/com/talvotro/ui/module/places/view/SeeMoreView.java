/*
 * A frame that only inflates the see_more_view layout into itself and has no other state or
 * behaviour.
 */
package com.talvotro.ui.module.places.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renronor.icity.R;

public class SeeMoreView extends FrameLayout {

    protected static final String TAG = "SeeMoreView";
    private LayoutInflater inflater;

    public SeeMoreView(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.see_more_view, this);
    }
}
