/*
 * An error panel that inflates a generic error layout and forwards taps on its refresh button to
 * an ErrorViewListener. Every constructor inflates through the same method. The listener can be
 * set later or never, because the click handler reads the field at tap time and skips a null
 * listener.
 */
package com.talvotro.ui.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

public class ErrorView extends FrameLayout {

    private View mView;
    private ErrorViewListener mErrorViewListener;

    public ErrorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        intilizeErrorView(context);
    }

    public ErrorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        intilizeErrorView(context);
    }

    public ErrorView(Context context) {
        super(context);
        intilizeErrorView(context);
    }

    public void setErrorViewListener(ErrorViewListener errorViewListener) {
        mErrorViewListener = errorViewListener;
    }

    private void intilizeErrorView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // mView is null on the constructor's call, so the layout is inflated once. inflate with a
        // non-null root returns that root, so mView is this view.
        if(mView == null) {
            mView = layoutInflater.inflate(R.layout.generic_error_view, this);
        }

        ImageButton refreshBtn = ResourceUtility.getImageButton(mView, R.id.error_view_refresh_Btn);
        refreshBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The listener is read at tap time, so one set after construction is still used.
                if (mErrorViewListener != null) {
                    mErrorViewListener.resetFragmentRequst();
                }
            }
        });
    }

}
